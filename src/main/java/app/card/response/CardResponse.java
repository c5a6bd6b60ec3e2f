/*
 * Carries the result of one card exchange: response and status codes, session key and IV, command
 * and result bytes, a completion flag, a SignedKey and a length. Parts of it are rendered as text
 * for callers. Command and result bytes become strings through ApduCodec.toStringValue. The
 * session key and IV are combined by ApduCodec.encodeFieldPair and Base64-encoded. The SignedKey's
 * public key and signature are each Base64-encoded, the signature only after
 * CryptoUtils.formatBlock labels it "certificate".
 */
package app.card.response;

import android.util.Base64;

import app.apdu.codec.ApduCodec;
import app.crypto.CryptoUtils;

public class CardResponse {
    public byte[] sessionKey;
    public byte[] resultBytes;
    public byte[] commandBytes;
    public byte[] iv;
    public int responseCode;
    public int statusWord = 0;
    public int length;
    public SignedKey certificate;
    public boolean complete;

    public CardResponse(int responseCode, String responseName, byte[] metadata, int statusWord,
                        byte[] sessionKey, byte[] iv, Credential credential, byte[] command,
                        byte[] result, boolean complete, SignedKey certificate, int length) {
        this.responseCode = responseCode;
        this.statusWord = statusWord;
        this.sessionKey = sessionKey;
        this.iv = iv;
        this.commandBytes = command;
        this.resultBytes = result;
        this.complete = complete;
        this.certificate = certificate;
        this.length = length;
    }

    public byte[] getSessionKey() {
        return (this.sessionKey == null) ? null : this.sessionKey;
    }
    public int getStatusWord() {
        return this.statusWord;
    }
    public String getCommandText() {
        return (this.commandBytes == null) ? null : (String) ApduCodec.toStringValue(this.commandBytes);
    }
    public String getResultText() {
        return (this.resultBytes == null) ? null : (String) ApduCodec.toStringValue(this.resultBytes);
    }
    public int getLength() {
        return this.length;
    }
    public byte[] getIv() {
        return (this.iv == null) ? null : this.iv;
    }
    /**
     * Needs both sessionKey and iv. If either is null, or encodeFieldPair throws, it returns null
     * instead of passing the error on, so callers cannot tell a missing value from an encoding
     * failure.
     */
    public String getSessionEncryptedBase64() {
        if (this.sessionKey == null) {
            return null;
        }
        if (this.iv == null) {
            return null;
        }
        try {
            return Base64.encodeToString(ApduCodec.encodeFieldPair(this.sessionKey, this.iv).getBytes(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
    public int getResponseCode() {
        return this.responseCode;
    }
    /**
     * Goes through SignedKey.getPublicKey, which also returns null for a zero-length key, so an
     * empty array yields null rather than an empty Base64 string.
     */
    public String getCertificateDataBase64() {
        return (this.certificate == null) ? null :
                ((this.certificate.getPublicKey() != null) ? Base64.encodeToString(this.certificate.getPublicKey(), Base64.NO_WRAP) : null);
    }
    /**
     * The signature is wrapped by CryptoUtils.formatBlock under the label "certificate" and
     * converted with the platform default charset before Base64 encoding. An empty signature
     * yields null.
     */
    public String getCertificateBase64() {
        return (this.certificate == null) ? null :
                ((this.certificate.getSignature() != null) ? Base64.encodeToString(CryptoUtils.formatBlock("certificate", this.certificate.getSignature()).getBytes(), Base64.NO_WRAP) : null);
    }
    public boolean isComplete() {
        return complete;
    }
}
