/*
 * Records a start time for each timed step and reports whether more than ten minutes have passed
 * since then, measured on the elapsedRealtime clock. Stored values must therefore be
 * elapsedRealtime milliseconds.
 */
package app.document.capture;

import android.os.SystemClock;

import asia.liquidinc.ekyc.repackage.NoTimestampException;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class TimestampTracker {
    public final EmptyMarker clock;
    public final TimeoutConfig config;
    public HashMap<TimedStep, Long> timestamps = new HashMap<>();

    public TimestampTracker(EmptyMarker clock, TimeoutConfig config) {
        this.clock = clock;
        this.config = config;
    }

    public boolean isExpired(TimedStep key) throws NoTimestampException {
        Long timestamp = timestamps.get(key);
        if (timestamp == null) {
            // A step with no recorded time cannot be judged, so it throws instead of returning
            // false.
            throw new NoTimestampException();
        }

        clock.getClass();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        config.getClass();
        // The comparison is strict: 600000 ms elapsed is not expired, but 600001 ms is.
        boolean result = elapsedRealtime - timestamp > TimeUnit.MINUTES.toMillis(10L);

        return result;
    }
}
