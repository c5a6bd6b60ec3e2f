/*
 * Describes each stage screen of face verification by its header, subtitle, second subtitle, a
 * View visibility constant and the FaceAreaState to draw. Every screen uses the same header; they
 * fall into front, muscle and flash groups of off, on and ok states, each pointing at the matching
 * FaceAreaState, plus COMPLETE.
 */
package face.verification.ui;

import android.view.View;

import app.res.StringIds;

public enum FaceVerificationScreen {
    FACE_FRONT_OFF(StringIds.face_verification_header_title, StringIds.face_verification_face_front_subtitle, StringIds.empty, View.GONE, FaceAreaState.OFF),
    FACE_FRONT_ON(StringIds.face_verification_header_title, StringIds.face_verification_face_front_subtitle, StringIds.empty, View.GONE, FaceAreaState.ON),
    FACE_FRONT_OK(StringIds.face_verification_header_title, StringIds.face_verification_face_front_subtitle, StringIds.empty, View.GONE, FaceAreaState.OK),
    /**
     * Only the three MUSCLE screens set a real second subtitle and View.VISIBLE; all others pass
     * StringIds.empty with View.GONE.
     */
    MUSCLE_OFF(StringIds.face_verification_header_title, StringIds.face_verification_muscle_subtitle_first, StringIds.face_verification_muscle_subtitle_second, View.VISIBLE, FaceAreaState.MUSCLE_OFF),
    MUSCLE_ON(StringIds.face_verification_header_title, StringIds.face_verification_muscle_subtitle_first, StringIds.face_verification_muscle_subtitle_second, View.VISIBLE, FaceAreaState.MUSCLE_ON),
    MUSCLE_OK(StringIds.face_verification_header_title, StringIds.face_verification_muscle_subtitle_first, StringIds.face_verification_muscle_subtitle_second, View.VISIBLE, FaceAreaState.MUSCLE_OK),
    /**
     * The flash subtitle is shared by all four FLASH screens and COMPLETE; FLASH_ANIMATION shows
     * the off icon through its FaceAreaState.
     */
    FLASH_ANIMATION(StringIds.face_verification_header_title, StringIds.face_verification_flash_subtitle, StringIds.empty, View.GONE, FaceAreaState.FLASH_ANIMATION),
    FLASH_OFF(StringIds.face_verification_header_title, StringIds.face_verification_flash_subtitle, StringIds.empty, View.GONE, FaceAreaState.FLASH_OFF),
    FLASH_ON(StringIds.face_verification_header_title, StringIds.face_verification_flash_subtitle, StringIds.empty, View.GONE, FaceAreaState.FLASH_ON),
    FLASH_OK(StringIds.face_verification_header_title, StringIds.face_verification_flash_subtitle, StringIds.empty, View.GONE, FaceAreaState.FLASH_OK),
    /**
     * Reuses FLASH_OK's subtitle and face area state, so faceAreaState.complete is true here as
     * well as for FLASH_OK and MUSCLE_OK.
     */
    COMPLETE(StringIds.face_verification_header_title, StringIds.face_verification_flash_subtitle, StringIds.empty, View.GONE, FaceAreaState.FLASH_OK);

    public int headerRes;
    public int subtitleRes;
    public int secondSubtitleRes;
    public int visibility;
    public FaceAreaState faceAreaState;

    FaceVerificationScreen(int headerRes, int subtitleRes, int secondSubtitleRes, int visibility, FaceAreaState faceAreaState) {
        this.headerRes = headerRes;
        this.subtitleRes = subtitleRes;
        this.secondSubtitleRes = secondSubtitleRes;
        this.visibility = visibility;
        this.faceAreaState = faceAreaState;
    }
}
