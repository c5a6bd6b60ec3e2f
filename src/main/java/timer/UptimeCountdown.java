/*
 * Implements Countdown on a java.util.Timer and measures time with SystemClock.uptimeMillis, which
 * pauses while the device sleeps. Each schedule cancels the previous Timer, records the new
 * duration and start time, and arms a single run. That run notifies a snapshot of the listeners on
 * the Timer's background thread.
 */
package timer;

import android.os.SystemClock;

import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

public class UptimeCountdown implements Countdown {
    public long duration;
    public HashSet<Countdown.Listener> listeners = new HashSet<>();
    public Timer timer;
    public TimerTask task;
    public long startTime;

    public UptimeCountdown(long period) {
        this.duration = period;
    }


    @Override
    public long getElapsedTime() {
        return now() - startTime;
    }

    @Override
    public synchronized void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void schedule(long delay) {
        // Cancelling first drops the previous delay before the new one is armed.
        stop();
        duration = delay;
        startTime = now();
        timer = new Timer();
        timer.schedule(task = new TimerTask() {
            @Override
            public void run() {
                notifyListeners();
            }
        }, duration);
    }

    @Override
    public synchronized void addListener(Countdown.Listener listener) {
        listeners.add(listener);
    }

    @Override
    public long getRemainingTime() {
        // Clamped at zero: with duration 5000, 6200 ms elapsed returns 0, while 1200 ms elapsed
        // gives 3800.
        long remaining = getDuration() - getElapsedTime();
        return (remaining > 0) ? remaining : 0;
    }

    public long now() {
        return SystemClock.uptimeMillis();
    }

    public long getDuration() {
        return duration;
    }

    public void notifyListeners() {
        HashSet<Countdown.Listener> snapshot;
        synchronized (this) {
            // Copying under the lock lets listeners add or remove themselves during onTimeout
            // without disturbing the loop.
            snapshot = new HashSet<>(listeners);
        }
        for(Countdown.Listener listener: snapshot) {
            listener.onTimeout(this);
        }
    }

    @Override
    public void start() {
        schedule(duration);
    }

    @Override
    public void stop() {
        // stop leaves startTime and duration as they were, so the elapsed time keeps growing after
        // a stop.
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }
}
