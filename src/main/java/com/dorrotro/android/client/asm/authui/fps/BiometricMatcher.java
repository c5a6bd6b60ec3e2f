/*
 * Runs a platform biometric prompt bound to a caller-supplied Signature and turns its outcome into
 * matcher output, for both registration and authentication. register and authenticate check the
 * KSMatcherInParams and then call startBiometricAuth. That method reads an optional Base64 prompt
 * extension into promptText and posts the prompt to the main looper. It then blocks the calling
 * thread on the semaphore of an AuthResultHolder that it shares with PromptCallback. Because the
 * caller waits while the prompt runs on the main thread, these methods must be called from some
 * other thread.
 */
package com.dorrotro.android.client.asm.authui.fps;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;
import android.os.Handler;
import android.util.Base64;

import com.dorrotro.android.client.asm.authenticator.matcherparams.KSMatcherInParams;
import com.dorrotro.android.client.asm.authenticator.matcherparams.KSMatcherOutParams;
import com.dorrotro.android.client.asm.sdk.IMatcher;
import com.dorrotro.android.client.appsdk.ProtocolType;
import com.dorrotro.android.client.utils.Logger;

import com.dorrotro.android.resources.R;

import java.security.InvalidParameterException;
import java.security.Signature;
import java.util.concurrent.Semaphore;

@TargetApi(28)
public class BiometricMatcher implements IMatcher {
    public final static String TAG = BiometricMatcher.class.getSimpleName();
    public final Context context;
    public String promptText = null;

    public static Context getContext(BiometricMatcher biometricMatcher) {
        return biometricMatcher.context;
    }

    /**
     * The waiting thread and the PromptCallback share this holder. result starts as ERRORAUTH and
     * authSignature as null, and those values are returned if nothing replaces them before the
     * release. The semaphore starts with zero permits, so acquire waits for exactly one release.
     */
    public static class AuthResultHolder
    {
        public IMatcher.RESULT result = IMatcher.RESULT.ERRORAUTH;
        public Signature authSignature = null;
        public final Semaphore latch = new Semaphore(0, true);
    }

    public BiometricMatcher(Context context, ProtocolType protocolType) {
        this.context = context;
    }

    /**
     * A null or empty promptText falls back to a default text. Registration is checked first, then
     * a non-null transText selects the transaction prompt, and otherwise the plain authentication
     * prompt is used. For example, isRegister false with transText "Pay 10" gives the transaction
     * default, while any non-empty promptText is returned unchanged.
     */
    public static String resolvePrompt(BiometricMatcher matcher, boolean isRegister, String transText) {
        if(matcher.promptText == null || matcher.promptText.isEmpty()) {
            if (isRegister) {
                return matcher.context.getString(R.string.nnl_asm_reg_default_prompt);
            } else if(transText != null) {
                return matcher.context.getString(R.string.nnl_asm_trans_default_prompt);
            } else {
                return matcher.context.getString(R.string.nnl_asm_auth_default_prompt);
            }
        } else {
            return matcher.promptText;
        }
    }

    @Override
    public MatcherOutParams authenticate(MatcherInParams matcherInParams) {
        // The cast runs before the null check, so params of another type throw ClassCastException.
        // A missing signature throws InvalidParameterException. Unlike in register, neither
        // exception is caught here.
        KSMatcherInParams ksMatcherInParams = (KSMatcherInParams) matcherInParams;
        if (ksMatcherInParams == null || ksMatcherInParams.getSignatureObject() == null) {
            throw new InvalidParameterException("Invalid KeyMatcherInparams");
        }

        AuthResultHolder result = startBiometricAuth(matcherInParams,
                false);

        KSMatcherOutParams.KSMatcherOutParamsBuilder outParamsBuilder = new KSMatcherOutParams.KSMatcherOutParamsBuilder();
        outParamsBuilder.setAuthSignature(result.authSignature).setMatchResult(result.result);

        return outParamsBuilder.createKSMatcherOutParams(context);
    }

    @Override
    public void cancel() {
    }

