package app.document.capture;

import android.graphics.Bitmap;

/**
 * Holds the image buffers used while capturing a document.
 */
public class ImageBuffers {
    public Quality captureQuality;
    public Quality outputQuality;
    public Quality previewQuality;
    public ProcessorSet buffers = new ProcessorSet();
    public double zoomRatio = 0;

    /**
     * Replaces every buffer with a fresh ProcessorSet and sets zoom back to 0. The three quality
     * settings are kept.
     */
    public void reset() {
        buffers = new ProcessorSet();
        zoomRatio = 0;
    }

    public void setInput(CapturedImage image) {
        Bitmap bitmap = image.bitmap;
        buffers.second.bitmap = bitmap;
    }

    public void clearCapture() {
        buffers.third = new CapturedImage();
    }

    public void copyToPreview() {
        buffers.seventh.bitmap = buffers.second.bitmap;
    }

    /**
     * Prefers the captured bitmap. When nothing was captured, the output falls back to the input
     * bitmap.
     */
    public void selectOutput() {
        Bitmap captured = buffers.third.bitmap;
        if (captured == null) {
            buffers.fifth.bitmap = buffers.second.bitmap;
        }
        else {
            buffers.fifth.bitmap = captured;
        }
    }

    /**
     * Same as selectOutput, for the back side.
     */
    public void selectBackOutput() {
        Bitmap captured = buffers.third.bitmap;
        buffers.sixth.bitmap = captured == null ? buffers.second.bitmap : captured;
    }

    public void copyInputToCapture() {
        // Shares the bitmap reference; no pixels are copied.
        buffers.third.bitmap = buffers.second.bitmap;
    }

    /** Keeps the current input picture (the page cut from the frame) as the front (first) page. */
    public void captureFront() {
        buffers.fifth.bitmap = buffers.second.bitmap;
    }

    /** Keeps the current input picture as the back (third) page. */
    public void captureBack() {
        buffers.seventh.bitmap = buffers.second.bitmap;
    }
}
