/*
 * Describes the PIN authenticator to the ASM: three AAIDs stored by key label in the inherited
 * insertion-ordered map, string and drawable resources for its screens, passcode as the
 * verification method, and PINMatcher with GenericAKSelector. Matcher protection and transaction
 * display keep the base class defaults.
 */
package com.dorrotro.android.client.asm.authui.pin;

import com.dorrotro.android.client.asm.akselector.generic.GenericAKSelector;
import com.dorrotro.android.client.asm.api.AuthenticatorInfo.UserVerification;
import com.dorrotro.android.client.asm.sdk.IAKSelector;
import com.dorrotro.android.client.asm.sdk.IAuthenticatorDescriptor;
import com.dorrotro.android.client.asm.sdk.IMatcher;
import com.dorrotro.android.resources.R;

import java.util.EnumSet;

/**
 * The PIN authenticator's descriptor (missing from the first commit): its AAIDs per key label (the
 * PIN AAIDs the app's flows know), its title, description and icon, and PINMatcher.
 */
public class PINAuthenticatorDescriptor extends IAuthenticatorDescriptor {

    /**
     * Uses the same three key labels as FpAuthenticatorDescriptor but its own AAIDs, so a label
     * picks the key type and the AAID picks the verification method.
     */
    public PINAuthenticatorDescriptor() {
        add("NNL_KS_UAF", "4e4e#4006");
        add("NNL_KS_SFT_UAF", "4e4e#4015");
        add("NNL_KS_RSA_UAF", "4e4e#4019");
    }

    /**
     * The map is keyed by label, so adding a label twice replaces its earlier AAID while keeping
     * its first position.
     */
    private void add(String label, String aaid) {
        AAIDInfo info = new AAIDInfo();
        info.label = label;
        info.aaid = aaid;
        mAAIDInfoList.put(label, info);
    }

    @Override
    public int getTitle() {
        return R.string.nnl_asm_pin_title;
    }

    @Override
    public int getDescription() {
        return R.string.nnl_asm_pin_description;
    }

    @Override
    public int getIcon() {
        return R.drawable.pin_ic;
    }

    @Override
    public EnumSet<UserVerification> getUserVerification() {
        return EnumSet.of(UserVerification.USER_VERIFY_PASSCODE);
    }

    @Override
    public Class<? extends IMatcher> getMatcherClass() {
        // KSAuthenticatorKernel creates this class through its (Context, ProtocolType)
        // constructor; its in-params class is UVTMatcherInParams, so commands take the
        // user-verification-token path, not the keystore Signature one.
        return PINMatcher.class;
    }

    @Override
    public Class<? extends IAKSelector> getAuthenticatorSelectorClass() {
        return GenericAKSelector.class;
    }
}
