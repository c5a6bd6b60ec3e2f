/*
 * Runs an Android PIN screen that enrolls a PIN, verifies one, or changes one, and hands the
 * outcome back through ActivityStarter. onCreate reads the action and incoming matcher parameters
 * from the intent, picks a starting UiState, and builds a PinManager and its PinConfig; it then
 * creates a PinInputCallback and a PinEntryView through updatePinpad. Each submitted PIN reaches
 * onPinSubmitted, which advances uiState and rebuilds the pinpad, or ends the activity through
 * finishWithResult. Verification steps go through handlePinVerification, which reads the
 * anti-hammering failed count. The fields uiState, currentPin and newPin are shared by these
 * methods and are saved and restored across recreation.
 */
package com.dorrotro.android.client.asm.authui.pin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import com.dorrotro.android.client.asm.api.AsmException;
import com.dorrotro.android.client.asm.authui.pin.PINMatcher.Action;
import com.dorrotro.android.client.asm.pinmanagement.PinDatabase;
import com.dorrotro.android.client.asm.pinmanagement.PinManager;
import com.dorrotro.android.client.asm.sdk.IMatcher;
import com.dorrotro.android.client.asm.sdk.UVTMatcherInParams;
import com.dorrotro.android.client.asm.sdk.UVTMatcherOutParams;
import com.dorrotro.android.client.utils.ActivityStarter;
import com.dorrotro.android.client.utils.Logger;
import com.dorrotro.android.client.utils.ShowWhenLocked;
import com.dorrotro.android.uaf.UVTHelper;

import app.pin.resources.ResourceIds;
import app.pin.ui.PinEntryView;
import app.pin.ui.PinEntryView.PinMode;
import app.pin.ui.PinListener;

public class PINActivity extends Activity { 
    public static final String LOG_TAG = PINActivity.class.getSimpleName();

    private static final String KEY_PROMPT_TEXT = "KEY_PROMPT_TEXT";
    private static final String KEY_SHOW_WHEN_LOCKED = "KEY_SHOW_WHEN_LOCKED";

    /**
     * UI_ID_MAX maps to PinMode.INVALID_TYPE, so if onCreate and the saved state leave this value
     * unchanged, updatePinpad cancels the flow instead of showing a pad.
     */
    public UiState uiState = UiState.UI_ID_MAX;
    /**
     * Holds the old PIN once it has verified in change mode; the NEW2 step passes it to changePin.
     */
    public String currentPin;
    /**
     * Holds the first entry of a new PIN so the confirmation entry can be compared against it.
     */
    public String newPin;

    public PinManager pinManager;
    public PinDatabase.PinConfig pinConfig;

    public Action action;
    public UVTMatcherInParams matcherInParams;

    /**
     * Set in onAttachedToWindow; onPause reports SYSTEM_CANCELED only after this is true.
     */
    public boolean attached = false;
    /**
     * finishWithResult sets this to null, so later back presses and pauses do not report a second
     * result.
     */
    public PinInputCallback pinCallback = null;
    public PinEntryView pinpad = null;
    public IMatcher.IAntiHammeringCallback antiHammeringCallback;
    /**
     * True when the incoming data was not UVTMatcherInParams; finishWithResult then returns
     * MatcherSettingsOutParams instead of a UVT result.
     */
    public boolean settingsMode = false;
    /**
     * Stays -1 until onCreate reads it from the anti-hammering callback; it is refreshed after
     * each failed verification.
     */
    public int failedCount = -1;
    public String promptText = null;

