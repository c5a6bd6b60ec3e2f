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
}
