/*
 * Obtains a push registration ID for a sender, reusing the one cached in the GCMPreferences file
 * while the app versionCode and ANDROID_ID still match those stored with it. Otherwise getRegId
 * starts a worker thread that requests a token with retries and blocks the caller on a semaphore
 * for up to 20 seconds. The worker posts its result once to a Handler on the main looper, which
 * calls onRegIdReceived to store the ID and release the semaphore. The worker then saves the ID,
 * versionCode and ANDROID_ID in the preferences. A static flag keeps getRegId from starting
 * another worker while one has marked itself running.
 */
package com.dorrotro.android.client.oobsdk.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.dorrotro.android.client.utils.Logger;

import java.io.IOException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Push Notification Processor
 *
 * Obtains and caches the GCM registration ID
 */
public class PushNotificationProcessor implements OOBRequestProcessor.RegistrationIdListener {

    public static final String PUSH_MSG = "push_msg";

    /**
     * Preferences file mapping the sender ID to the reg ID, the reg ID to a versionCode, and
     * "AndroidID" to the device ANDROID_ID.
     */
    public static final String GCM_PREF = "GCMPreferences";
    static final String TAG = PushNotificationProcessor.class.getSimpleName();

    /**
     * Static, so all instances share it: a worker sets it while running, and getRegId checks it
     * before starting another worker.
     */
    static AtomicBoolean registering = new AtomicBoolean(false);
    /**
     * Starts with no permits; onRegIdReceived releases the one that getRegId waits for.
     */
    private final Semaphore registrationSignal = new Semaphore(0, true);
    /**
     * Result handed back by getRegId, set either from the cache or by onRegIdReceived.
     */
    private String regId = null;
    Context context = null;

    final SharedPreferences getPreferences() {
        return context.getSharedPreferences(GCM_PREF, Context.MODE_PRIVATE);
    }