    /**
     * Listener handed to every PinEntryView that updatePinpad builds; its onPinSubmitted is the
     * state machine that moves between PIN steps.
     */
    public class PinInputCallback implements PinListener {
        @Override
        public void onPinSubmitted(String pinValue) {

            switch (uiState) {
                case UI_ID_CREATEPIN:
                    Logger.i(LOG_TAG, "Begin to confirm pin");
                    // The first entry of a new PIN must pass the repeat and sequence limits from
                    // pinConfig before it is kept; otherwise the pad is cleared and the step stays
                    // the same.
                    if (checkRepeatAndSequence(pinValue, pinConfig.maxRepeatDigits, pinConfig.maxSequentialDigits)) {
                        newPin = pinValue;
                        uiState = UiState.UI_ID_CREATEPIN_CONF;
                        updatePinpad();
                    } else {
                        pinpad.showToast(PINActivity.this, getString(ResourceIds.nnl_asm_pin_not_meet_criteria));
                        pinpad.clearPin();
                    }
                    break;
                case UI_ID_CREATEPIN_CONF:
                    // newPin was stored by the CREATEPIN step or restored from the saved instance
                    // state.
                    if (newPin.equals(pinValue)) {
                        Logger.i(LOG_TAG, "Create new pin succeeded");
                        // Moving to UI_ID_MAX before enrolling makes any further submission fall
                        // into the no-op case while the activity finishes.
                        uiState = UiState.UI_ID_MAX;

                        try {
                            pinManager.enroll(pinValue);
                            finishWithResult(IMatcher.RESULT.SUCCESS);
                        } catch (AsmException e) {
                            Logger.e(LOG_TAG, "PIN enrollment failed");
                            finishWithResult(IMatcher.RESULT.CANCEL);
                        }
                        
                    } else {
                        Logger.i(LOG_TAG, "Confirm pin failed");
                        // On a mismatch the flow goes back to the first entry and the pad is
                        // rebuilt before the toast is shown on it.
                        uiState = UiState.UI_ID_CREATEPIN;
                        updatePinpad();

                        pinpad.showToast(PINActivity.this, getString(ResourceIds.nnl_asm_pin_pins_dont_match));
                    }
                    break;
                // Both verification steps share handlePinVerification, which branches on the step
                // that was active.
                case UI_ID_CHECKPIN:
                    handlePinVerification(pinValue);
                    break;
                case UI_ID_CHANGEPIN:
                    handlePinVerification(pinValue);
                    break;
                case UI_ID_CHANGEPIN_NEW1:
                    Logger.i(LOG_TAG, "Begin to confirm new pin 2");
                    {
                        String msg = null;
                        // The checks run in order, and the first one that fails chooses the
                        // message: digit rules first, then reuse of an earlier PIN.
                        if (!checkRepeatAndSequence(pinValue, pinConfig.maxRepeatDigits, pinConfig.maxSequentialDigits)) {
                            msg = getString(ResourceIds.nnl_asm_pin_not_meet_criteria);
                        } else if (pinManager.hasPinBeenUsed(pinValue)) {
                            msg = getString(ResourceIds.nnl_asm_pin_used_before);
                        }
                        if (msg == null) {
                            newPin = pinValue;
                            uiState = UiState.UI_ID_CHANGEPIN_NEW2;
                            updatePinpad();
                        } else {
                            pinpad.showToast(PINActivity.this, msg);
                            pinpad.clearPin();
                        }
                    }
                    break;
                case UI_ID_CHANGEPIN_NEW2:
                    if (newPin.equals(pinValue)) {
                        // The old PIN kept in currentPin is needed here; any status other than
                        // SUCCESS ends the activity with CANCEL.
                        PinManager.VerifyStatus verifyStatus = pinManager.changePin(PINActivity.this.currentPin, pinValue);
                        if (verifyStatus.equals(PinManager.VerifyStatus.SUCCESS)) {
                            Logger.i(LOG_TAG, "Change pin succeeded");
                            finishWithResult(IMatcher.RESULT.SUCCESS);
                        } else {
                            Logger.i(LOG_TAG, "Change pin failed");
                            finishWithResult(IMatcher.RESULT.CANCEL);
                        }
                    } else {
                        Logger.i(LOG_TAG, "Change pin failed");
                        // A mismatch sends the user back to NEW1, so the new PIN must be entered
                        // twice again.
                        uiState = UiState.UI_ID_CHANGEPIN_NEW1;
                        updatePinpad();

                        pinpad.showToast(PINActivity.this, getString(ResourceIds.nnl_asm_pin_pins_dont_match));
                    }
                    break;
                // UI_ID_MAX means no step is in progress, so submissions are ignored.
                case UI_ID_MAX:
                default:
                    break;
            }
        }

