/*
 * Compares sizes by width times height computed as long, so large areas cannot overflow int.
 */
package app.document.capture;

import android.util.Size;

import java.util.Comparator;

/**
 * Orders sizes by area.
 */
public class SizeComparator implements Comparator<Size> {
    @Override
    public int compare(Size a, Size b) {
        return Long.compare((long) a.getWidth() * a.getHeight(), (long) b.getWidth() * b.getHeight());
    }
}
