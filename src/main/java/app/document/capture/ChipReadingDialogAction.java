/*
 * Shows the chip-reading dialog for the host screen, or rebinds an existing one to the given
 * reading state. Only one dialog is kept per host: it is taken from the host's field, then from
 * the fragment manager by tag, and a new one is made only if neither exists.
 */
package app.document.capture;

import android.app.Activity;
import android.os.Bundle;

import app.chip.reading.ChipReadingDialogFragment;
import app.chip.reading.ChipIdentificationFragment;
import app.chip.reading.ChipReadingState;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class ChipReadingDialogAction implements ChipStepAction {

    /**
     * The host's dialog field is read and written here, so the host keeps the single dialog
     * instance across calls.
     */
    public final ChipIdentificationFragment host;
    public final ChipReadingState viewModel;

    /**
     * The reading state is passed to a new dialog as its enum name in the arguments bundle, and
     * straight to an existing dialog through bindViewModel.
     */
    public ChipReadingDialogAction(ChipIdentificationFragment chipReadingFlow, ChipReadingState chipReadingState) {
        this.host = chipReadingFlow;
        this.viewModel = chipReadingState;
    }

    @Override
    public void perform(Activity activity, FragmentManager fragmentManager2) {
        ChipIdentificationFragment chipReadingFlow = this.host;
        ChipReadingDialogFragment chipReadingDialogFragment = chipReadingFlow.dialog;
        // A null field means the host has no dialog yet; one may still be registered in the
        // fragment manager, for example after the fragment was recreated.
        if (chipReadingDialogFragment == null) {
            ChipReadingState viewModel = this.viewModel;
            Bundle bundle = new Bundle();
            bundle.putString("viewModel", viewModel.name());
            ChipReadingDialogFragment newDialog = new ChipReadingDialogFragment();
            newDialog.setArguments(bundle);
            Fragment registered = fragmentManager2.findFragmentByTag("document.chip.wa.ui.ChipReadingDialogFragment");
            // A dialog found under the tag is adopted and rebound instead of shown again, so the
            // screen never shows two copies.
            if (registered instanceof ChipReadingDialogFragment) {
                chipReadingFlow.dialog = (ChipReadingDialogFragment) registered;
                chipReadingFlow.dialog.bindViewModel(viewModel);
                return;
            }
            chipReadingFlow.dialog = newDialog;
            DialogFragment chipReadingDialogFragment2 = this.host.dialog;
            chipReadingDialogFragment2.getClass();
            // The tag is checked again before show, so the dialog is added only when no fragment
            // holds that tag.
            if (fragmentManager2.findFragmentByTag("document.chip.wa.ui.ChipReadingDialogFragment") == null) {
                chipReadingDialogFragment2.show(fragmentManager2, "document.chip.wa.ui.ChipReadingDialogFragment");
            }
        } else {
            // An existing dialog is only rebound to the new state and is not shown again.
            chipReadingDialogFragment.bindViewModel(this.viewModel);
        }
    }
}
