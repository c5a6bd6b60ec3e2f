/*
 * Observer that runs after the uploads finish and collects the types of results in the ERROR
 * state. With no errors, it subscribes ChipSendStep to a fetch task built from the front and
 * fallback use cases. Otherwise, it hands the failed types to ImageCaptureRunner.captureNext.
 */
package app.document.capture;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ChipSubmitTask implements Observer3 {
    public final ImageCaptureRunner flow;

    public ChipSubmitTask(ImageCaptureRunner flow) {
        this.flow = flow;
    }

    @Override
    public void onComplete() {
        List<UploadItem> stepResults = ((StepResultHolder) this.flow.clock).results;
        ProcessorSet executor = this.flow.imageSource.buffers;

        // Only the type of each failed item is kept, in the order the results are stored.
        List errors = new ArrayList();
        for (UploadItem result : stepResults) {
            if (result.state.equals(ConnectionState2.ERROR)) {
                errors.add(result.type);
            }
        }

        if (errors.isEmpty()) {
            ImageCaptureRunner imageCaptureRunner = this.flow;
            ((ChipRequester) imageCaptureRunner.cameraProvider).createFetchTask(imageCaptureRunner.frontUseCase, imageCaptureRunner.fallbackUseCase)
                    .subscribe(new ChipSendStep(imageCaptureRunner));
        } else {
            // The call starts at index 0 with the error count; for example, two failed items give
            // 0 and 2.
            ImageCaptureRunner.captureNext(this.flow, 0, errors.size(), executor, errors);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        Objects.toString(throwable);
        // Any upload failure is reported as NETWORK_ERROR along with the original throwable.
        this.flow.errorHandler.onStateError(ErrorCode.NETWORK_ERROR, throwable);
    }
}
