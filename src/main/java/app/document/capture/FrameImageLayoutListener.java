package app.document.capture;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Hands the passport frame image's place on screen to the presenter once it is laid out.
 */
public class FrameImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final DocumentCaptureFragment fragment;
    public final ImageView frameImage;

    public FrameImageLayoutListener(DocumentCaptureFragment fragment, ImageView frameImage) {
        this.fragment = fragment;
        this.frameImage = frameImage;
    }

    @Override
    public void onGlobalLayout() {
        DocumentScanPresenter presenter = fragment.presenter;
        presenter.documentType.post(new CardFrameHeightStep(presenter, frameImage.getLeft(), frameImage.getTop(), frameImage.getRight(), frameImage.getBottom()));
    }
}
