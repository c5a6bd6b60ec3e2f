/*
 * Authentication screen that sets its icons, colors and prompts from AuthParams, then steps the
 * user through an optional face liveness challenge as face states arrive. onParams resets the
 * challenge flags and, for liveness params, finds the feedback frame. onFaceState then moves
 * through alignment, the challenge and success using those flags.
 */
package com.veldenia.smma.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.veldenia.smma.FaceLivenessChallengeState;
import com.veldenia.smma.FaceRecognizerState;
import com.veldenia.smma.MultiAuthenticator;
import com.veldenia.smma.param.AuthParams;

import app.session.RecognitionSession;
import app.resources.ColorResources;
import app.resources.DrawableResources;
import app.resources.IdResources;
import app.resources.LayoutResources;
import app.resources.StringResources;

public class AuthView extends RecognizerView<MultiAuthenticator, AuthParams>
      implements RecognitionSession.SessionCallback<MultiAuthenticator, AuthParams> {

   /**
    * Looked up only in onParams, and only when the params ask for a liveness challenge.
    */
   public FaceChallengeFeedbackFrameView feedbackFrame;
   public boolean voiceMode;
   /**
    * faceAligned and challengeSucceeded latch to true during one challenge and are reset in
    * onParams.
    */
   public boolean faceAligned;
   public boolean challengeSucceeded;

   public AuthView(Context context) {
      this(context, null);
   }

   public AuthView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public AuthView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   @Override
   public int getLayoutId() {
      return LayoutResources.view_auth;
   }

   // Mode bits: 1 = voice, 2 = face; combination method 0 accepts either one
   public int getAuthTypeIcon(AuthParams params) {
      // Both bits are tested first because hasMode(2) and hasMode(1) are also true when modes is
      // 3. Example: modes 3 with combination method 1 gives face_and_voice_ic; when no bit is set
      // the method returns 0.
      if (params.hasMode(3)) {
         return params.getCombinationMethod() == 0
                 ? DrawableResources.face_or_voice_ic
                 : DrawableResources.face_and_voice_ic;
      } else if (params.hasMode(2)) {
         return DrawableResources.face_ic;
      } else if (params.hasMode(1)) {
         return DrawableResources.voice_ic;
      }
      return 0;
   }

   /**
    * Same order of checks as getAuthTypeIcon; a single mode gets the small conversation icon.
    */
   public int getAuthMiniIcon(AuthParams params) {
      if (params.hasMode(3)) {
         return params.getCombinationMethod() == 0
                 ? DrawableResources.conv_mode_ic_small
                 : DrawableResources.truly_sec_ic_small;
      } else if (params.hasMode(2)) {
         return DrawableResources.conv_mode_ic_small;
      } else if (params.hasMode(1)) {
         return DrawableResources.conv_mode_ic_small;
      }
      return 0;
   }

   /**
    * Only the combined mode with a non-zero combination method gets the distinct bar color.
    */
   public int getAuthBarBackground(AuthParams params) {
      if (params.hasMode(3)) {
         return params.getCombinationMethod() == 0
                 ? ColorResources.vvutils_primary
                 : ColorResources.vvutils_truly_secure;
      } else {
         return ColorResources.vvutils_primary;
      }
   }

   @Override
   public void onParams(AuthParams params) {
      super.onParams(params);

      // voiceMode decides later prompts, including the text shown once the challenge succeeds.
      voiceMode = params.hasMode(1);
      faceFrame.setFrameTransparency(params.getFaceTransparency());

      if (params.isLivenessChallenge()) {
         feedbackFrame = findViewById(IdResources.face_challenge_frame);
         feedbackFrame.setVisibility(VISIBLE);
         promptText.setText(StringResources.flc_align_nose);
      } else {
         promptText.setText(voiceMode ? StringResources.prompt_say_full : StringResources.empty_string);
      }

      faceFrame.refreshStrokeColor();
      // Cleared for every new set of params so a previous challenge does not carry over.
      faceAligned = false;
      challengeSucceeded = false;

      final ImageView ico = (ImageView) findViewById(IdResources.target_ico);
      ico.setImageDrawable(params.getIconDrawable(getContext(), params.getTargetIcon()));

      ((ImageView) findViewById(IdResources.auth_type_icon)).setImageResource(getAuthTypeIcon(params));
      ((ImageView) findViewById(IdResources.auth_type_mini_icon)).setImageResource(getAuthMiniIcon(params));
      findViewById(IdResources.auth_type_bar).setBackgroundResource(getAuthBarBackground(params));
   }

   @Override
   public void onFaceState(FaceRecognizerState state) {
      super.onFaceState(state);

      // Relies on feedbackFrame having been found in onParams, which happens only for
      // liveness-challenge params.
      if (state.getUseLivenessChallenge()) {
         final FaceLivenessChallengeState faceLivenessState = state.getFaceLivenessChallengeState();
         feedbackFrame.updateState(faceLivenessState);

         int challengeStatus = faceLivenessState.getChallengeStatus();

         // After success, every later update shows the normal voice or empty prompt. Before
         // alignment, the update that sets faceAligned changes no text; the challenge status is
         // read from the next update on: 1 shows the follow prompt, 3 shows success and latches
         // challengeSucceeded, 2 clears the text.
         if (challengeSucceeded) {
            promptText.setText(voiceMode ? StringResources.prompt_say_full : StringResources.empty_string);
            promptText.setTextColor(getResources().getColor(ColorResources.prompt_lead));
         } else if (!faceAligned) {
            // Targets 0 and 1 do not count as aligned
            switch (faceLivenessState.getChallengeTarget()) {
               case 0:
               case 1:
                  break;
               default:
                  faceAligned = true;
            }
         } else if (challengeStatus == 1) {
            promptText.setText(StringResources.flc_follow_prompts);
         } else if (challengeStatus == 3) {
            promptText.setText(StringResources.flc_success);
            promptText.setTextColor(getResources().getColor(ColorResources.flc_target_hit));

            challengeSucceeded = true;
         } else if (challengeStatus == 2) {
            promptText.setText(StringResources.empty_string);
            promptText.setTextColor(getResources().getColor(ColorResources.flc_target));
         }
      }
   }
}
