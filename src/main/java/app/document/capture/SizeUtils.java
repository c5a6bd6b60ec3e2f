/*
 * Helpers for filtering android.util.Size candidates by aspect ratio and for searching int arrays.
 */
package app.document.capture;

import android.util.Size;

import java.util.List;

public class SizeUtils {
    public static void addMatchingSize(Size size, List<Size> sizes, float aspectRatio) {
        int width = size.getWidth();
        int height = size.getHeight();
        // Requires an exact float match of height/width and a height below 1080. With a ratio of
        // 0.5625, 1280x720 is added and 1920x1080 is not.
        if (aspectRatio == (float) height / width && height < 1080) {
            sizes.add(size);
        }
    }

    public static boolean containsInt(int[] array, int value) {
        // A null array counts as containing nothing.
        if (array == null) {
            return false;
        }
        for (int number : array) {
            if (number == value) {
                return true;
            }
        }
        return false;
    }
}
