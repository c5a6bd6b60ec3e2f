/*
 * Decides per-frame timeouts from stored elapsed-realtime start times.
 */
package app.document.capture;

import android.os.SystemClock;

import java.util.HashMap;

public class CaptureTimer {

    public HashMap<CaptureFrame, Long>  startTimes = new HashMap<>();
    public NetworkHelper config;
    public EmptyMarker marker;

    public CaptureTimer(NetworkHelper config, EmptyMarker marker) {

        this.config = config;
        this.marker = marker;
    }

    /**
     * A start time must already be in startTimes for this frame, or IllegalStateException is
     * thrown. Timed out means strictly over 1000 ms, so a start at 5000 reads false at 6000 and
     * true at 6001.
     */
    public boolean isTimedOut(CaptureFrame step) {

        Long startTime = this.startTimes.get(step);
        if (startTime == null) {
            throw new IllegalStateException("no startTime");
        }
        long timestamp = SystemClock.elapsedRealtime();
        if ((timestamp - startTime) > 1000) {
            return true;
        } else {
            return false;
        }
    }
}
