package com.samsung.android.sdk.pass;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;

/**
 * Stand-in for the Samsung Pass SDK's fingerprint service (a device vendor's SDK no registry serves):
 * this device has no Samsung Pass, so no fingerprint is registered and an identify or register
 * request is refused as unsupported.
 */
public class SpassFingerprint {

    public interface IdentifyListener {
        void onFinished(int eventStatus);

        void onReady();

        void onStarted();

        void onCompleted();
    }

    public interface RegisterListener {
        void onFinished();
    }

    public SpassFingerprint(Context context) {
    }

    public boolean hasRegisteredFinger() {
        return false;
    }

    public SparseArray<String> getRegisteredFingerprintUniqueID() {
        return null;
    }

    public int getIdentifiedFingerprintIndex() {
        throw new IllegalStateException("No fingerprint was identified");
    }

    public void registerFinger(Context context, RegisterListener listener) {
        throw new UnsupportedOperationException("Samsung Pass is not supported on this device");
    }

    public void startIdentifyWithDialog(Context context, IdentifyListener listener, boolean enablePassword) {
        throw new IllegalStateException("Samsung Pass is not supported on this device");
    }

    public void cancelIdentify() {
        throw new UnsupportedOperationException("Samsung Pass is not supported on this device");
    }

    public void setIntendedFingerprintIndex(ArrayList<Integer> fingerIndexList) {
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
    }

    public void setDialogBgTransparency(int transparency) {
    }

    public void setDialogTitle(String title, int color) {
    }

    public void setDialogIcon(String iconName) {
    }
}
