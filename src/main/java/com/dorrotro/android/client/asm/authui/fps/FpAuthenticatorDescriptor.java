package com.dorrotro.android.client.asm.authui.fps;

import android.os.Build;

import com.dorrotro.android.client.asm.akselector.generic.GenericAKSelector;
import com.dorrotro.android.client.asm.api.AuthenticatorInfo.UserVerification;
import com.dorrotro.android.client.asm.sdk.IAKSelector;
import com.dorrotro.android.client.asm.sdk.IAuthenticatorDescriptor;
import com.dorrotro.android.client.asm.sdk.IMatcher;
import com.dorrotro.android.resources.R;

import java.util.EnumSet;

/**
 * The fingerprint authenticator's descriptor (missing from the first commit): its AAIDs per key
 * label, title, description and icon; its matcher is BiometricMatcher where BiometricPrompt is there
 * (API 28), else FpMatcher with FpActivity. The fingerprint unlocks the key's Signature, so the
 * matcher runs inside the secure area's protection.
 */
public class FpAuthenticatorDescriptor extends IAuthenticatorDescriptor {

    public FpAuthenticatorDescriptor() {
        add("NNL_KS_UAF", "4e4e#4005");
        add("NNL_KS_SFT_UAF", "4e4e#4014");
        add("NNL_KS_RSA_UAF", "4e4e#4018");
    }

    private void add(String label, String aaid) {
        AAIDInfo info = new AAIDInfo();
        info.label = label;
        info.aaid = aaid;
        mAAIDInfoList.put(label, info);
    }

    @Override
    public int getTitle() {
        return R.string.nnl_asm_native_fps_title;
    }

    @Override
    public int getDescription() {
        return R.string.nnl_asm_native_fps_fingerprint_description;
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
        return Build.VERSION.SDK_INT >= 28 ? BiometricMatcher.class : FpMatcher.class;
    }

    @Override
    public Class<? extends IAKSelector> getAuthenticatorSelectorClass() {
        return GenericAKSelector.class;
    }
}