        @Override
        public void onKeyPressed() {
            // Each key press restarts the ActivityStarter timeout for this intent.
            ActivityStarter.resetTimeout(getIntent());
        }

        public final void finishWithResult(final IMatcher.RESULT result) {
            // setActivity must have been called in onCreate first. A result is stored only in the
            // Started state; in other states the activity just finishes.
            if (ActivityStarter.getState(getIntent()) == ActivityStarter.State.New) {
                throw new IllegalStateException("Illegal AsctivityStarter state, should call AsctivityStarter.setActivity first");
            }
            
            if (ActivityStarter.getState(getIntent()) == ActivityStarter.State.Started) {
                // Settings mode returns only the result code. Otherwise the result carries a UVT
                // built from the AAID and final challenge of matcherInParams.
                if (settingsMode)
                    ActivityStarter.setResult(getIntent(), new IMatcher.MatcherSettingsOutParams(result));
                else
                    ActivityStarter.setResult(getIntent(), new UVTMatcherOutParams(result,
                            null, null,
                            new UVTHelper(matcherInParams.getAAID(), matcherInParams.getFinalChallenge()).createUVT()));
            }

            // Clearing the callback first makes onBackPressed and onPause skip it, so finish()
            // cannot trigger a second result.
            pinCallback = null;
            PINActivity.this.finish();
        }

        public void cancel() {
            finishWithResult(IMatcher.RESULT.CANCEL);
        }
    }

    private void handlePinVerification(String pinValue) {
        boolean pinVerified = false;
        // uiState is parked at UI_ID_MAX while verifying so that extra submissions are ignored;
        // the failure branches below put the previous step back.
        UiState previousState = uiState;
        uiState = UiState.UI_ID_MAX;

        PinManager.VerifyStatus verifyStatus = pinManager.verify(pinValue);
        if (verifyStatus.equals(PinManager.VerifyStatus.SUCCESS)) {
            pinVerified = true;
        } else {
            // Pin is invalid so log error and refresh the number of failed tries.
            Logger.e(LOG_TAG, "PIN Match operation failed, state: " + previousState);
            // The count is refreshed here because showAttemptFeedback reads failedCount later.
            failedCount = antiHammeringCallback.getFailedCount();
            // Lockout and erased PINs end the activity at once with their own results; any other
            // failure falls through to a retry.
            if (verifyStatus.equals(PinManager.VerifyStatus.PIN_LOCKOUT)) {
                pinCallback.finishWithResult(IMatcher.RESULT.USER_LOCKOUT);
                return;
            }
            if (verifyStatus.equals(PinManager.VerifyStatus.PIN_ERASED)) {
                Logger.e(LOG_TAG, "Anti-hammering test failed");
                pinCallback.finishWithResult(IMatcher.RESULT.KEY_DISAPPEARED_PERMANENTLY);
                return;
            }
        }

        // previousState decides what follows: CHECKPIN finishes on success, while CHANGEPIN moves
        // on to entering the new PIN.
        switch (previousState) {
            case UI_ID_CHECKPIN:
                if (pinVerified) {
                    pinCallback.finishWithResult(IMatcher.RESULT.SUCCESS);
                } else {
                    Logger.i(LOG_TAG, "Auth pin failed");
                    showAttemptFeedback();
                    uiState = UiState.UI_ID_CHECKPIN;
                    pinpad.clearPin();
                }
                break;
            case UI_ID_CHANGEPIN:
                if (pinVerified) {
                    Logger.i(LOG_TAG, "Begin to confirm new pin 1");
                    // The verified old PIN is kept because changePin needs it at the final step.
                    currentPin = pinValue;
                    uiState = UiState.UI_ID_CHANGEPIN_NEW1;
                    updatePinpad();
                } else {
                    showAttemptFeedback();
                    uiState = UiState.UI_ID_CHANGEPIN;
                    Logger.i(LOG_TAG, "Confirm pin failed");
                    pinpad.clearPin();
                }
                break;
            default:
        }
    }

