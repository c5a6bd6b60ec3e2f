/*
 * Turns bytes read from a card into text to send: PEM blocks, comma-joined Base64 pairs and a JSON
 * body whose byte fields are unwrapped Base64.
 */
package app.crypto;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * カードから読んだ証明書・署名を送信用の文字列にする。
 */
public final class CryptoUtils {

    /** 署名検証サービスの URL。 */
    public static final String SIGNATURE_SERVICE = "https://signature-service.example/signature/verification";

    /** PEM 形式：label を大文字にした BEGIN/END 行で、64 文字ごとに改行した Base64 を挟む。 */
    public static String formatBlock(String label, byte[] data) {
        String name = label.toUpperCase();
        // The lookahead adds a newline after each 64 characters only when more follow, so 100
        // bytes give 136 characters in lines of 64, 64 and 8, with no blank line before END.
        return "-----BEGIN " + name + "-----\n"
                + Base64.encodeToString(data, Base64.NO_WRAP).replaceAll("(.{64})(?=.)", "$1\n")
                + "\n-----END " + name + "-----\n";
    }

    /** 運転免許証の電子署名ファイルにある証明書を PEM にする。 */
    public static String formatKey(byte[] certificate) {
        return formatBlock("certificate", certificate);
    }

    /** data の Base64。key があれば "," の後に key の Base64 を続ける。 */
    public static String encode(byte[] data, byte[] key) {
        String text = Base64.encodeToString(data, Base64.NO_WRAP);
        // A null key gives data's Base64 alone; an empty key still adds the comma.
        return (key == null) ? text : text + "," + Base64.encodeToString(key, Base64.NO_WRAP);
    }

    /** 署名検証サービスへ送る JSON。バイト列はすべて Base64 にする。 */
    public static String buildRequestBody(byte[] digest, byte[] signature, byte[] certificate, String documentType,
                                          String format, String signerName) throws JSONException {
        JSONObject body = new JSONObject();
        body.put("digest", Base64.encodeToString(digest, Base64.NO_WRAP));
        body.put("signature", Base64.encodeToString(signature, Base64.NO_WRAP));
        body.put("certificate", Base64.encodeToString(certificate, Base64.NO_WRAP));
        // With org.json, a null documentType, format or signerName leaves that key out.
        body.put("document_type", documentType);
        body.put("format", format);
        body.put("signer", signerName);
        return body.toString();
    }
}
