package com.dorrotro.android.client.appsdk;

import android.content.Context;

import com.dorrotro.android.client.asm.api.uaf.json.AuthenticatorInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.GeneralSecurityException;
import java.util.List;

/**
 * Stand-in for the FIDO client SDK core's link to its authenticators (vendor code, not in the first
 * commit): what AppSDK2 asks of each authenticator it can use. The app's own authenticators come
 * through the preloaded ASM (com.dorrotro.android.uaf.asmcore.PreloadedAsm, in the app's tree);
 * SoftUafAuthenticator is the software one used when there is none. Assertions are UAFV1TLV, as a
 * UAF authenticator gives them. An authenticator that verifies the user reports a cancel or a failed match by throwing
 * AppSDKException with that ResultType.
 */
public interface UafAuthenticator {

    /** The authenticator's AAID ("vvvv#mmmm"). */
    String getAaid();

    /** What the authenticator choice screen shows of it (title, description, icon). */
    AuthenticatorInfo getInfo(Context caller);

    /** Whether it has a key of appId whose keyID (base64url) is in keyIds, any when keyIds is empty. */
    boolean hasKey(Context caller, String appId, List<String> keyIds) throws JSONException;

    /**
     * Makes a key for appId and username, in place of any it had for them, and returns the
     * registration assertion over finalChallengeHash. caller is the caller's activity, or the app.
     */
    byte[] register(Context caller, String appId, String username, byte[] finalChallengeHash)
            throws GeneralSecurityException, JSONException;

    /**
     * Signs finalChallengeHash (and the hash of the transaction's content, transaction being the
     * request's {"contentType", "content" (base64url)}, null without one) with a key of appId whose
     * keyID (base64url) is in keyIds, any when keyIds is empty; returns the authentication
     * assertion, or null when it has no such key.
     */
    byte[] sign(Context caller, String appId, List<String> keyIds, byte[] finalChallengeHash, JSONObject transaction)
            throws GeneralSecurityException, JSONException;

    /** Removes appId's key whose keyID is keyId, or all of appId's keys when keyId is empty. */
    void deregister(Context caller, String appId, String keyId) throws JSONException;
}
