/*
 * Runs the intents sent to an Android started service on one background HandlerThread and hands
 * each one to a callback chosen by the intent's action string. onCreate starts the thread and
 * builds a ServiceHandler on its looper. onStartCommand wraps each intent in a Message and queues
 * it, so intents are handled one at a time in arrival order. Subclasses fill the actions map and
 * may change startMode. onBind returns null, so the service cannot be bound.
 */
package com.veldenia.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import common.util.debug.IntentLogger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.LoggerFactory;

public abstract class ActionService extends Service {
    public String threadName;
    /**
     * It is volatile because onCreate sets it on the main thread while getHandler may read it from
     * other threads; it stays null until onCreate runs.
     */
    public volatile ServiceHandler handler;
    public int startMode = START_STICKY;
    /**
     * Keys are intent action strings, and the map is read on the worker thread. An action with no
     * entry, including a null action, makes dispatchIntent drop the intent.
     */
    public Map<String, ActionCallback> actions = new HashMap<>();
    public org.slf4j.Logger logger = LoggerFactory.getLogger(getClass());

    public ActionService(String threadName) {
        setThreadName(threadName);
    }

    public Handler getHandler() {
        return handler;
    }

    public org.slf4j.Logger getLogger() {
        return logger;
    }

    // Runs on the worker thread: looks up the callback registered for the intent's action.
    public void dispatchIntent(Intent intent) {
        IntentLogger.log(logger, intent);

        // Android passes a null intent when it restarts a sticky service; here it is logged and
        // then ignored.
        if (intent == null)
            return;

        final String action = intent.getAction();
        final ActionCallback callback = actions.get(action);

        logger.debug("action {} => {}", action, callback);

        if (callback == null)
            return;

        try {
            callback.handleIntent(intent);
        } catch (Exception e) {
            logger.error("{}", e);
        }
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        HandlerThread thread = new HandlerThread(threadName);

        thread.start();

        handler = new ServiceHandler(thread.getLooper());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Quitting the looper ends the worker thread, and any messages still queued are dropped.
        this.handler.getLooper().quit();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Message msg = this.handler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent;
        handler.sendMessage(msg);
        // The same mode is returned on every call; with START_STICKY by default, the system
        // recreates the service after killing it.
        return startMode;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            ActionService.this.dispatchIntent((Intent) msg.obj);
        }
    }

    public interface ActionCallback {
        void handleIntent(Intent intent) throws IOException;
    }
}
