/*
 * Describes the fingerprint authenticator and decides once per process whether it is usable. The
 * first construction launches SamsungSSActivity in its SPass check mode and stores in static
 * fields whether SPass is ready and whether a customized dialog is in use. Every instance adds its
 * single AAID entry only when SPass is ready. The static customDialogUsed flag later selects the
 * transaction UI type, and FpSamsungSS with GenericAKSelector serve as matcher and key selector.
 */
package com.dorrotro.android.client.asm.spass2;

import android.content.Context;
import android.content.Intent;

import com.dorrotro.android.client.asm.akselector.generic.GenericAKSelector;
import com.dorrotro.android.client.asm.api.AuthenticatorInfo.UserVerification;
import com.dorrotro.android.client.asm.sdk.IAKSelector;
import com.dorrotro.android.client.asm.sdk.IAuthenticatorDescriptor;
import com.dorrotro.android.client.asm.sdk.IMatcher;
import com.dorrotro.android.resources.R;
import com.dorrotro.android.client.utils.ActivityStarter;
import com.dorrotro.android.client.utils.Logger;

import java.util.EnumSet;

public class MyAuthenticatorDescriptor extends IAuthenticatorDescriptor {
    public static final String TAG = MyAuthenticatorDescriptor.class.getSimpleName();

    /**
     * Static flags are shared by every instance, so later constructions reuse the first check's
     * outcome without launching the activity again.
     */
    public static boolean initialized = false;
    public static boolean spassReady = false;

    public MyAuthenticatorDescriptor(Context context) {
        if (!initialized) {
            // Set before the launch so the check runs only once, even if it fails or times out.
            initialized = true;
            Intent startActivityIntent = new Intent(context, SamsungSSActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an
            // Activity.
            startActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityIntent.putExtra("UI", SamsungSSActivity.UI_ID_SPASSCHECK);
            FpSamsung.ActivityStarterResult res = (FpSamsung.ActivityStarterResult) ActivityStarter.startActivityForResult(context
                    , startActivityIntent
                    , null
                    , 60 * 1000);
            // A missing result or any non-SUCCESS outcome leaves SPass marked not ready for the
            // rest of the process.
            spassReady = (res != null && res.result == IMatcher.RESULT.SUCCESS);
            // In this check mode the uvi field carries a marker string instead of a finger ID, and
            // only that exact value turns on the custom dialog.
            customDialogUsed=(res!=null && res.uvi.equals("DEVICE_FINGERPRINT_CUSTOMIZED_DIALOG"));
        }

        // Without SPass, the constructor returns before adding an AAID entry for this
        // authenticator.
        if (!spassReady) {
            Logger.w(TAG, "MyAuthenticatorDescriptor could not initialize SPass");
            return;
        }
        AAIDInfo info = new AAIDInfo();
        info.aaid = "4e4e#4011";
        info.label = "NNL_KS_UAF";
        mAAIDInfoList.put("NNL_KS_UAF", info);
    }

    public static boolean customDialogUsed =false;

    @Override
    public int getTitle() {
        return R.string.nnl_asm_spass2_my_title;
    }

    @Override
    public int getDescription() {
        return R.string.nnl_asm_spass2_my_description;
    }

    @Override
    public int getIcon() {
        return R.drawable.nnl_asm_spass2_fpsamsung_icon;
    }

    @Override
    public EnumSet<UserVerification> getUserVerification() {
        return EnumSet.of(UserVerification.USER_VERIFY_FINGERPRINT);
    }

    @Override
    public Class<? extends IMatcher> getMatcherClass() {
        return FpSamsungSS.class;
    }

    @Override
    public Class<? extends IAKSelector> getAuthenticatorSelectorClass() {
        return GenericAKSelector.class;
    }

    @Override
    public TransactionUI getTransactionUIType() {
        return (customDialogUsed)?TransactionUI.Custom:TransactionUI.Default;
    }

}
