/*
 * Lists the fatal error kinds, each mapping to string resource ids for a dialog title and message.
 */
package app.termsofuse.ui;

import app.res.StringIds;

public enum FatalErrorType {

    MAINTENANCE(0, StringIds.fatal_maintenance_title, StringIds.fatal_maintenance_message),
    TOKEN_EXPIRED(1, StringIds.fatal_token_expire_title, StringIds.fatal_token_expire_message),
    ERROR(2, StringIds.fatal_error_title, StringIds.fatal_error_message);

    public int titleRes;
    public int messageRes;
    public String additionalTitle;
    public String additionalMessage;

    /**
     * The code argument is accepted but never stored.
     */
    FatalErrorType(int code, int titleRes, int messageRes) {
        this.titleRes = titleRes;
        this.messageRes = messageRes;
    }
}
