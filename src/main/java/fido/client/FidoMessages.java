/*
 * Turns a FIDO SDK ResultType into a user-facing message string from the activity's resources.
 * There is one mapping for authentication and one for registration. Each pairs the same statuses
 * with its own strings, gives CANCELED and SYSTEM_CANCELED one shared message, and sends every
 * other status to the generic FIDO error message.
 */
package fido.client;

import android.app.Activity;

import com.dorrotro.android.client.appsdk.ResultType;

import jp.pellazo.jp_bank.FIDOapp.R;

public class FidoMessages {

    public static String authErrorMessage(Activity activity, ResultType status) {
        // For example, NO_MATCH gives the authentication no-match string, while SUCCESS or any
        // other unlisted status gives message_error_fido.
        switch (status) {
            case USER_LOCKOUT:
                return activity.getString(R.string.message_fido_auth_bio_user_lockout);
            case CANCELED:
            case SYSTEM_CANCELED:
                return  activity.getString(R.string.message_fido_auth_bio_canceled);
            case NO_MATCH:
                return  activity.getString(R.string.message_fido_auth_bio_no_match);
            case USER_NOT_ENROLLED:
                return  activity.getString(R.string.message_fido_auth_bio_user_not_enrolled);
            case FAILURE:
                return  activity.getString(R.string.message_fido_auth_bio_failure);
            case KEY_DISAPPEARED_PERMANENTLY:
                return  activity.getString(R.string.message_fido_auth_bio_key_disappeared);
            default:
                return  activity.getString(R.string.message_error_fido);
        }
    }

    public static String registrationErrorMessage(Activity activity, ResultType status) {
        // Has the same cases as authErrorMessage, but each listed status picks its registration
        // string; for example, USER_LOCKOUT gives the registration lockout message.
        switch (status) {
            case USER_LOCKOUT:
                return activity.getString(R.string.message_fido_reg_bio_user_lockout);
            case CANCELED:
            case SYSTEM_CANCELED:
                return  activity.getString(R.string.message_fido_reg_bio_canceled);
            case NO_MATCH:
                return  activity.getString(R.string.message_fido_reg_bio_no_match);
            case USER_NOT_ENROLLED:
                return  activity.getString(R.string.message_fido_reg_bio_user_not_enrolled);
            case FAILURE:
                return  activity.getString(R.string.message_fido_reg_bio_failure);
            case KEY_DISAPPEARED_PERMANENTLY:
                return  activity.getString(R.string.message_fido_reg_bio_key_disappeared);
            default:
                return  activity.getString(R.string.message_error_fido);
        }
    }
}
