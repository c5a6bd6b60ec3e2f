package app.termsofuse.ui;

import asia.liquidinc.ekyc.applicant.termsofuse.ui.TermsOfUseContentView;

/**
 * Web view listener for the content view, bound to one TermsOfUseFragment.
 */
public class ContentViewListener implements TermsOfUseContentView.WebViewListener {
    public final TermsOfUseFragment fragment;

    public ContentViewListener(TermsOfUseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * INFERRED: records when the page was shown (shownAt of the agree KPI). The progress that
     * TermsPresenter.showTerms put up ends here, so the agree button can be reached.
     */
    @Override
    public void onPageShown() {
        fragment.hideProgress();
        fragment.presenter.state.resultState.startTime = android.os.SystemClock.elapsedRealtime();
    }

    /**
     * INFERRED: records WEBVIEW_ERROR and reloads, which shows the restart dialog.
     */
    @Override
    public void onPageError() {
        fragment.presenter.flow.scanner.statusHandler.onStatusChanged(app.document.capture.ErrorType.WEBVIEW_ERROR);
        fragment.presenter.reload();
    }
}
