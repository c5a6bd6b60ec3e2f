/*
 * Carries a single SessionFlowController reference, set by the constructor.
 */
package app.document.capture;

public class ErrorHandlerHolder2 {
    public SessionFlowController errorHandler;

    public ErrorHandlerHolder2(SessionFlowController error) {
        this.errorHandler = error;
    }
}
