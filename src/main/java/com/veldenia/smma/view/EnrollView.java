/*
 * Enrollment screen that shows timed commands for face-only enrollment and, when voice is used,
 * alternating say/repeat prompts with three progress icons. onRecognize picks the path from the
 * modes. For voice, onVoiceState reacts to each new endpoint count by scheduling the next prompt
 * and advancing the icons, and shows the face prompt once voice is done. Delayed runnables check
 * that the view is still attached before touching it.
 */
package com.veldenia.smma.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldenia.smma.MultiEnroller;
import com.veldenia.smma.VoiceRecognizerState;
import com.veldenia.smma.param.EnrollParams;

import androidx.core.view.ViewCompat;

import app.session.EnrollObserver;
import app.session.EnrollSession;
import app.resources.IdResources;
import app.resources.LayoutResources;
import app.resources.StringResources;

public class EnrollView extends RecognizerView<MultiEnroller, EnrollParams> implements EnrollObserver {

    public View promptContainer;
    public TextView promptText2;
    public ViewGroup phraseIconParent;
    /**
     * Three icons, filled from the left by updateProgress.
     */
    public ImageView [] phraseIcons;
    /**
     * maxProgress holds the highest good-endpoint count seen and lastCount the last endpoint count
     * acted on; onRecognize resets both to 0.
     */
    public long maxProgress;
    public long lastCount;
    public String phrase;
    /**
     * String resource id shown when voice enrollment is done: the face prompt when face mode is
     * also set, otherwise the empty string.
     */
    public int faceEnrollPrompt;


    public EnrollView(Context context) {
        this(context, null);
    }

    public EnrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        promptContainer = findViewById(IdResources.prompt_container);
        promptText2 = findViewById(IdResources.prompt_lead);
        phraseIconParent = findViewById(IdResources.phrase_icon_parent);

        final int [] phraseIconIds = new int [] { IdResources.phrase_icon1, IdResources.phrase_icon2, IdResources.phrase_icon3 };
        phraseIcons = new ImageView[phraseIconIds.length];
        for (int i = 0; i < phraseIcons.length; i++) {
            phraseIcons[i] = findViewById(phraseIconIds[i]);
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutResources.view_enroll;
    }

    @Override
    public void onParams(EnrollParams params) {
        super.onParams(params);

        // Voice mode (bit 1) hides the phrase icons until recognition starts
        if(params.hasMode(1)) {
            phraseIconParent.setVisibility(INVISIBLE);
        }

        this.promptText2.setText(StringResources.empty_string);
        this.promptText.setText(StringResources.empty_string);
    }

    @Override
    public void onRecognize(EnrollParams params, MultiEnroller recognizer) {
        feedbackContainer.setVisibility(VISIBLE);
        // Face-only enrollment (mode 2) shows timed commands instead of phrase prompts
        if(params.getModes() == 2) {
            startTicker();
        }else {
            phraseIconParent.setVisibility(VISIBLE);
            // A null passphrase puts the full say prompt in promptText with an empty lead;
            // otherwise the lead reads say and promptText shows the phrase in quotes.
            phrase = params.getPassphrase();

            this.promptText2.setText(phrase == null ? StringResources.empty_string : StringResources.prompt_say);
            this.promptText.setText(phrase == null ? getResources().getString(StringResources.prompt_say_full) :
                    String.format("\"%s\"", params.getPassphrase()));

            faceEnrollPrompt = params.hasMode(2) ? StringResources.face_enrolling_prompt: StringResources.empty_string;
            lastCount = 0;
            maxProgress = 0;
            updateProgress(0);
        }
        super.onRecognize(params, recognizer);
    }

    /**
     * The runnable keeps its own count: runs 1 and 2 show the two commands and repost after 2500
     * ms, and run 3 shows the enrolling prompt and stops, as does any run after the view is
     * detached.
     */
    public final void startTicker() {
        post(new Runnable() {
            int count = 0;
            @Override
            public void run() {
                count++;
                if(ViewCompat.isAttachedToWindow(EnrollView.this) && showCommandFor(count)) {
                    postDelayed(this, 2500);
                }
            }
        });
    }

    /**
     * Returns whether the ticker should run again; a null context stops it without changing the
     * text.
     */
    public final boolean showCommandFor(int count){
        final Context context = getContext();
        if(context == null) return false;
        String command;
        boolean showSpinner;
        switch (count){
            case 1:
                showSpinner = true;
                command = context.getString(StringResources.face_only_enroll_command_1);
                break;
            case 2:
                showSpinner = true;
                command = context.getString(StringResources.face_only_enroll_command_2);
                break;
            default:
                command = context.getString(StringResources.face_enrolling_prompt);
                showSpinner = false;
        }
        promptText.setText(command);
        return showSpinner;
    }

    /**
     * Icon i is selected when i < progress; progress 2 selects the first two, and any value of 3
     * or more selects all three.
     */
    public void updateProgress(long progress) {
        for (int i = 0; i < phraseIcons.length; ++i)
            phraseIcons[i].setSelected(i < progress);
    }

    public void updatePrompt(long count) {
        logger.info("updatePrompt {}", count);

        // Even counts ask to say and odd counts to repeat. Without a passphrase the full sentence
        // goes in promptText; otherwise only the short lead goes in promptText2, since promptText
        // holds the phrase.
        if (this.phrase == null) {
            this.promptText.setText(count % 2 == 0 ? StringResources.prompt_say_full : StringResources.prompt_repeat_full);
        } else {
            this.promptText2.setText(count % 2 == 0 ? StringResources.prompt_say : StringResources.prompt_repeat);
        }

        promptContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the prompt at once and shows the new one 1000 ms later, unless the view has been
     * detached by then.
     */
    public void schedulePrompt(final long count) {
        promptContainer.setVisibility(View.INVISIBLE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if(ViewCompat.isAttachedToWindow(EnrollView.this )) {
                    updatePrompt(count);
                }
            }
        }, 1000);
    }

    @Override
    public void onEnrollBegin(EnrollSession session) {
        promptText.setText(StringResources.empty_string);
    }

    @Override
    public void onVoiceState(VoiceRecognizerState state) {
        super.onVoiceState(state);
        final long numEndpoints = state.getNumEndpoints();
        // Only a change in the endpoint count does anything, so repeated states with the same
        // count cause no extra prompts.
        if (numEndpoints != lastCount) {
            lastCount = numEndpoints;
            if(state.isDone()) {
                promptText2.setText(StringResources.empty_string);
                promptText.setText(faceEnrollPrompt);
            } else {
                schedulePrompt(numEndpoints);
            }
            final long numGoodEndpoints = state.getNumGoodEndpoints();
            // Progress only grows: a good count lower than before leaves the icons as they are.
            if (numGoodEndpoints > maxProgress) {
                maxProgress = numGoodEndpoints;
                updateProgress(maxProgress);
            }
        }
    }
}
