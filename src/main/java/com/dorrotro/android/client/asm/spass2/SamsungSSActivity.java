/*
 * Runs Samsung's native fingerprint identify dialog for the modes FpSamsung and the descriptor
 * request, and maps the SDK's finish status to an IMatcher result for the caller. onCreate takes
 * the mode, prompt and transaction text prepared by SamsungUIActivityBase and chooses the dialog
 * title. In the SPass check mode it returns before starting anything here. startIdentifyImpl
 * customizes and opens the native dialog, and the SDK answers through onFinished. onFinished sends
 * the outcome through NotifyCaller, with the matched finger's unique ID as the uvi on success.
 */
package com.dorrotro.android.client.asm.spass2;

import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;

import com.dorrotro.android.client.asm.sdk.IMatcher;
import com.dorrotro.android.resources.R;
import com.dorrotro.android.client.utils.Logger;
import com.samsung.android.sdk.pass.SpassFingerprint;

import java.util.ArrayList;

public class SamsungSSActivity extends SamsungUIActivityBase
        implements SpassFingerprint.IdentifyListener, SpassFingerprint.RegisterListener, Handler.Callback {

    public final static String TAG = SamsungSSActivity.class.getName();
    /**
     * Values of the "UI" intent extra: authenticate uses UI_ID_PIN, register uses UI_ID_CREATEPIN
     * and the descriptor's readiness check uses UI_ID_SPASSCHECK.
     */
    public static final int UI_ID_PIN = 2;
    public static final int UI_ID_CREATEPIN = 1;
    public static final int UI_ID_SPASSCHECK = 4;
    public static final String CUSTOM_UI = "CUSTOM_UI";
    public static final String TRANS_TEXT="TRANS_TEXT";

    public String dialogTitle=""; // Title shown on the native fingerprint dialog

    /**
     * Optional integer-list extra; when present, identification is limited to these finger
     * indexes.
     */
    public static final String FINGER_INDEX_LIST = "FINGER_INDEX_LIST";

    public static final int CUSTOM_DIALOG_NOT_SUPPORTED = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i(TAG, "onCreate");

        Logger.i(TAG, "currentUIType -" + currentUIType);
        switch (currentUIType) {
            case UI_ID_SPASSCHECK:
                // Check mode sets no title and starts no identification from this method.
                return;
            case UI_ID_CREATEPIN:
                // A caller-supplied prompt replaces the default string resource.
                dialogTitle = (mPromptText != null) ? mPromptText : getString(R.string.nnl_asm_reg_default_prompt);
                break;
            case UI_ID_PIN:
                dialogTitle = (mPromptText != null) ? mPromptText : getString(R.string.nnl_asm_auth_default_prompt);
                break;
            default:
                // Transaction confirmation
                if (currentUIType==3)
                {
                    String dialogPrompt = (mPromptText != null) ? mPromptText : getString(R.string.nnl_asm_trans_default_prompt);

                    // When feature 2 is enabled, the transaction text is prefixed to the prompt
                    // with one space between them, for example "Pay 10" and "Confirm" give "Pay 10
                    // Confirm". Otherwise only the prompt is shown.
                    dialogTitle = (mSpass.isFeatureEnabled(2)) ? mTransText + " " + dialogPrompt : dialogPrompt;
                }
                break;
        }

        // Without a fingerprint object no dialog can be opened, so the caller gets CANCEL.
        if (mFingerprint == null) {
            NotifyCaller(IMatcher.RESULT.CANCEL, null);
        } else {
            startUIoperation();
        }
    }

    @Override
    public void onFinished(int state) {
        // Cleared first so that a new identification can be started after any outcome.
        hasStartedIdentify = false;

        Logger.i(TAG, "IdentifyListener.onFinished( status=" + state + ")");
        // Statuses 4, 8 and 13 map to CANCEL and 0 maps to SUCCESS; every other status, including
        // those listed separately, maps to ERRORAUTH.
        if (state == 4) {
            NotifyCaller(IMatcher.RESULT.CANCEL, null);
        } else if (state == 0) {
            returnedFingerindex = mFingerprint.getIdentifiedFingerprintIndex();
            Logger.d(TAG, "Identified index: " + returnedFingerindex);

            // Stays empty when feature 3 is off or the lookup fails, so success normally returns a
            // non-null uvi. SparseArray.get returns null if the identified index has no entry.
            String registeredUniqueID_returnedID = "";
            try {
                // isFeatureEnabled may throw UnsupportedOperationException, which the outer catch
                // turns into the same fallback.
                if (mSpass.isFeatureEnabled(3)) {
                    try {
                        Logger.i(TAG, "=Fingerprint Unique ID=");
                        SparseArray<String> registeredUniqueID16 = mFingerprint.getRegisteredFingerprintUniqueID();
                        if (registeredUniqueID16 != null) {
                            registeredUniqueID_returnedID = registeredUniqueID16.get(returnedFingerindex);
                            Logger.i(TAG, "returnedFingerindex " + returnedFingerindex + ", Unique ID is " + registeredUniqueID_returnedID);
                        } else {
                            Logger.i(TAG, "Registered fingerprint is not existed.");
                        }
                    } catch (IllegalStateException ise) {
                        Logger.e(TAG, "DEVICE_FINGERPRINT_UNIQUE_ID", ise);
                    }
                } else {
                    Logger.i(TAG, "To get Fingerprint ID is not supported in the device");
                }

            } catch (UnsupportedOperationException e) {
                Logger.i(TAG, "Fingerprint Service is not supported in the device");
            }

            // The unique ID becomes the uvi that FpSamsung hashes into the UVT.
            NotifyCaller(IMatcher.RESULT.SUCCESS, registeredUniqueID_returnedID);
        } else if ((state == 16) || (state == 7) || (state == 12)) {
            NotifyCaller(IMatcher.RESULT.ERRORAUTH, null);
        } else if ((state == 8) || (state == 13)) {
            NotifyCaller(IMatcher.RESULT.CANCEL, null);
        } else if (state == 51) {
            NotifyCaller(IMatcher.RESULT.ERRORAUTH, null);
        } else {
            NotifyCaller(IMatcher.RESULT.ERRORAUTH, null);
        }
    }

    @Override
    public boolean startIdentifyImpl() {
        Logger.i(TAG, "startIdentify");
        if (mFingerprint != null) {
            // Customization happens only when feature 2 is enabled. Any failure is logged and
            // identification continues with the default native dialog.
            if(mSpass.isFeatureEnabled(2)) {
                try {
                    mFingerprint.setCanceledOnTouchOutside(true);
                    mFingerprint.setDialogBgTransparency(0);
                    // Uses the title chosen in onCreate, so onCreate must run first.
                    mFingerprint.setDialogTitle(dialogTitle,0);
                    mFingerprint.setDialogIcon("nnl_asm_spass2_fpsamsung_fido_ico_native");
                } catch (Exception e) {
                    Logger.e(TAG,"failed dialog customization",e);
                }
            }
            ArrayList<Integer> fingerIndexList = getIntent().getIntegerArrayListExtra(SamsungSSActivity.FINGER_INDEX_LIST);
            if (fingerIndexList != null) {
                mFingerprint.setIntendedFingerprintIndex(fingerIndexList);
            }
            try {
                Logger.i(TAG, "Fingerprint.startIdentifyWithDialog got called.");
                // The outcome arrives later through onFinished on this listener. True means only
                // that the dialog was started, and an IllegalStateException reports false instead.
                mFingerprint.startIdentifyWithDialog(this, this, false);
                return true;
            } catch (IllegalStateException ise) {
                Logger.e(TAG, "Identify operation failed", ise);
                return false;
            }
        }
        Logger.e(TAG, "Fingerprint.startIdentifyWithDialog didn't get called because mFingerprint is null");
        return false;
    }

    @Override
    public void onReady() {
    }

    /**
     * This registration listener callback is a no-op, so registration outcomes are not forwarded
     * from here.
     */
    @Override
    public void onCompleted() {

    }
}
