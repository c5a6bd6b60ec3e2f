/*
 * Pairs each flash step with a color resource id and a flashIndex equal to its declaration
 * position, 0 to 4.
 */
package face.verification.ui;

import app.res.FlashColors;

public enum FlashColor {
    FLASH_SHOW(FlashColors.flash_color_transparent, 0),
    FLASH_CYAN(FlashColors.flash_color_cyan, 1),
    FLASH_BLACK(FlashColors.flash_color_black, 2),
    FLASH_RANDOM(FlashColors.flash_color_random, 3),
    /**
     * Same transparent color as FLASH_SHOW; only the index differs.
     */
    FLASH_HIDE(FlashColors.flash_color_transparent, 4);

    public int colorRes;
    public int flashIndex;

    FlashColor(int colorRes, int flashIndex) {
        this.colorRes = colorRes;
        this.flashIndex = flashIndex;
    }
}
