/*
 * When run, wraps the fragment's presenter and the residence card request in a ReadSuccessTask and
 * posts it to the presenter's chipRequestSlot, so the task runs wherever that slot runs its posted
 * work.
 */
package app.document.capture;

import app.chip.reading.ChipIdentificationFragment;

public class ChipReadStartRunnable implements Runnable {

    public final ChipIdentificationFragment fragment;
    public final ResidenceCardHelperResult request;

    public ChipReadStartRunnable(ChipIdentificationFragment fragment, ResidenceCardHelperResult request) {
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public void run() {
        fragment.presenter.chipRequestSlot.post(new ReadSuccessTask(fragment.presenter, request));
    }
}
