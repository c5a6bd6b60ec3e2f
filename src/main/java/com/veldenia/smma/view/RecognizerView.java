/*
 * Abstract container that inflates the layout named by getLayoutId into itself and looks up a
 * feedback container, a face frame and a prompt text. As a session callback, it shows or hides the
 * face frame in onParams. As a recognizer listener, it forwards each session, face and voice event
 * first to the feedback container and then to the face frame. The other session callbacks do
 * nothing here.
 */
package com.veldenia.smma.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veldenia.smma.FaceRecognizerState;
import com.veldenia.smma.MultiRecognizer;
import com.veldenia.smma.VoiceRecognizerState;
import com.veldenia.smma.param.SmmaParams;

import app.session.RecognitionSession;
import app.session.SessionStatus;
import app.resources.IdResources;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * RecognizerView is a base view for containing recognizer views. Inflates the view determined by the child class.
 */
public abstract class RecognizerView<T extends MultiRecognizer, P extends SmmaParams<T>> extends FrameLayout implements
        RecognitionSession.RecognizerListener, RecognitionSession.SessionCallback<T, P> {
    public ViewGroup feedbackContainer;
    public TextView promptText;
    /**
     * getClass returns the runtime subclass, so log lines carry the concrete view's name.
     */
    public Logger logger = LoggerFactory.getLogger(getClass());
    public RecognitionSession.RecognizerListener feedbackListener;
    public FaceFeedbackFrameView faceFrame;

    public RecognizerView(Context context) {
        this(context, null);
    }

    public RecognizerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecognizerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // initViews runs inside the constructor, before subclass field initialisers, so a
        // subclass's getLayoutId must not depend on its own fields.
        initViews(context);
    }

    public void initViews(Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(getLayoutId(), this, true);
        feedbackContainer = findViewById(IdResources.avfeedback);
        // The view with id avfeedback must implement RecognizerListener, or this cast throws
        // during construction.
        feedbackListener = (RecognitionSession.RecognizerListener) feedbackContainer;
        faceFrame = findViewById(IdResources.face_frame);
        promptText = findViewById(IdResources.prompt_text);
    }

    /**
     * @return Id of layout to inflate within this base view.
     */
    public abstract int getLayoutId();

    @Override
    public void onParams(P p) {
        // mode 2 enables the face frame
        final int visibility = p.hasMode(2) ? View.VISIBLE : View.GONE;
        faceFrame.setVisibility(visibility);
        faceFrame.refreshStrokeColor();
    }

    @Override
    public void onBegin() {
    }

    @Override
    public void onRecognize(P p, T t) {
    }

    @Override
    public void onFinished(SessionStatus status, T t) {
    }

    @Override
    public void onStart(P p, T t) {
    }


    @Override
    public void onSessionStart() {
        feedbackListener.onSessionStart();
        faceFrame.onSessionStart();
    }

    @Override
    public void onSessionEnd() {
        feedbackListener.onSessionEnd();
        faceFrame.onSessionEnd();
    }

    @Override
    public void onFaceState(FaceRecognizerState state) {
        feedbackListener.onFaceState(state);
        faceFrame.onFaceState(state);
    }

    @Override
    public void onVoiceState(VoiceRecognizerState state) {
        feedbackListener.onVoiceState(state);
        faceFrame.onVoiceState(state);
    }
}
