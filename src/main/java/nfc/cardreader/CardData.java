/*
 * Holds the bytes of one card read with a status code and turns them into strings for callers.
 * Most getters Base64-encode one field without line breaks, while the two sealed values first pass
 * through CryptoUtils.encode. The three pair methods join two of those strings with
 * ApduCodec.encodeJsonPair. A getter yields null when a field it needs is null, and a pair yields
 * null when either half is null or empty.
 */
package nfc.cardreader;

import android.util.Base64;

import app.crypto.CryptoUtils;
import app.apdu.codec.ApduCodec;

/*
 * マイナンバーカードの読み取り結果を提供するクラス
 */
public class CardData  {
    /**
     * Result code read by getStatus; CardSession compares it with 0 and with its retry codes.
     */
    public int status;
    public byte[] text;
    public byte[] signature;
    public byte[] certificate;
    public byte[] cardId;
    public byte[] sealedName;
    public byte[] nonce;
    public byte[] tag;
    public byte[] sealed;
    public byte[] key;

    /*
     * コンストラクタ
     * 文字列引数のmessageは保持しない。
     */
    public CardData (
            int stat,
            String msg,
            byte[] othName,
            byte[] othHealthId,
            byte[] othHealthInsInfo,
            byte[] othVoters1,
            byte[] othVoters2,
            byte[] text,
            byte[] cardInfoDomain,
            byte[] cardInfoEnc,
            byte[] cardHeader,
            byte[] signature,
            boolean exCert,
            byte[] cert,
            byte[] cardId,
            byte[] sealedName,
            byte[] nonce,
            byte[] tag,
            byte[] sealed,
            byte[] key) {
        // Only ten of the twenty arguments are kept, stat as status and cert as certificate; the
        // oth*, cardInfo*, cardHeader and exCert arguments are dropped.
        this.status = stat;
        this.text = text;
        this.signature = signature;
        this.certificate = cert;
        this.cardId = cardId;
        this.sealedName = sealedName;
        this.nonce = nonce;
        this.tag = tag;
        this.sealed = sealed;
        this.key = key;
    }

    /**
     * certificateとnonceのBASE64文字列エンコード値を連結した文字列を取得する
     *
     * [引数] なし
     *
     * [戻り値] String ： 連結した文字列。いずれかが無い場合はnull
     */
    public String getCertificateWithNonce () {
        // Example: a set certificate with an empty nonce array Base64-encodes the nonce to an
        // empty string, so the empty check returns null instead of building a pair.
        String cms = this.getCertificate();
        String nonce = this.getNonce();

        if (cms == null) return null;
        if (nonce == null) return null;
        if (cms.isEmpty() || nonce.isEmpty()) return null;

        return ApduCodec.encodeJsonPair(cms, nonce);
    }

    /**
     * cardIdとtagのBASE64文字列エンコード値を連結した文字列を取得する
     *
     * [引数] なし
     *
     * [戻り値] String ： 連結した文字列。いずれかが無い場合はnull
     */
    public String getCardIdWithTag () {
        // Same null and empty rules as getCertificateWithNonce, applied to the cardId and tag
        // strings.
        String cms = this.getCardId();
        String tag = this.getTag();

        if (cms == null) return null;
        if (tag == null) return null;
        if (cms.isEmpty() || tag.isEmpty()) return null;

        return ApduCodec.encodeJsonPair(cms, tag);
    }

    /**
     * sealedNameとsealedのBASE64文字列エンコード値を連結した文字列を取得する
     *
     * [引数] なし
     *
     * [戻り値] String ： 連結した文字列。いずれかが無い場合はnull
     */
    public String getSealedNameWithSealed () {
        // getSealed also returns null when key is null, so this pair needs sealedName, sealed and
        // key to be set.
        String cms = this.getSealedName();
        String nonce = this.getSealed();

        if (cms == null) return null;
        if (nonce == null) return null;
        if (cms.isEmpty() || nonce.isEmpty()) return null;

        return ApduCodec.encodeJsonPair(cms, nonce);
    }

    /**
     * certificateのBASE64文字列エンコード値を取得する
     *
     * [引数] なし
     *
     * [戻り値] String ： certificateのBASE64文字列エンコード値
     */
    public String getCertificate () {
        if (certificate == null) return null;

        // NO_WRAP keeps the Base64 text on one line, so the pair strings contain no line breaks.
        return Base64.encodeToString(certificate, Base64.NO_WRAP);
    }

    /**
     * cardIdのBASE64文字列エンコード値を取得する
     *
     * [引数] なし
     *
     * [戻り値] String ： cardIdのBASE64文字列エンコード値
     */
    public String getCardId () {
        if (cardId == null) return null;

        return Base64.encodeToString(cardId, Base64.NO_WRAP);
    }

    /**
     * sealedNameを変換した文字列のBASE64文字列エンコード値を取得する
     *
     * [引数] なし
     *
     * [戻り値] String ： sealedNameを変換した文字列のBASE64文字列エンコード値
     */
    public String getSealedName () {
        if (sealedName == null) return null;

        // sealedName goes through CryptoUtils.encode with a null key, unlike getSealed, which
        // passes key; getBytes() then uses the platform default charset before the Base64 step.
        String encSealedName = CryptoUtils.encode(sealedName, null);
        return Base64.encodeToString(encSealedName.getBytes(), Base64.NO_WRAP);
    }

    /**
     * nonceのBASE64文字列エンコード値を取得する
     *
     * [引数] なし
     *
     * [戻り値] String ： nonceのBASE64文字列エンコード値
     */
    public String getNonce () {
        if (nonce == null) return null;

        return Base64.encodeToString(nonce, Base64.NO_WRAP);
    }

    /**
     * tagのBASE64文字列エンコード値を取得する
     *
     * [引数] なし
     *
     * [戻り値] String ： tagのBASE64文字列エンコード値
     */
    public String getTag () {
        if (tag == null) return null;

        return Base64.encodeToString(tag, Base64.NO_WRAP);
    }

    /**
     * sealedをkeyで変換した文字列のBASE64文字列エンコード値を取得する
     *
     * [引数] なし
     *
     * [戻り値] String ： sealedをkeyで変換した文字列のBASE64文字列エンコード値
     */
    public String getSealed () {
        // Both sealed and key must be set; if either is null this returns null before
        // CryptoUtils.encode is called.
        if (sealed == null) return null;
        if (key == null) return null;

        String encSealed = CryptoUtils.encode(sealed, key);
        return Base64.encodeToString(encSealed.getBytes(), Base64.NO_WRAP);
    }

    /**
     * textを文字列で提供する
     *
     * [引数] なし
     *
     * [戻り値] String ： textの文字列
     */
    public String getText () {
        if (text == null) return null;

        // Unlike the other String getters this is not Base64: ApduCodec.toStringValue turns the
        // bytes into text, and the result is cast to String.
        return (String) ApduCodec.toStringValue(text);
    }
    
    /**
     * signatureをbyte配列で提供する
     *
     * [引数] なし
     *
     * [戻り値] byte[] ： signature
     */
    public byte[] getSignature () {
    	// Returns the stored array itself, not a copy, so a caller that changes its bytes changes
    	// this object.
    	if (signature == null) return null;
    	
        return signature;
    }

    /**
     * マイナンバーカードの読み取り結果のステータスを提供する。
     *
     * [引数] なし
     *
     * [戻り値] int ： マイナンバーカードの読み取り結果のステータス
     */
    public int getStatus () {
        return this.status;
    }
}
