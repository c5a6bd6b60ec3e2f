package app.document.capture;

/**
 * A failed card-library call: the library's message, its error kind, and a number that goes with
 * it (the remaining PIN tries for FAILURE_PIN_LOCKED_NUMBER, otherwise -1).
 */
public class ChipEvent3 {
    public final String payload;
    public final ErrorCode4 error;
    public final int data;

    public ChipEvent3(String payload, ErrorCode4 error, int data) {
        this.payload = payload;
        this.error = error;
        this.data = data;
    }
}
