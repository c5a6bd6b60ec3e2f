/*
 * Runs a fingerprint check through the Samsung Pass SDK and reports the outcome to whoever
 * launched the activity through ActivityStarter. onCreate reads the intent extras, picks the UI
 * mode and creates the SpassFingerprint and Spass objects; in UI_ID_SPASSCHECK mode it reports
 * device support at once and never scans. startUIoperation either starts identification or opens
 * the SDK enrolment screen, and the no-argument onFinished resumes identification when enrolment
 * ends. Subclasses supply startIdentifyImpl and onFinished(int). hasStartedIdentify stops
 * identification from being started twice or cancelled before it starts, and isRegisteringFinger
 * keeps onPause from cancelling while enrolment is in front.
 */
package com.dorrotro.android.client.asm.spass2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import android.text.Html;

import com.dorrotro.android.client.asm.sdk.IMatcher;
import com.dorrotro.android.client.asm.sdk.UVTMatcherInParams;
import com.dorrotro.android.client.utils.ActivityStarter;
import com.dorrotro.android.client.utils.Logger;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;

/**
 * Acts as its own identify listener, register listener and Handler callback, so the SDK callbacks
 * and posted messages all land on this one instance and share its fields.
 */
public abstract class SamsungUIActivityBase
        extends Activity
        implements
        SpassFingerprint.IdentifyListener,
        SpassFingerprint.RegisterListener,
        Handler.Callback {

    public static final String LOG_TAG = SamsungUIActivityBase.class.getName();

    public static final String TRANS_TEXT = "TRANS_TEXT";
    public static final String UI_ID = "UI";
    public static final String KEY_PROMPT_TEXT = "KEY_PROMPT_TEXT";
    public static final String AuthSuccess = "SUCCESS";

    /**
     * handleMessage acts only on HANDLER_OP_START_IDENTIFY; messages with the other two codes are
     * accepted but ignored here.
     */
    public static final int HANDLER_OP_START_IDENTIFY = 1;
    public static final int HANDLER_OP_ON_READY = 2;
    public static final int HANDLER_OP_ON_STARTED = 3;

    // Intent EXTRAS UI type values.
    public static final int UI_ID_CREATEPIN = 1;
    public static final int UI_ID_PIN = 2;
    /**
     * Never read from the intent: onCreate switches UI_ID_PIN to this value when a TRANS_TEXT
     * extra is present.
     */
    public static final int UI_ID_TRANS = 3;
    public static final int UI_ID_SPASSCHECK = 4;

    /**
     * Holds the return value of startIdentifyImpl, and cancelIdentifyOperation clears it.
     */
    public boolean hasStartedIdentify;

    /** True while the Spass enrolment screen started by registerFinger is in front. */
    private boolean isRegisteringFinger;

    public int returnedFingerindex = 0;

    public Spass mSpass;

    public SpassFingerprint mFingerprint;

    /**
     * Kept when the intent has no UI extra.
     */
    public int currentUIType = UI_ID_CREATEPIN;

    public String mTransText = null; // the transaction text sent in intent extra
    public String mPromptText = null; // the prompt prefix sent in intent extra

    public UVTMatcherInParams mMatcherInParams = null;

    /**
     * A result is written only when the starter state is Started; in the New state it throws
     * before finishing, and in any other state it just finishes. A null uvi is sent as an empty
     * string, as with the CANCEL reports.
     */
    public void NotifyCaller(IMatcher.RESULT result, String uvi) {

        if (ActivityStarter.getState(getIntent()) == ActivityStarter.State.Started) {
            Logger.i(LOG_TAG, "NotifyCaller (result=" + result + ", data=" + uvi + ")");

            FpSamsung.ActivityStarterResult outParams = new FpSamsung.ActivityStarterResult();
            outParams.result = result;
            outParams.uvi = uvi == null ? "" : uvi;

            ActivityStarter.setResult(getIntent(), outParams);
        } else if (ActivityStarter.getState(getIntent()) == ActivityStarter.State.New) {
            throw new IllegalStateException("Illegal ActivityStarter state, should call ActivityStarter.setActivity first");
        }
        finish();
    }

    /**
     * Needs mFingerprint set by onCreate. With no enrolled finger it opens the SDK enrolment
     * screen instead, and onFinished() picks the flow up again afterwards.
     */
    public void startUIoperation() {
        if (mFingerprint.hasRegisteredFinger()) {
            startIdentify();
        } else {
            isRegisteringFinger = true;
            mFingerprint.registerFinger(this, this);
        }
    }

    /**
     * Calls cancelIdentify only after a successful start. The flag is cleared even when
     * cancelIdentify throws UnsupportedOperationException, so a second cancel does not try again.
     */
    public void cancelIdentifyOperation() {
        String tag = LOG_TAG;
        Logger.i(tag, "Canceling fingerprint authentication");
        if (mFingerprint != null) {
            if (hasStartedIdentify) {
                Logger.i(tag, "Calling Fingerprint.cancelIdentify");
                try {
                    mFingerprint.cancelIdentify();
                } catch (UnsupportedOperationException e) {
                    Logger.e(tag, "Failed to cancel fingerprint authentication", e);
                }
                hasStartedIdentify = false;
            } else {
                Logger.i(tag, "Did not call Fingerprint.cancelIdentify, because identify action has not started.");
            }
        } else {
            Logger.e(tag, "Did not call Fingerprint.cancelIdentify, because mFingerprint is null");
        }
    }

    /**
     * Notify caller and cancels underlying fingerprint operation(s) and finishes activity
     */
    public void cancelOperation() {
        String tag = LOG_TAG;
        Logger.i(tag, "cancelOperation");

        // Cancels first because NotifyCaller finishes the activity.
        cancelIdentifyOperation();
        NotifyCaller(IMatcher.RESULT.CANCEL, null);
    }

    public void startIdentify() {
        String tag = LOG_TAG;
        if (!hasStartedIdentify) {
            // If startIdentifyImpl returns false the flag stays false, so a later call or a
            // START_IDENTIFY message can try again.
            hasStartedIdentify = startIdentifyImpl();
        } else {
            Logger.w(tag, "Fingerprint.startIdentify didn't get called because identify action has started.");
        }
    }

    public abstract boolean startIdentifyImpl();

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case HANDLER_OP_START_IDENTIFY:
                startIdentify();
                break;
        }
        // Reports every message as handled, including codes the switch ignores.
        return true;
    }

    /**
     * Samsung IdentifyListener ready callback.
     * @see IdentifyListener
     */
    @Override
    public void onReady() {
        Logger.i(LOG_TAG, "IdentifyListener.onReady()");
    }

    /**
     * Samsung IdentifyListener started callback.
     * @see IdentifyListener
     */
    @Override
    public void onStarted() {
        Logger.i(LOG_TAG, "IdentifyListener.onStarted()");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tag = LOG_TAG;
        Logger.i(tag, "onCreate");

        Intent intent = getIntent();
        switch (ActivityStarter.getState(intent)) {
            // First launch: register with the starter, then read the request extras.
            case New:
                ActivityStarter.setActivity(this, intent);

                mMatcherInParams = (UVTMatcherInParams) ActivityStarter.getIncomingData(getIntent());

                currentUIType = getIntent().getIntExtra(UI_ID, UI_ID_CREATEPIN);
                if (currentUIType == UI_ID_PIN) {
                    String transText = getIntent().getStringExtra(TRANS_TEXT);
                    if (transText != null) {
                        currentUIType = UI_ID_TRANS;
                        //Decode transaction message
                        transText = transText.replace("<p>", "<br>").replace("</p>", "");
                        mTransText = Html.fromHtml(transText).toString();
                    }
                }

                mPromptText = getIntent().getStringExtra(KEY_PROMPT_TEXT);

                // If creating either SDK object throws, only UI_ID_SPASSCHECK reports ERRORAUTH.
                // Other modes return with the fields possibly unset, and cancelIdentifyOperation
                // then only logs the null mFingerprint.
                try {
                    mFingerprint = new SpassFingerprint(this);
                    mSpass = new Spass();
                    mSpass.initialize(this);
                } catch (Exception e) {
                    Logger.w(tag, "Failed to Create new instance of fingerprint", e);
                    if (currentUIType == SamsungUIActivityBase.UI_ID_SPASSCHECK) {
                        NotifyCaller(IMatcher.RESULT.ERRORAUTH, "");
                    }
                    return;
                }
                if (currentUIType == SamsungUIActivityBase.UI_ID_SPASSCHECK) {
                    if (mSpass == null) {
                        NotifyCaller(IMatcher.RESULT.ERRORAUTH, "");
                    } else {
                        try {
                            if (mSpass.isFeatureEnabled(2)) {
                                // Reports SUCCESS with this fixed uvi string when the feature
                                // query is true, and ERRORAUTH otherwise.
                                NotifyCaller(IMatcher.RESULT.SUCCESS, "DEVICE_FINGERPRINT_CUSTOMIZED_DIALOG");
                            } else {
                                NotifyCaller(IMatcher.RESULT.ERRORAUTH, "");
                            }
                        } catch (UnsupportedOperationException e) {
                            Logger.i(LOG_TAG, "Fingerprint Service is not supported in the device");
                            NotifyCaller(IMatcher.RESULT.ERRORAUTH, "");
                        }
                    }
                }
                break;

            // Recreated while a request is running: it only reattaches to the starter and does not
            // read the extras or create the SDK objects again.
            case Started:
                ActivityStarter.setActivity(this, intent);
                break;

            // The result was already delivered, so the recreated instance has nothing to do.
            case Completed:
                Logger.e(LOG_TAG, "Activity had been recreated in Completed state and will be finished.");
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onPause() {
        String tag = LOG_TAG;
        Logger.i(tag, "onPause( isFinishing=" + isFinishing());
        // Any pause outside finger enrolment cancels identification, reports CANCEL and finishes,
        // so leaving the screen ends the operation.
        if (!isRegisteringFinger) {
            cancelOperation();
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        Logger.i(LOG_TAG, "onBackPressed");
        // Back always cancels, so the user can leave during identification and CANCEL is reported.
        cancelOperation();
    }

    /**
     * Samsung registrator finish Listener.
     *
     * @see RegisterListener
     */
    @Override
    public void onFinished() {
        String tag = LOG_TAG;
        Logger.i(tag, "RegisterListener.onFinished");
        // Cleared first so that pauses after enrolment cancel the operation again. If enrolment
        // ended without a finger, the caller gets CANCEL.
        isRegisteringFinger = false;
        if (mFingerprint.hasRegisteredFinger()) {
            startIdentify();
        } else {
            NotifyCaller(IMatcher.RESULT.CANCEL, null);
        }
    }

    /**
     * Samsung identification finish Listener.
     *
     * @see IdentifyListener
     */
    @Override
    abstract public void onFinished(int i);
}
