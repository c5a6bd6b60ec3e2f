package com.dorrotro.android.client.appsdk;

/**
 * Stand-in for the FIDO client SDK core (not in the first commit): the protocol an SDK instance speaks.
 */
public enum ProtocolType {
    UAF
}
