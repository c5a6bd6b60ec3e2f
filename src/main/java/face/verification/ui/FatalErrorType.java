/*
 * Lists fatal error screens, each with an int code from 0 to 6 in declaration order plus title and
 * message resource ids.
 */
package face.verification.ui;

import app.res.StringIds;

public enum FatalErrorType {
    MAINTENANCE(0, StringIds.fatal_maintenance_title, StringIds.fatal_maintenance_message),
    CAMERA_PERMISSION_REFUSED(1, StringIds.fatal_camera_permission_refused_title, StringIds.fatal_camera_permission_refused_message),
    SCREEN_TIMEOUT(2, StringIds.fatal_screen_timeout_title, StringIds.fatal_screen_timeout_message),
    TOKEN_EXPIRED(3, StringIds.fatal_token_expire_title, StringIds.fatal_token_expire_message),
    ERROR(4, StringIds.fatal_error_title, StringIds.fatal_error_message),
    /**
     * Same title and message as CAMERA_PERMISSION_REFUSED; only the code, 5 instead of 1, tells
     * them apart.
     */
    CAMERA_PERMISSION_REFUSED_NOW(5, StringIds.fatal_camera_permission_refused_title, StringIds.fatal_camera_permission_refused_message),
    UNSUPPORTED_DEVICE_ERROR(6, StringIds.fatal_unsupported_title, StringIds.fatal_unsupported_message);

    public int titleRes;
    public int messageRes;
    public int code;
    /**
     * Never set by the constructor, so these start null until assigned; as public fields of an
     * enum constant, one assignment is seen everywhere that constant is used.
     */
    public String titleText;
    public String messageText;

    FatalErrorType(int code, int titleRes, int messageRes) {
        this.titleRes = titleRes;
        this.messageRes = messageRes;
        this.code = code;
    }

}
