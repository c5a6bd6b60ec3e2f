/*
 * Enumerates network, web view, service, session and request error categories, usable wherever an
 * ErrorCode3 is expected.
 */
package app.document.capture;

public enum ErrorType implements ErrorCode3 {
    NETWORK_ERROR_INIT,
    WEBVIEW_ERROR,
    ALREADY_AGREED,
    SERVICE_UNAVAILABLE,
    MAINTENANCE,
    TOKEN_EXPIRED,
    UNEXPECTED,
    NO_API_INFO,
    SERVER_INVALID_REQUEST,
    MAINTENANCE_INVALID_BODY,
    VERSION_MISMATCH,
    INVALID_ARGUMENT
}
