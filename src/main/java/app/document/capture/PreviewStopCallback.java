package app.document.capture;

/**
 * Marks the reader session as stopped, then refreshes the screen so it shows that state.
 */
public class PreviewStopCallback implements ChipStep {
    public final ChipReadPresenter2 presenter;

    public PreviewStopCallback(ChipReadPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void perform() {

        ChipReadPresenter2 presenter = this.presenter;
        ((ReaderSession) presenter.container.readerHolder.session).state.stopped = true;
        presenter.refreshScreen();
    }
}
