/*
 * Hosts a fingerprint dialog fragment for one registration or authentication request handed over
 * through ActivityStarter, and writes the outcome back through the same intent. onCreate reads the
 * prompt, fallback and lock-screen options from the intent extras. For a new request it also takes
 * the action, transaction text and Signature from the incoming data and then calls
 * showAuthenticationFragment. The back button, a pause and a locked keyguard on resume all end the
 * request through finishWithResult. That method stores an AuthResult only while the starter state
 * is Started, and then finishes the activity.
 */
package com.dorrotro.android.client.asm.authui.fps;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorrotro.android.client.asm.sdk.IMatcher;
import com.dorrotro.android.client.utils.ActivityStarter;
import com.dorrotro.android.client.utils.Logger;
import com.dorrotro.android.client.utils.ShowWhenLocked;

import com.dorrotro.android.resources.R;

import java.security.Signature;

public class FpActivity extends FragmentActivity {
    public final static String TAG = FpActivity.class.getSimpleName();

    // Set once the activity window has been attached.
    public boolean attached = false;

    /**
     * The intent carries the action as an ordinal: 0 is REGISTER and 1 is AUTHENTICATE. A missing
     * extra defaults to ACTION_MAX, which onCreate treats as having no action to run.
     */
    public enum ActionType {
        REGISTER,
        AUTHENTICATE,
        ACTION_MAX
    }

    public ActionType action;
    public Signature signature;
    public String fallbackText = null;
    public String promptText = null;
    public boolean showWhenLocked = false;

    public final void showAuthenticationFragment() {
        Logger.d(TAG, "showAuthenticationFragment");
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Looking the fragment up by its tag first means a later call, such as one after a
        // permission grant, reuses that fragment instead of adding a second one. The crypto object
        // and description are set again either way.
        FpAuthUiFragment fingerprintAuthenticationDialogFragment = (FpAuthUiFragment) fragmentManager.findFragmentByTag("FPSFragment");
        if (fingerprintAuthenticationDialogFragment == null) {
            fingerprintAuthenticationDialogFragment = new FpAuthUiFragment();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(fingerprintAuthenticationDialogFragment, "FPSFragment");
            ft.commit();
        }
        fingerprintAuthenticationDialogFragment.setCryptoObject(new FingerprintManager.CryptoObject(signature));
        // Uses the same order as BiometricMatcher.resolvePrompt. The fallback text is passed only
        // on the plain authentication branch. For example, AUTHENTICATE with no prompt text and a
        // null transText shows the authentication default plus any fallbackText, while REGISTER
        // never shows a fallback.
        if(promptText == null || promptText.isEmpty()) {
            if (ActionType.REGISTER.equals(action)) {
                fingerprintAuthenticationDialogFragment.setDescription(getString(R.string.nnl_asm_reg_default_prompt));
            } else if(transText != null) {
                fingerprintAuthenticationDialogFragment.setDescription(getString(R.string.nnl_asm_trans_default_prompt));
            } else {
                fingerprintAuthenticationDialogFragment.setDescription(getString(R.string.nnl_asm_auth_default_prompt));
                if (fallbackText != null)
                    fingerprintAuthenticationDialogFragment.setFallbackText(fallbackText);
            }
        } else {
            fingerprintAuthenticationDialogFragment.setDescription(promptText);
        }
    }

    public boolean isKeyguardLocked2() {
        KeyguardManager kgm = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        return kgm.isKeyguardLocked();
    }

