/*
 * Runs fingerprint-gated signing for the matcher interface. authenticate and register check the
 * key-store input, then call runFpsAction. runFpsAction launches FpActivity with an intent
 * carrying the action, the transaction text and decoded extensions, and gets an AuthResult back
 * through ActivityStarter. It stores that result in the public authResult field, which the caller
 * reads right after the call. On success the Signature from the result's CryptoObject goes into
 * KSMatcherOutParams; otherwise the signature stays null and the result code carries the failure.
 */
package com.dorrotro.android.client.asm.authui.fps;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.util.Base64;

import com.dorrotro.android.client.asm.authenticator.matcherparams.KSMatcherInParams;
import com.dorrotro.android.client.asm.authenticator.matcherparams.KSMatcherOutParams;
import com.dorrotro.android.client.asm.sdk.IMatcher;
import com.dorrotro.android.client.appsdk.ProtocolType;
import com.dorrotro.android.client.utils.ActivityStarter;
import com.dorrotro.android.client.utils.Logger;

import java.security.InvalidParameterException;
import java.security.Signature;

@TargetApi(Build.VERSION_CODES.M)
public class FpMatcher implements IMatcher {
    public static final String TAG = "FpMatcher";
    /**
     * Error code that the callback treats as permanent lockout on API 24 and later, alongside the
     * framework's temporary lockout constant.
     */
    public static final int FINGERPRINT_ERROR_LOCKOUT_PERMANENT = 9;
    /**
     * Outcome of the latest runFpsAction call, or null when the input lacked a signature object;
     * authenticate and register read it right after that call.
     */
    public AuthResult authResult;
    public final Context context;

    public FpMatcher(Context context, ProtocolType protocolType) {
        this.context = context;
    }

    /**
     * Holds the outcome returned through ActivityStarter: a result code and the CryptoObject whose
     * Signature is read on SUCCESS.
     */
    public static class AuthResult {
        public IMatcher.RESULT result;
        public FingerprintManager.CryptoObject cryptoObject;
    }

    /**
     * Passed both to FingerprintManager.authenticate and to ActivityStarter; runFpsAction fills in
     * the signature from the input, and the lockout flag reflects only the most recent error.
     */
    public static class AuthCallback extends FingerprintManager.AuthenticationCallback {
        public Signature signature;
        public boolean lockedOut;

        public AuthCallback() {
            lockedOut = false;
        }

        @Override
        public void onAuthenticationError(int errMsgId,
                                          CharSequence errString) {
            Logger.e(TAG, "onAuthenticationError: " + errMsgId + ", " + errString);
            // From API level 24 a permanent lockout also counts as locked out; on older releases
            // only the temporary lockout code sets the flag.
            if (Build.VERSION.SDK_INT >= 24) {
                // For example, errMsgId 9 sets lockedOut on API 24 but clears it on API 23; a
                // later non-lockout error also resets the flag.
                lockedOut = errMsgId == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                        || errMsgId == FINGERPRINT_ERROR_LOCKOUT_PERMANENT;
            } else {
                lockedOut = errMsgId == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT;
            }
        }
    }

    @Override
    public MatcherDefinedParamsClassList getMatcherDefinedParamsClassList() {
        // Names the concrete parameter classes, so callers pass KSMatcherInParams, which
        // authenticate and register cast to.
        return new MatcherDefinedParamsClassList(KSMatcherInParams.class,
                KSMatcherOutParams.class, MatcherSettingsInParams.class,
                MatcherSettingsOutParams.class);
    }

    @Override
    public EnrollState isUserEnrolled() {
        // authenticate calls this first, so below API 23 it throws this exception to its caller.
        if (Build.VERSION.SDK_INT < 23) {
            throw new IllegalStateException("Fingerprint is not supported on this version of Android");
        }
        FingerprintManager manager = context.getSystemService(FingerprintManager.class);
        // Missing hardware counts as NOT_ENROLLED just like having no registered fingerprints.
        return manager.isHardwareDetected() && manager.hasEnrolledFingerprints() ?
                EnrollState.ENROLLED :
                EnrollState.NOT_ENROLLED;
    }

    @Override
    public MatcherOutParams authenticate(MatcherInParams params) {
        Signature signature = null;

        // Returns null, not an output object, before the input is even checked.
        if (isUserEnrolled() != EnrollState.ENROLLED) {
            Logger.e(TAG, "Fingerprint not enrolled");
            return null;
        }

        KSMatcherInParams matcherInParams = (KSMatcherInParams) params;
        // A null params casts without error, so this covers both a missing input and a missing
        // signature object; another params type fails at the cast instead.
        if (matcherInParams == null || matcherInParams.getSignatureObject() == null) {
            throw new InvalidParameterException("Invalid KeyMatcherInparams");
        }
        runFpsAction(FpActivity.ActionType.AUTHENTICATE.ordinal(), params);

        // authResult is null when runFpsAction found no signature object, and the output then
        // reports ERRORAUTH with no signature.
        if (authResult != null && authResult.result == RESULT.SUCCESS) {
            signature = authResult.cryptoObject.getSignature();
        } else {
            Logger.e(TAG, "Perform Fp Authentication failed");
        }
        return new KSMatcherOutParams.KSMatcherOutParamsBuilder().
                setAuthSignature(signature).
                setMatchResult(authResult == null ? RESULT.ERRORAUTH : authResult.result).
                createKSMatcherOutParams(context);
    }

