// Stand-in for the FIDO client SDK core's TLVCommandEncoder (vendor code, not in the tree; kept in
// the app's tree because it uses the KsUafAuthenticatorKernel whose info it encodes): UAF authenticator
// commands in TLV (FIDO UAF Authenticator Commands), here the GetInfo command and its response,
// with the TLV writing of SoftUafAuthenticator.
package com.dorrotro.android.uaf.asmcore;

import com.dorrotro.android.client.asm.authenticator.KsUafAuthenticatorKernel;

import java.nio.charset.StandardCharsets;

import static com.dorrotro.android.client.appsdk.SoftUafAuthenticator.le;
import static com.dorrotro.android.client.appsdk.SoftUafAuthenticator.tlv;

public final class TLVCommandEncoder {
    static final int TAG_GETINFO_CMD = 0x3401, TAG_GETINFO_CMD_RESPONSE = 0x3601, TAG_STATUS_CODE = 0x2808,
            TAG_API_VERSION = 0x280E, TAG_AUTHENTICATOR_INFO = 0x3811, TAG_AUTHENTICATOR_INDEX = 0x280D,
            TAG_AAID = 0x2E0B, TAG_AUTHENTICATOR_METADATA = 0x2809, TAG_TC_DISPLAY_CONTENT_TYPE = 0x280C,
            TAG_ASSERTION_SCHEME = 0x280A, TAG_ATTESTATION_TYPE = 0x2807;

    private TLVCommandEncoder() {
    }

    /** True when the command's outer tag (little-endian) is the GetInfo command. */
    public static boolean isGetInfo(byte[] command) {
        return command != null && command.length >= 4
                && ((command[0] & 0xff) | (command[1] & 0xff) << 8) == TAG_GETINFO_CMD;
    }

    /** A GetInfo response (status OK, API version 1) describing the one authenticator, index 0. */
    public static byte[] prepareGetInfoResponse(KsUafAuthenticatorKernel.AkUafInfo info) {
        byte[] metadata = le(15).putShort(info.authenticatorType).put(info.maxKeyHandleNum)
                .putInt((int) info.userVerification).putShort(info.keyProtection).putShort(info.matcherProtection)
                .putShort(info.tcDisplay).putShort(info.authenticationAlgorithm).array();
        byte[] contentType = info.tcDisplay == 0 ? new byte[0]
                : tlv(TAG_TC_DISPLAY_CONTENT_TYPE, info.tcDisplayContentType.getBytes(StandardCharsets.US_ASCII));
        byte[] authenticatorInfo = tlv(TAG_AUTHENTICATOR_INFO,
                tlv(TAG_AUTHENTICATOR_INDEX, new byte[] {0}),
                tlv(TAG_AAID, info.aaid.getBytes(StandardCharsets.US_ASCII)),
                tlv(TAG_AUTHENTICATOR_METADATA, metadata),
                contentType,
                tlv(TAG_ASSERTION_SCHEME, info.assertionScheme.getBytes(StandardCharsets.US_ASCII)),
                tlv(TAG_ATTESTATION_TYPE, le(2).putShort(info.attestationType).array()));
        return tlv(TAG_GETINFO_CMD_RESPONSE,
                tlv(TAG_STATUS_CODE, le(2).putShort((short) 0).array()),
                tlv(TAG_API_VERSION, new byte[] {1}),
                authenticatorInfo);
    }
}
