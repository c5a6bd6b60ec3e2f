/*
 * Authentication screen that builds an AuthSession from AuthParams and reacts to its face states.
 * When the params name an alternate icon and the layout has the external button, the button is
 * shown and ends the session with ExternalAuth. Each face state with the liveness challenge
 * enabled logs the challenge fields and can end the session with ChallengeFail.
 */
package com.veldenia.smma.fragment;

import android.view.View;
import android.widget.ImageButton;

import com.veldenia.smma.FaceLivenessChallengeState;
import com.veldenia.smma.FaceRecognizerState;
import com.veldenia.smma.MultiAuthenticator;
import com.veldenia.smma.param.AuthParams;

import app.resources.IdResources;
import app.resources.LayoutResources;
import app.session.AuthSession;
import app.session.RecognitionSession;
import app.session.SessionStatus;
import app.zaldarel.ui.RecognitionFragment;

public class AuthFragment extends RecognitionFragment<MultiAuthenticator, AuthParams> implements RecognitionSession.SessionCallback<MultiAuthenticator, AuthParams> {
	public ImageButton externalAuthButton;

	@Override
	public int getLayoutId() {
		return LayoutResources.fragment_auth;
	}

	@Override
	public RecognitionSession createSession(AuthParams params) {
		AuthSession session = params.createSession(cameraPreview);
		// getView is used here, so the session must be created after the fragment's view exists; a
		// layout without this button simply skips the setup.
		externalAuthButton = (ImageButton) getView().findViewById(IdResources.external_authenticator_btn);
		if (externalAuthButton != null && params.getAltAuthIcon() != null) {
			externalAuthButton.setImageDrawable(params.getIconDrawable(getContext(), params.getAltAuthIcon()));
			externalAuthButton.setVisibility(View.VISIBLE);
			externalAuthButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The field is read at click time, so a click ends whichever session is
					// current then and does nothing when there is none.
					RecognitionSession currentSession = AuthFragment.this.session;
					if (currentSession != null) {
						currentSession.abortWithStatus(SessionStatus.ExternalAuth);
					}
				}
			});
		}

		return session;
	}

	@Override
	public void onBegin() {

	}

	@Override
	public void onFinished(SessionStatus status, MultiAuthenticator recognizer) {
		super.onFinished(status, recognizer);
	}

	@Override
	public void onFaceState(FaceRecognizerState state) {
		super.onFaceState(state);

		// log liveness challenge state info
		if (state.getUseLivenessChallenge()) {
			FaceLivenessChallengeState faceLivenessChallengeState = state.getFaceLivenessChallengeState();

			logger.info("________FLC___________");
			logger.info("getChallengeStatus {}", faceLivenessChallengeState.getChallengeStatusString());
			logger.info("getChallengeTarget {}", faceLivenessChallengeState.getChallengeTargetString());
			logger.info("getChallengeFeedback {}", faceLivenessChallengeState.getChallengeFeedbackString());
			logger.info("getFailureStatus {}", faceLivenessChallengeState.getChallengeFailureStatusString());

			// A challenge status of 2 stops the session at once with ChallengeFail; any other
			// status is only logged.
			if (faceLivenessChallengeState.getChallengeStatus() == 2) {
				session.abortWithStatus(SessionStatus.ChallengeFail);
			}

		}
	}

}
