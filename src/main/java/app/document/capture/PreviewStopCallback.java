package app.document.capture;

/**
 * Marks the reading as stopped, so the send step no longer waits (skipWait), then refreshes the
 * screen so it shows that state.
 */
public class PreviewStopCallback implements ChipStep {
    public final ChipReadPresenter2 presenter;

    public PreviewStopCallback(ChipReadPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void perform() {

        ChipReadPresenter2 presenter = this.presenter;
        ((ChipSessionController) presenter.container.readerHolder.session).state.skipWait = true;
        presenter.refreshScreen();
    }
}