    public final void showAttemptFeedback() {
        // When lockoutPeriod is non-zero, only a plain invalid-PIN toast is shown. Otherwise, with
        // maxFalseAttempts 10: counts below 5 give a plain toast; 5 gives an alert with the count;
        // 6 and 8 give a toast with the count; 7 gives the anti-hammering alert; 9 gives the
        // last-attempt alert; 10 gives no message.
        int attempts = failedCount;
        String msg = getString(ResourceIds.nnl_asm_pin_msg_invalid_pin);
        if (pinConfig.lockoutPeriod != 0) {
            pinpad.showToast(this, msg);
            return;
        } else if (attempts >= (pinConfig.maxFalseAttempts / 2)) {
            msg = String.format(getResources().getString(ResourceIds.nnl_asm_pin_invalid_pin_with_number), attempts);
        }

        // The branches are tried in order. With maxFalseAttempts 2, a count of 1 matches both
        // max-1 and max/2, and the last-attempt alert wins.
        if (attempts == pinConfig.maxFalseAttempts - 1) {
            showAlert(getString(ResourceIds.nnl_asm_pin_alert_message_before_last_attempt));
            msg = null;
        } else if (attempts == pinConfig.maxFalseAttempts / 2 + 2) {
            showAlert(String.format(getString(ResourceIds.nnl_asm_pin_antihammering_alert_message), pinConfig.maxFalseAttempts));
            msg = null;
        } else if (attempts == pinConfig.maxFalseAttempts / 2) {
            showAlert(msg);
            msg = null;
        } else if (attempts == pinConfig.maxFalseAttempts) {
            msg = null;
        }

        // msg is null here after an alert was shown, or when the count equals maxFalseAttempts.
        pinpad.showToast(this, msg);
    }

    /**
     * Builds a dialog that cannot be cancelled; its only button is OK, and the button has no
     * listener.
     */
    public final void showAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(ResourceIds.nnl_asm_pin_alert);

        builder.setMessage(message).setCancelable(false).setPositiveButton(getString(ResourceIds.nnl_asm_pin_ok), null);

