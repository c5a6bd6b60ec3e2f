/*
 * Runnable that applies a ButtonState's visibility to a take-picture button. Callers fill both
 * fields before posting it, and a null state makes run do nothing.
 */
package app.document.capture;

import app.document.scan.ButtonState;
import asia.liquidinc.ekyc.applicant.common.ui.TakePictureButtonView;

public class ButtonVisibilityTask implements Runnable {
    public TakePictureButtonView button;
    public ButtonState state;

    @Override
    public void run() {
        ButtonState currentState = this.state;
        if (currentState == null) {
            return;
        }
        this.button.setVisibility(currentState.visibility);
    }
}
