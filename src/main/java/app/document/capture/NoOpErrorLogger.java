package app.document.capture;

import java.util.Objects;

public class NoOpErrorLogger implements ErrorLogger {

    public NoOpErrorLogger(RemoteVerifier verifier) {
    }

    /**
     * The error is only stringified and discarded, never rethrown.
     */
    @Override
    public void onError(Throwable error, int errorCode) {
        Objects.toString(error);
    }

}
