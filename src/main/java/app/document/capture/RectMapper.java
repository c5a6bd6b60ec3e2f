package app.document.capture;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Work objects for mapping a face rect from bitmap to preview coordinates.
 */
public class RectMapper {
    public final RectF rectF = new RectF();
    public final Matrix matrix = new Matrix();
    public final FrameRect result = new FrameRect(0, 0, 0, 0);
}
