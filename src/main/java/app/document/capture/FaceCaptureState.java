/*
 * Face-tracking state that extends ImageMapping with a still-frame counter and a face status.
 * toString prints the inherited bounds and landmark matrix, with empty text when either is null.
 */
package app.document.capture;

import java.util.Arrays;

public class FaceCaptureState extends ImageMapping {
    public int stillCounter;
    public FaceState faceStatus;

    @Override
    public String toString() {
        String faceBoundingBoxStr = bounds != null ? bounds.toString() : "";
        String faceLandmarkStr = matrix != null ? Arrays.deepToString(matrix) : "";
        return "{faceBoundingBox:" + faceBoundingBoxStr + ", baseStillCounter:" + stillCounter + ", baseFaceStatus:" + faceStatus + ", faceLandmark:" + faceLandmarkStr + "}";
    }
}
