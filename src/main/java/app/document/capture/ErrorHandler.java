/*
 * Callback contract that receives an error together with the stage number it belongs to.
 */
package app.document.capture;

public interface ErrorHandler {
    void handleError(Throwable error, int stage);
}
