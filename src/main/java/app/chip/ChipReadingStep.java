/*
 * Pairs each chip-reading step with the guide screen it shows and the string id for its action
 * button; ordinals follow the listed order, and the three explanation steps share the reading-now
 * screen and start-button text.
 */
package app.chip;

import app.res.StringIds;

public enum ChipReadingStep {
    CHIP_READING_GUIDELINE(ChipGuideScreen.RESIDENCE_CARD_READING_GUIDELINE,
            StringIds.chip_next_button_text
    ),
    CHIP_PIN_INPUT(
            ChipGuideScreen.RESIDENCE_CARD_PIN_INPUT,
            StringIds.chip_next_button_text
    ),
    CHIP_READING_EXPLANATION_FIRST(
            ChipGuideScreen.RESIDENCE_CARD_READING_NOW,
            StringIds.chip_reading_start_button_text
    ),
    /**
     * Sits between the first and second explanation steps, with its own dialog screen but the same
     * start-button text.
     */
    CHIP_READING_BEFORE_ALERT_DIALOG(
            ChipGuideScreen.RESIDENCE_CARD_READING_NOW_DIALOG,
            StringIds.chip_reading_start_button_text
    ),
    CHIP_READING_EXPLANATION_SECOND(
            ChipGuideScreen.RESIDENCE_CARD_READING_NOW,
            StringIds.chip_reading_start_button_text
    ),
    CHIP_READING_EXPLANATION_THIRD(
            ChipGuideScreen.RESIDENCE_CARD_READING_NOW,
            StringIds.chip_reading_start_button_text
    ),
    CHIP_CAPTURE_GUIDELINE(
            ChipGuideScreen.RESIDENCE_CARD_CAPTURE_GUIDELINE,
            StringIds.chip_capture_start_button_text
    );

    public final ChipGuideScreen screen;
    /**
     * Holds a StringIds constant rather than resolved text.
     */
    public final int buttonTextId;
    ChipReadingStep(ChipGuideScreen step, int buttonTextId){
        this.screen = step;
        this.buttonTextId = buttonTextId;
    }
}
