/*
 * Carries a chip error with a cancel flag, two strings and a retry count; retryCount stays -1 when
 * the one-argument constructor is used.
 */
package app.document.capture;

public class ReadRequest {
    public boolean cancelled = false;
    public String name;
    public String label;
    public ChipError payload;
    public int retryCount = -1;

    public ReadRequest(ChipError payload) {
        this.payload = payload;
    }

    public ReadRequest(ChipError payload, int retryCount) {
        this.payload = payload;
        this.retryCount = retryCount;
    }
}
