/*
 * Translates exceptions from the identity-verification flow into status results with fixed error
 * codes. Collaborators given at construction are kept in fields, and close cancels the stored read
 * callback.
 */
package app.document.capture;

import asia.liquidinc.ekyc.repackage.ConnectionException;
import asia.liquidinc.ekyc.repackage.DocumentReadException;
import asia.liquidinc.ekyc.repackage.EkycException;
import asia.liquidinc.ekyc.repackage.InvalidMaintenanceException;
import asia.liquidinc.ekyc.repackage.MaintenanceException;
import asia.liquidinc.ekyc.repackage.TermsNotAgreedException;
import asia.liquidinc.ekyc.repackage.VerificationException;
import face.verification.result.Status;
import face.verification.result.StatusResult;

public class ErrorMapper2 {
    public SessionObserver resultBuilder;
    /**
     * Holds the hsConfig constructor argument.
     */
    public final ConfigEntry taskExecutor;
    public ChipFlow chipFlow;
    public final ReadCallback readCallback;
    public AppSettings chipResult;
    public ResultHolder6 retentionDataHolder;
    /**
     * Holds the executor constructor argument.
     */
    public final TaskExecutor retentionConfigHolder;
    public final ImageStore imageStore;
    public final Observer2 logger;

    /**
     * Only the arguments read later are kept; readCallback comes from exCallback, not from
     * readCallbackDelegate.
     */
    public ErrorMapper2(ErrorListener2 readCallbackDelegate,
                        SessionObserver errorMapper,
                        AppSettings cardType,
                        Decoder decoder,
                        ImageStore imageStore,
                        TaskExecutor executor,
                        ResultHolder6 resultHolder,
                        ChipFlow chipFlow,
                        Marker marker,
                        ReadCallback exCallback,
                        ModuleMarker moduleMarker,
                        ConfigEntry retryConfig,
                        ConfigEntry hsConfig,
                        ConfigEntry okConfig,
                        Observer2 logger) {
        this.resultBuilder = errorMapper;
        this.chipResult = cardType;
        this.retentionDataHolder = resultHolder;
        this.retentionConfigHolder = executor;
        this.chipFlow = chipFlow;
        this.imageStore = imageStore;
        this.readCallback = exCallback;
        this.taskExecutor = hsConfig;
        this.logger = logger;
    }

    /**
     * The instanceof checks run top to bottom and the first match wins, so a more specific
     * exception must stay above any supertype it extends. A null error matches none and falls
     * through to ERROR with the catch-all code.
     */
    public static StatusResult toErrorInfo(ErrorMapper2 mapper, Throwable error) {
        Status errorStatus;
        String errorCode, denyReasonCode = null, reasonDetail = null;
        if (error instanceof DocumentReadException) {
            errorStatus = Status.ERROR;
            errorCode = "SE94002";
        } else if (error instanceof ConnectionException) {
            errorStatus = Status.ERROR;
            errorCode = "SE90002";
        } else if (error instanceof MaintenanceException) {
            errorStatus = Status.MAINTENANCE;
            MaintenanceException mainError = (MaintenanceException) error;
            // Only maintenance errors carry a reason code and detail, which
            // RemoteVerifier.toException fills from the response body; every other branch leaves
            // both null.
            denyReasonCode = mainError.reasonCode;
            reasonDetail = mainError.reasonDetail;
            errorCode = "SE10002";
        } else if (error instanceof EkycException) {
            errorStatus = Status.ERROR;
            errorCode = "SE90001";
        } else if (error instanceof VerificationException) {
            errorStatus = Status.ERROR;
            errorCode = "SE94003";
        } else if (error instanceof InvalidMaintenanceException) {
            errorStatus = Status.ERROR;
            errorCode = "SE94007";
        } else if (error instanceof TermsNotAgreedException) {
            errorStatus = Status.TERMS_DO_NOT_AGREE;
            errorCode = "SE60001";
        } else {
            errorStatus = Status.ERROR;
            errorCode = "SE90000";
        }
        return new StatusResult(errorStatus, errorCode, denyReasonCode, reasonDetail);
    }

    /**
     * Cancels the callback passed in as exCallback.
     */
    public void close() {
        readCallback.cancel();
    }
}
