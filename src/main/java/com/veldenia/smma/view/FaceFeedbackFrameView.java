/*
 * Mirrors the face-recognizer status in the frame outline. Each status code looks up a
 * FeedbackMessage in strokeColors, and its titleId is used as a colour resource for
 * setStrokeColor. Voice and session callbacks leave the frame unchanged.
 */
package com.veldenia.smma.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.veldenia.smma.FaceRecognizerState;
import com.veldenia.smma.VoiceRecognizerState;

import feedback.FeedbackMessage;
import feedback.FeedbackMessages;
import app.session.RecognitionSession;

import java.util.Map;

/**
 * Updates frame stroke color based on detected face.
 */
public class FaceFeedbackFrameView extends TransparentFrameView implements RecognitionSession.RecognizerListener {

    public Map<Integer, FeedbackMessage> strokeColors = new FeedbackMessages().getFaceMessages();

    public FaceFeedbackFrameView(Context context) {
        this(context, null);
    }

    public FaceFeedbackFrameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceFeedbackFrameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Applies the colour mapped to status 0; RecognizerView calls this when session parameters
     * arrive.
     */
    public void refreshStrokeColor() {
        FeedbackMessage feedbackMessage = strokeColors.get(0);
        int titleId = feedbackMessage.titleId;
        setStrokeColor(ContextCompat.getColor(getContext(), titleId));
    }

    @Override
    public void onVoiceState(VoiceRecognizerState voiceState) {
    }

    @Override
    public void onFaceState(FaceRecognizerState faceState) {
        // A status with no entry in the map gives null here and a NullPointerException on the next
        // line.
        FeedbackMessage feedbackMessage = strokeColors.get(faceState.getFaceStatus());
        int titleId = feedbackMessage.titleId;
        setStrokeColor(ContextCompat.getColor(getContext(), titleId));
    }

    @Override
    public void onSessionStart() {

    }

    @Override
    public void onSessionEnd() {

    }

}