    /**
     * versionCode of the installed package, stored with each reg ID so that an app update forces a
     * new registration.
     */
    final int getAppVersion() {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    public PushNotificationProcessor(Context context) {
        this.context = context;
    }

    public String getRegId(final String senderId) {
        String registrationId = null;
        final SharedPreferences prefs = getPreferences();
        // The default is an empty string, so an absent sender entry means there is no cached ID.
        String id = prefs.getString(senderId, "");
        if (id.isEmpty()) {
            Logger.w(TAG, "Registration not found.");
        } else {
            // Check if app was updated
            int registeredVersion = prefs.getInt(id, Integer.MIN_VALUE);
            int currentVersion = getAppVersion();

            if (registeredVersion != currentVersion) {
                Logger.w(TAG, "App version changed.");
            } else {
                String strAndroidID = prefs.getString("AndroidID", "");
                String curAndroidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                // A changed ANDROID_ID also invalidates the cache.
                if (!strAndroidID.equals(curAndroidID)) {
                    Logger.w(TAG, "Android version has changed.");
                } else {
                    registrationId = id;
                }
            }
        }

        this.regId = registrationId;
        // While a worker is registering, getRegId returns null without waiting.
        if (this.regId == null && !registering.get()) {
            //Check device for Play Services APK.
            GoogleApiAvailability api = GoogleApiAvailability.getInstance();
            int resultCode = api.isGooglePlayServicesAvailable(context);
            boolean isPlayServicesSupported = true;
            // Play Services must report SUCCESS. Resolvable errors are only logged, and no
            // registration is attempted.
            if (resultCode != ConnectionResult.SUCCESS) {
                if (api.isUserResolvableError(resultCode)) {
                    Logger.w(TAG, "isGooglePlayServicesAvailable error " + resultCode);
                }
                isPlayServicesSupported = false;
            }
            if (isPlayServicesSupported) {
                // Try to register again, but not in the UI thread.
                Runnable rRegistration = new Runnable() {
                    final OOBRequestProcessor.RegistrationIdListener listener = PushNotificationProcessor.this;

                    @Override
                    public void run() {
                        registering.set(true);
                        String regid = null;
                        if (senderId != null) {
                            GoogleCloudMessaging gcm = GoogleCloudMessaging
                                    .getInstance(context);

                            boolean sent = false;
                            // Backoff: wait doubles before each sleep, giving 200, 400, 800, 1600
                            // and 3200 ms. The next doubling, to 6400, exceeds 3200, so at most
                            // six attempts run with 6200 ms of sleep in all.
                            int wait = 100;

                            while (true) {
                                // Register with GCM.
                                try {
                                    // Below API 23 the older GoogleCloudMessaging.register is
                                    // used; otherwise an InstanceID token is requested.
                                    if (Build.VERSION.SDK_INT < 23) {
                                        regid = gcm.register(senderId);
                                    } else {
                                        regid = InstanceID.getInstance(context)
                                                .getToken(senderId, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
                                    }
                                } catch (IOException e) {
                                    Logger.e(TAG, "Error while register the GoogleCloudMessaging ", e);
                                }
                                if (regid == null) {
                                    // If the direct request yields nothing, the value from
                                    // GcmIntentService.getRegId is tried.
                                    regid = com.dorrotro.android.client.oobsdk.service.GcmIntentService.getRegId();
                                }
                                boolean waitDone = false;
                                if (regid == null) {
                                    if ((wait *= 2) <= 3200) {
                                        //Use exponential backoff.
                                        // Just wait for a delay and retry
                                        try {
                                            Thread.sleep(wait);
                                        } catch (InterruptedException e) {
                                            Logger.e(TAG, "Error while sleep the Thread ", e);
                                        }
                                        waitDone = true;
                                    }
                                }
                                // The result is posted only once: as soon as an ID is found, or
                                // with null after the last attempt, when waitDone is false.
                                if (this.listener != null && !sent && (regid != null || !waitDone)) {
                                    Message msg = resultHandler.obtainMessage();
                                    msg.obj = this.listener;
                                    Bundle bundle = new Bundle();
                                    bundle.putString("reg_id", regid);
                                    msg.setData(bundle);
                                    resultHandler.sendMessage(msg);
                                    sent = true;
                                }
                                // The loop ends once an ID is found or the retries run out.
                                if (!waitDone) {
                                    break;
                                }
                            }

                            // Only a non-null ID is cached, together with the three entries that
                            // getRegId later checks.
                            if (regid != null) {
                                String androidID = Settings.Secure.getString(context
                                                .getContentResolver(),
                                        Settings.Secure.ANDROID_ID);
                                int appVersion = getAppVersion();
                                StringBuilder sb = new StringBuilder();
                                sb.append("Sender ID : ");
                                sb.append(senderId);
                                Logger.i(TAG, sb.toString());
                                sb = new StringBuilder();
                                sb.append("Android ID : ");
                                sb.append(androidID);
                                Logger.i(TAG, sb.toString());
                                sb = new StringBuilder();
                                sb.append("App Version : ");
                                sb.append(appVersion);
                                Logger.i(TAG, sb.toString());
                                sb = new StringBuilder();
                                sb.append("Reg ID : ");
                                sb.append(regid);
                                Logger.i(TAG, sb.toString());
                                final SharedPreferences prefs = getPreferences();
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putInt(regid, appVersion);
                                editor.putString(senderId, regid);
                                editor.putString("AndroidID", androidID);
                                editor.apply();
                            }
                        }
                        // Cleared even when senderId is null, so a later call can try again.
                        registering.set(false);
                    }
                };
                (new Thread(rRegistration)).start();
                try {
                    // Waits at most 20000 ms for onRegIdReceived. On timeout null is returned,
                    // although the worker keeps running and may still cache an ID for the next
                    // call.
                    if (!registrationSignal.tryAcquire(20000, TimeUnit.MILLISECONDS)) {
                        Logger.e(TAG, "QR Code scanning timed out");
                        return null;
                    }
                } catch (InterruptedException e) {
                    // After an interrupt the method carries on and returns whatever regId holds.
                    Logger.e(TAG, "Failed to try acquire a semaphore ", e);
                }
            } else {
                Logger.w(TAG, "No valid Google Play Services APK found.");
            }
        }

        return this.regId;
    }

    /**
     * Static and bound to the main looper, so onRegIdReceived runs on the main thread. msg.obj
     * carries the listener and the bundle's "reg_id" carries the ID, which may be null.
     */
    static final Handler resultHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String reg_id = bundle.getString("reg_id");
            StringBuilder sb = new StringBuilder();
            sb.append("Registration ID : ");
            sb.append(reg_id);
            Logger.i(TAG, sb.toString());
            if (msg.obj != null) {
                ((OOBRequestProcessor.RegistrationIdListener)msg.obj).onRegIdReceived(reg_id);
            }
        }
    };

    @Override
    public void onRegIdReceived(String regId) {
        // The result is stored before the permit is released, so getRegId sees it once it acquires
        // the permit.
        this.regId = regId;
        registrationSignal.release();
    }

}
