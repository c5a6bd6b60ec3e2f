/*
 * On every global layout pass, finds the header's bottom edge and posts it to the card back
 * capture flow's chipState. It goes there as a SetValueCallback on the frame settings data.
 */
package app.document.capture;

import android.view.ViewTreeObserver;

public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final DocumentCaptureFragment2 fragment;

    public LayoutListener(DocumentCaptureFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        DocumentCaptureFragment2 documentCaptureFragment2 = this.fragment;
        CardBackCaptureFlow cardBackCaptureFlow = documentCaptureFragment2.controller;
        // The bottom edge is top plus height. For example, top 48 and height 120 give 168.
        int headerY = documentCaptureFragment2.headerView.getTop() + this.fragment.headerView.getHeight();
        cardBackCaptureFlow.chipState.post(new SetValueCallback(cardBackCaptureFlow.dependencies.frameSettings.data, headerY));
    }
}
