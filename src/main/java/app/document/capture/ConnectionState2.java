/*
 * Three possible states of a connection attempt: still connecting, succeeded or failed.
 */
package app.document.capture;

public enum ConnectionState2 {
    CONNECTING,
    SUCCESS,
    ERROR
}
