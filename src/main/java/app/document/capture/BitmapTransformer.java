/*
 * Converts between JPEG-encoded bytes and Android bitmaps, and builds cropped or rotated copies of
 * existing bitmaps. decode and decodeAll turn byte arrays into bitmaps, and compress turns a
 * bitmap back into JPEG bytes. The constructor builds a horizontally mirroring matrix once and
 * keeps it for reuse.
 */
package app.document.capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class BitmapTransformer implements DocumentFlowMarker {
    public Context context;
    public Matrix mirrorMatrix;

    public BitmapTransformer(Context context) {
        this.context = context;
        Matrix matrix = new Matrix();
        this.mirrorMatrix = matrix;
        // preScale(-1, 1) flips the x axis, so mapping an image through this matrix mirrors it
        // left to right.
        matrix.preScale(-1.0f, 1.0f);
    }

    public Bitmap decode(byte[] bytes) {
        // Null or zero-length input gives null without calling the decoder, and BitmapFactory also
        // returns null for bytes it cannot decode.
        return bytes != null && bytes.length > 0
                ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length)
                : null;
    }

    public List<Bitmap> decodeAll(byte[][] byteArrays) {
        // A null array gives null, not an empty list.
        if (byteArrays == null) {
            return null;
        }

        ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
        for (byte[] bytes : byteArrays) {
            // An entry that fails to decode adds null, so the list keeps one slot per input, in
            // input order.
            bitmaps.add(decode(bytes));
        }
        return bitmaps;
    }

    public byte[] compress(Bitmap bitmap, int quality) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // quality goes straight to JPEG compression, which takes values from 0 to 100.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        return baos.toByteArray();
    }

    public Bitmap crop(Bitmap bitmap, int x, int y, int width, int height) {
        // A null matrix means no transform, and the region must lie inside the source or
        // createBitmap throws.
        return Bitmap.createBitmap(bitmap, x, y, width, height, null, true);
    }

    public Bitmap rotate(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Rotates the whole source, so 90 or 270 degrees swaps the sides; for example, 640x480
        // becomes 480x640.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
