package com.samsung.android.sdk.pass;

import android.content.Context;

/**
 * Stand-in for the Samsung Pass SDK (a device vendor's SDK no registry serves): this device has no
 * Samsung Pass, so initialising it fails and no feature is there, as the SDK says on such a device.
 */
public class Spass {
    public void initialize(Context context) {
        throw new UnsupportedOperationException("Samsung Pass is not supported on this device");
    }

    public boolean isFeatureEnabled(int feature) {
        throw new UnsupportedOperationException("Samsung Pass is not supported on this device");
    }
}
