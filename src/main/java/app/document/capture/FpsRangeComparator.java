package app.document.capture;

import android.util.Range;

import java.util.Comparator;

/**
 * Orders frame-rate ranges from the highest upper bound down, then from the highest lower bound.
 */
public class FpsRangeComparator implements Comparator<Range<Integer>> {
    public final CameraController controller;

    public FpsRangeComparator(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public int compare(Range<Integer> a, Range<Integer> b) {
        int upper = b.getUpper().compareTo(a.getUpper());
        return upper != 0 ? upper : b.getLower().compareTo(a.getLower());
    }
}
