/*
 * Holds one capture's start and end times, camera preview, capture and face frame sizes, and end
 * result. It formats them as a single log string with a caller-supplied detections text, and can
 * clear them all for reuse.
 */
package app.document.capture;

import android.util.Size;

public abstract class CaptureStats {
    public long startTime;
    public long endTime;
    public Size cameraPreviewSize;
    public Size cameraCaptureSize;
    public Size faceFrameSize;
    public ResultStatus endType;

    /**
     * Each missing size prints as empty text rather than "null", so a null faceFrameSize gives
     * "faceFrameSize:,". The detections text is inserted as given between "[ " and "]".
     */
    public String toLogString(String detections) {
        Size previewSize = this.cameraPreviewSize;
        String previewText = previewSize != null ? previewSize.toString() : "";
        Size captureSize = this.cameraCaptureSize;
        String captureText = captureSize != null ? captureSize.toString() : "";
        Size frameSize = this.faceFrameSize;
        String frameText = frameSize != null ? frameSize.toString() : "";
        return "{startTime:" + this.startTime + ", endTime:" + this.endTime + ", cameraPreviewSize:" + previewText + ", cameraCaptureSize:" + captureText + ", faceFrameSize:" + frameText + ", endType:" + this.endType + ", detections:[ " + detections + "]}";
    }

    /**
     * Returns every field to its default, so a reused instance logs no values left from an earlier
     * capture.
     */
    public void reset() {
        this.startTime = 0;
        this.endTime = 0;
        this.cameraPreviewSize = null;
        this.cameraCaptureSize = null;
        this.faceFrameSize = null;
        this.endType = null;
    }
}
