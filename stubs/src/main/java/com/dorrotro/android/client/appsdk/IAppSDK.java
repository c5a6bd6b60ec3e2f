package com.dorrotro.android.client.appsdk;

/**
 * Stand-in for the FIDO client SDK core (not in the first commit): the SDK instance MyApplication keeps.
 */
public interface IAppSDK {

    ProtocolType getProtocolType();
}
