/*
 * Handles an error by converting it to a string and discarding the result; nothing is reported or
 * rethrown.
 */
package app.document.capture;

import java.util.Objects;

public class NoOpErrorLogger implements ErrorHandler {

    public NoOpErrorLogger(RemoteVerifier verifier) {
    }

    @Override
    public void handleError(Throwable error, int errorCode) {
        Objects.toString(error);
    }

}
