package nfc.cardreader;

import app.apdu.codec.ApduCodec;

/**
 * カードから読み取ったデータを保持するクラス
 */
public class CardBase {
    /**
     * Setters store the caller's arrays without copying, so later changes to those arrays show up
     * here.
     */
    public byte[] certificate;
    public byte[] nonce;
    public byte[] signature;
    public String algorithm;

    /**
     * signatureを文字列で取得する
     *
     * [引数] なし
     *
     * [戻り値] String ： signature
     */
    public String getSignature() {
        // Each byte getter returns null for a null field and otherwise the ApduCodec Base64 form
        // of the bytes.
        if (this.signature == null) {
            return null;
        }

        return (String) ApduCodec.toBase64Value(this.signature);
    }

    /**
     * アルゴリズムの文字列を取得する
     *
     * [引数] なし
     *
     * [戻り値] String ： アルゴリズムの文字列
     */
    public String getAlgorithm() {
        // This returns the field as stored. For SignedCardData that is the value given to the
        // constructor as algor.
        return (this.algorithm == null) ? null : this.algorithm;
    }

    /**
     * nonceを文字列で取得する
     *
     * [引数] なし
     *
     * [戻り値] String ： nonce
     */
    public String getNonce() {
        if (this.nonce == null) {
            return null;
        }

        return (String) ApduCodec.toBase64Value(this.nonce);
    }

    /**
     * 証明書を文字列で取得する
     *
     * [引数] なし
     *
     * [戻り値] String ： 証明書
     */
    public String getCertificate() {
        if (this.certificate == null) {
            return null;
        }

        return (String) ApduCodec.toBase64Value(this.certificate);
    }

    /**
     * signatureを設定する
     *
     * [引数] byte[] signature:signature
     *
     * [戻り値] なし
     */
    public void setSignature(byte[] signature) {
        this.signature = signature;
    }

    /**
     * アルゴリズムの文字列を設定する
     *
     * [引数] String algorithm:アルゴリズムの文字列
     *
     * [戻り値] なし
     */
    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    /**
     * nonceデータを設定する
     *
     * [引数] byte[] nonce:nonceデータ
     *
     * [戻り値] なし
     */
    public void setNonce(byte[] nonce) {
        this.nonce = nonce;
    }

    /**
     * 証明書を設定する
     *
     * [引数] byte[] certificate:証明書
     *
     * [戻り値] なし
     */
    public void setCertificate(byte[] certificate) {
        this.certificate = certificate;
    }
}
