// Stand-in for the FIDO client SDK core's ICryptoLayer (vendor code, not in the tree): the crypto
// layer under a keystore authenticator kernel, here the key label it works under and the app whose
// keys it keeps.
package com.dorrotro.android.client.asm.core;

public interface ICryptoLayer {
    /** The key label, e.g. "NNL_KS_UAF". */
    String getLabel();

    /** The app the keys are kept for. */
    android.content.Context getContext();
}
