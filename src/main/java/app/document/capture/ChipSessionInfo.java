/*
 * Mutable holder of an ErrorType; the name and label stay null until assigned.
 */
package app.document.capture;

public class ChipSessionInfo {
    public ErrorType sessionConfig;
    public String sessionName;
    public String sessionLabel;

    public ChipSessionInfo(ErrorType sessionConfig) {
        this.sessionConfig = sessionConfig;
    }
}
