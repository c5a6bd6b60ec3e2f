/*
 * Wraps one optional bitmap, and a null bitmap marks the image as empty.
 */
package app.document.capture;

import android.graphics.Bitmap;

public class CapturedImage {
    public Bitmap bitmap;

    public boolean isEmpty() {
        return this.bitmap == null;
    }
}
