/*
 * Handles push message intents queued as background work. A non-empty registration_id is stored in
 * a static field; otherwise the message extra is handed to the OobReceiver singleton's start
 * listener. While the device is locked, the same intent is re-queued every 300 ms with a counter
 * in its extras. The listener therefore gets the message on first arrival and again once a later
 * run finds the device unlocked, or null once the retry limit is reached.
 */
package com.dorrotro.android.client.oobsdk.service;

import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.app.JobIntentService;

import com.dorrotro.android.client.oobsdk.OobReceiver;
import com.dorrotro.android.client.utils.Logger;

/**
 * Intent service to handle PUSH notification
 */
public class GcmIntentService extends JobIntentService {

    private static final String TAG = GcmIntentService.class.getSimpleName();

    public static final int NOTIFICATION_ID = 1;

    // Unique Job ID for this service
    public static final int JOB_ID = 1000;
    public static final int ENQUEUE_WORK_DELAY = 300;
    public static final int MAX_ENQUEUEWORK_COUNT = 600;

    /** The re-enqueue count of each message while the device stays locked travels in its intent. */
    private static final String EXTRA_ENQUEUE_COUNT = "enqueue_count";

    private static String regId;
    private static String textToDisplay;

    public GcmIntentService() {
    }

    /**
     * Messages are dropped with a warning when no start listener has been set on OobReceiver.
     */
    private static void notifyStartListener(String message) {
        if (OobReceiver.instance().getStartListener() == null) {
            Logger.w(TAG, "StartListener is not initialized");
            return;
        }
        OobReceiver.instance().getStartListener().onStart(OobReceiver.MessageType.OOB_PUSH_NOTIFICATION, message);
    }

    public static String getRegId() {
        return regId;
    }

    public static String getTextToDisplay() {
        return textToDisplay;
    }

    @Override
    protected void onHandleWork(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null || extras.isEmpty()) {
            throw new IllegalStateException("Unexpected empty bundle.");
        }

        String regIdValue = intent.getStringExtra("registration_id");
        String message = extras.getString("message");
        // Overwritten on every intent, including registration ones, so it reflects the most recent
        // bundle.
        textToDisplay = extras.getString("textToDisplay");

        if (regIdValue != null && regIdValue.length() != 0) {
            regId = regIdValue;
        } else if (message == null) { // assuming it's a push-notification
            Logger.w(TAG, "Message field in extras is null.");
        } else {
            KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            if(km.inKeyguardRestrictedInputMode()) { //it is locked we wait when is unlocked
                // Zero on the first delivery, since the extra is absent until this code adds it.
                int attempt = intent.getIntExtra(EXTRA_ENQUEUE_COUNT, 0);
                if(attempt == 0) {
                    notifyStartListener(message);
                }

                // The pre-increment means attempts 1 through 599 are re-queued; the run that would
                // reach 600, after 599 sleeps of 300 ms (close to 180 seconds), reports null
                // instead.
                if(MAX_ENQUEUEWORK_COUNT > ++attempt) {
                    try {
                        Thread.sleep(ENQUEUE_WORK_DELAY);
                    } catch (InterruptedException e) {
                        Logger.e(TAG,"Error while sleep the Thread ",e);
                    }
                    intent.putExtra(EXTRA_ENQUEUE_COUNT, attempt);
                    enqueueWork(this, GcmIntentService.class, JOB_ID, intent);
                } else {//time out when we can not handle the notification, but we don't know what to do
                    notifyStartListener(null);
                }
            } else {
                notifyStartListener(message);
            }
        }
    }

}
