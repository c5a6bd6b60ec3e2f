/*
 * Polls the document verification result after the last image upload and applies it to the session
 * flow. A result with the special type stores its info as the record handle and marks the state
 * verified. A result with data reports an error code. Any other result schedules another fetch.
 */
package app.document.capture;

import java.util.Objects;

/**
 * Handles the document verification result fetched after the last image upload. A result that is
 * neither passed nor failed yet is fetched again one second later.
 */
public class ChipSendStep implements Observer5<ChipResult> {
    public final ImageCaptureRunner runner;

    public ChipSendStep(ImageCaptureRunner runner) {
        this.runner = runner;
    }

    @Override
    public void onNext(ChipResult result) {
        SessionFlowController flow = runner.errorHandler;
        if (result.hasSpecialType()) {
            runner.stateStore.record.handle = result.info;
            flow.state.verified = true;
        } else if (result.hasData()) {
            // Only a first detail of compare_front_diagonal maps to FRONT_AND_DIAGONAL_NOT_MATCH;
            // any other detail reports UNEXPECTED, and both are logged as a front/diagonal
            // comparison failure.
            ErrorCode errorCode = result.info.details[0].equals("compare_front_diagonal")
                    ? ErrorCode.FRONT_AND_DIAGONAL_NOT_MATCH
                    : ErrorCode.UNEXPECTED;
            flow.onStateChanged(errorCode);
            ImageCaptureRunner.logDocumentError(runner, flow.state.documentType, CheckType.COMPARE_FRONT_DIAGONAL);
        } else {
            // The new fetch task subscribes this same step, so polling repeats every second until
            // a result has the special type or data, or the fetch fails.
            runner.fallbackUseCase.postDelayed(new ChipStep() {
                @Override
                public void perform() {
                    ((ChipRequester) runner.cameraProvider).createFetchTask(runner.frontUseCase, runner.fallbackUseCase)
                            .subscribe(ChipSendStep.this);
                }
            }, 1000L);
        }
    }

    @Override
    public void onError(Throwable e) {
        Objects.toString(e);
        SessionFlowController flow = runner.errorHandler;
        // A failed fetch is mapped to an error code and logged as EXCEED_RETRY_LIMIT.
        flow.onStateError(ExceptionMapper.mapToErrorCode((Exception) e), e);
        ImageCaptureRunner.logDocumentError(runner, flow.state.documentType, CheckType.EXCEED_RETRY_LIMIT);
    }
}
