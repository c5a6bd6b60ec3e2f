/*
 * Turns BiometricPrompt's success or error callbacks into one IMatcher result plus an optional
 * unlocked Signature, stores both in the shared AuthResultHolder and releases its latch so
 * BiometricMatcher can stop waiting. The same CancellationSignal is exposed for starting the
 * prompt and is cancelled here after any error. A private done flag, checked under
 * synchronization, makes sure the holder is filled and released at most once.
 */
package com.dorrotro.android.client.asm.authui.fps;

import android.annotation.TargetApi;
import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;

import com.dorrotro.android.client.asm.sdk.IMatcher;

/**
 * BiometricMatcher's prompt callback (the class was missing from the first commit): puts the
 * prompt's outcome in the holder the matcher waits on and releases it, once.
 */
@TargetApi(28)
public class PromptCallback extends BiometricPrompt.AuthenticationCallback {

    private final BiometricMatcher.AuthResultHolder holder;
    private final CancellationSignal cancellationSignal = new CancellationSignal();
    /**
     * Set on the first outcome; any later callback, such as one following the cancel below, is
     * ignored.
     */
    private boolean done;

    public PromptCallback(BiometricMatcher.AuthResultHolder holder) {
        this.holder = holder;
    }

    public CancellationSignal getCancellationSignal() {
        return cancellationSignal;
    }

    /**
     * Synchronized so two callbacks cannot both pass the done check and release the latch twice.
     */
    private synchronized void finish(IMatcher.RESULT result, java.security.Signature signature) {
        if (!done) {
            done = true;
            holder.result = result;
            holder.authSignature = signature;
            // Fields are written before the release so the waiting matcher reads a complete
            // result.
            holder.latch.release();
        }
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        // Error codes map to the RESULT that KSAuthenticatorKernel.statusOf turns into a UAF
        // status; for example BIOMETRIC_ERROR_LOCKOUT becomes USER_LOCKOUT.
        switch (errorCode) {
            case BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED:
            case BiometricPrompt.BIOMETRIC_ERROR_CANCELED:
                finish(IMatcher.RESULT.CANCEL, null);
                break;
            case BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT:
            case BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT_PERMANENT:
                finish(IMatcher.RESULT.USER_LOCKOUT, null);
                break;
            case BiometricPrompt.BIOMETRIC_ERROR_NO_BIOMETRICS:
                finish(IMatcher.RESULT.USER_NOT_ENROLLED, null);
                break;
            // Any other error code, such as a hardware failure, ends as ERRORAUTH, which statusOf
            // maps to ACCESS_DENIED.
            default:
                finish(IMatcher.RESULT.ERRORAUTH, null);
        }
        // The negative button reports here without the prompt ending itself.
        cancellationSignal.cancel();
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        // Without a crypto object the holder gets a null signature, and KSAuthenticatorKernel then
        // falls back to the Signature it handed the matcher.
        finish(IMatcher.RESULT.SUCCESS, result.getCryptoObject() != null ? result.getCryptoObject().getSignature() : null);
    }
}
