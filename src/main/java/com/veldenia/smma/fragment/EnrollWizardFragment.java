/*
 * Reuses EnrollFragment's session setup and screen, swapping in the wizard layout; the cast relies
 * on EnrollParams.createSession returning an EnrollSession.
 */
package com.veldenia.smma.fragment;

import android.view.View;

import com.veldenia.smma.param.EnrollParams;

import app.resources.IdResources;
import app.resources.LayoutResources;
import app.session.EnrollSession;
import app.session.RecognitionSession;

/**
 * Enrollment variant with an extended session timeout. Its start button calls resume on the current
 * session.
 */
public class EnrollWizardFragment extends EnrollFragment {
	@Override
	public RecognitionSession createSession(EnrollParams params) {
		EnrollSession session = (EnrollSession) super.createSession(params);
		session.setExtendedTimeout(true);
		return session;
	}

	@Override
	public int getLayoutId() {
		return LayoutResources.fragment_enroll_wizard;
	}

	public int getStartButtonId() { return IdResources.start_btn; }

	@Override
	public void onStart() {
		super.onStart();
		// The listener is bound again on each start and reads the session field at click time
		// instead of keeping a session of its own.
		getView().findViewById(getStartButtonId()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				session.resume();
			}
		});
	}
}
