/*
 * Maps each of three chip-readable documents to the three resource ids its pre-reading explanation
 * screen needs: its own explanation image, a device image that all three constants share, and a
 * label.
 */
package app.chip;

import app.res.DrawableIds;
import app.res.StringIds;

public enum ChipExplanation {
    DRIVER_LICENSE(DrawableIds.driver_license_explanation_first_image, DrawableIds.explanation_first_device_image, StringIds.chip_driverlicense_mynumber_reading_before_animation_label),
    MY_NUMBER_CARD(DrawableIds.my_number_explanation_first_image, DrawableIds.explanation_first_device_image, StringIds.chip_driverlicense_mynumber_reading_before_animation_label),
    /**
     * Driver license and my number card point at the same label id, and the residence card uses a
     * different one.
     */
    RESIDENCE_CARD(DrawableIds.residence_card_explanation_first_image, DrawableIds.explanation_first_device_image, StringIds.chip_reading_before_animation_label);


    public final int explanationImageResId;
    public final int deviceImageResId;
    public final int labelResId;


    /**
     * The first parameter is stored as explanationImageResId; all three values live in public
     * final fields and cannot change after construction.
     */
    ChipExplanation(
            int explanation,
            int deviceImageResId,
            int labelResId) {
        this.explanationImageResId = explanation;
        this.deviceImageResId = deviceImageResId;
        this.labelResId = labelResId;
    }

}
