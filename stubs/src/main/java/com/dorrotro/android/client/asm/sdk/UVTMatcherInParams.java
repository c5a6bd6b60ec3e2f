package com.dorrotro.android.client.asm.sdk;

import android.app.Activity;

import java.util.List;

/**
 * Stand-in for the FIDO client SDK core's input of a matcher that answers with a user verification
 * token (vendor code, not in the first commit): the request, the kernel's anti-hammering count, the
 * caller, app and key the verification is for, whether the authenticator's own dialog is used and
 * whether it already has registrations.
 */
public class UVTMatcherInParams extends IMatcher.MatcherInParams {
    private final IMatcher.IAntiHammeringCallback antiHammeringCallback;
    private final String callerId;
    private final String appId;
    private final String keyId;
    private final boolean customUI;
    private final boolean registrations;

    public UVTMatcherInParams(String aaid, byte[] finalChallenge, String transText, List<IMatcher.Extension> extensions,
                              Activity callerActivity, IMatcher.IAntiHammeringCallback antiHammeringCallback,
                              String callerId, String appId, String keyId, boolean customUI, boolean registrations) {
        super(aaid, finalChallenge, transText, extensions, callerActivity);
        this.antiHammeringCallback = antiHammeringCallback;
        this.callerId = callerId;
        this.appId = appId;
        this.keyId = keyId;
        this.customUI = customUI;
        this.registrations = registrations;
    }

    public IMatcher.IAntiHammeringCallback getAntiHammeringCallback() {
        return antiHammeringCallback;
    }

    public String getCallerId() {
        return callerId;
    }

    public String getAppId() {
        return appId;
    }

    public String getKeyId() {
        return keyId;
    }

    public boolean getCustomUI() {
        return customUI;
    }

    public boolean hasRegistrations() {
        return registrations;
    }
}
