package com.dorrotro.android.client.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the FIDO client SDK core's activity starter (vendor code, not in the first commit):
 * a matcher on a worker thread starts an authenticator screen with data for it and waits for the
 * result the screen sets. Each start is keyed by an id put in the intent, so a recreated screen finds
 * its start again: New until a screen takes it (setActivity), Started while shown, Completed once a
 * result is set or the wait ran out.
 */
public final class ActivityStarter {

    public enum State {
        New, Started, Completed
    }

    private static final String EXTRA_ID = "com.dorrotro.android.client.utils.ActivityStarter.ID";
    private static final Map<String, Start> starts = new ConcurrentHashMap<>();

    private static final class Start {
        volatile State state = State.New;
        volatile Object incomingData;
        volatile Object result;
        volatile long deadline;
        final long timeout;
        volatile WeakReference<Activity> activity;

        Start(Object incomingData, long timeout) {
            this.incomingData = incomingData;
            this.timeout = timeout;
            this.deadline = timeout > 0 ? System.currentTimeMillis() + timeout : Long.MAX_VALUE;
        }
    }

    private ActivityStarter() {
    }

    /**
     * Starts intent with incomingData for it and blocks until the screen sets a result, which is
     * returned; null when none was set within timeoutMs (none: no limit) of the start or of the last
     * resetTimeout. Must not run on the main thread, where the screen runs.
     */
    public static Object startActivityForResult(Context context, Intent intent, Object incomingData, long timeoutMs) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("ActivityStarter waits for the screen: call it off the main thread");
        }
        String id = UUID.randomUUID().toString();
        Start start = new Start(incomingData, timeoutMs);
        starts.put(id, start);
        intent.putExtra(EXTRA_ID, id);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        synchronized (start) {
            while (start.state != State.Completed) {
                long left = start.deadline - System.currentTimeMillis();
                if (left <= 0) {
                    break;
                }
                try {
                    start.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            boolean timedOut = start.state != State.Completed;
            start.state = State.Completed;
            start.incomingData = null;
            Activity shown = start.activity != null ? start.activity.get() : null;
            if (timedOut && shown != null && !shown.isFinishing()) {
                shown.runOnUiThread(shown::finish);
            }
            return start.result;
        }
    }

    private static Start find(Intent intent) {
        String id = intent == null ? null : intent.getStringExtra(EXTRA_ID);
        return id == null ? null : starts.get(id);
    }

    /** New for an intent no start knows yet. */
    public static State getState(Intent intent) {
        Start start = find(intent);
        return start == null ? State.New : start.state;
    }

    /** The screen started by intent takes its start, or a recreated one takes it again. */
    public static void setActivity(Activity activity, Intent intent) {
        Start start = find(intent);
        if (start == null) {
            String id = UUID.randomUUID().toString();
            intent.putExtra(EXTRA_ID, id);
            start = new Start(null, 0);
            starts.put(id, start);
        }
        synchronized (start) {
            start.activity = new WeakReference<>(activity);
            if (start.state == State.New) {
                start.state = State.Started;
            }
        }
    }

    public static Object getIncomingData(Intent intent) {
        Start start = find(intent);
        return start == null ? null : start.incomingData;
    }

    /** Hands result to the waiting starter; a start already completed keeps its result. */
    public static void setResult(Intent intent, Object result) {
        Start start = find(intent);
        if (start == null) {
            return;
        }
        synchronized (start) {
            if (start.state != State.Completed) {
                start.result = result;
                start.state = State.Completed;
                start.notifyAll();
            }
        }
    }

    /** Gives the user the whole timeout again, counted from now. */
    public static void resetTimeout(Intent intent) {
        Start start = find(intent);
        if (start != null && start.timeout > 0) {
            synchronized (start) {
                start.deadline = System.currentTimeMillis() + start.timeout;
                start.notifyAll();
            }
        }
    }
}