        AlertDialog alert = builder.create();
        alert.show();
    }

    // Rejects PINs with too many repeated digits or too long ascending/descending runs.
    public final boolean checkRepeatAndSequence(String str, int maxRepeat, int maxSequential) {
        // Walks adjacent digit pairs and tracks the length of the current equal run, ascending run
        // and descending run, each counting its first digit. For example, "1123" with both limits
        // at 2: the pair (1,1) makes repeat 2, (1,2) makes seqNo 2, and (2,3) makes seqNo 3, which
        // exceeds the limit, so the PIN is rejected. Strings shorter than two characters pass.
        int repeat = 1;
        int seqNo = 1;
        int seqNo2 = 1;
        // The index advances inside the body through i++, so each pass compares positions i and
        // i+1.
        for (int i = 0; i < str.length() - 1;) {
            int num = Character.getNumericValue(str.charAt(i++));
            int num2 = Character.getNumericValue(str.charAt(i));
            if (num == num2) {
                repeat++;
                seqNo = 1;
                seqNo2 = 1;
            } else if (num + 1 == num2) {
                seqNo++;
                repeat = 1;
                seqNo2 = 1;
            } else if (num - 1 == num2) {
                seqNo2++;
                repeat = 1;
                seqNo = 1;
            } else {
                repeat = 1;
                seqNo = 1;
                seqNo2 = 1;
            }

            if (repeat > maxRepeat || seqNo > maxSequential || seqNo2 > maxSequential) {
                return false;
            }
        }

        return true;
    }

    /**
     * Ties each step of the flow to the PinMode that PinEntryView displays; UI_ID_MAX carries
     * INVALID_TYPE to mean no step.
     */
    public enum UiState {
        UI_ID_CREATEPIN(PinMode.CREATE_PIN),
        UI_ID_CREATEPIN_CONF(PinMode.CONFIRM_PIN),
        UI_ID_CHECKPIN(PinMode.ENTER_PIN),
        UI_ID_CHANGEPIN(PinMode.OLD_PIN),
        UI_ID_CHANGEPIN_NEW1(PinMode.NEW_PIN_1),
        UI_ID_CHANGEPIN_NEW2(PinMode.NEW_PIN_2),
        UI_ID_MAX(PinMode.INVALID_TYPE);

        public final PinMode pinType;
        UiState(final PinMode pinType) {
            this.pinType = pinType;
        }
        public PinMode getPinType() {
            return pinType;
        }
    }

    public final void updatePinpad() {
        Logger.i(LOG_TAG, "updatePinpad. State: " + uiState);
        // A null or invalid step ends the flow through cancel, but only when the callback still
        // exists.
        if (uiState == null || uiState.getPinType() == PinMode.INVALID_TYPE) {
            if (pinCallback != null) {
                pinCallback.cancel();
            }
            return;
        }
        
        final String txt;
        // A non-empty prompt from the intent takes precedence over the defaults picked per action
        // below.
        if (promptText != null && !promptText.isEmpty()) {
            txt = promptText;
        }
        else {
            if (action == Action.ENROLL || action == Action.REGISTER) {
                txt = getString(ResourceIds.nnl_asm_reg_default_prompt);
            } else if (action == Action.IDENTIFY) {
                // Identify uses the transaction prompt when transaction text is present, and the
                // plain authentication prompt otherwise.
                txt = matcherInParams.getTransText() != null ? getString(ResourceIds.nnl_asm_trans_default_prompt)
                        : getString(ResourceIds.nnl_asm_auth_default_prompt);
            } else {
                    txt = getString(ResourceIds.nnl_asm_auth_default_prompt);
            }
        }

        // A new view is built on every call, using the current orientation, and replaces the
        // previous pinpad reference.
        pinpad = new PinEntryView(this, pinCallback, uiState.getPinType(), getResources().getConfiguration().orientation, pinConfig, txt);
    }

    @Override
    public void onAttachedToWindow() {
        Logger.v(LOG_TAG, "onAttachedToWindow");
        attached = true;
        super.onAttachedToWindow();
    };

    @Override
    public void onBackPressed() {
        Logger.v(LOG_TAG, "onBackPressed");
        // Back presses cancel the flow instead of using the default finish; with no callback, they
        // do nothing.
        if (pinCallback != null) {
            pinCallback.cancel();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation is handled in place: the pad's state is saved, the pad is rebuilt for the new
        // orientation, and the saved state is restored into it.
        Bundle state = new Bundle();
        pinpad.saveState(state);
        updatePinpad();
        pinpad.restoreState(state);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (getIntent().getBooleanExtra(KEY_SHOW_WHEN_LOCKED, false) == true) {
                ShowWhenLocked.enable(this);
            }

            promptText = getIntent().getStringExtra(KEY_PROMPT_TEXT);

            final Intent intent = getIntent();
            final boolean globalEnrollment = intent.getBooleanExtra("GLOBAL_ENROLLMENT", true);
            // ACTION is an ordinal of Action; it defaults to Action.MAX, which reaches the
            // unexpected-state branch on first launch.
            final int actId = intent.getIntExtra("ACTION", Action.MAX.ordinal());
            action = Action.values()[actId];
            // New means a first launch, where input is parsed. Started means the activity was
            // recreated while running, so only the activity is re-registered and state comes from
            // the saved bundle. Completed finishes at once.
            switch (ActivityStarter.getState(intent)) {
                case New:
                    ActivityStarter.setActivity(this, intent);
                    try {
                        // A ClassCastException here means the incoming data is settings
                        // parameters; the catch block handles that case.
                        matcherInParams = (UVTMatcherInParams) ActivityStarter.getIncomingData(getIntent());
                        if (action == Action.ENROLL) {
                            uiState = UiState.UI_ID_CREATEPIN;
                        } else if (action == Action.IDENTIFY || action == Action.REGISTER) {
                            uiState = UiState.UI_ID_CHECKPIN;
                        } else if (action == Action.MANAGE){
                            uiState = UiState.UI_ID_CHANGEPIN;
                        } else {
                            Logger.e(LOG_TAG, "Unexpected state");
                            ActivityStarter.setResult(getIntent(), new IMatcher.MatcherOutParams(IMatcher.RESULT.ERRORAUTH));
                            finish();
                            return;
                        }

                        antiHammeringCallback = matcherInParams.getAntiHammeringCallback();
                        // Read before any attempt, so feedback for the first failure has a base
                        // value.
                        failedCount = antiHammeringCallback.getFailedCount();
                        // The PinManager is scoped by AAID, caller, app and key ids; the pinConfig
                        // it returns supplies the digit rules and attempt limits used throughout.
                        pinManager = new PinManager(matcherInParams.getAAID(), this, antiHammeringCallback)
                                .setCallerId(matcherInParams.getCallerId())
                                .setAppId(matcherInParams.getAppId())
                                .setKeyId(matcherInParams.getKeyId())
                                .setGlobalEnrollment(globalEnrollment);
                        pinConfig = pinManager.getPinConfig();
                    } catch (ClassCastException e) {
                        Logger.i(LOG_TAG, "Failed to get MatcherInParams, check for PINChangeInParams");
                        final IMatcher.MatcherSettingsInParams pinChangeInParams = (IMatcher.MatcherSettingsInParams)ActivityStarter.getIncomingData(getIntent());
                        settingsMode = true;

                        // The settings path supports only MANAGE; any other action ends with
                        // ERRORAUTH.
                        if (action == Action.MANAGE) {
                            uiState = UiState.UI_ID_CHANGEPIN;
                            antiHammeringCallback = pinChangeInParams.getAntiHammeringCallback();
                            failedCount = antiHammeringCallback.getFailedCount();
                            pinManager = new PinManager(pinChangeInParams.getAAID(), this, antiHammeringCallback)
                                    .setGlobalEnrollment(globalEnrollment);
                            pinConfig = pinManager.getPinConfig();
                        } else {
                            Logger.e(LOG_TAG, "Unexpected state, expected MANAGE state");
                            ActivityStarter.setResult(getIntent(), new IMatcher.MatcherSettingsOutParams(IMatcher.RESULT.ERRORAUTH));
                            finish();
                            return;
                        }
                    }
                    break;
                case Started:
                    ActivityStarter.setActivity(this, intent);
                    break;
                case Completed:
                    Logger.e(LOG_TAG, "Activity had been recreated in Completed state and will be finished");
                    finish();
                    return;
                default:
                    break;
            }

            // Saved values override the step chosen above, which keeps progress across recreation.
            if (savedInstanceState != null) {
                uiState = (UiState) savedInstanceState.getSerializable("STATE");
                currentPin = savedInstanceState.getString("CURRENT_PIN");
                newPin = savedInstanceState.getString("NEW_PIN");
            }

            // The callback must exist before updatePinpad, because it is passed into the new view.
            pinCallback = new PinInputCallback();
            updatePinpad();

            pinpad.restoreState(savedInstanceState);
        } catch (AsmException e) {
            Logger.e(LOG_TAG, "Unexpected condition. This may indicate a programming issue", e);
            ActivityStarter.setResult(getIntent(), new IMatcher.MatcherOutParams(IMatcher.RESULT.ERRORAUTH));
            finish();
        }
    }

    @Override
    public void onPause() {
        Logger.v(LOG_TAG, "onPause");
        // Leaving the foreground after the window was attached ends the flow with SYSTEM_CANCELED.
        if (pinCallback != null && attached) {
            pinCallback.finishWithResult(IMatcher.RESULT.SYSTEM_CANCELED);
        }
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The step and both PIN strings are stored so that onCreate can resume the same step after
        // recreation.
        outState.putSerializable("STATE", uiState);
        outState.putString("CURRENT_PIN", currentPin);
        outState.putString("NEW_PIN", newPin);
        pinpad.saveState(outState);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches also restart the ActivityStarter timeout, in the same way as key presses on the
        // pad.
        ActivityStarter.resetTimeout(getIntent());
        return super.onTouchEvent(event);
    }
}