    @Override
    public MatcherOutParams register(MatcherInParams matcherInParams) {
        Signature signature = null;
        KSMatcherOutParams outParams = null;
        try {
            Logger.i(TAG, "Creating Protected Key");

            KSMatcherInParams inParams = (KSMatcherInParams) matcherInParams;

            if (inParams == null || inParams.getSignatureObject() == null) {
                throw new InvalidParameterException("Invalid KeyMatcherInparams");
            }
            runFpsAction(FpActivity.ActionType.REGISTER.ordinal(), matcherInParams);

            // No null check on authResult here: a NullPointerException falls into the catch below,
            // and register returns null.
            if (authResult.result == RESULT.SUCCESS) {
                signature = authResult.cryptoObject.getSignature();
            } else {
                Logger.e(TAG, "Perform Fp Authentication failed");
            }
            outParams = new KSMatcherOutParams.KSMatcherOutParamsBuilder().
                    setAuthSignature(signature).
                    setMatchResult(authResult.result).
                    createKSMatcherOutParams(context);
        } catch (RuntimeException e) {
            // Every runtime failure, including the InvalidParameterException above, becomes a null
            // return, unlike authenticate, which throws.
            Logger.e(TAG, "Key Generation failed", e);
        }
        return outParams;
    }

    /**
     * action is an FpActivity.ActionType ordinal, sent as the FPS_ACTION extra; the outcome always
     * ends up in the authResult field.
     */
    public final void runFpsAction(final int action, MatcherInParams matcherInParams) {
        AuthCallback authCallback = new AuthCallback();
        FingerprintManager fm = context.getSystemService(FingerprintManager.class);
        try {
            // A SecurityException here is only logged, so the flow still goes on to the activity.
            fm.authenticate(null, null, 0, authCallback, null);
        } catch (SecurityException ex) {
            Logger.e(TAG, "mFingerprintManager.authenticate failed with an exception", ex);
        }
        AuthResult authResult = new AuthResult();
        // Default outcome: if building the intent or starting the activity throws, the catch below
        // leaves ERRORAUTH in place.
        authResult.result = RESULT.ERRORAUTH;
        authCallback.signature = ((KSMatcherInParams) matcherInParams).getSignatureObject();
        String transText = matcherInParams.getTransText();
        if (authCallback.signature == null) {
            Logger.e(TAG, "Missing input parameters");
            // A null result is what tells authenticate the input was unusable.
            authResult = null;
        } else {
            try {
                Intent intent = new Intent(context, FpActivity.class);
                intent.putExtra("FPS_ACTION", action);
                intent.putExtra("TRANS_TEXT", transText);

                // Unknown extension ids are ignored. Fallback and prompt data are URL-safe Base64
                // without padding, turned into text with the platform default charset.
                if (matcherInParams.getExtensions() != null) {
                    for (Extension ks : matcherInParams.getExtensions()) {
                        switch (ks.id) {
                            case "dorrotro.fallback":
                                intent.putExtra("KEY_FALLBACK_TEXT",
                                        new String(Base64.decode(ks.data,
                                        Base64.URL_SAFE | Base64.NO_PADDING |
                                        Base64.NO_WRAP)));
                                break;

                            case "dorrotro.prompt":
                                intent.putExtra("KEY_PROMPT_TEXT",
                                        new String(Base64.decode(ks.data,
                                        Base64.URL_SAFE | Base64.NO_PADDING |
                                        Base64.NO_WRAP)));
                                break;

                            case "dorrotro.showWhenLocked":
                                // Only the extension's presence matters; its data is not read.
                                intent.putExtra("KEY_SHOW_WHEN_LOCKED", true);
                                break;
                        }
                    }
                }
                Logger.i(TAG, "performFPSAuthenticator: Starting signing operation");

                // register does not check enrollment first, so an unenrolled user ends here with
                // USER_NOT_ENROLLED and no activity is started.
                if (isUserEnrolled() == EnrollState.NOT_ENROLLED) {
                    authResult.result = RESULT.USER_NOT_ENROLLED;
                } else {
                    // The returned object is stored as is, even when null or not SUCCESS; 60000 is
                    // the wait limit passed to ActivityStarter.
                    authResult = (AuthResult) ActivityStarter.startActivityForResult(
                            matcherInParams.getStartContext(intent, context), intent, authCallback, 60000);
                    if (authResult == null || authResult.result != RESULT.SUCCESS || authResult.cryptoObject == null) {
                        Logger.e(TAG, "performFPSAuthenticator: Fp Authenticate operation failed");
                    }
                }
            } catch (Exception ex) {
                Logger.e(TAG, "Exception in perform FPS Authentication", ex);
            }
        }
        // Written on every path, replacing any earlier result.
        this.authResult = authResult;
    }

    @Override
    public boolean isUserIDValid(byte[] userID) {
        // Accepts any user ID.
        return true;
    }

    @Override
    public MatcherSettingsOutParams settings(MatcherSettingsInParams settingsInParams) {
        // Every settings request reports ERRORAUTH.
        return new MatcherSettingsOutParams(RESULT.ERRORAUTH);
    }

    @Override
    public void cancel() {
    }
}
