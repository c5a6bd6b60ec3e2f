/*
 * Residence card capture states for the front, back and diagonal sides. Each side has OFF, ON and
 * SUCCESS, and the diagonal side also has INIT. Each state pairs a drawable with the visibility of
 * the check mark, and only the SUCCESS states make it VISIBLE.
 */
package app.document.capture;

import android.view.View;

import app.res.DrawableIds;

/**
 * ResidenceCard state
 */
public enum ResidenceCardState {
    FRONT_OFF(DrawableIds.ic_residence_front, View.GONE),
    FRONT_ON(DrawableIds.ic_residence_front_on, View.GONE),
    FRONT_SUCCESS(DrawableIds.ic_residence_front_ok, View.VISIBLE),
    BACK_OFF(DrawableIds.ic_residence_back, View.GONE),
    BACK_ON(DrawableIds.ic_residence_back_on, View.GONE),
    BACK_SUCCESS(DrawableIds.ic_residence_back_ok, View.VISIBLE),
    DIAGONAL_INIT(DrawableIds.ic_residence_diagonal_hand, View.GONE),
    DIAGONAL_OFF(DrawableIds.ic_residence_diagonal, View.GONE),
    DIAGONAL_ON(DrawableIds.ic_residence_diagonal_on, View.GONE),
    DIAGONAL_SUCCESS(DrawableIds.ic_residence_diagonal_ok, View.VISIBLE);

    ResidenceCardState(int layoutResId, int checkVisibility) {
        this.iconRes = layoutResId;
        this.visibility = checkVisibility;
    }

    /**
     * Both fields are public and non-final, so assigning one changes that constant for every user
     * in the process.
     */
    public int iconRes;
    public int visibility;

}
