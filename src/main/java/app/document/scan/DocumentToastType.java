/*
 * Maps each capture step to the string id of the toast shown for it. All steps of one document
 * share a single message, except the passport steps, which each have their own.
 */
package app.document.scan;

import app.res.StringIds;

public enum DocumentToastType {
    /**
     * The constant names match DocumentSide's, apart from CHIP_RESIDENCE_CARD_BACKSIDE, which has
     * no entry here.
     */
    DRIVER_LICENSE_FRONT(StringIds.driver_license_toast_message),
    DRIVER_LICENSE_DIAGONAL(StringIds.driver_license_toast_message),
    DRIVER_LICENSE_BACK(StringIds.driver_license_toast_message),
    MY_NUMBER_CARD_FRONT(StringIds.my_number_card_toast_message),
    MY_NUMBER_CARD_DIAGONAL(StringIds.my_number_card_toast_message),
    RESIDENCE_CARD_FRONT(StringIds.residence_card_toast_message),
    RESIDENCE_CARD_DIAGONAL(StringIds.residence_card_toast_message),
    RESIDENCE_CARD_BACK(StringIds.residence_card_toast_message),
    DRIVING_HISTORY_CARD_FRONT(StringIds.driving_history_card_toast_message),
    DRIVING_HISTORY_CARD_DIAGONAL(StringIds.driving_history_card_toast_message),
    DRIVING_HISTORY_CARD_BACK(StringIds.driving_history_card_toast_message),
    /**
     * The three passport steps are the only ones with a distinct toast per step.
     */
    PASSPORT_FIRST(StringIds.passport_first_toast_message),
    PASSPORT_SECOND(StringIds.passport_second_toast_message),
    PASSPORT_THIRD(StringIds.passport_third_toast_message)
    ;

    public int toastRes;

    DocumentToastType(int toastRes) {
        this.toastRes = toastRes;
    }
}
