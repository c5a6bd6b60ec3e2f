/*
 * Runs ChipSteps on one background HandlerThread that is started lazily and can be stopped and
 * restarted. prepare starts the thread and its Handler if they are absent, and release quits the
 * thread and clears both fields. Each post method calls prepare first when no Handler exists, so
 * posting after release brings up a fresh thread. All of these methods synchronize on the
 * instance, so starting, stopping and posting never interleave.
 */
package app.document.capture;

import android.os.Handler;
import android.os.HandlerThread;

public class HandlerLooperExecutor implements ConfigEntry {
    public String threadName;
    public Handler handler;
    public HandlerThread handlerThread;
    public FlowSignal logger = Loggers.flowSignal();

    public HandlerLooperExecutor(String threadName) {
        this.threadName = threadName;
    }

    @Override
    public synchronized void prepare() {
        if (handlerThread == null) {
            handlerThread = new HandlerThread(threadName);
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
        describe("start");
    }

    @Override
    public synchronized void release() {
        if (handlerThread != null) {
            // quitSafely still runs messages that are already due but drops delayed ones, so steps
            // posted for a later time or with a delay are lost on release.
            handlerThread.quitSafely();
            describe("stop");
        }
        handlerThread = null;
        handler = null;
    }

    @Override
    public synchronized void post(final ChipStep step) {
        if (handler == null) {
            prepare();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                step.perform();
            }
        });
    }

    @Override
    public synchronized void postAtTime(final ChipStep step, long time) {
        if (handler == null) {
            prepare();
        }
        // time uses the SystemClock.uptimeMillis base that Handler.postAtTime expects, not
        // wall-clock time.
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                step.perform();
            }
        }, time);
    }

    @Override
    public synchronized void postDelayed(final ChipStep step, long delay) {
        if (handler == null) {
            prepare();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                step.perform();
            }
        }, delay);
    }

    public final synchronized String describe(String what) {
        StringBuilder sb = new StringBuilder();
        sb.append(threadName)
                .append(" ")
                .append(what).append("() : ")
                .append(getClass().getSimpleName()).append("@").append(Integer.toHexString(hashCode()))
                .append(", ")
                .append(HandlerThread.class.getSimpleName()).append("@").append(Integer.toHexString(handlerThread.hashCode()));
        return sb.toString();
    }
}
