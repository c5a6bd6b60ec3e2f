/*
 * Supplies fixed retry settings whatever config holds: a retry count of 3, a 300 ms timeout and a
 * 15000 ms delay.
 */
package app.document.capture;

public class TimeoutConfig {
    public NetworkHelper config;

    public TimeoutConfig(NetworkHelper config) {
        this.config = config;
    }

    public int getRetryCount() {
        return 3;
    }

    public int getTimeoutMs() {
        return 300;
    }

    public long getDelayMs() {
        return 15000L;
    }
}
