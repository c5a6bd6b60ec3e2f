package app.document.capture;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import face.verification.ui.ToastMessage;

/**
 * Shows a guide toast over the face screen. When it hides, the session moves past its toast step.
 */
public class FaceToastPresenter implements ToastAction {
    public final FaceVerificationFragment binding;
    public final ToastMessage message;

    public FaceToastPresenter(FaceVerificationFragment binding, ToastMessage message) {
        this.binding = binding;
        this.message = message;
    }

    public void show(final Context context) {
        // The screen asks on every frame of the guide step: one toast at a time.
        if (binding.toastTextView.getVisibility() == View.VISIBLE) {
            return;
        }
        Animation fadeIn = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        binding.toastTextView.startAnimation(fadeIn);
        binding.toastTextView.setText(message.messageRes);
        binding.toastTextView.setVisibility(View.VISIBLE);
        // After 4000 ms the toast fades out and the toast step is left.
        binding.toastTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation fadeOut = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
                binding.toastTextView.startAnimation(fadeOut);
                binding.toastTextView.setVisibility(View.GONE);
                // Only the guide step of this toast's phase is left this way, not a step the session has
                // reached since: a toast shown again just before its step ended may outlast its phase.
                FlowStateController session = binding.presenter.components.eventHandler.analytics;
                StepState step = session.state.currentStep();
                if (step != null && step.showsGuide() && FaceSessionController.isPhaseFor(binding.presenter, message, session.state)) {
                    session.requestNextStep();
                }
            }
        }, 2000 * 2);
    }
}