    @Override
    public MatcherDefinedParamsClassList getMatcherDefinedParamsClassList() {
        return new MatcherDefinedParamsClassList(KSMatcherInParams.class,
                KSMatcherOutParams.class,
                MatcherSettingsInParams.class, MatcherSettingsOutParams.class);
    }

    @Override
    public boolean isUserIDValid(byte[] id) {
        return true;
    }

    @Override
    public EnrollState isUserEnrolled() {
        return EnrollState.ENROLLED;
    }

    @Override
    public MatcherOutParams register(MatcherInParams genericParams) {
        MatcherOutParams result = null;
        // Any RuntimeException is logged and turned into a null return instead of propagating.
        // That includes the cast and parameter-check failures and an interrupted wait.
        try {
            Logger.i(TAG, "Creating Protected Key");

            KSMatcherInParams matcherInParams = (KSMatcherInParams) genericParams;
            if (matcherInParams == null || matcherInParams.getSignatureObject() == null) {
                throw new InvalidParameterException("Invalid KeyMatcherInparams");
            }

            AuthResultHolder authResult = startBiometricAuth(genericParams, true);
            KSMatcherOutParams.KSMatcherOutParamsBuilder outParamsBuilder = new KSMatcherOutParams.KSMatcherOutParamsBuilder();
            outParamsBuilder.setAuthSignature(authResult.authSignature).setMatchResult(authResult.result);
            result = outParamsBuilder.createKSMatcherOutParams(context);

        } catch (RuntimeException re) {
            Logger.e(TAG, "Key Generation failed", re);
        }

        return result;
    }

    @Override
    public MatcherSettingsOutParams settings(MatcherSettingsInParams settingsInParams) {
        return new MatcherSettingsOutParams(RESULT.ERRORAUTH);
    }

    public final AuthResultHolder startBiometricAuth(MatcherInParams matcherInParams, boolean isRegister)
    {
        final Signature mSignature = ((KSMatcherInParams) matcherInParams).getSignatureObject();
        if(mSignature == null)
            throw new IllegalArgumentException("Signature cannot be null");
        final AuthResultHolder result = new AuthResultHolder();

        // The prompt extension is URL-safe Base64 without padding. The loop stops at the first
        // "dorrotro.prompt" extension, and the bytes are turned into text with the platform default
        // charset.
        promptText = null;
        if(matcherInParams.getExtensions() != null) {
            for(Extension extension : matcherInParams.getExtensions()) {
                if(extension.id.equals("dorrotro.prompt")) {
                    promptText = new String(Base64.decode(extension.data, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE));
                    break;
                } else {
                    promptText = null;
                }
            }
        }

        // The prompt has to be built and shown on the main thread, so it is posted there while
        // this thread goes on to wait on latch.
        Handler mHandler = new Handler(context.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                final PromptCallback authenticationCallback = new PromptCallback(result);

                BiometricPrompt mBiometricPrompt = new BiometricPrompt.Builder(context)
                        .setTitle(context.getString(R.string.nnl_asm_native_bm_title))
                        .setDescription(resolvePrompt(BiometricMatcher.this, isRegister, matcherInParams.getTransText()))
                        .setNegativeButton(context.getString(R.string.nnl_asm_native_fps_cancel),
                                context.getMainExecutor(), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Sending the negative button through
                                        // onAuthenticationError with the user-canceled code lets a
                                        // cancel click follow the same callback path as a platform
                                        // error.
                                        authenticationCallback.onAuthenticationError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Canceled by user");
                                    }
                                })
                        .build();

                // Wrapping the Signature in a CryptoObject binds it to this prompt, so a keystore
                // key that requires user authentication can sign only after the prompt succeeds.
                BiometricPrompt.CryptoObject cryptoObject = new BiometricPrompt.CryptoObject(mSignature);
                CancellationSignal cancellationSignal = authenticationCallback.getCancellationSignal();
                mBiometricPrompt.authenticate(cryptoObject, cancellationSignal, context.getMainExecutor(), authenticationCallback);
            }
        });
        try {
            // Blocks with no timeout until a permit is released. If the thread is interrupted, the
            // wait ends with IllegalStateException.
            result.latch.acquire();
        } catch (Exception ex) {
            throw new IllegalStateException("Problem during wait", ex);
        }
        return result;
    }
}
