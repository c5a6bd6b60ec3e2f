package app.document.capture;

import app.res.DrawableIds;

/**
 * The frame image the passport screen shows over the preview for each page and its state.
 */
public enum ShieldFrame {
    PASSPORT_FIRST_NO_IMAGE(0),
    PASSPORT_FIRST(DrawableIds.ic_passport_first),
    PASSPORT_FIRST_OK(DrawableIds.ic_passport_first),
    PASSPORT_SECOND_NO_IMAGE(0),
    PASSPORT_SECOND(DrawableIds.ic_passport_second),
    PASSPORT_SECOND_OK(DrawableIds.ic_passport_second),
    PASSPORT_THIRD_NO_IMAGE(0),
    PASSPORT_THIRD(DrawableIds.ic_passport_third),
    PASSPORT_THIRD_OK(DrawableIds.ic_passport_third);

    /** 0 when the page has no frame image yet. */
    public final int imageResId;

    ShieldFrame(int imageResId) {
        this.imageResId = imageResId;
    }
}
