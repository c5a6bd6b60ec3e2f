package app.document.capture;

import java.util.Objects;

/**
 * Retry listener of the verification poll; a retried error is only read, not reported.
 */
public class RetryCondition implements ErrorHandler {
    public final ChipDataUploader uploader;

    public RetryCondition(ChipDataUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void handleError(Throwable error, int attempt) {
        Objects.toString(error);
    }
}
