package com.dorrotro.android.client.appsdk;

import android.content.Context;

/**
 * Stand-in for the FIDO client SDK core (not in the first commit): the SDK instance MyApplication keeps
 * and FidoClient initialises and hands to AppSDK2.
 */
public interface IAppSDK {

    ProtocolType getProtocolType();

    /** SUCCESS the first time, ALREADY_INITIALIZED after that. */
    ResultType init(Context context);
}
