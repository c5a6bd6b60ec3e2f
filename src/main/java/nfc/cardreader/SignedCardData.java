/*
 * Fills CardBase: nonce stays nonce, tag becomes certificate, and when algor is non-null,
 * signature becomes a digest of data using the digest mapped from the OID algor.
 */
package nfc.cardreader;

import app.apdu.codec.ApduCodec;

/*
 * 署名付き読み取りで取得したデータを保持するクラス
 */
public class SignedCardData extends CardBase {

    public SignedCardData (int stat, String msg, byte[] nonce, byte[] tag,
                           byte[] data, String algor) {
        super.setNonce(nonce);
        super.setCertificate(tag);
        if (algor != null) {
            super.setSignature(
                ApduCodec.digestBytes(data,ApduCodec.oidToDigestName(algor)));
        }
        super.setAlgorithm(algor);
    }

}
