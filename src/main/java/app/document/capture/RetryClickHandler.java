package app.document.capture;

import android.view.View;
import app.termsofuse.ui.TermsOfUseFragment;

/**
 * Terms-of-use click handler that clears the scanner status handler's current chip frame, then
 * makes the presenter finish with an error. The frame is cleared before finishWithError runs.
 */
public class RetryClickHandler implements View.OnClickListener {
    public final TermsOfUseFragment fragment;

    public RetryClickHandler(TermsOfUseFragment termsOfUseFragment) {
        this.fragment = termsOfUseFragment;
    }

    @Override
    public void onClick(View view) {
        TermsPresenter presenter = this.fragment.presenter;
        presenter.flow.scanner.statusHandler.currentState.chipFrame = null;
        presenter.finishWithError();
    }
}
