package com.dorrotro.android.client.asm.authenticator.matcherparams;

import android.content.Context;

import com.dorrotro.android.client.asm.sdk.IMatcher;

import java.security.Signature;

/**
 * Stand-in for the FIDO client SDK core's output of a keystore-bound matcher (vendor code, not in the
 * first commit): the result and the Signature the verified user unlocked (null unless SUCCESS).
 */
public class KSMatcherOutParams extends IMatcher.MatcherOutParams {
    private final Signature authSignature;

    private KSMatcherOutParams(IMatcher.RESULT result, Signature authSignature) {
        super(result);
        this.authSignature = authSignature;
    }

    public Signature getAuthSignature() {
        return authSignature;
    }

    public static class KSMatcherOutParamsBuilder {
        private Signature authSignature;
        private IMatcher.RESULT result = IMatcher.RESULT.ERRORAUTH;

        public KSMatcherOutParamsBuilder setAuthSignature(Signature signature) {
            authSignature = signature;
            return this;
        }

        public KSMatcherOutParamsBuilder setMatchResult(IMatcher.RESULT result) {
            this.result = result;
            return this;
        }

        public KSMatcherOutParams createKSMatcherOutParams(Context context) {
            return new KSMatcherOutParams(result, authSignature);
        }
    }
}
