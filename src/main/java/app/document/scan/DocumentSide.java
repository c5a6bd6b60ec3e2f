/*
 * Describes each capture step of a document with a title, a first subtitle, three parts of a
 * second subtitle line, and a visibility. Only the diagonal steps and PASSPORT_SECOND set
 * subtitles and use VISIBLE. Every other step passes StringIds.empty for all four subtitle ids
 * together with View.GONE.
 */
package app.document.scan;

import android.view.View;

import app.res.StringIds;

public enum DocumentSide {
    /**
     * Front and back steps carry only a title, and their subtitle slots are paired with View.GONE.
     */
    DRIVER_LICENSE_FRONT(StringIds.driver_license_front_title, StringIds.empty, StringIds.empty, StringIds.empty,
            StringIds.empty, View.GONE),
    DRIVER_LICENSE_BACK(StringIds.driver_license_back_title, StringIds.empty, StringIds.empty, StringIds.empty,
            StringIds.empty, View.GONE),
    /**
     * The subtitle ids follow the constructor's order: subtitle 1, then 2_1, 2_2 and 2_3.
     */
    DRIVER_LICENSE_DIAGONAL(StringIds.driver_license_diagonal_title, StringIds.driver_license_diagonal_subtitle_1,
            StringIds.driver_license_diagonal_subtitle_2_1, StringIds.driver_license_diagonal_subtitle_2_2,
            StringIds.driver_license_diagonal_subtitle_2_3, View.VISIBLE),
    /**
     * The My Number card has front and diagonal steps here, but no back step.
     */
    MY_NUMBER_CARD_FRONT(StringIds.my_number_card_front_title, StringIds.empty, StringIds.empty, StringIds.empty,
            StringIds.empty, View.GONE),
    MY_NUMBER_CARD_DIAGONAL(StringIds.my_number_card_diagonal_title, StringIds.my_number_card_diagonal_subtitle_1,
            StringIds.my_number_card_diagonal_subtitle_2_1, StringIds.my_number_card_diagonal_subtitle_2_2,
            StringIds.my_number_card_diagonal_subtitle_2_3, View.VISIBLE),
    RESIDENCE_CARD_FRONT(StringIds.residence_card_front_title, StringIds.empty, StringIds.empty, StringIds.empty,
            StringIds.empty, View.GONE),
    RESIDENCE_CARD_BACK(StringIds.residence_card_back_title, StringIds.empty, StringIds.empty, StringIds.empty,
            StringIds.empty, View.GONE),
    RESIDENCE_CARD_DIAGONAL(StringIds.residence_card_diagonal_title, StringIds.residence_card_diagonal_subtitle_1,
            StringIds.residence_card_diagonal_subtitle_2_1, StringIds.residence_card_diagonal_subtitle_2_2,
            StringIds.residence_card_diagonal_subtitle_2_3, View.VISIBLE),
    DRIVING_HISTORY_CARD_FRONT(StringIds.driving_history_card_front_title, StringIds.empty,
            StringIds.empty, StringIds.empty, StringIds.empty, View.GONE),
    DRIVING_HISTORY_CARD_BACK(StringIds.driving_history_card_back_title, StringIds.empty,
            StringIds.empty, StringIds.empty, StringIds.empty, View.GONE),
    /**
     * This step reuses the driver license diagonal subtitles, so only its title differs from
     * DRIVER_LICENSE_DIAGONAL.
     */
    DRIVING_HISTORY_CARD_DIAGONAL(StringIds.driving_history_card_diagonal_title,
            StringIds.driver_license_diagonal_subtitle_1, StringIds.driver_license_diagonal_subtitle_2_1,
            StringIds.driver_license_diagonal_subtitle_2_2, StringIds.driver_license_diagonal_subtitle_2_3,
            View.VISIBLE),
    PASSPORT_FIRST(StringIds.passport_first_title, StringIds.empty, StringIds.empty,
            StringIds.empty, StringIds.empty, View.GONE),
    /**
     * The only step that is not diagonal yet still has subtitles and VISIBLE.
     */
    PASSPORT_SECOND(StringIds.passport_second_title, StringIds.passport_second_subtitle_1,
            StringIds.passport_second_subtitle_2_1, StringIds.passport_second_subtitle_2_2,
            StringIds.passport_second_subtitle_2_3, View.VISIBLE),
    PASSPORT_THIRD(StringIds.passport_third_title, StringIds.empty, StringIds.empty,
            StringIds.empty, StringIds.empty, View.GONE),
    /**
     * Carries a title only, like the other front and back steps.
     */
    CHIP_RESIDENCE_CARD_BACKSIDE(StringIds.chip_residence_card_back_title, StringIds.empty,
            StringIds.empty, StringIds.empty, StringIds.empty, View.GONE)
    ;

    public int titleRes;
    public int subtitleRes;
    /**
     * The second subtitle line is split across three ids, 2_1 to 2_3.
     */
    public int subtitle2_1Res;
    public int subtitle2_2Res;
    public int subtitle2_3Res;
    /**
     * Follows the subtitle ids: it is VISIBLE exactly where they are set and GONE where they are
     * all StringIds.empty.
     */
    public int visibility;

    DocumentSide(int titleRes, int subtitleRes, int subtitle2_1Res, int subtitle2_2Res, int subtitle2_3Res, int visibility) {
        this.titleRes = titleRes;
        this.subtitleRes = subtitleRes;
        this.subtitle2_1Res = subtitle2_1Res;
        this.subtitle2_2Res = subtitle2_2Res;
        this.subtitle2_3Res = subtitle2_3Res;
        this.visibility = visibility;
    }
}
