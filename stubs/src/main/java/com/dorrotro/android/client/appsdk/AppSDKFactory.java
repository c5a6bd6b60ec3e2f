package com.dorrotro.android.client.appsdk;

/**
 * Stand-in for the FIDO client SDK core (not in the first commit): makes the SDK instance for a
 * protocol.
 */
public final class AppSDKFactory {

    private AppSDKFactory() {
    }

    public static IAppSDK createInstance(final ProtocolType protocolType) {
        return () -> protocolType;
    }
}
