/*
 * Sends one captured card image for recognition and routes any upload failure into the shared flow
 * state. recognize picks the side's progress tracker and use-case profile, starts that progress,
 * and hands the image to the API's send task; errors come back through an Observer3 and end the
 * flow through repository.onStateError.
 */
package app.document.capture;

import asia.liquidinc.ekyc.repackage.MaintenanceException;

import java.util.Objects;

/**
 * Uploads the saved image of one card side. The side leaves SEND_IMAGE as soon as the upload is
 * queued, so later frames do not send it again; a failed upload ends the flow with an error.
 */
public class ScanDependencies3 {
    public SessionFlowController repository;
    public ImageBuffers store;
    public ConfigEntry frontUseCase;
    public ConfigEntry backUseCase;
    public ConfigEntry diagonalUseCase;
    public ConfigEntry fallbackUseCase;
    /**
     * recognize casts this to ChipRequester, so any other ChipDataSource fails with a
     * ClassCastException there.
     */
    public ChipDataSource api;
    public ResultBuffer results;

    public ScanDependencies3(SessionFlowController repository, ImageBuffers store, ConfigEntry frontUseCase, ConfigEntry backUseCase, ConfigEntry diagonalUseCase, ConfigEntry fallbackUseCase, ChipDataSource api, ResultBuffer results) {
        this.repository = repository;
        this.store = store;
        this.frontUseCase = frontUseCase;
        this.backUseCase = backUseCase;
        this.diagonalUseCase = diagonalUseCase;
        this.fallbackUseCase = fallbackUseCase;
        this.api = api;
        this.results = results;
    }

    public void recognize(CapturedImage image, CaptureFrame side) {
        VerificationFlowState2 state = repository.state;
        CaptureProgress progress = state.frontProgress;
        // Any side that is neither DIAGONAL nor BACK, FRONT included, uses the front progress and
        // frontUseCase.
        ConfigEntry profile = frontUseCase;
        if (side == CaptureFrame.DIAGONAL) {
            progress = state.diagonalProgress;
            profile = diagonalUseCase;
        } else if (side == CaptureFrame.BACK) {
            progress = state.backProgress;
            profile = backUseCase;
        }
        // Progress starts before the send task is created, so the side has left its previous state
        // even if the upload later fails.
        progress.start();
        ((ChipRequester) api).createSendTask(side, image, profile, fallbackUseCase).onResult(new Observer3() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable th) {
                Objects.toString(th);
                // A MaintenanceException ends the flow as MAINTENANCE; every other error, whatever
                // its type, is reported as NETWORK_ERROR.
                if (th instanceof MaintenanceException) {
                    repository.onStateError(ErrorCode.MAINTENANCE, th);
                } else {
                    repository.onStateError(ErrorCode.NETWORK_ERROR, th);
                }
            }
        });
    }
}
