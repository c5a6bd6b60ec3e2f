/*
 * Mutable record of one detection: the face found, its confidence and its bounding rectangle.
 */
package app.document.capture;

import android.graphics.RectF;

public class DetectionResult {
    public CardSide face = null;
    public Float confidence = 0.0f;
    public RectF bounds = null;
}
