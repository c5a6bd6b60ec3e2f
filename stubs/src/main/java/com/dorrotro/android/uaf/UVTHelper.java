package com.dorrotro.android.uaf;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the FIDO client SDK core's user verification token builder (vendor code, not in the
 * first commit): what a matcher hands the authenticator kernel after verifying the user, binding the
 * verification to the authenticator (AAID) and to this request's final challenge, with the verified
 * user's index (UVI) when the matcher knows one. The token is a list of entries, each a 2-byte tag,
 * a 2-byte length (both little-endian, as UAF TLVs) and the value: 1 the AAID (UTF-8), 2 the final
 * challenge, 3 the UVI.
 */
public class UVTHelper {
    private final String aaid;
    private final byte[] finalChallenge;
    private byte[] uvi;

    public UVTHelper(String aaid, byte[] finalChallenge) {
        this.aaid = aaid;
        this.finalChallenge = finalChallenge;
    }

    public void setUVI(byte[] uvi) {
        this.uvi = uvi;
    }

    public byte[] createUVT() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        put(out, 1, aaid == null ? new byte[0] : aaid.getBytes(StandardCharsets.UTF_8));
        put(out, 2, finalChallenge == null ? new byte[0] : finalChallenge);
        if (uvi != null) {
            put(out, 3, uvi);
        }
        return out.toByteArray();
    }

    private static void put(ByteArrayOutputStream out, int tag, byte[] value) {
        out.write(tag);
        out.write(tag >> 8);
        out.write(value.length);
        out.write(value.length >> 8);
        out.write(value, 0, value.length);
    }
}
