package app.document.capture;

import android.graphics.Rect;

/**
 * A rectangle whose contents change while the holder stays the same.
 */
public class FrameRect {
    public final Rect rect;

    public FrameRect(int left, int top, int right, int bottom) {
        this.rect = new Rect(left, top, right, bottom);
    }
}
