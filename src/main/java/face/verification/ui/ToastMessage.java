/*
 * One toast string id for each of the face front, muscle and flash stages.
 */
package face.verification.ui;

import app.res.StringIds;

public enum ToastMessage {
    FACE_FRONT(StringIds.face_verification_face_front_toast_message),
    MUSCLE(StringIds.face_verification_muscle_toast_message),
    FLASH(StringIds.face_verification_flash_toast_message);

    public int messageRes;

    ToastMessage(int messageRes) {
        this.messageRes = messageRes;
    }
}
