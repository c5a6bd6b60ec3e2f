/*
 * Holds one StatusHandler in a public field that can be reassigned.
 */
package app.document.capture;

public class ChipDelegate {
    public StatusHandler statusHandler;

    public ChipDelegate(StatusHandler delegate) {
        this.statusHandler = delegate;
    }
}