    public boolean isShowWhenLocked() {
        return showWhenLocked;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @TargetApi(23)
    public void finishWithResult(IMatcher.RESULT authSuccess,
            FingerprintManager.AuthenticationResult result) {
        Logger.d(TAG, "onCompleted, authSuccess = " + authSuccess);

        // A SUCCESS whose platform result carries no crypto object is downgraded to ERRORAUTH, so
        // the caller never gets a success without the object to sign with. The New state throws
        // because no request has been attached yet. In the Completed state the stored result is
        // left alone and the activity only finishes.
        if (ActivityStarter.getState(getIntent()) == ActivityStarter.State.Started) {
            FpMatcher.AuthResult authResult = new FpMatcher.AuthResult();
            authResult.result = authSuccess;
            if (authSuccess == IMatcher.RESULT.SUCCESS) {
                if (result != null && result.getCryptoObject() != null)
                    authResult.cryptoObject = result.getCryptoObject();
                else {
                    authResult.result = IMatcher.RESULT.ERRORAUTH;
                    authResult.cryptoObject = null;
                }
            }
            ActivityStarter.setResult(getIntent(), authResult);
        } else if (ActivityStarter.getState(getIntent()) == ActivityStarter.State.New) {
            throw new IllegalStateException("Illegal AsctivityStarter state, " +
                    "should call AsctivityStarter.setActivity first");
        }
        finish();
    }

    public void resetTimeout() {
        ActivityStarter.resetTimeout(getIntent());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.i(TAG, "onAttachedToWindow");
        attached = true;
    }

    public String transText = null;

    @Override
    public void onBackPressed() {
        Logger.v(TAG, "onBackPressed");
        finishWithResult(IMatcher.RESULT.CANCEL, null);
    }

    @TargetApi(23)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fallbackText = getIntent().getStringExtra("KEY_FALLBACK_TEXT");
        promptText = getIntent().getStringExtra("KEY_PROMPT_TEXT");
        showWhenLocked = getIntent().getBooleanExtra("KEY_SHOW_WHEN_LOCKED", false);

        if (showWhenLocked) {
            ShowWhenLocked.enable(this);
        }

        setContentView(R.layout.nnl_asm_native_fps_activity_main);

        Intent intent = getIntent();

        switch (ActivityStarter.getState(intent)) {
            case New:
                // Save activity in the activity starter.
                ActivityStarter.setActivity(this, intent);

                // An ordinal outside 0 to 2 makes values() throw ArrayIndexOutOfBoundsException.
                action = ActionType.values()[intent.getIntExtra("FPS_ACTION",
                        ActionType.ACTION_MAX.ordinal())];

                if (action.equals(ActionType.ACTION_MAX)) {
                    return;
                }

                transText = intent.getStringExtra("TRANS_TEXT");
                if (transText != null)
                    Logger.d(TAG, "Transaction Text: " + transText);

                Logger.d(TAG, "Starting Identify and Sign Action");
                // The incoming data must be an FpMatcher.AuthCallback. Its signature is required,
                // and a set lockedOut flag ends the request at once with USER_LOCKOUT, before any
                // dialog is shown.
                FpMatcher.AuthCallback data = (FpMatcher.AuthCallback) ActivityStarter.getIncomingData(
                        getIntent());

                signature = data.signature;
                if (signature == null) {
                    Logger.e(TAG, "Signature crypto object is null");
                    return;
                }
                if (data.lockedOut) {
                    Logger.e(TAG, "FPMatcher.UserLockout");
                    finishWithResult(IMatcher.RESULT.USER_LOCKOUT, null);
                    return;
                }

                showAuthenticationFragment();
                break;
            // After recreation the activity only re-registers itself with the starter. The
            // fragment manager restores the tagged fragment, so it is not added again here.
            case Started:
                // Activity recreated.
                ActivityStarter.setActivity(this, intent);
                break;
            case Completed:
                // Activity recreated after completion.
                Logger.e(TAG, "Activity had been recreated in Completed state and will be finished.");
                finish();
                break;
        }
    }

    @Override
    public void onPause() {
        Logger.v(TAG, "onPause");
        super.onPause();

        // Unless showWhenLocked is set, a pause ends the request as SYSTEM_CANCELED once the
        // window has been attached or while the keyguard is locked. A pause before attachment on
        // an unlocked device leaves the request running.
        if (!showWhenLocked && (isKeyguardLocked2() || attached)) {
            finishWithResult(IMatcher.RESULT.SYSTEM_CANCELED, null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String permissions[], int[] grantResults) {
        // The dialog is shown only for request code 0 with the first permission granted. A denial
        // is only logged, and the activity stays open.
        if (requestCode == 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Logger.d(TAG, "FPS permission granted, performing authentication");
            showAuthenticationFragment();
        } else {
            Logger.d(TAG, "FPS permission not granted");
        }
    }
    @Override
    public void onResume()
    {
        super.onResume();
        // Cancel when the keyguard is locked and showing over it is not allowed.
        if(isKeyguardLocked2() && !showWhenLocked)
        {
            finishWithResult(IMatcher.RESULT.CANCEL, null);
        }
    }
}
