/*
 * Mutable holder for one SessionResult, which is null until assigned.
 */
package app.document.capture;

public class ResultHolder3 {
    public SessionResult result;
}
