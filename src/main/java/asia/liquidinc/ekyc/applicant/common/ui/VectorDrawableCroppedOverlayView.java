/*
 * Dims its whole area with a half-transparent black layer except for a rectangle given by four
 * public fields. Setting the fields does not redraw the view, so callers invalidate it afterwards.
 */
package asia.liquidinc.ekyc.applicant.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dims the camera preview except for the crop area, which callers set through the crop fields
 * and then invalidate.
 */
public class VectorDrawableCroppedOverlayView extends View {
    /**
     * All four start at zero, so until they are set the hole is empty and the whole view is
     * dimmed.
     */
    public float cropLeft;
    public float cropTop;
    public float cropRight;
    public float cropBottom;

    public VectorDrawableCroppedOverlayView(Context context) {
        super(context);
    }

    public VectorDrawableCroppedOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Path window = new Path();
        // The inverse fill turns the rectangle into the one region the clip excludes, leaving it
        // undimmed.
        window.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        window.addRect(cropLeft, cropTop, cropRight, cropBottom, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(window);
        canvas.drawColor(Color.argb(128, 0, 0, 0));
        canvas.restore();
    }
}
