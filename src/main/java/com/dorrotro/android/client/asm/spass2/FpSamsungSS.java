package com.dorrotro.android.client.asm.spass2;

import android.content.Context;

import com.dorrotro.android.client.appsdk.ProtocolType;

/**
 * The Samsung Pass matcher MyAuthenticatorDescriptor names (missing from the first commit): FpSamsung
 * with its screens shown by SamsungSSActivity.
 */
public class FpSamsungSS extends FpSamsung {
    public FpSamsungSS(Context context, ProtocolType protocolType) {
        super(context, protocolType);
        activityClass = SamsungSSActivity.class;
    }
}
