package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Google Cloud Messaging (play-services-gcm, which the registry does not serve at the
 * versions tried), with the push service's side in this process: register makes a registration id
 * for this app and sender (the same one until the app's data is cleared), and post, which the run
 * calls as the app's server would send through GCM, delivers a message to the app holding that id as
 * the service does: a com.google.android.c2dm.intent.RECEIVE broadcast to the app's package, its data
 * as extras, with "from" the sender.
 */
public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
    public static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";
    static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    static final String PREFS = "gcm_stand_in";
    static final SecureRandom RANDOM = new SecureRandom();
    /** The apps registered in this process, by registration id: their context and sender. */
    static final Map<String, Object[]> REGISTERED = new ConcurrentHashMap<>();

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds.length == 0) {
            throw new IOException("MISSING_SENDER");
        }
        return registration(context, String.join(",", senderIds));
    }

    /** The app's registration id for the sender, made on its first registration. */
    static synchronized String registration(Context app, String sender) {
        String id = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(sender, null);
        if (id == null) {
            byte[] token = new byte[24];
            RANDOM.nextBytes(token);
            id = app.getPackageName() + ":" + Base64.encodeToString(token, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(sender, id).apply();
        }
        REGISTERED.put(id, new Object[]{app, sender});
        return id;
    }

    /** Sends data to the app registered under registrationId; false, as GCM's NotRegistered, for no such app. */
    public static boolean post(String registrationId, Bundle data) {
        Object[] app = REGISTERED.get(registrationId);
        if (app == null) {
            return false;
        }
        Context context = (Context) app[0];
        context.sendBroadcast(new Intent(RECEIVE).setPackage(context.getPackageName())
                .addCategory(context.getPackageName()).putExtras(data).putExtra("from", (String) app[1]));
        return true;
    }
}
