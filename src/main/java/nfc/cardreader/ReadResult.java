package nfc.cardreader;

/**
 * A code of 0 means both data and cardInfo are set. On every error both are null, and the message
 * is not stored.
 */
public class ReadResult {
    public int code;
    public SignedCardData data;
    public CardInfo cardInfo;

    /**
     * ReadResultクラスのコンストラクタ
     *
     * [引数]
     * 1) code：結果コード
     * 2) message：エラーメッセージ(保持しない)
     * 3) data：カードから読み取ったデータ
     * 4) cardInfo：券面事項
     *
     */
    public ReadResult(int code, String message, SignedCardData data, CardInfo cardInfo) {
        this.code = code;
        this.data = data;
        this.cardInfo = cardInfo;
    }

    /**
     * 券面事項の読み取り結果を取得する
     *
     * [引数] なし
     *
     * [戻り値] CardInfo:券面事項のクラス
     */
    public CardInfo getCardInfo() {
        // This simply returns the field and gives null when it is unset.
        return (this.cardInfo == null) ? null : this.cardInfo;
    }

    /**
     * 読み取り処理の実行結果を返却する
     *
     * [引数] なし
     *
     * [戻り値] int, 0以外の場合エラーが発生
     */
    public int getCode() {
        return this.code;
    }

    /**
     * マイナンバーカード読み取り結果を取得する
     *
     * [引数] なし
     *
     * [戻り値] SignedCardData:署名データ、証明書
     */
    public SignedCardData getData() {
        return (this.data == null) ? null : this.data;
    }
}
