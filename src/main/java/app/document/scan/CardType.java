/*
 * Gives each supported card an illustration drawable and a toast string id. DRIVER_LICENCE and
 * DRIVING_HISTORY_CARD share one drawable and differ only in their toast.
 */
package app.document.scan;

import app.res.DrawableIds;
import app.res.StringIds;

public enum CardType {
    DRIVER_LICENCE(DrawableIds.ic_driverslicense_w_hand, StringIds.driver_license_toast_message),
    MY_NUMBER_CARD(DrawableIds.ic_mynumber_diagonal_hand, StringIds.my_number_card_toast_message),
    RESIDENCE(DrawableIds.ic_residence_diagonal_hand, StringIds.residence_card_toast_message),
    DRIVING_HISTORY_CARD(DrawableIds.ic_driverslicense_w_hand, StringIds.driving_history_card_toast_message);

    public int iconRes;
    public int toastRes;

    CardType(int iconRes, int toastRes) {
        this.iconRes = iconRes;
        this.toastRes = toastRes;
    }
}
