package app.document.capture;

import app.chip.reading.ChipIdentificationFragment;
import app.chip.reading.ChipReadingDialogFragment;

/**
 * Takes the reading dialog down when no reading state is to be shown, and forgets it so the next
 * reading state creates a new one. Modelled on ChipVerificationFragment's dismiss runnable.
 */
public class ShowReadingRunnable implements Runnable {
    public final ChipIdentificationFragment fragment;

    public ShowReadingRunnable(ChipIdentificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ChipReadingDialogFragment dialog = this.fragment.dialog;
        if (dialog != null && dialog.isAdded()) {
            dialog.dismiss();
        }
        this.fragment.dialog = null;
    }
}
