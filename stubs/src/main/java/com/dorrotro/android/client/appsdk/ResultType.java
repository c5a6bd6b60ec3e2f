package com.dorrotro.android.client.appsdk;

/**
 * Stand-in for the FIDO client SDK core's result type (vendor code, not in the first commit): the
 * statuses the app and the in-tree vendor code read from the SDK.
 */
public enum ResultType {
    SUCCESS,
    FAILURE,
    CANCELED,
    SYSTEM_CANCELED,
    NO_MATCH,
    USER_NOT_ENROLLED,
    USER_LOCKOUT,
    KEY_DISAPPEARED_PERMANENTLY,
    ALREADY_INITIALIZED,
    SERVER_ERROR,
    SERVER_REG_NOT_FOUND,
    CONNECTION_ERROR,
    BAD_SESSION,
    INVALID_QR
}
