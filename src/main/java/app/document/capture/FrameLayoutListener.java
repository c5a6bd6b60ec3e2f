package app.document.capture;

import android.view.ViewTreeObserver;

import asia.liquidinc.ekyc.applicant.face.ui.FaceFrameView;

/**
 * After every layout pass of the face frame, cuts the overlay's oval at the frame and posts the
 * frame's rectangles to the controller's executor: cropRect is the frame, and the size bounds are
 * the frame inset to 100, 85, 50 and 35 percent of its size.
 */
public class FrameLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final FaceVerificationFragment fragment;

    public FrameLayoutListener(FaceVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        FaceFrameView frame = fragment.frameView;
        final int left = frame.getLeft();
        final int top = frame.getTop();
        final int right = frame.getRight();
        final int bottom = frame.getBottom();
        if (fragment.overlayView != null) {
            fragment.overlayView.setFrame(left, top, frame.getWidth(), frame.getHeight());
        }
        final FaceFrameAnalyzer analyzer = fragment.presenter.analyzer;
        fragment.presenter.timer.post(new ChipStep() {
            @Override
            public void perform() {
                analyzer.cropRect.rect.set(left, top, right, bottom);
                inset(analyzer.boundRect, 1.0f);
                inset(analyzer.fullRect, 0.85f);
                inset(analyzer.outerRect, 0.5f);
                inset(analyzer.innerRect, 0.35f);
            }

            private void inset(FrameRect target, float ratio) {
                int dx = analyzer.calcMargin(right - left, ratio);
                int dy = analyzer.calcMargin(bottom - top, ratio);
                target.rect.set(left + dx, top + dy, right - dx, bottom - dy);
            }
        });
    }
}
