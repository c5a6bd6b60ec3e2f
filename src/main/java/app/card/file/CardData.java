/*
 * Bundles what was read from a card: the file set, data groups, key info, hash, card signature,
 * nonce, certificate and a status code. It hands these to callers, mostly as Base64 strings. Each
 * byte-array getter returns null when its field is null and otherwise encodes with Base64.NO_WRAP,
 * so the text has no line breaks. The two key-info getters read from the held KeyInfo2: one
 * encodes the modulus and the other encodes the exponent after CryptoUtils formats it as text.
 */
package app.card.file;

import android.util.Base64;

import app.crypto.CryptoUtils;

public class CardData {
    public FileSet fileSet;
    public KeyInfo2 keyInfo;
    public byte[] hash;
    public byte[] cardSignature;
    public byte[] nonce;
    public byte[] certificateBytes;
    public SignatureInfo signatureInfo;
    public DataGroups dataGroups;
    /**
     * A plain int with no null state, so getStatusCode returns zero as is when zero was passed in.
     */
    public int statusCode;

    public CardData(int statusCode, String name, SignatureInfo signatureInfo, FileSet fileSet, byte[] fileSetType,
                    RecordMap recordMap, DataGroups dataGroups, RecordList recordList, KeyInfo2 keyInfo,
                    byte[] hash, byte[] cardSignature, byte[] nonce, byte[] certificateBytes) {
        this.signatureInfo = signatureInfo;
        this.statusCode = statusCode;
        this.fileSet = fileSet;
        this.dataGroups = dataGroups;
        this.keyInfo = keyInfo;
        this.hash = hash;
        this.cardSignature = cardSignature;
        this.nonce = nonce;
        this.certificateBytes = certificateBytes;
    }

    public DataGroups getDataGroups() {
        return (this.dataGroups == null) ? null : this.dataGroups;
    }
    public SignatureInfo getSignatureInfo() {
        return (this.signatureInfo == null) ? null : this.signatureInfo;
    }
    public FileSet getFileSet() {
        return (this.fileSet == null) ? null : this.fileSet;
    }
    public String getCardSignatureBase64() {
        return (this.cardSignature == null) ? null : Base64.encodeToString(this.cardSignature, Base64.NO_WRAP);
    }
    /**
     * Returns null if keyInfo or its exponent is missing. Otherwise CryptoUtils.formatKey turns
     * the exponent into text, which is converted to bytes with the platform default charset and
     * then Base64-encoded.
     */
    public String getKeyInfoText() {
        return (this.keyInfo == null) ? null : (
                (this.keyInfo.getExponent() == null) ? null :
                        Base64.encodeToString(CryptoUtils.formatKey(this.keyInfo.getExponent()).getBytes(), Base64.NO_WRAP)
        );
    }
    public byte[] getHash() {
        return (this.hash == null) ? null : this.hash;
    }
    public String getCertificateBytesBase64() {
        return (this.certificateBytes == null) ? null : Base64.encodeToString(this.certificateBytes, Base64.NO_WRAP);
    }
    public String getNonceBase64() {
        return (this.nonce == null) ? null : Base64.encodeToString(this.nonce, Base64.NO_WRAP);
    }
    public int getStatusCode() {
        return this.statusCode;
    }
    /**
     * Checks only that keyInfo exists, unlike getKeyInfoText, which also checks the exponent
     * before encoding.
     */
    public String getKeyInfoBase64() {
        return (this.keyInfo == null) ? null : Base64.encodeToString(this.keyInfo.getModulus(), Base64.NO_WRAP);
    }
}
