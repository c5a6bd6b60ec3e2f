/*
 * Turns camera frames into bitmaps and reshapes them: YUV to RGBA conversion with rotation and
 * optional mirroring, scaling by a factor, cropping to a scaled rectangle, and resizing to a
 * target width. Each operation writes its bitmap into one of three reused CapturedImage holders
 * and returns that holder. A later call therefore overwrites what an earlier caller got back, and
 * scaleBitmap and resizeToWidth share the scaled holder. Rotation, cropping and mirroring go
 * through the flow marker cast to BitmapTransformer.
 */
package app.document.capture;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;

public class ImageProcessor {
    public CapturedImage croppedFrame;
    public DocumentFlowMarker context;
    public CapturedImage previewFrame = new CapturedImage();
    public CapturedImage scaledFrame = new CapturedImage();

    public ImageProcessor(CaptureConstants captureConstants, DocumentFlowMarker flowMarker) {
        this.croppedFrame = new CapturedImage();
        this.context = flowMarker;
    }

    /**
     * Only 90 and 270 rotate. Any other angle, such as 0 or 180, returns the input bitmap
     * unchanged.
     */
    public final Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (degrees == 90) {
            return ((BitmapTransformer) this.context).rotate(bitmap, 90);
        }
        if (degrees == 270) {
            return ((BitmapTransformer) this.context).rotate(bitmap, 270);
        }
        return bitmap;
    }

    public CapturedImage convertYuvToBitmap(ByteCursor byteCursor) {
        DocumentFlowMarker flowMarker = this.context;
        byte[] data;
        int width;
        int height;
        // The frame bytes and the position and limit values, which serve as width and height, are
        // copied under the cursor's lock. The conversion then works only on these copies.
        synchronized (byteCursor) {
            data = (byte[]) byteCursor.data.clone();
            width = byteCursor.position;
            height = byteCursor.limit;
        }
        // Convert the YUV frame to an RGBA bitmap with RenderScript
        RenderScript renderScript = RenderScript.create(((BitmapTransformer) flowMarker).context);
        ScriptIntrinsicYuvToRGB yuvToRgb = ScriptIntrinsicYuvToRGB.create(renderScript, Element.U8_4(renderScript));
        // The input is a flat byte allocation the size of the whole YUV buffer, and the output is
        // a width-by-height RGBA grid.
        Allocation input = Allocation.createTyped(renderScript, new Type.Builder(renderScript, Element.U8(renderScript)).setX(data.length).create(), 1);
        Allocation output = Allocation.createTyped(renderScript, new Type.Builder(renderScript, Element.RGBA_8888(renderScript)).setX(width).setY(height).create(), 1);
        input.copyFrom(data);
        yuvToRgb.setInput(input);
        yuvToRgb.forEach(output);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        output.copyTo(bitmap);
        input.destroy();
        output.destroy();
        yuvToRgb.destroy();
        renderScript.destroy();
        // mark gives the rotation in degrees. Rotating by 90 or 270 swaps the bitmap's width and
        // height.
        Bitmap result = rotateBitmap(bitmap, byteCursor.mark);
        // When eof is set, the frame is mirrored with the transformer's matrix after rotation.
        if (byteCursor.eof) {
            BitmapTransformer transformer = (BitmapTransformer) this.context;
            result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), transformer.mirrorMatrix, true);
        }
        CapturedImage capturedImage = this.previewFrame;
        capturedImage.bitmap = result;
        return capturedImage;
    }

    public CapturedImage scaleBitmap(CapturedImage capturedImage, float scale) {
        int width = capturedImage.bitmap.getWidth();
        int height = capturedImage.bitmap.getHeight();
        Bitmap bitmap = capturedImage.bitmap;
        // Both sizes are truncated. For example, 1280x720 at 0.5 gives 640x360, and at 0.33 gives
        // 422x237.
        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (width * scale), (int) (scale * height), true);
        CapturedImage capturedImage2 = this.scaledFrame;
        capturedImage2.bitmap = createScaledBitmap;
        return capturedImage2;
    }

    public CapturedImage cropBitmap(CapturedImage capturedImage, float scale, IntRect cropRect) {
        // The crop rectangle is in unscaled coordinates, so each edge is multiplied by the same
        // factor used for the bitmap.
        int left = (int) (cropRect.left * scale);
        int top = (int) (cropRect.top * scale);
        // Clamp the scaled crop size to the bitmap bounds
        int width = (int) (cropRect.width * scale);
        // The width is first capped at the bitmap width, then trimmed so that left plus width
        // stays inside. For example, a bitmap width of 1000, left of 800 and width of 300 gives
        // 200.
        if (width > capturedImage.bitmap.getWidth()) {
            width = capturedImage.bitmap.getWidth();
        }
        int clampedWidth = width + left > capturedImage.bitmap.getWidth() ? capturedImage.bitmap.getWidth() - left : width;
        int height = (int) (cropRect.height * scale);
        if (height > capturedImage.bitmap.getHeight()) {
            height = capturedImage.bitmap.getHeight();
        }
        // Height is clamped the same way against top and the bitmap height.
        int clampedHeight = height + top > capturedImage.bitmap.getHeight() ? capturedImage.bitmap.getHeight() - top : height;
        DocumentFlowMarker flowMarker = this.context;
        Bitmap bitmap = capturedImage.bitmap;
        Bitmap cropped = ((BitmapTransformer) flowMarker).crop(bitmap, left, top, clampedWidth, clampedHeight);
        CapturedImage capturedImage2 = this.croppedFrame;
        capturedImage2.bitmap = cropped;
        return capturedImage2;
    }

    public CapturedImage resizeToWidth(CapturedImage capturedImage, int targetWidth) {
        // Height keeps the aspect ratio: 1280x720 with a target of 640 gives 640 / 1280.0 * 720 =
        // 360. The float divisor avoids the integer division 640 / 1280, which would be 0.
        int height = (int) (targetWidth / (capturedImage.bitmap.getWidth() * 1.0F) * capturedImage.bitmap.getHeight());
        Bitmap bitmap = capturedImage.bitmap;
        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, height, true);
        CapturedImage capturedImage2 = this.scaledFrame;
        capturedImage2.bitmap = createScaledBitmap;
        return capturedImage2;
    }
}
