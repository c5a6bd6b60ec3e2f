/*
 * Exposes three dimension resource ids as int constants, each equal to its R.dimen value: a card
 * frame corner radius and a capture button's height and bottom margin.
 */
package app.res;

/**
 * Dimension ids the passport capture screen reads.
 */
public final class Dimens {
    public static final int card_frame_radius = R.dimen.card_frame_radius;
    public static final int document_take_picture_button_height = R.dimen.document_take_picture_button_height;
    public static final int document_take_picture_button_bottom_margin = R.dimen.document_take_picture_button_bottom_margin;
}
