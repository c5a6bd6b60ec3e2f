package app.document.capture;

/**
 * Lists four connection states: NONE, CONNECTING, SUCCESS and ERROR.
 */
public enum ConnectionState3 {
    NONE,
    CONNECTING,
    SUCCESS,
    ERROR,

    ;
}
