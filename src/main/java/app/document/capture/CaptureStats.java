package app.document.capture;

public abstract class CaptureStats {
    public long startTime;
    public long endTime;
    public ImageSize cameraPreviewSize;
    public ImageSize cameraCaptureSize;
    public ImageSize faceFrameSize;
    public FlowEndType endType;

    /**
     * Null sizes print as empty text, for example "cameraPreviewSize:, ". The detections string is
     * inserted verbatim between "[ " and "]", so the caller supplies any separators.
     */
    public String toLogString(String detections) {
        ImageSize previewSize = this.cameraPreviewSize;
        String previewText = previewSize != null ? previewSize.toString() : "";
        ImageSize captureSize = this.cameraCaptureSize;
        String captureText = captureSize != null ? captureSize.toString() : "";
        ImageSize frameSize = this.faceFrameSize;
        String frameText = frameSize != null ? frameSize.toString() : "";
        return "{startTime:" + this.startTime + ", endTime:" + this.endTime + ", cameraPreviewSize:" + previewText + ", cameraCaptureSize:" + captureText + ", faceFrameSize:" + frameText + ", endType:" + this.endType + ", detections:[ " + detections + "]}";
    }

    /**
     * Returns every field to its construction default, zeros and nulls, so the object can be
     * reused for the next run.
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
