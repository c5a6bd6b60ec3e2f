package com.dorrotro.android.client.asm.authenticator.matcherparams;

import android.app.Activity;

import com.dorrotro.android.client.asm.sdk.IMatcher;

import java.security.Signature;
import java.util.List;

/**
 * Stand-in for the FIDO client SDK core's input of a keystore-bound matcher (vendor code, not in the
 * first commit): the request and the keystore Signature, set up with the user's key, that the user's
 * fingerprint unlocks.
 */
public class KSMatcherInParams extends IMatcher.MatcherInParams {
    private final Signature signature;

    public KSMatcherInParams(String aaid, byte[] finalChallenge, String transText, List<IMatcher.Extension> extensions,
                             Activity callerActivity, Signature signature) {
        super(aaid, finalChallenge, transText, extensions, callerActivity);
        this.signature = signature;
    }

    public Signature getSignatureObject() {
        return signature;
    }
}
