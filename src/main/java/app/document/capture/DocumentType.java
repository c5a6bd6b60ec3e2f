package app.document.capture;

import android.view.View;

import app.res.DrawableIds;

/**
 * Maps each stage of a driver licence capture to the icon drawn for it and a visibility value.
 * Only the three SUCCESS constants use VISIBLE; all others use GONE.
 */
public enum  DocumentType {

    /**
     * START and FRONT_OFF share the same icon.
     */
    START(DrawableIds.ic_driverslicense_front, View.GONE),
    FRONT_OFF(DrawableIds.ic_driverslicense_front, View.GONE),
    FRONT_ON(DrawableIds.ic_driverslicense_front_on, View.GONE),
    FRONT_SUCCESS(DrawableIds.ic_driverslicense_front_ok, View.VISIBLE),
    BACK_OFF(DrawableIds.ic_driverslicense_back, View.GONE),
    BACK_ON(DrawableIds.ic_driverslicense_back_on, View.GONE),
    BACK_SUCCESS(DrawableIds.ic_driverslicense_back_ok, View.VISIBLE),
    DIAGONAL_INIT(DrawableIds.ic_driverslicense_w_hand, View.GONE),
    DIAGONAL_OFF(DrawableIds.ic_driverslicense_diagonal, View.GONE),
    DIAGONAL_ON(DrawableIds.ic_driverslicense_diagonal_on, View.GONE),
    DIAGONAL_SUCCESS(DrawableIds.ic_driverslicense_diagonal_ok, View.VISIBLE),
    ;

    public int iconRes;
    public int visibility;

    /**
     * The visibility is one of the View constants, GONE or VISIBLE.
     */
    DocumentType(int iconRes, int visibility) {
        this.iconRes = iconRes;
        this.visibility = visibility;
    }

}
