/*
 * Shows face and voice feedback using status icons and a voice-energy meter only, with no error
 * text. Each recognizer callback reveals its icons, looks the status up in a message table and
 * calls updateIndicator to swap the icon. The result is stored as the current state so the next
 * callback can compare against it.
 */
package com.veldenia.smma.view.avfeedback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldenia.smma.FaceRecognizerState;
import com.veldenia.smma.VoiceRecognizerState;

import app.resources.IdResources;
import app.resources.LayoutResources;
import app.session.RecognitionSession;
import feedback.FeedbackMessage;
import feedback.FeedbackMessages;

import java.util.Map;

/**
 * Feedback view using just the status icons.
 */
@SuppressWarnings("unused")
public class AVFeedbackSimple extends LinearLayout
        implements RecognitionSession.RecognizerListener {
    public ImageView noiseIcon, lightIcon, noiseStatusIcon, lightStatusIcon;
    public ProgressBar vuiMeter;

    public Map<Integer, FeedbackMessage> voiceStates, faceLightStates;
    public FeedbackMessage voiceState, faceState;

    /**
     * Only the icon is changed; this view has no per-state meter or tint.
     */
    public FeedbackMessage updateIndicator(
            final FeedbackMessage newState,
            final FeedbackMessage oldState,
            final ImageView indicator)
    {
        // The check is by reference, so the icon is set only when the table returns a different
        // message object.
        if (newState != oldState) { // state has changed
            indicator.setImageResource(newState.iconId);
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
        // The light icons are made visible on the first face callback and stay visible afterwards.
        lightIcon.setVisibility(VISIBLE);
        lightStatusIcon.setVisibility(VISIBLE);

        FeedbackMessage newState = faceLightStates.get(state.getLightStatus());
        faceState = updateIndicator(newState, faceState, lightStatusIcon);
    }

    @Override
    public void onVoiceState(VoiceRecognizerState state) {
        noiseIcon.setVisibility(VISIBLE);
        noiseStatusIcon.setVisibility(VISIBLE);

        FeedbackMessage newState = voiceStates.get(state.getNoiseStatus());
        voiceState = updateIndicator(newState, voiceState, noiseStatusIcon);
        // The energy value is multiplied by 100 and truncated to fit the meter's 0-100 range, so
        // 0.73 gives 73.
        vuiMeter.setProgress((int) (state.getEnergy() * 100.0F));
    }

    public AVFeedbackSimple(Context context) {
        this(context, null);
    }

    public AVFeedbackSimple(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVFeedbackSimple(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(LayoutResources.view_feedback_simple, this, true);

        TextView errorText = findViewById(IdResources.feedback_error_msg);
        ImageView errorIcon = findViewById(IdResources.feedback_error_icon);
        noiseIcon = findViewById(IdResources.noise_icon);
        lightIcon = findViewById(IdResources.light_icon);
        noiseStatusIcon = findViewById(IdResources.noise_status_icon);
        lightStatusIcon = findViewById(IdResources.light_status_icon);

        // deal with the meter
        vuiMeter = findViewById(IdResources.vui_meter);
        vuiMeter.setMax(100);

        FeedbackMessages feedbackMessages = new FeedbackMessages();
        voiceStates = feedbackMessages.getNoiseMessages();
        faceLightStates = feedbackMessages.getVoiceMessages();

        // Both states start as the table entry for key 0. A first status of 0 therefore causes no
        // icon change.
        voiceState = voiceStates.get(0);
        faceState = faceLightStates.get(0);
    }
}
