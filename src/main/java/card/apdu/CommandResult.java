/*
 * Plain holder pairing a numeric result code and its message with an optional data payload, which
 * is null on failures.
 */
package card.apdu;

public final class CommandResult {
    public int code;
    public String message;
    public byte[] data;

    public CommandResult(int code, String message, byte[] data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }
}
