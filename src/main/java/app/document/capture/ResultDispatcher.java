package app.document.capture;

import app.chip.ExtraneousChipVerificationFragment;

/**
 * Runnable that hands finished DocumentData to the fragment's presenter by posting a
 * ChipReadCompletionTask on its uiHandler. The presenter is read when run executes, not at
 * construction, so it must be set by then.
 */
public class ResultDispatcher implements Runnable {
    public final ExtraneousChipVerificationFragment fragment;
    public final DocumentData resultImage;

    public ResultDispatcher(ExtraneousChipVerificationFragment screen, DocumentData documentData) {
        this.fragment = screen;
        this.resultImage = documentData;
    }

    @Override
    public void run() {
        ChipReadPresenter2 chipReadPresenter2 = this.fragment.presenter;
        DocumentData documentData = this.resultImage;
        chipReadPresenter2.uiHandler.post(new ChipReadCompletionTask(chipReadPresenter2, documentData));
    }
}
