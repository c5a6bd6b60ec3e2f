/*
 * Sizes and rotates a TextureView that shows camera frames. configureAspectRatio stores a
 * width-to-height ratio and requests layout, and onMeasure then keeps the full offered width and
 * derives the height from that ratio. configureTransform records the preview size and sets a
 * matrix that turns and scales the buffer to the display rotation. Until a ratio is set the view
 * takes the size it is offered.
 */
package asia.liquidinc.ekyc.applicant.common.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import asia.liquidinc.ekyc.repackage.PreviewSizeException;

/**
 * Camera preview that takes the full width of its parent and a height from the preview's aspect
 * ratio.
 */
public class FullWidthTextureView extends TextureView implements AspectTextureView {
    /**
     * Set by configureTransform and read back through the getters; nothing else in this class uses
     * them.
     */
    public int previewWidth;
    public int previewHeight;
    /**
     * Zero until configureAspectRatio succeeds, and onMeasure treats zero in either one as no
     * ratio.
     */
    public int ratioWidth;
    public int ratioHeight;

    public FullWidthTextureView(Context context) {
        super(context);
    }

    public FullWidthTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    /**
     * Keeps the preview size and rotates the buffer to the display rotation; 90 and 270 degrees
     * swap the buffer's sides.
     */
    public void configureTransform(int width, int height, int rotation) {
        previewWidth = width;
        previewHeight = height;
        Matrix matrix = new Matrix();
        // The view's current laid-out size, whose centre is the pivot for every scale and rotation
        // below.
        RectF viewRect = new RectF(0, 0, getWidth(), getHeight());
        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            // For example, a 1920x1080 preview is mapped as a 1080x1920 rectangle, which is then
            // moved so its centre matches the view's centre.
            RectF bufferRect = new RectF(0, 0, height, width);
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
            // The larger ratio makes the buffer cover the whole view and crops the other side. A
            // 1080x1440 view with a 1920x1080 preview gives max(1440/1080, 1080/1920) = 1.333.
            float scale = Math.max((float) getHeight() / height, (float) getWidth() / width);
            matrix.postScale(scale, scale, centerX, centerY);
            // Surface.ROTATION_90 is 1 and ROTATION_270 is 3, so this turns the buffer by -90 or
            // 90 degrees.
            matrix.postRotate(90 * (rotation - 2), centerX, centerY);
        } else if (rotation == Surface.ROTATION_180) {
            // An upside-down display needs only a half turn about the centre. ROTATION_0 leaves
            // the identity matrix.
            matrix.postRotate(180, centerX, centerY);
        }
        setTransform(matrix);
    }

    /**
     * Sets the aspect ratio for the orientation; portrait uses the preview's sides swapped.
     */
    public void configureAspectRatio(int width, int height, int orientation) throws PreviewSizeException {
        // A zero or negative side is rejected with PreviewSizeException, and the previous ratio
        // stays in place.
        if (width <= 0 || height <= 0) {
            throw new PreviewSizeException();
        }
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ratioWidth = width;
            ratioHeight = height;
        } else {
            ratioWidth = height;
            ratioHeight = width;
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measure runs first and its result is then overwritten by setMeasuredDimension
        // below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (ratioWidth == 0 || ratioHeight == 0) {
            setMeasuredDimension(width, MeasureSpec.getSize(heightMeasureSpec));
        } else {
            // Width 1080 with a ratio of 1080:1920 gives 1080*1920/1080 = 1920. Multiplying before
            // dividing means the integer division rounds only once.
            setMeasuredDimension(width, width * ratioHeight / ratioWidth);
        }
    }
}
