package com.dorrotro.android.client.asm.sdk;

import com.dorrotro.android.client.asm.api.AuthenticatorInfo;

import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the FIDO client SDK core's authenticator descriptor (vendor code, not in the first
 * commit; kept in the app's tree beside the AuthenticatorInfo it uses): what an in-tree authenticator
 * says of itself — its AAIDs per key label, title, description and icon resources, user
 * verification, matcher and kernel-selector classes, matcher protection and transaction display.
 */
public abstract class IAuthenticatorDescriptor {

    public enum TransactionUI {
        None, Default, Custom
    }

    public static class AAIDInfo {
        public String aaid;
        public String label;
    }

    /** AAIDs by key label. */
    protected final Map<String, AAIDInfo> mAAIDInfoList = new LinkedHashMap<>();

    public Map<String, AAIDInfo> getAAIDInfo() {
        return mAAIDInfoList;
    }

    public abstract int getTitle();

    public abstract int getDescription();

    public abstract int getIcon();

    public abstract EnumSet<AuthenticatorInfo.UserVerification> getUserVerification();

    public abstract Class<? extends IMatcher> getMatcherClass();

    public abstract Class<? extends IAKSelector> getAuthenticatorSelectorClass();

    /** The matcher runs in the app's own code unless a descriptor says otherwise. */
    public AuthenticatorInfo.MatcherProtection getMatcherProtection() {
        return AuthenticatorInfo.MatcherProtection.MATCHER_PROTECTION_SOFTWARE;
    }

    /** Transactions are shown on the SDK's own confirmation screen unless a descriptor says otherwise. */
    public TransactionUI getTransactionUIType() {
        return TransactionUI.Default;
    }
}
