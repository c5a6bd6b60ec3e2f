package com.dorrotro.android.client.oobsdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

/**
 * Receives the push service's messages (com.google.android.c2dm.intent.RECEIVE) and hands each to
 * GcmIntentService as its work.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        JobIntentService.enqueueWork(context, GcmIntentService.class, GcmIntentService.JOB_ID, intent);
    }
}
