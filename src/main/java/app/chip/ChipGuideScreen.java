/*
 * Lists the guide screens for the three card types: reading guideline, PIN input and reading-now,
 * plus a residence card reading dialog and a residence card back-side capture guideline. Each
 * screen carries a title string resource and a showCancel flag. The guideline screens share
 * chip_guide_title and the reading screens share chip_reading_title, so the title alone does not
 * identify a screen.
 */
package app.chip;

import app.res.StringIds;

public enum ChipGuideScreen {
    /**
     * 運転免許証ICチップ読取説明
     */
    DRIVER_LICENSE_READING_GUIDELINE(StringIds.chip_guide_title, false),
    /**
     * 運転免許証暗証番号入力
     */
    DRIVER_LICENSE_PIN_INPUT(StringIds.chip_driver_guide_title, false),
    /**
     * 運転免許証読取
     */
    DRIVER_LICENSE_READING_NOW(StringIds.chip_reading_title, false),

    /**
     * マイナンバー 読取説明
     */
    MY_NUMBER_CARD_READING_GUIDELINE(StringIds.chip_guide_title, false),
    /**
     * マイナンバー 暗証番号入力
     */
    MY_NUMBER_CARD_PIN_INPUT(StringIds.chip_my_number_guide_title, false),
    /**
     * マイナンバー　ICチップ読み取り
     */
    MY_NUMBER_CARD_READING_NOW(StringIds.chip_reading_title, false),

    /**
     * 在留カード IC読取説明
     */
    RESIDENCE_CARD_READING_GUIDELINE(StringIds.chip_guide_title, false),
    /**
     * 在留カード 暗証番号入力
     */
    RESIDENCE_CARD_PIN_INPUT(StringIds.chip_residence_guide_title, false),
    /**
     * 在留カード ICチップ読み取り
     */
    RESIDENCE_CARD_READING_NOW(StringIds.chip_reading_title, false),
    /**
     * ICチップ読み取り中
     */
    RESIDENCE_CARD_READING_NOW_DIALOG(StringIds.chip_reading_title, true),

    /**
     * 在留カード添付
     */
    RESIDENCE_CARD_CAPTURE_GUIDELINE(StringIds.chip_residence_card_back_title, false),
    ;

    public final int titleResId;
    /**
     * Only RESIDENCE_CARD_READING_NOW_DIALOG sets this to true; every other screen passes false.
     */
    public final boolean showCancel;

    ChipGuideScreen(int titleResId, boolean showCancel) {
        this.titleResId = titleResId;
        this.showCancel = showCancel;
    }
}
