/*
 * Fires a callback once after a fixed delay unless it is stopped first. restartIdleTimer cancels
 * the current Timer and schedules a fresh one, so each call pushes the deadline back by
 * timeoutMillis. The callback runs on the Timer's background thread, not the UI thread.
 */
package com.dorrotro.android.client.oobsdk.ui;

import java.util.Timer;
import java.util.TimerTask;

public class AppIdleTimer {
    private final int timeoutMillis;
    private final IIdleCallback callback;
    private Timer timer;

    public interface IIdleCallback {
        void inactivityDetected();
    }

    public AppIdleTimer(int timeoutMillis, IIdleCallback callback) {
        this.timeoutMillis = timeoutMillis;
        this.callback = callback;
    }

    public void restartIdleTimer () {
        stopIdleTimer();
        startIdleTimer();
    }

    public void startIdleTimer () {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                callback.inactivityDetected();
            }
        }, timeoutMillis);
    }

    public void stopIdleTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }
}
