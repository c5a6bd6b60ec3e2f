/*
 * Static, process-wide slot for one ErrorMapper2; it is null until something assigns it.
 */
package app.document.capture;

public class SessionHolder {
    public static ErrorMapper2 instance;
}
