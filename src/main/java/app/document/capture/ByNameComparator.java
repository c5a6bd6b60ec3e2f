/*
 * Orders detection results by their confidence field with the highest confidence first, by
 * comparing the second argument's confidence against the first's.
 */
package app.document.capture;

import java.util.Comparator;

// Sorts in descending order
public class ByNameComparator implements Comparator<DetectionResult> {
    @Override
    public int compare(DetectionResult obj, DetectionResult obj2) {
        return obj2.confidence.compareTo(obj.confidence);
    }
}
