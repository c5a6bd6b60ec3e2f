package app.document.capture;

import android.os.SystemClock;

/**
 * Told when a capture step has its image. It starts the clock that the facial muscle timeout is
 * measured from.
 */
public class StepNotifier {
    public final TimeoutClock clock;

    public StepNotifier(TimeoutClock clock) {
        this.clock = clock;
    }

    public void notifyStep() {
        clock.clock.getClass();
        clock.startTime = SystemClock.elapsedRealtime();
    }
}
