/*
 * Builds an authenticator kernel that answers the GetInfo command itself and passes every other
 * command to the parent kernel, which is given the native library name in AK_UAF_NATIVE_LIB. The
 * constructor looks up the crypto layer's label in two places: the descriptor's AAID map and the
 * static mLabelParams table. It copies both results into mAkUafInfo, together with the
 * descriptor's matcher protection, user verification and transaction UI settings. processRequest
 * builds its GetInfo answer from that object, and checkDatabase tells whether stored registration
 * config can still be unwrapped.
 */
package com.dorrotro.android.client.asm.authenticator;

import android.util.Base64;

import com.dorrotro.android.client.asm.api.AuthenticatorInfo.UserVerification;
import com.dorrotro.android.client.asm.api.uaf.json.DisplayPNGCharacteristicsDescriptor;
import com.dorrotro.android.client.asm.core.ICryptoLayer;
import com.dorrotro.android.client.asm.sdk.IAuthenticatorDescriptor;
import com.dorrotro.android.client.asm.sdk.IAuthenticatorKernel;
import com.dorrotro.android.uaf.asmcore.AuthenticatorDatabase;
import com.dorrotro.android.uaf.asmcore.TLVCommandEncoder;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Authenticator kernel implementation for the UAF API to configure
 * and control authenticator.
 */
public class KsUafAuthenticatorKernel extends KSAuthenticatorKernel
{
    // name of the UAF native library
    public static final String AK_UAF_NATIVE_LIB = "akuaf";

    // authenticator parameters by key label
    public static final Map<String, LabelParams> mLabelParams = new HashMap<>();

    /**
     * Fills the table once, at class load. Each entry gives key protection, authentication
     * algorithm and public key encoding, in that order. A label that is not listed here gets null
     * from the constructor's lookup.
     */
    static
    {
        mLabelParams.put("NNL_KS_UAF", new LabelParams(
                (short) 6,
                (short) 1,
                (short) 256));
        mLabelParams.put("NNL_KS_SFT_UAF", new LabelParams(
                (short) 1,
                (short) 1,
                (short) 256));
        mLabelParams.put("NNL_KS_SFT_RSA_UAF", new LabelParams(
                (short) 1,
                (short) 8,
                (short) 258));
        mLabelParams.put("NNL_KS_RSA_UAF", new LabelParams(
                (short) 6,
                (short) 8,
                (short) 258));
        mLabelParams.put("NNL_KS_SE_UAF", new LabelParams(
                (short) 2,
                (short) 1,
                (short) 256));
        mLabelParams.put("NNL_KS_SE_RSA_UAF", new LabelParams(
                (short) 2,
                (short) 8,
                (short) 258));
    }

    // UAF AK context, native pointer
    public long mAKContextJni;

    public static class LabelParams
    {
        public final short mKeyProtection;
        public final short mAuthenticationAlgorithm;
        public final short mPubKeyAlgAndEncoding;
        public LabelParams(short keyProtection,
                short authenticationAlgorithm,
                short pubKeyAlgAndEncoding)
        {
            mKeyProtection = keyProtection;
            mAuthenticationAlgorithm = authenticationAlgorithm;
            mPubKeyAlgAndEncoding = pubKeyAlgAndEncoding;
        }
    }

    /**
     * Holds the values passed to TLVCommandEncoder.prepareGetInfoResponse. The final fields are
     * the same for every kernel, and the constructor fills in the others.
     */
    public static class AkUafInfo
    {
        // Prepared data
        public String aaid;
        // direct values
        public final short attestationType = 15880;
        public final byte maxKeyHandleNum = 16;
        public short keyProtection;
        public short authenticationAlgorithm;
        public short pubKeyAlgAndEncoding;
        /**
         * Starts at 1 and drops to 0 only when the descriptor's transaction UI type is None.
         */
        public short tcDisplay = 1;
        // default values the same for all KS authenticators
        public final String assertionScheme = "UAFV1TLV";
        public String tcDisplayContentType = "text/plain";
        public List<DisplayPNGCharacteristicsDescriptor>
            tcDisplayPNGCharacteristics = null;
        public short matcherProtection;
        public long userVerification;
        public short authenticatorType = 0;
    }
    public final AkUafInfo mAkUafInfo = new AkUafInfo();

    public KsUafAuthenticatorKernel(ICryptoLayer cryptoLayer,
            IAuthenticatorDescriptor descr)
    {
        super(cryptoLayer, AK_UAF_NATIVE_LIB);
        // The label must be a key of both the descriptor's AAID map and mLabelParams. info and lp
        // are dereferenced without a null check, so an unlisted label throws NullPointerException.
        String label = mCryptoLayer.getLabel();
        IAuthenticatorDescriptor.AAIDInfo info
                = descr.getAAIDInfo().get(label);
        mAkUafInfo.aaid = info.aaid;
        mAkUafInfo.matcherProtection =
            descr.getMatcherProtection().getUafValue();
        mAkUafInfo.userVerification = UserVerification.getUafValue(
                descr.getUserVerification());
        LabelParams lp = mLabelParams.get(label);
        mAkUafInfo.keyProtection = lp.mKeyProtection;
        mAkUafInfo.authenticationAlgorithm = lp.mAuthenticationAlgorithm;
        mAkUafInfo.pubKeyAlgAndEncoding = lp.mPubKeyAlgAndEncoding;
        if (descr.getTransactionUIType().equals(
                IAuthenticatorDescriptor.TransactionUI.None))
        {
            mAkUafInfo.tcDisplay = 0;
        }
    }

    /**
     * Returns true when there are no registrations to check. Otherwise the stored config is
     * Base64-decoded with the URL-safe alphabet, no padding and no line wrapping. The result is
     * true only if KsUafCryptoLayer.unwrapObjectStatic returns a non-null object for those bytes.
     */
    public boolean checkDatabase(AuthenticatorDatabase database)
    {
        if (!database.hasRegistrations())
        {
            // no registrations, definitely no mismatch
            return true;
        }
        byte[] pwEncryptedBytes = database.getAKConfig();
        byte[] pwRestoredBytes =  Base64.decode(pwEncryptedBytes,
                Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
        if (KsUafCryptoLayer.unwrapObjectStatic(pwRestoredBytes) == null)
        {
            return false;
        }
        return true;
    }

    @Override
    public EnumSet<IAuthenticatorKernel.AttachmentHint> getAttachmentHint()
    {
        return EnumSet.of(AttachmentHint.ATTACHMENT_HINT_INTERNAL);
    }

    @Override
    public byte[] processRequest(byte[] inputMessage,
        Map<AKDataKeys, Object> extMap)
    {
        // GetInfo is answered entirely from mAkUafInfo without calling the parent, so any change
        // to the GetInfo content belongs there. Any other command goes to the parent kernel
        // unchanged, with extMap.
        if (TLVCommandEncoder.isGetInfo(inputMessage))
        {
            return TLVCommandEncoder.prepareGetInfoResponse(mAkUafInfo);
        }
        else
        {
            return super.processRequest(inputMessage, extMap);
        }
    }
}
