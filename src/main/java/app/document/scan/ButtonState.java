/*
 * Pairs an active or disabled button with the View visibility it gets.
 */
package app.document.scan;

import android.view.View;

public enum ButtonState {
    BUTTON_ACTIVE(View.VISIBLE),
    BUTTON_DISABLE(View.GONE)
    ;

    public int visibility;

    ButtonState(int visibility) {
        this.visibility = visibility;
    }
}
