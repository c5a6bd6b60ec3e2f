/*
 * Runnable that posts a FlowStepRunnable for the fragment's chip read presenter to its
 * chipRequestSlot. The flow step therefore runs through that slot instead of directly inside run.
 */
package app.document.capture;

import app.chip.reading.ChipIdentificationFragment;

public class ScanTask implements Runnable {
    public final ChipIdentificationFragment fragment;

    public ScanTask(ChipIdentificationFragment chipIdentificationFragment) {
        this.fragment = chipIdentificationFragment;
    }

    @Override
    public void run() {
        ChipReadPresenter chipReadPresenter = this.fragment.presenter;
        chipReadPresenter.chipRequestSlot.post(new FlowStepRunnable(chipReadPresenter));
    }
}
