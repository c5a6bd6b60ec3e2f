package com.dorrotro.android.client.appsdk;

import android.content.Context;

/**
 * Stand-in for the FIDO client SDK core (not in the first commit): makes the SDK instance for a
 * protocol.
 */
public final class AppSDKFactory {

    private AppSDKFactory() {
    }

    public static IAppSDK createInstance(final ProtocolType protocolType) {
        return new IAppSDK() {
            private boolean initialized;

            @Override
            public ProtocolType getProtocolType() {
                return protocolType;
            }

            @Override
            public synchronized ResultType init(Context context) {
                if (initialized) {
                    return ResultType.ALREADY_INITIALIZED;
                }
                initialized = true;
                return ResultType.SUCCESS;
            }
        };
    }
}
