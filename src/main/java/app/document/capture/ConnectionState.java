/*
 * Lists three connection outcomes: in progress, succeeded and failed.
 */
package app.document.capture;

public enum ConnectionState {
    CONNECTING,
    SUCCESS,
    ERROR
}
