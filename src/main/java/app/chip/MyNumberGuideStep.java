/*
 * Orders the My Number card guide steps, pairing each with its ChipGuideScreen and a button label
 * resource held in titleResId.
 */
package app.chip;

import app.res.StringIds;

public enum MyNumberGuideStep {
    CHIP_READING_GUIDELINE(ChipGuideScreen.MY_NUMBER_CARD_READING_GUIDELINE, StringIds.chip_next_button_text),
    /**
     * Unlike the driver license PIN step, this step reuses the generic next-button label.
     */
    CHIP_PIN_INPUT(ChipGuideScreen.MY_NUMBER_CARD_PIN_INPUT, StringIds.chip_next_button_text),
    CHIP_READING_EXPLANATION_FIRST(ChipGuideScreen.MY_NUMBER_CARD_READING_NOW, StringIds.chip_reading_start_button_text),
    /**
     * The three explanation steps share one screen and one label and differ only by constant.
     */
    CHIP_READING_EXPLANATION_SECOND(ChipGuideScreen.MY_NUMBER_CARD_READING_NOW, StringIds.chip_reading_start_button_text),
    CHIP_READING_EXPLANATION_THIRD(ChipGuideScreen.MY_NUMBER_CARD_READING_NOW, StringIds.chip_reading_start_button_text),
    ;

    public final ChipGuideScreen screen;
    public final int titleResId;

    MyNumberGuideStep(ChipGuideScreen screen, int titleResId) {
        this.screen = screen;
        this.titleResId = titleResId;
    }
}
