/*
 * Draws a half-transparent black layer over the whole view with a rounded-rectangle hole cut at
 * the frame and corner radius given through setFrame. Only the area inside that shape stays
 * undimmed, and each setFrame call redraws it.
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
 * Dims the camera preview except for a rounded-rectangle window over the card.
 */
public class RoundRectCroppedOverlayView extends View {
    public final RectF frame = new RectF();
    /**
     * Used as the corner radius on both axes; zero gives square corners.
     */
    public float radius;

    public RoundRectCroppedOverlayView(Context context) {
        super(context);
    }

    public RoundRectCroppedOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFrame(float left, float top, float width, float height, float radius) {
        frame.set(left, top, left + width, top + height);
        this.radius = radius;
        // Frame and radius change together, and invalidate schedules onDraw so the new hole
        // appears.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Path window = new Path();
        // The inverse fill makes the clip everything outside the rounded rectangle.
        window.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        window.addRoundRect(frame, radius, radius, Path.Direction.CW);
        // save and restore limit the clip to this draw, so drawing that happens after onDraw is
        // not clipped to the hole.
        canvas.save();
        canvas.clipPath(window);
        canvas.drawColor(Color.argb(128, 0, 0, 0));
        canvas.restore();
    }
}
