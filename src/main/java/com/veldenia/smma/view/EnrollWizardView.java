/*
 * Enrollment view with an instructions text and a start button. Both appear after onParams; the
 * button shows on onBegin and hides when the session starts or ends, and both are removed from the
 * layout once recognition begins.
 */
package com.veldenia.smma.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.veldenia.smma.MultiEnroller;
import com.veldenia.smma.param.EnrollParams;
import com.veldenia.smma.param.SmmaParams;

import app.resources.IdResources;
import app.resources.LayoutResources;
import app.resources.StringResources;

public class EnrollWizardView extends EnrollView {

    // Mode 1 is voice only, mode 2 face only, anything else combined
    public static int getInstructionsResId(SmmaParams params) {
        // Example: modes 3, and also 0, fall to the default and get the combined instructions.
        switch (params.getModes()) {
            case 1:
                return StringResources.enroll_voice_instructions;
            case 2:
                return StringResources.enroll_face_instructions;
            default:
                return StringResources.enroll_combo_instructions;
        }
    }

    public View instructionsView;
    /**
     * Assigned in onParams, so the begin, start, recognize and end callbacks rely on onParams
     * having run first.
     */
    public View startButton;

    public EnrollWizardView(Context context) {
        this(context, null);
    }

    public EnrollWizardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnrollWizardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return LayoutResources.view_enroll_wizard;
    }

    @Override
    public void onBegin() {
        super.onBegin();
        startButton.setVisibility(VISIBLE);
    }

    @Override
    public void onSessionStart() {
        super.onSessionStart();
        // INVISIBLE keeps the button's space in the layout, while onRecognize uses GONE to remove
        // it.
        startButton.setVisibility(INVISIBLE);
    }

    @Override
    public void onParams(EnrollParams params) {
        super.onParams(params);
        instructionsView = (TextView) findViewById(IdResources.instructions);
        instructionsView.setVisibility(VISIBLE);
        if (instructionsView instanceof TextView) {
            ((TextView) instructionsView).setText(getInstructionsResId(params));
        }
        this.startButton = (ImageButton) findViewById(IdResources.start_btn);
        // The start button stays hidden until onBegin.
        this.startButton.setVisibility(INVISIBLE);
    }

    @Override
    public void onRecognize(EnrollParams params, MultiEnroller recognizer) {
        super.onRecognize(params, recognizer);
        instructionsView.setVisibility(GONE);
        startButton.setVisibility(GONE);
    }

    @Override
    public void onSessionEnd() {
        super.onSessionEnd();
        startButton.setVisibility(INVISIBLE);
    }
}
