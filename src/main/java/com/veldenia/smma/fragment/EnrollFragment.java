/*
 * Enrollment screen that builds its session from EnrollParams. When saving begins, the camera
 * preview is hidden and an indeterminate progress dialog is shown, which onPause dismisses; only a
 * Completed or Aborted status lets the screen finish.
 */
package com.veldenia.smma.fragment;

import android.app.ProgressDialog;
import android.view.View;

import com.veldenia.smma.MultiEnroller;
import com.veldenia.smma.param.EnrollParams;

import app.resources.LayoutResources;
import app.resources.StringResources;
import app.resources.StyleResources;
import app.session.EnrollObserver;
import app.session.EnrollSession;
import app.session.RecognitionSession;
import app.session.SessionStatus;
import app.zaldarel.ui.RecognitionFragment;

public class EnrollFragment extends RecognitionFragment<MultiEnroller, EnrollParams> implements EnrollObserver {
	public ProgressDialog progressDialog2;

	@Override
	public RecognitionSession createSession(EnrollParams params) {
		return params.createSession(cameraPreview);
	}

	@Override
	public void onEnrollBegin(EnrollSession session) {
		// Both the preview and its container are hidden while the enrollment is being saved.
		cameraPreview.setVisibility(View.INVISIBLE);
		previewContainer.setVisibility(View.INVISIBLE);
		progressDialog2 = new ProgressDialog(getActivity(), StyleResources.VVDialogStyle);
		progressDialog2.setTitle(getString(StringResources.enroller_activity_title));
		progressDialog2.setMessage(getString(StringResources.enroll_saving_msg));
		progressDialog2.setIndeterminate(true);
		progressDialog2.show();
	}

	@Override
	public int getLayoutId() {
		return LayoutResources.fragment_enroll;
	}

	@Override
	public boolean canFinish(SessionStatus status) {
		return status == SessionStatus.Completed || status == SessionStatus.Aborted;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (progressDialog2 != null) {
			// Dismissing here keeps the dialog from outliving the paused screen, and clearing the
			// field makes a later pause skip it.
			progressDialog2.dismiss();
			progressDialog2 = null;
		}
	}

}
