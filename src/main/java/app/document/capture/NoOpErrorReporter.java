/*
 * Turns each error into a string and drops it; nothing is logged, reported or rethrown.
 */
package app.document.capture;

import java.util.Objects;

public class NoOpErrorReporter implements ErrorHandler {

    public NoOpErrorReporter(ChipRequester requester) {
    }

    @Override
    public void handleError(Throwable error, int errorCode) {
        Objects.toString(error);
    }
}
