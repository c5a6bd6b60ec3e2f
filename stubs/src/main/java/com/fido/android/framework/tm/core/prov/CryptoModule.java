// Stand-in for the FIDO client SDK core's CryptoModule (vendor code, not in the tree): the crypto
// provider handed to an authenticator store, bound to one AAID and the app's context.
package com.fido.android.framework.tm.core.prov;

import android.content.Context;

public class CryptoModule {
    public final String aaid;
    public final Context context;

    public CryptoModule(String aaid, Context context) {
        this.aaid = aaid;
        this.context = context;
    }
}
