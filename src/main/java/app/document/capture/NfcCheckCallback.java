/*
 * Callback for the NFC availability check on the chip reading screen. On success it closes the
 * reading progress and then either records an NFC error and finishes, or starts reading the chip.
 * On error it maps and reports the exception, closes the progress and finishes at the top of the
 * navigation stack.
 */
package app.document.capture;

import app.chip.reading.ChipIdentificationFragment;

public class NfcCheckCallback implements TaskCallback {
    public final TaskContext state;

    public NfcCheckCallback(TaskContext state) {
        this.state = state;
    }

    @Override
    public void onSuccess() {
        // finishReading runs before any feature check, so the progress dialog is taken down in
        // every branch.
        ChipReadPresenter owner = (ChipReadPresenter) state.holder.presenter;
        ((ChipIdentificationFragment) owner.view).finishReading();
        ChipIdentificationFragment view = (ChipIdentificationFragment) owner.view;
        // Reports why NFC cannot be used, otherwise starts reading the chip.
        if (!((NfcReader) view.session).packageManager.hasSystemFeature("android.hardware.nfc")) {
            ChipReadPresenter presenter = view.presenter;
            ChipError chipError = ChipErrorFactory.create(ChipErrorType.UNSUPPORTED_NFC);
            presenter.session.errors.add(chipError, -1);
            presenter.finish(presenter.session.navigation.stack.top);
        } else if (!((NfcReader) view.session).isNfcEnabled()) {
            ChipReadPresenter presenter = view.presenter;
            ChipError chipError = ChipErrorFactory.create(ChipErrorType.NOT_ENABLE_NFC);
            presenter.session.errors.add(chipError, -1);
            presenter.finish(presenter.session.navigation.stack.top);
        } else {
            ChipReadPresenter presenter = view.presenter;
            // Reading starts only when the top navigation phase is INIT_START. In any other phase
            // this success does nothing further.
            if (presenter.session.navigation.stack.top.phase == ChipReadPhase.INIT_START) {
                presenter.startReading();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // The throwable is cast to Exception, so an Error reaching here would throw a
        // ClassCastException instead of being reported. The error is reported before the screen
        // finishes.
        ChipError chipError = ChipErrorMapper.map((Exception) e);
        state.errorReporter.report(chipError, e);
        ChipReadPresenter presenter = (ChipReadPresenter) state.holder.presenter;
        ((ChipIdentificationFragment) presenter.view).finishReading();
        presenter.finish(presenter.session.navigation.stack.top);
    }
}
