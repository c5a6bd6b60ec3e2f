/*
 * On each global layout pass, adds the take-picture button's height to its bottom margin, both
 * read from resources, and posts the total to the fragment presenter's documentType as a
 * HeightUpdate.
 */
package app.document.capture;

import android.content.res.Resources;
import android.view.ViewTreeObserver;

import app.res.Dimens;

/**
 * Passes the height of the take-picture button, including its bottom margin, to the presenter.
 */
public class BottomButtonLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final DocumentCaptureFragment fragment;

    public BottomButtonLayoutListener(DocumentCaptureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        Resources resources = this.fragment.getResources();
        float buttonHeight = resources.getDimension(
                Dimens.document_take_picture_button_height) +
                resources.getDimension(Dimens.document_take_picture_button_bottom_margin);

        DocumentScanPresenter presenter = this.fragment.presenter;
        // The int cast drops the fraction, so a total of 72.5 is posted as 72.
        presenter.documentType.post(new HeightUpdate(presenter, (int) buttonHeight));
    }
}
