/*
 * Draws a half-transparent black layer over the whole view with an oval hole cut at the frame
 * given through setFrame. Only the area inside the oval is left undimmed, and each setFrame call
 * redraws it.
 */
package asia.liquidinc.ekyc.applicant.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dims the camera preview except for an oval window over the face frame.
 */
public class OvalCroppedOverlayView extends View {
    /**
     * Starts empty, so until setFrame runs the hole has no area and the whole view is dimmed.
     */
    public final RectF frame = new RectF();

    public OvalCroppedOverlayView(Context context) {
        super(context);
    }

    public OvalCroppedOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFrame(float left, float top, float width, float height) {
        frame.set(left, top, left + width, top + height);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Path window = new Path();
        // The inverse fill type makes the clip cover everything outside the oval, so drawColor
        // paints only around the hole.
        window.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        window.addOval(frame, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(window);
        // An alpha of 128 out of 255 gives roughly half opacity.
        canvas.drawColor(Color.argb(128, 0, 0, 0));
        canvas.restore();
    }
}
