// Stand-in for the FIDO client SDK core's ICryptoLayer (vendor code, not in the tree): the crypto
// layer under a keystore authenticator kernel, here only the key label it works under.
package com.dorrotro.android.client.asm.core;

public interface ICryptoLayer {
    /** The key label, e.g. "NNL_KS_UAF". */
    String getLabel();
}
