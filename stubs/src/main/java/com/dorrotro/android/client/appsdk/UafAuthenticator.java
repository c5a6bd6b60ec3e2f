package com.dorrotro.android.client.appsdk;

import android.content.Context;

import org.json.JSONException;

import java.security.GeneralSecurityException;
import java.util.List;

/**
 * Stand-in for the FIDO client SDK core's link to its authenticators (vendor code, not in the first
 * commit): what AppSDK2 asks of the authenticator in AppSDK2.authenticator. SoftUafAuthenticator is
 * the one there is for now; the in-tree authenticators (asm.sdk.IAuthenticatorKernel and their PIN /
 * fingerprint screens) can be put behind this later. Assertions are UAFV1TLV, as a UAF authenticator
 * gives them. An authenticator that verifies the user reports a cancel or a failed match by throwing
 * AppSDKException with that ResultType.
 */
public interface UafAuthenticator {

    /** The authenticator's AAID ("vvvv#mmmm"). */
    String getAaid();

    /**
     * Makes a key for appId and username, in place of any it had for them, and returns the
     * registration assertion over finalChallengeHash. caller is the caller's activity, or the app.
     */
    byte[] register(Context caller, String appId, String username, byte[] finalChallengeHash)
            throws GeneralSecurityException, JSONException;

    /**
     * Signs finalChallengeHash (and tcHash, null without a transaction) with a key of appId whose
     * keyID (base64url) is in keyIds, any when keyIds is empty; returns the authentication
     * assertion, or null when it has no such key.
     */
    byte[] sign(Context caller, String appId, List<String> keyIds, byte[] finalChallengeHash, byte[] tcHash)
            throws GeneralSecurityException, JSONException;

    /** Removes appId's key whose keyID is keyId, or all of appId's keys when keyId is empty. */
    void deregister(Context caller, String appId, String keyId) throws JSONException;
}
