package app.document.capture;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class FaceCropper {
    /**
     * Cuts the face rect out of the bitmap. The rect is first limited to the bitmap, since a
     * detected face may reach past the edge.
     */
    public static Bitmap crop(Bitmap bitmap, Rect rect) {
        Rect bounds = new Rect(rect);
        bounds.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, bounds.left, bounds.top, bounds.width(), bounds.height());
    }
}
