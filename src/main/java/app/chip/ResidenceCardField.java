/*
 * Lists the residence card input steps in declaration order, each with a title string id, an icon
 * drawable id and a button label id.
 */
package app.chip;

import app.res.DrawableIds;
import app.res.StringIds;

/**
 * 在留カードの入力情報のenum
 */
public enum ResidenceCardField {
    RESIDENCE_CARD_PREFIX(
            StringIds.chip_residence_card_chip_input_prefix_text_title,
            DrawableIds.ic_residence_card_prefix,
            StringIds.input_auth_info_dialog_next_button
    ),
    RESIDENCE_CARD_NUMBER(
            StringIds.chip_residence_card_chip_input_number_title,
            DrawableIds.ic_residence_card_number,
            StringIds.input_auth_info_dialog_next_button),
    /**
     * Only this last real step uses the OK-button label; PREFIX and NUMBER share the next-button
     * label.
     */
    RESIDENCE_CARD_SUFFIX(
            StringIds.chip_residence_card_chip_input_suffix_text_title,
            DrawableIds.ic_residence_card_suffix,
            StringIds.input_auth_info_dialog_ok_button),
    /**
     * All three ids are 0, which names no Android resource, so END has nothing to display.
     */
    END(0, 0, 0);

    public int titleResId;
    public int iconResId;
    public int buttonResId;

    ResidenceCardField(int titleId, int iconId, int switchId) {
        this.titleResId = titleId;
        this.iconResId = iconId;
        this.buttonResId = switchId;
    }
}
