/*
 * Lists the overlay images shown for the front and diagonal card captures, each with a drawable
 * and the visibility to apply.
 */
package app.document.capture;

import android.view.View;

public enum OverlayStep {

    /**
     * Only the two SUCCESS steps are VISIBLE, and every other step uses GONE.
     */
    FRONT_OFF(app.res.DrawableIds.ic_mynumber_front, View.GONE),
    FRONT_ON(app.res.DrawableIds.ic_mynumber_front_on, View.GONE),
    FRONT_SUCCESS(app.res.DrawableIds.ic_mynumber_front_ok, View.VISIBLE),
    DIAGONAL_INIT(app.res.DrawableIds.ic_mynumber_diagonal_hand, View.GONE),
    DIAGONAL_OFF(app.res.DrawableIds.ic_mynumber_diagonal, View.GONE),
    DIAGONAL_ON(app.res.DrawableIds.ic_mynumber_diagonal_on, View.GONE),
    DIAGONAL_SUCCESS(app.res.DrawableIds.ic_mynumber_diagonal_ok, View.VISIBLE);

    /**
     * The fields are not final, so a change made at runtime applies everywhere that step is used.
     */
    public int iconRes;
    public int visibility;

    OverlayStep(int iconRes, int visibility) {
        this.iconRes = iconRes;
        this.visibility = visibility;
    }
}
