// Stand-in for the FIDO client SDK core's KSAuthenticatorKernel (vendor code, not in the tree; kept
// in the app's tree as it implements asm.sdk.IAuthenticatorKernel): the base of the keystore
// authenticator kernels. The vendor's kernel runs commands in its native library, which this build
// has not got: processRequest fails for every command its subclass does not answer itself.
package com.dorrotro.android.client.asm.authenticator;

import com.dorrotro.android.client.asm.core.ICryptoLayer;
import com.dorrotro.android.client.asm.sdk.IAKDigestMethod;
import com.dorrotro.android.client.asm.sdk.IAuthenticatorKernel;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public abstract class KSAuthenticatorKernel implements IAuthenticatorKernel {
    protected final ICryptoLayer mCryptoLayer;
    protected final String mNativeLib;

    protected KSAuthenticatorKernel(ICryptoLayer cryptoLayer, String nativeLib) {
        mCryptoLayer = cryptoLayer;
        mNativeLib = nativeLib;
    }

    /** The keystore keys sign SHA-256 digests. */
    @Override
    public IAKDigestMethod getDigestMethod() {
        return data -> {
            try {
                return MessageDigest.getInstance("SHA-256").digest(data);
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        };
    }

    @Override
    public byte[] processRequest(byte[] request, Map<AKDataKeys, Object> metadata) {
        throw new UnsupportedOperationException("native UAF kernel " + mNativeLib + " is not in this build");
    }

    @Override
    public boolean postProcess() {
        return false;
    }

    @Override
    public boolean requiresKeyHandleForDereg() {
        return true;
    }
}
