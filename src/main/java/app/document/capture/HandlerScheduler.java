/*
 * Runs ChipStep callbacks through an Android Handler bound to the looper of whichever thread last
 * called prepare, which the constructor calls first. release drops the handler, and the next post
 * of any kind recreates it on the calling thread's looper.
 */
package app.document.capture;

import android.os.Handler;
import android.os.Looper;

public class HandlerScheduler implements ConfigEntry {
    public Handler handler;

    public HandlerScheduler() {
        prepare();
    }

    @Override
    public void prepare() {
        this.handler = new Handler(Looper.myLooper());
    }

    @Override
    public void release() {
        this.handler = null;
    }

    @Override
    public void post(final ChipStep step) {
        if (handler == null) {
            this.prepare();
        }

        this.handler.post(new Runnable() {
            @Override
            public void run() {
                step.perform();
            }
        });
    }

    @Override
    public void postAtTime(final ChipStep step, long period) {
        if (handler == null) {
            this.prepare();
        }

        // period is an absolute time in the SystemClock.uptimeMillis base that Handler.postAtTime
        // expects, not a delay.
        this.handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                step.perform();
            }
        }, period);
    }

    @Override
    public void postDelayed(final ChipStep s, long delay) {
        if (handler == null) {
            this.prepare();
        }

        // delay is in milliseconds from now.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                s.perform();
            }
        }, delay);
    }
}
