/*
 * Orders the driver license guide steps, pairing each step with the ChipGuideScreen it shows and a
 * button label resource.
 */
package app.chip;

import app.res.StringIds;

public enum ChipGuideStep {
    CHIP_READING_GUIDELINE(ChipGuideScreen.DRIVER_LICENSE_READING_GUIDELINE, StringIds.chip_next_button_text),
    CHIP_PIN_INPUT(ChipGuideScreen.DRIVER_LICENSE_PIN_INPUT, StringIds.chip_driver_input_button_text),
    CHIP_READING_EXPLANATION_FIRST(ChipGuideScreen.DRIVER_LICENSE_READING_NOW, StringIds.chip_reading_start_button_text),
    /**
     * The three explanation steps share the same screen and label, so only the step constant tells
     * them apart.
     */
    CHIP_READING_EXPLANATION_SECOND(ChipGuideScreen.DRIVER_LICENSE_READING_NOW, StringIds.chip_reading_start_button_text),
    CHIP_READING_EXPLANATION_THIRD(ChipGuideScreen.DRIVER_LICENSE_READING_NOW, StringIds.chip_reading_start_button_text);

    public final ChipGuideScreen screen;
    /**
     * Holds button text resources (chip_*_button_text), not screen titles.
     */
    public final int titleResId;

    ChipGuideStep(ChipGuideScreen screen, int titleResId) {
        this.screen = screen;
        this.titleResId = titleResId;
    }
}
