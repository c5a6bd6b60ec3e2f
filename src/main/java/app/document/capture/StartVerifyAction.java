/*
 * Pending action whose run writes the start phase through presenter.session.session.state; a null
 * link at any step throws NullPointerException.
 */
package app.document.capture;

/**
 * Sets the verification state to VERIFY_START.
 */
public class StartVerifyAction implements PendingAction {

    public final DiagonalCompareCallback presenter;

    public StartVerifyAction(DiagonalCompareCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.session.session.state.phase = VerificationPhase.VERIFY_START;
    }
}
