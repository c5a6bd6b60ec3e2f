// Stand-in for the FIDO client SDK core's KSAuthenticatorKernel (vendor code, not in the tree; kept
// in the app's tree as it implements asm.sdk.IAuthenticatorKernel): the base of the keystore
// authenticator kernels. For a Register or Sign command it runs the matcher of the authenticator's
// descriptor (metadata DESCRIPTOR) with the ASM's parameters (MATCHER_IN_PARAMS): a keystore matcher
// (KSMatcherInParams) unlocks the key's Signature, any other gives a user verification token that goes
// into the command. The command then goes to the native library, whose stand-in is
// stubs.akuaf.AkUafNative; a matcher that does not verify the user ends the command with the UAF
// status that says why.
package com.dorrotro.android.client.asm.authenticator;

import android.content.Context;

import com.dorrotro.android.client.appsdk.ProtocolType;
import com.dorrotro.android.client.appsdk.SoftUafAuthenticator;
import com.dorrotro.android.client.asm.authenticator.matcherparams.KSMatcherInParams;
import com.dorrotro.android.client.asm.authenticator.matcherparams.KSMatcherOutParams;
import com.dorrotro.android.client.asm.core.ICryptoLayer;
import com.dorrotro.android.client.asm.sdk.IAKDigestMethod;
import com.dorrotro.android.client.asm.sdk.IAuthenticatorDescriptor;
import com.dorrotro.android.client.asm.sdk.IAuthenticatorKernel;
import com.dorrotro.android.client.asm.sdk.IMatcher;
import com.dorrotro.android.client.asm.sdk.UVTMatcherInParams;
import com.dorrotro.android.client.asm.sdk.UVTMatcherOutParams;
import com.dorrotro.android.client.utils.Logger;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.util.Arrays;
import java.util.Map;

import stubs.akuaf.AkUafNative;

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
        int tag = (request[0] & 0xff) | (request[1] & 0xff) << 8;
        Context context = mCryptoLayer.getContext();
        String aaid = (String) metadata.get(AKDataKeys.AAID);
        if (tag != AkUafNative.REGISTER_CMD && tag != AkUafNative.SIGN_CMD) {
            return AkUafNative.process(context, aaid, request, null, null);
        }
        boolean register = tag == AkUafNative.REGISTER_CMD;
        UVTMatcherInParams in = (UVTMatcherInParams) metadata.get(AKDataKeys.MATCHER_IN_PARAMS);
        try {
            IMatcher matcher = ((IAuthenticatorDescriptor) metadata.get(AKDataKeys.DESCRIPTOR)).getMatcherClass()
                    .getConstructor(Context.class, ProtocolType.class).newInstance(context, ProtocolType.UAF);
            if (KSMatcherInParams.class.isAssignableFrom(matcher.getMatcherDefinedParamsClassList().inParams)) {
                KeyPair pair = register ? AkUafNative.newKeyPair() : null;
                Signature signature = register ? AkUafNative.signer(pair.getPrivate())
                        : AkUafNative.signatureFor(context, aaid, AkUafNative.parse(request, 4, request.length).get(AkUafNative.KEYHANDLE).get(0));
                if (signature == null) {
                    return status(tag, AkUafNative.KEY_DISAPPEARED);
                }
                KSMatcherInParams ksIn = new KSMatcherInParams(in.getAAID(), in.getFinalChallenge(), in.getTransText(),
                        in.getExtensions(), in.getCallerActivity(), signature);
                IMatcher.MatcherOutParams out = register ? matcher.register(ksIn) : matcher.authenticate(ksIn);
                if (out == null || out.getMatchResult() != IMatcher.RESULT.SUCCESS) {
                    return status(tag, statusOf(out));
                }
                // The matcher gives back the Signature it was handed, now unlocked; one that reports
                // only the success leaves it in signature.
                Signature unlocked = ((KSMatcherOutParams) out).getAuthSignature();
                return AkUafNative.process(context, aaid, request, pair, unlocked != null ? unlocked : signature);
            }
            IMatcher.MatcherOutParams out = register ? matcher.register(in) : matcher.authenticate(in);
            if (out == null || out.getMatchResult() != IMatcher.RESULT.SUCCESS) {
                return status(tag, statusOf(out));
            }
            byte[] body = Arrays.copyOfRange(request, 4, request.length);
            return AkUafNative.process(context, aaid, SoftUafAuthenticator.tlv(tag, body,
                    SoftUafAuthenticator.tlv(AkUafNative.USERVERIFY_TOKEN, ((UVTMatcherOutParams) out).getUVT())), null, null);
        } catch (ReflectiveOperationException | GeneralSecurityException | RuntimeException e) {
            Logger.e("KSAuthenticatorKernel", "Command failed", e);
            return status(tag, AkUafNative.ACCESS_DENIED);
        }
    }

    /** The UAF status a matcher's result ends a command with. */
    static int statusOf(IMatcher.MatcherOutParams out) {
        switch (out == null ? IMatcher.RESULT.ERRORAUTH : out.getMatchResult()) {
            case CANCEL:
            case SYSTEM_CANCELED:
            case TIMEOUT:
            case FALLBACK:
                return AkUafNative.USER_CANCELLED;
            case USER_LOCKOUT:
                return AkUafNative.USER_LOCKOUT;
            case USER_NOT_ENROLLED:
                return AkUafNative.USER_NOT_ENROLLED;
            case KEY_DISAPPEARED_PERMANENTLY:
                return AkUafNative.KEY_DISAPPEARED;
            default:
                return AkUafNative.ACCESS_DENIED;
        }
    }

    private static byte[] status(int commandTag, int code) {
        return SoftUafAuthenticator.tlv(commandTag + 0x0200,
                SoftUafAuthenticator.tlv(AkUafNative.STATUS_CODE, SoftUafAuthenticator.le(2).putShort((short) code).array()));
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
