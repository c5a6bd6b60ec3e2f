/*
 * Turns a finished chip session into a result status and code, and logs a KPI event for it.
 * reportResult reads the ChipSession3 held by the session controller and derives an outcome from
 * it. It maps the outcome's ChipError ordinal to a ChipResultStatus and an SE result code, then
 * picks an interface-error event by document type, chip type and record. Finally it clears and
 * refills the ChipResultData sink. The casts require the session to be a ChipSessionController,
 * the callbacks a KpiLogger and the sink a ChipResultData.
 */
package app.document.capture;

import face.verification.result.chip.ChipResultStatus;

public class ChipResultReporter implements ChipObserver {

    /**
     * Logger used both by ErrorMapper.logReadError and, cast to KpiLogger, for the interface-error
     * event.
     */
    public final Observer2 callbacks;
    public final ChipDelegate2 session;
    /**
     * Holds the final result; reportResult resets every field of it on each call.
     */
    public final AppSettings resultSink;

    /**
     * Stores the three references as given; no work happens until reportResult runs.
     */
    public ChipResultReporter(Observer2 callbacks, ChipDelegate2 session, AppSettings resultSink) {
        this.callbacks = callbacks;
        this.session = session;
        this.resultSink = resultSink;
    }

    /**
     * Reads the session's outcome, request, document type, chip type and record. It overwrites the
     * sink whether or not an error was recorded.
     */
    public void reportResult() {
        ChipSession3 state = ((ChipSessionController) this.session).state;

        ChipResultStatus chipStatus;
        // Fallback code kept by the default branch, and by ordinal 48 for document types other
        // than the two it lists.
        String resultCode = "SE90000";

        // A read or send error that ended the flow (its dialog confirmed) is held as the request.
        ChipOutcome outcome = state.outcome != null || state.request == null ? state.outcome : new ChipOutcome(state.request.payload);
        // Maps the error by its ordinal to a status and a result code
        if (outcome == null) {
            // Null outcome means no error and no request: reported as USER_CANCEL with SE80001,
            // and message and description stay null further down.
            chipStatus = ChipResultStatus.USER_CANCEL;
            resultCode = "SE80001";
        } else switch (outcome.error.ordinal()) {
            // These cases are tied to ChipError's declaration order, so inserting or reordering
            // its constants changes the mappings without a compile error. Example: an error with
            // ordinal 50 yields IC_CHIP_PIN_FAILURE and SE20005.
            case 3:
                chipStatus = ChipResultStatus.IC_CHIP_NOT_AVAILABLE;
                resultCode = "SE22001";
                break;
            // Ordinals 15 and 16 share MAINTENANCE but keep distinct codes. The same holds for 17
            // and 18 with PERMISSION_NOT_ALLOWED, and for the many ERROR cases.
            case 15:
                chipStatus = ChipResultStatus.MAINTENANCE;
                resultCode = "SE10001";
                break;
            case 16:
                chipStatus = ChipResultStatus.MAINTENANCE;
                resultCode = "SE10002";
                break;
            case 17:
                chipStatus = ChipResultStatus.PERMISSION_NOT_ALLOWED;
                resultCode = "SE10012";
                break;
            case 18:
                chipStatus = ChipResultStatus.PERMISSION_NOT_ALLOWED;
                resultCode = "SE10011";
                break;
            case 19:
                chipStatus = ChipResultStatus.SCREEN_TIMEOUT;
                resultCode = "SE10021";
                break;
            case 20:
                chipStatus = ChipResultStatus.SESSION_TIMEOUT;
                resultCode = "SE10022";
                break;
            case 22:
                chipStatus = ChipResultStatus.ERROR;
                resultCode = "SE90001";
                break;
            case 23:
                chipStatus = ChipResultStatus.ERROR;
                resultCode = "SE94002";
                break;
            case 24:
                chipStatus = ChipResultStatus.ERROR;
                resultCode = "SE94003";
                break;
            case 25:
                chipStatus = ChipResultStatus.ERROR;
                resultCode = "SE94004";
                break;
            case 26:
                chipStatus = ChipResultStatus.UNSUPPORTED_DEVICE_CAMERA;
                resultCode = "SE99999";
                break;
            case 27:
                chipStatus = ChipResultStatus.ERROR;
                resultCode = "SE94007";
                break;
            case 28:
                chipStatus = ChipResultStatus.ERROR;
                resultCode = "SE90003";
                break;
            // Ordinals 29 and 30 fall through to one status and code; 33 and 68 do the same below.
            case 29:
            case 30:
                chipStatus = ChipResultStatus.IC_CHIP_LOCKED;
                resultCode = "SE20001";
                break;
            case 31:
                chipStatus = ChipResultStatus.IC_CHIP_SPECIAL;
                resultCode = "SE21001";
                break;
            // Ordinals 32, 34 and 35 all yield IC_CHIP_SPECIAL_RESIDENCE, told apart only by
            // SE21101, SE21102 or SE21103.
            case 32:
                chipStatus = ChipResultStatus.IC_CHIP_SPECIAL_RESIDENCE;
                resultCode = "SE21101";
                break;
            case 33:
            case 68:
                chipStatus = ChipResultStatus.IC_CHIP_VERIFICATION_FAILURE;
                resultCode = "SE21201";
                break;
            case 34:
                chipStatus = ChipResultStatus.IC_CHIP_SPECIAL_RESIDENCE;
                resultCode = "SE21102";
                break;
            case 35:
                chipStatus = ChipResultStatus.IC_CHIP_SPECIAL_RESIDENCE;
                resultCode = "SE21103";
                break;
            case 36:
                chipStatus = ChipResultStatus.IC_CHIP_NO_EXTERNAL_CHARACTERS;
                resultCode = "SE23001";
                break;
            case 37:
                chipStatus = ChipResultStatus.ERROR;
                resultCode = "SE91018";
                break;
            // Besides setting the code, this case logs read error IC21205 through ErrorMapper, but
            // only when a document type is known, passing whatever chip type and record the state
            // holds.
            case 38: {
                chipStatus = ChipResultStatus.IC_CHIP_EXPIRED;

                // The braces scope these locals to this case, so the same names can be declared
                // again after the switch.
                DocumentType2 documentType = state.documentType;
                if (documentType != null) {
                    ChipType chipType = state.chipType;
                    ChipRecord data = state.record;
                    ErrorMapper.logReadError(this.callbacks, documentType, chipType, data, "IC21205");
                }
                resultCode = "SE21205";
                break;
            }
            case 39:
                chipStatus = ChipResultStatus.UNSUPPORTED_DEVICE_NFC;
                resultCode = "SE99998";
                break;
            // The code depends on the document type: SE91026 for a driver license, SE91025 for a
            // My Number card, and for a residence card it stays SE90000.
            case 48:
                chipStatus = ChipResultStatus.ERROR;
                switch (state.documentType) {
                    case DRIVER_LICENSE:
                        resultCode = "SE91026";
                        break;
                    case MY_NUMBER_CARD:
                        resultCode = "SE91025";
                        break;
                }
                break;
            case 49:
                chipStatus = ChipResultStatus.ERROR;
                resultCode = "SE91027";
                break;
            case 50:
                chipStatus = ChipResultStatus.IC_CHIP_PIN_FAILURE;
                resultCode = "SE20005";
                break;
            case 61:
                chipStatus = ChipResultStatus.ERROR;
                resultCode = "SE91021";
                break;
            case 66:
                chipStatus = ChipResultStatus.ERROR;
                resultCode = "SE91032";
                break;
            case 67:
                chipStatus = ChipResultStatus.IC_CHIP_UNUSUAL_UPDATED;
                resultCode = "SE21011";
                break;
            // Unlisted ordinals become ERROR and keep SE90000.
            default:
                chipStatus = ChipResultStatus.ERROR;
                break;
        }
        // The KPI event depends on document type, chip type and the record, which is either
        // absent, supplied with fromDevice false, or supplied with fromDevice true.
        DocumentType2 documentType = state.documentType;
        ChipType chipType = state.chipType;
        ChipRecord data = state.record;

        if (documentType != null) {
            ScanEvent logEventType = null;

            // With no record, chip type ordinals 0 to 4 each have an event per document type.
            // Example: ordinal 3 with RESIDENCE_CARD gives the CH1 residence-card event.
            if ((data == null) && (chipType != null)) {
                // As with ChipError above, these cases follow ChipType's declaration order.
                switch (chipType.ordinal()) {
                    case 0:
                        switch (documentType) {
                            case DRIVER_LICENSE:
                                logEventType = ScanEvent.EVENT_CHIP_HE1_FUNCTION_INTERFACE_ERROR_DRIVER_LICENSE;
                                break;
                            case MY_NUMBER_CARD:
                                logEventType = ScanEvent.EVENT_CHIP_HE1_FUNCTION_INTERFACE_ERROR_MY_NUMBER_CARD;
                                break;
                            case RESIDENCE_CARD:
                                logEventType = ScanEvent.EVENT_CHIP_HE1_FUNCTION_INTERFACE_ERROR_RESIDENCE_CARD;
                                break;
                        }
                        break;
                    case 1:
                        switch (documentType) {
                            case DRIVER_LICENSE:
                                logEventType = ScanEvent.EVENT_CHIP_HE2_FUNCTION_INTERFACE_ERROR_DRIVER_LICENSE;
                                break;
                            case MY_NUMBER_CARD:
                                logEventType = ScanEvent.EVENT_CHIP_HE2_FUNCTION_INTERFACE_ERROR_MY_NUMBER_CARD;
                                break;
                            case RESIDENCE_CARD:
                                logEventType = ScanEvent.EVENT_CHIP_HE2_FUNCTION_INTERFACE_ERROR_RESIDENCE_CARD;
                                break;
                        }
                        break;
                    case 2:
                        switch (documentType) {
                            case DRIVER_LICENSE:
                                logEventType = ScanEvent.EVENT_CHIP_TO1_FUNCTION_INTERFACE_ERROR_DRIVER_LICENSE;
                                break;
                            case MY_NUMBER_CARD:
                                logEventType = ScanEvent.EVENT_CHIP_TO1_FUNCTION_INTERFACE_ERROR_MY_NUMBER_CARD;
                                break;
                            case RESIDENCE_CARD:
                                logEventType = ScanEvent.EVENT_CHIP_TO1_FUNCTION_INTERFACE_ERROR_RESIDENCE_CARD;
                                break;
                        }
                        break;
                    case 3:
                        switch (documentType) {
                            case DRIVER_LICENSE:
                                logEventType = ScanEvent.EVENT_CHIP_CH1_FUNCTION_INTERFACE_ERROR_DRIVER_LICENSE;
                                break;
                            case MY_NUMBER_CARD:
                                logEventType = ScanEvent.EVENT_CHIP_CH1_FUNCTION_INTERFACE_ERROR_MY_NUMBER_CARD;
                                break;
                            case RESIDENCE_CARD:
                                logEventType = ScanEvent.EVENT_CHIP_CH1_FUNCTION_INTERFACE_ERROR_RESIDENCE_CARD;
                                break;
                        }
                        break;
                    case 4:
                        switch (documentType) {
                            case DRIVER_LICENSE:
                                logEventType = ScanEvent.EVENT_CHIP_TO2_FUNCTION_INTERFACE_ERROR_DRIVER_LICENSE;
                                break;
                            case MY_NUMBER_CARD:
                                logEventType = ScanEvent.EVENT_CHIP_TO2_FUNCTION_INTERFACE_ERROR_MY_NUMBER_CARD;
                                break;
                            case RESIDENCE_CARD:
                                logEventType = ScanEvent.EVENT_CHIP_TO2_FUNCTION_INTERFACE_ERROR_RESIDENCE_CARD;
                                break;
                        }
                        break;
                }
            } else if ((data != null) && (!data.fromDevice) && (chipType != null)) {
                // For a record not from the device, only chip type ordinals 0 and 2 have events;
                // other ordinals log nothing.
                switch (chipType.ordinal()) {
                    case 2:
                        switch (documentType) {
                            case DRIVER_LICENSE:
                                logEventType = ScanEvent.EVENT_CHIP_TO3_FUNCTION_INTERFACE_ERROR_DRIVER_LICENSE;
                                break;
                            case MY_NUMBER_CARD:
                                logEventType = ScanEvent.EVENT_CHIP_TO3_FUNCTION_INTERFACE_ERROR_MY_NUMBER_CARD;
                                break;
                            case RESIDENCE_CARD:
                                logEventType = ScanEvent.EVENT_CHIP_TO3_FUNCTION_INTERFACE_ERROR_RESIDENCE_CARD;
                                break;
                        }
                        break;
                    // Case order here lists 2 before 0; the order of cases does not affect which
                    // branch runs.
                    case 0:
                        switch (documentType) {
                            case DRIVER_LICENSE:
                                logEventType = ScanEvent.EVENT_CHIP_HE3_FUNCTION_INTERFACE_ERROR_DRIVER_LICENSE;
                                break;
                            case MY_NUMBER_CARD:
                                logEventType = ScanEvent.EVENT_CHIP_HE3_FUNCTION_INTERFACE_ERROR_MY_NUMBER_CARD;
                                break;
                            case RESIDENCE_CARD:
                                logEventType = ScanEvent.EVENT_CHIP_HE3_FUNCTION_INTERFACE_ERROR_RESIDENCE_CARD;
                                break;
                        }
                        break;
                }

            } else if ((data != null) && (data.fromDevice) && (chipType != null)) {
                // For a device-supplied record, only chip type ordinal 2 with a residence card has
                // an event. This is the only combination ChipSessionController.setExtraData
                // accepts for such a record.
                switch (chipType.ordinal()) {
                    case 2:
                        switch (documentType) {
                            case RESIDENCE_CARD:
                                logEventType = ScanEvent.EVENT_CHIP_TO4_FUNCTION_INTERFACE_ERROR_RESIDENCE_CARD;
                                break;
                        }
                        break;
                }

            }

            // The event carries the result code chosen above, so this must stay after the status
            // switch. With no matching combination, nothing is logged.
            if (logEventType != null) {
                ChipEvent logEvent = ErrorMapper.mapError(logEventType, resultCode);

                ((KpiLogger) this.callbacks).logKpi(logEvent);
            }
        }

        // Every field is cleared first so no value from an earlier report survives. After that,
        // only status, errorCode and, when there is an outcome, message and description are set.
        ChipResultData resultData = (ChipResultData) this.resultSink;
        resultData.status = ChipResultData.DEFAULT_STATUS;
        resultData.errorCode = "";
        resultData.name = null;
        resultData.birthDate = null;
        resultData.address = null;
        resultData.gender = null;
        resultData.expiryDate = null;
        resultData.cardNumber = null;
        resultData.nationality = null;
        resultData.portraitData = null;
        resultData.documentImage = null;
        resultData.photoData = null;
        resultData.detail = null;
        resultData.documentType = null;
        resultData.issueDate = null;
        resultData.cardType = null;
        resultData.residenceStatus = null;
        resultData.permissionInfo = null;
        resultData.verified = false;
        resultData.nameImages = null;
        resultData.addressImages = null;
        resultData.certificateStatus = null;
        resultData.message = null;
        resultData.description = null;

        resultData.status = chipStatus;
        resultData.errorCode = resultCode;
        // On user cancel these stay null. Otherwise they take the outcome's detail code and
        // message, which onSessionError copies from a ChipException.
        if (outcome != null) {
            resultData.message = outcome.detailCode;
            resultData.description = outcome.detailMessage;
        }
    }

}
