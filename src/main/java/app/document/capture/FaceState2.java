/*
 * Extends ImageMapping with a still counter and a base face status, and prints them with the
 * inherited bounds and landmark matrix as one debug string.
 */
package app.document.capture;

import java.util.Arrays;

public class FaceState2 extends ImageMapping {

    public int baseStillCounter;
    public FaceState baseFaceStatus;

    @Override
    public String toString() {
        // A null bounds or matrix prints as an empty value rather than as null.
        String rect = "";
        WindowRect boundingBox = this.bounds;
        if (boundingBox != null) {
            rect = boundingBox.toString();
        }
        String landmarks = "";
        float[][] landmark = this.matrix;
        if (landmark != null) {
            landmarks = Arrays.deepToString(landmark);
        }
        return "{faceBoundingBox:" + rect +
                ", baseStillCounter:" + baseStillCounter + ", baseFaceStatus:" + baseFaceStatus +
                ", faceLandmark:" + landmarks + "}";
    }
}
