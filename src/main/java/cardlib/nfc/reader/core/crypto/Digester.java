/*
 * Holds the data and algorithm name given at construction, then on digest() picks a fixed hex
 * prefix by that name, hashes the data with MessageDigest and returns prefix bytes followed by the
 * hash, joined by ApduCodec.
 */
package cardlib.nfc.reader.core.crypto;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.apdu.codec.ApduCodec;

/**
 * 署名対象データのハッシュを PKCS#1 の DigestInfo (DER) にして返す。カードの署名鍵はこれに署名する。
 */
public class Digester {
    public final byte[] data;
    public final String algorithm;

    public Digester(byte[] data, String algorithm) {
        this.data = data;
        this.algorithm = algorithm;
    }

    public byte[] digest() throws NoSuchAlgorithmException, IOException {
        // The constant-first equals makes a null algorithm fall to the last branch;
        // MessageDigest.getInstance then rejects it, and an unknown name throws
        // NoSuchAlgorithmException.
        String prefix;
        if ("SHA-1".equals(algorithm)) {
            prefix = "3021300906052B0E03021A05000414";
        } else if ("SHA-384".equals(algorithm)) {
            prefix = "3041300D060960864801650304020205000430";
        } else if ("SHA-512".equals(algorithm)) {
            prefix = "3051300D060960864801650304020305000440";
        } else {
            prefix = "3031300D060960864801650304020105000420";
        }
        return ApduCodec.concatBytes(ApduCodec.hexToBytes(prefix), MessageDigest.getInstance(algorithm).digest(data));
    }
}
