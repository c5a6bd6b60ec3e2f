/*
 * Shows face and voice recognition feedback by inflating a layout and implementing the recognizer
 * listener callbacks. Each callback maps a recognizer status code to a FeedbackMessage from a
 * lookup table built in the constructor. updateIndicator redraws an icon and its meter only when
 * the looked-up message changes. refreshErrorMessage then picks one message text to show. The
 * three current-state fields are shared between the callbacks, so a voice callback can still show
 * a message set by an earlier face callback.
 */
package com.veldenia.smma.view.avfeedback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veldenia.smma.FaceRecognizerState;
import com.veldenia.smma.VoiceRecognizerState;

import app.resources.IdResources;
import app.resources.LayoutResources;
import app.resources.StringResources;
import app.session.RecognitionSession;
import app.core.device.ProgressBarTint;
import feedback.FeedbackMessage;
import feedback.FeedbackMessages;

import java.util.Map;

/**
 * Feedback view with status icons and meters for both the face and voice sessions.
 */
@SuppressWarnings("unused")
public class AVFeedbackComplex extends LinearLayout
        implements RecognitionSession.RecognizerListener {

    public TextView errorText;
    public ImageView errorIcon;
    public ImageView noiseIcon, lightIcon, noiseStatusIcon, lightStatusIcon;
    public ProgressBar vuiMeter, noiseMeter, lightMeter;

    public Map<Integer, FeedbackMessage> voiceStates, faceLightStates, faceNoiseStates;
    public FeedbackMessage voiceState, lightState, noiseState;

    @SuppressWarnings("WeakerAccess")
    public void refreshErrorMessage() {
        // The first non-zero message id in the order light, voice, noise wins. For example, with
        // light 0, voice A and noise B, A is shown. A zero id means that source has nothing to
        // report.
        int msg = 0;
        if (lightState.messageId != 0) // light has top priority
            msg = lightState.messageId;

        if (voiceState.messageId != 0) // voice is next priority
            if (msg == 0)
                msg = voiceState.messageId;

        if (noiseState.messageId != 0) // noise is least important
            if (msg == 0)
                msg = noiseState.messageId;

        // Set the message if we have one, or erase whatever is there
        if (msg == 0) {
            // The icon is hidden, not gone, so the row keeps its layout space when no message is
            // shown.
            errorIcon.setVisibility(INVISIBLE);
            errorText.setText(StringResources.empty_string);
        } else {
            errorIcon.setVisibility(VISIBLE);
            errorText.setText(msg);
        }
    }

    /**
     * Returns newState so callers can assign it straight back to their current-state field, which
     * becomes oldState on the next call.
     */
    public FeedbackMessage updateIndicator(
            final FeedbackMessage newState,
            final FeedbackMessage oldState,
            final ImageView indicator,
            final ProgressBar indicatorPB)
    {
        // Compares references, so only a different message object from the table triggers a
        // redraw. Statuses that map to the same object leave the icon, meter and tint as they are.
        if (newState != oldState) { // state has changed
            indicator.setImageResource(newState.iconId);
            indicatorPB.setProgress(newState.level);
            // The tint is read as a color resource from the message's titleId field.
            ProgressBarTint.setTint(indicatorPB, ContextCompat.getColor(getContext(), newState.titleId));
        }
        return newState;
    }

    @Override
    public void onSessionStart() {
    }

    @Override
    public void onSessionEnd() {
    }

    @Override
    public void onFaceState(FaceRecognizerState state) {
        // The light widgets are revealed on the first face callback and stay visible afterwards.
        lightStatusIcon.setVisibility(VISIBLE);
        lightMeter.setVisibility(VISIBLE);
        lightIcon.setVisibility(VISIBLE);

        FeedbackMessage newState = faceLightStates.get(state.getLightStatus());
        lightState = updateIndicator(newState, lightState, lightStatusIcon, lightMeter);

        // The face-status message has no icon or meter of its own. It only feeds the
        // lowest-priority slot in refreshErrorMessage.
        noiseState = faceNoiseStates.get(state.getFaceStatus());
        refreshErrorMessage();
    }

    @Override
    public void onVoiceState(VoiceRecognizerState state) {
        noiseStatusIcon.setVisibility(VISIBLE);
        noiseMeter.setVisibility(VISIBLE);
        noiseIcon.setVisibility(VISIBLE);

        FeedbackMessage newState = voiceStates.get(state.getNoiseStatus());
        voiceState = updateIndicator(newState, voiceState, noiseStatusIcon, noiseMeter);

        // Energy is scaled to the 0-100 meter range and truncated, so 0.456 gives 45. ProgressBar
        // clamps values outside its range.
        vuiMeter.setProgress((int) (state.getEnergy() * 100.0F));

        refreshErrorMessage();
    }

    public AVFeedbackComplex(Context context) {
        this(context, null);
    }

    public AVFeedbackComplex(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVFeedbackComplex(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(LayoutResources.view_feedback_complex, this, true);

        errorText = findViewById(IdResources.feedback_error_msg);
        errorIcon = findViewById(IdResources.feedback_error_icon);
        noiseIcon = findViewById(IdResources.noise_indicator_icon);
        lightIcon = findViewById(IdResources.light_indicator_icon);
        noiseStatusIcon = findViewById(IdResources.noise_status_icon);
        lightStatusIcon = findViewById(IdResources.light_status_icon);

        // deal with the meters
        noiseMeter = findViewById(IdResources.noise_indicator_pb);
        lightMeter = findViewById(IdResources.light_indicator_pb);
        vuiMeter = findViewById(IdResources.vui_meter);
        vuiMeter.setMax(100);

        FeedbackMessages feedbackMessages = new FeedbackMessages();
        voiceStates = feedbackMessages.getNoiseMessages();
        faceLightStates = feedbackMessages.getVoiceMessages();
        faceNoiseStates = feedbackMessages.getFaceMessages();

        // Each current state starts as the table entry for key 0. If the first status received is
        // also 0, updateIndicator sees the same object and leaves the icon that came from the
        // layout.
        voiceState = voiceStates.get(0);
        lightState = faceLightStates.get(0);
        noiseState = faceNoiseStates.get(0);
    }
}
