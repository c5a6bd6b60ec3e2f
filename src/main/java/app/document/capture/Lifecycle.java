/*
 * Start/stop contract with no arguments or return values.
 */
package app.document.capture;

public interface Lifecycle {
    void start();
    void stop();
}
