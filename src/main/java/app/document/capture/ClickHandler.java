/*
 * Take-picture click handler. It applies BUTTON_DISABLE to the button through the fragment's
 * shared ButtonVisibilityTask on the UI thread, then posts two presenter tasks to the documentType
 * handler: one at once and one 200 ms later.
 */
package app.document.capture;

import android.app.Activity;
import android.view.View;
import app.document.scan.ButtonState;

public class ClickHandler implements View.OnClickListener {
    public final DocumentCaptureFragment fragment;

    public ClickHandler(DocumentCaptureFragment documentCaptureFragment) {
        this.fragment = documentCaptureFragment;
    }

    @Override
    public void onClick(View view) {
        DocumentCaptureFragment documentCaptureFragment = this.fragment;
        ButtonState buttonState = ButtonState.BUTTON_DISABLE;
        // The fragment keeps a single task object, so each click overwrites its fields before it
        // runs.
        ButtonVisibilityTask buttonVisibilityTask = documentCaptureFragment.sensorState;
        buttonVisibilityTask.button = documentCaptureFragment.takePictureButton;
        buttonVisibilityTask.state = buttonState;
        Activity activity = documentCaptureFragment.getActivity();
        // getActivity is null when the fragment is detached. In that case the button state is
        // skipped, but both presenter tasks are still posted.
        if (activity != null) {
            activity.runOnUiThread(buttonVisibilityTask);
        }
        DocumentScanPresenter presenter = this.fragment.presenter;
        presenter.documentType.post(new AdvanceStateTask(presenter));
        DocumentScanPresenter delayedPresenter = this.fragment.presenter;
        // The DelayedAdvanceTask runs 200 ms after the AdvanceStateTask on the same handler.
        delayedPresenter.documentType.postDelayed(new DelayedAdvanceTask(delayedPresenter), 200L);
    }
}
