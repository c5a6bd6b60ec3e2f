package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Stand-in for GCM's instance ID (play-services-gcm's iid, which the registry does not serve at the
 * versions tried): a token for the GCM scope is the app's registration id with the GCM stand-in
 * (GoogleCloudMessaging).
 */
public class InstanceID {

    private final Context context;

    private InstanceID(Context context) {
        this.context = context;
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        if (!GoogleCloudMessaging.INSTANCE_ID_SCOPE.equals(scope)) {
            throw new IOException("INVALID_SCOPE");
        }
        return GoogleCloudMessaging.getInstance(context).register(authorizedEntity);
    }
}
