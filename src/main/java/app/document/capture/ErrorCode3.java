package app.document.capture;

/**
 * ErrorType implements this, so its values can be passed wherever an ErrorCode3 is expected.
 */
public interface ErrorCode3 {
    // Marker interface for error codes
}
