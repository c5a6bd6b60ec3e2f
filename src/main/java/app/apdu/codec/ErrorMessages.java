/*
 * Maps integer result codes to Japanese user messages, and checks whether a code falls in the
 * 132xx–134xx range. The static initializer fills the map once and then wraps it read-only. Codes
 * group by their leading digits: 11xxx setup and NFC, 12xxx input checks, 13xxx card access and
 * PIN, 14xxx–16xxx connection settings and HTTPS, 17xxx personal data retrieval, and 18xxx
 * signatures. 99999 is the catch-all.
 */
package app.apdu.codec;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ErrorMessages {

    /**
     * The map is raw-typed and its keys are autoboxed Integer, so lookups must use int or Integer;
     * a Long key finds nothing.
     */
    public static final Map messages;

    static {
        HashMap hashMap = new HashMap();
        hashMap.put(0, "正常に処理されました。");
        hashMap.put(11001, "使用している端末は NFC の機能がありません。");
        hashMap.put(11002, "使用している端末は NFC の設定が無効になっています。");
        hashMap.put(11003, "Intent が設定されていません。");
        hashMap.put(11004, "Activity が設定されていません。");
        hashMap.put(11005, "初期処理が行われていません。");
        hashMap.put(11006, "本人確認処理結果のデータが正しくありません。");
        hashMap.put(12001, "カード情報が設定されていません。");
        hashMap.put(12002, "PIN が設定されていません。");
        hashMap.put(12003, "tbsData が設定されていません。");
        hashMap.put(12004, "カード接続時タイムアウト値に正の整数が設定されていません。");
        hashMap.put(12005, "サポートしないハッシュアルゴリズムが設定されています。");
        hashMap.put(12006, "Base64 のデコードに失敗しました。");
        hashMap.put(12007, "入力された PIN の桁数に誤りがあります。");
        hashMap.put(12008, "入力された PIN の文字種に誤りがあります。");
        hashMap.put(13100, "カードとの接続に失敗しました。");
        hashMap.put(13200, "ロックされました。");
        // 13300 and 13301 are fragments that read as a prefix and a suffix around a count, and
        // 15000 and 17000 likewise end where further text follows.
        hashMap.put(13300, "残り");
        hashMap.put(13301, "回でロックされます。");
        hashMap.put(13400, "既にロックされています。");
        hashMap.put(13500, "カードとの通信が切断されました。");
        hashMap.put(13800, "入力された PIN が一致しませんでした。");
        hashMap.put(13999, "カードの読み込みに失敗しました。");
        hashMap.put(14001, "appId が設定されていません。");
        hashMap.put(14002, "url が設定されていません。");
        hashMap.put(14003, "HTTPS 通信を行う際のレスポンスタイムアウトに正の整数が設定されていません。");
        hashMap.put(14004, "HTTPS 通信を行う際のコネクションタイムアウトに正の整数が設定されていません。");
        hashMap.put(14101, "引数の指定に誤りがあります。");
        hashMap.put(15000, "通信処理でエラーになりました。HTTP ステータスコード ");
        hashMap.put(16001, "HTTPS 通信中にタイムアウトが発生しました。");
        hashMap.put(16999, "HTTPS 通信に失敗しました。");
        hashMap.put(17000, "基本4情報の取得に失敗しました。 : ");
        hashMap.put(17001, "氏名");
        hashMap.put(17002, "性別");
        hashMap.put(17004, "生年月日");
        hashMap.put(17008, "住所");
        hashMap.put(17016, "氏名の代替文字使用位置");
        hashMap.put(17032, "住所の代替文字使用位置");
        hashMap.put(18001, "電子署名の検証に失敗しました。");
        hashMap.put(18002, "電子署名（チェックコード及び公開鍵証明書）が固定値のカードです。");
        hashMap.put(99999, "予期しないエラーが発生しました。");

        // The read-only view means put or remove on messages throws UnsupportedOperationException.
        messages = Collections.unmodifiableMap(hashMap);
    }

    public static boolean isServerErrorCode(int code) {
        // Integer division keeps the leading three digits. 13301 / 100 = 133 gives true, while
        // 13100 gives 131 and 13500 gives 135, both false, so exactly 13200-13499 match.
        int type = code / 100;
        if (type == 132) {
            return true;
        } else if (type == 133) {
            return true;
        } else if (type == 134) {
            return true;
        }
        return false;
    }
}
