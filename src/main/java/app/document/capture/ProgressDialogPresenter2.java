/*
 * Shows the ProgressDialog2 held in the chip identification fragment's pinInputState field, using
 * the given fragment manager. It skips the show when that dialog is already added, since adding it
 * twice would fail.
 */
package app.document.capture;

import android.app.Activity;

import app.chip.reading.ChipIdentificationFragment;

public class ProgressDialogPresenter2 implements ChipStepAction {

    public final ChipIdentificationFragment host;

    public ProgressDialogPresenter2(ChipIdentificationFragment ctx) {
        this.host = ctx;
    }

    @Override
    public void perform(
        Activity activity,
        androidx.fragment.app.FragmentManager fragmentManager
    ) {
        ProgressDialog2 dialogFragment = host.pinInputState;
        if (!dialogFragment.isAdded()) {
            dialogFragment.show(fragmentManager, "common.ui.ProgressDialogFragment");
        }
    }
}
