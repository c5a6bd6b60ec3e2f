/*
 * Each constant bundles the resource ids for one error dialog: title, message, positive and
 * negative button labels, and icon. All five use the same caution icon, and the two face
 * verification errors share a title and differ only in their message.
 */
package face.verification.ui;

import app.res.DrawableIds;
import app.res.StringIds;

public enum ErrorDialog {
    FACE_VERIFICATION_ERROR(StringIds.face_restart_verification_error_title, StringIds.face_restart_verification_error_message, StringIds.retake_label, 0, DrawableIds.ic_caution),
    FACE_VERIFICATION_LIVENESS_ERROR(StringIds.face_restart_verification_error_title, StringIds.face_restart_verification_liveness_error_message, StringIds.retake_label, 0, DrawableIds.ic_caution),
    /**
     * The only constant that passes a cancel label; every other one passes 0 for the negative
     * label.
     */
    NETWORK_ERROR_INIT(StringIds.network_error_title, StringIds.network_error_retry_message, StringIds.retry_label, StringIds.cancel_label, DrawableIds.ic_caution),
    FACE_FRAME_OUT(StringIds.face_restart_face_frame_out_error_title, StringIds.face_restart_face_frame_out_error_message, StringIds.retake_label, 0, DrawableIds.ic_caution),
    FACE_MUSCLE_TIMEOUT(StringIds.face_muscle_timeout_error_title, StringIds.face_muscle_timeout_error_message, StringIds.retake_label, 0, DrawableIds.ic_caution);

    /**
     * These fields are public and not final, so writing one changes that constant for every user
     * of it.
     */
    public int titleRes;
    public int messageRes;
    public int positiveLabelRes;
    public int negativeLabelRes;
    public int iconRes;

    ErrorDialog(int titleRes, int messageRes, int positiveLabelRes, int negativeLabelRes, int iconRes) {
        this.titleRes = titleRes;
        this.messageRes = messageRes;
        this.positiveLabelRes = positiveLabelRes;
        this.negativeLabelRes = negativeLabelRes;
        this.iconRes = iconRes;
    }
}
