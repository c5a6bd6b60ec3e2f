package app.document.capture;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Timing data of a CV event: when it happened, the time since the guide started and since the
 * current phase started, the middle-phase threshold in seconds and the document code. The
 * completion events also carry the brightness, highlight and sharpness grades of the best frame.
 */
public class ProcessingTiming {
    public final long timestamp;
    public final long elapsedTime;
    public final long phaseTime;
    public final int thresholdSeconds;
    public final String brightness;
    public final String highlight;
    public final String sharpness;
    public final String documentCode;

    public ProcessingTiming(long timestamp, long elapsedTime, long phaseTime, int thresholdSeconds, String documentCode) {
        this(timestamp, elapsedTime, phaseTime, thresholdSeconds, null, null, null, documentCode);
    }

    public ProcessingTiming(long timestamp, long elapsedTime, long phaseTime, int thresholdSeconds, String brightness,
                            String highlight, String sharpness, String documentCode) {
        this.timestamp = timestamp;
        this.elapsedTime = elapsedTime;
        this.phaseTime = phaseTime;
        this.thresholdSeconds = thresholdSeconds;
        this.brightness = brightness;
        this.highlight = highlight;
        this.sharpness = sharpness;
        this.documentCode = documentCode;
    }

    /**
     * The JSON object the kpiCvHigh log carries as data; grades that are not set are left out.
     */
    @Override
    public String toString() {
        try {
            JSONObject json = new JSONObject();
            json.put("timestamp", timestamp);
            json.put("elapsedTime", elapsedTime);
            json.put("phaseTime", phaseTime);
            json.put("threshold", thresholdSeconds);
            json.putOpt("brightness", brightness);
            json.putOpt("highlight", highlight);
            json.putOpt("sharpness", sharpness);
            json.put("documentCode", documentCode);
            return json.toString();
        } catch (JSONException e) {
            return super.toString();
        }
    }
}
