/*
 * Keeps only the payload argument of its long constructor and returns it as text through
 * ApduCodec.toStringValue, or null when no payload was given.
 */
package nfc.cardreader;

import app.apdu.codec.ApduCodec;

/*
 * 署名付き読み取りの券面事項を提供するクラス
 */
public class CardInfo {

    public byte[] payload;

    /*
     * コンストラクタ
     * 引数のうちpayloadのみ保持する。
     */
    public CardInfo (int stat, String msg, byte[] sign, byte[] cert,
                     byte[] tag, byte[] payload, byte[] pin, byte[] jpki,
                     byte[] cardhed, byte[] sf, boolean exCert) {
        this.payload = payload;
    }

    public String getPayload () {
        if (payload == null) return null;
        return (String) ApduCodec.toStringValue(payload);
    }
}
