/*
 * Finishes a chip read. From the session state it logs at most one KPI success event, chosen by
 * chip type, document type and whether the record came from the device. It then fills the result
 * sink with a SUCCESS status, the personal attributes, card data from the document bridge and a
 * face comparison detail. The session, sink and logger are cast to ChipSessionController,
 * ChipResultData and KpiLogger, so any other implementation throws ClassCastException.
 */
package app.document.capture;

import face.verification.result.detail.Comparison;
import face.verification.result.detail.Confidence;
import face.verification.result.detail.ConfidenceLevel;
import face.verification.result.detail.MatchResult;
import face.verification.result.detail.Quality;
import face.verification.result.chip.ChipResultStatus;

public class ResultReporter {

    public final ChipDelegate2 session;
    public final ChipBridgeHolder documentSource;
    public final ImageBuffers faceSource;
    public final ChipData cameraSource;
    public final AppSettings resultSink;
    public final Observer2 eventLogger;

    public ResultReporter(ChipDelegate2 session,
                          ChipBridgeHolder documentSource,
                          ImageBuffers faceSource,
                          ChipData cameraSource,
                          AppSettings resultSink,
                          Observer2 eventLogger) {
        this.session = session;
        this.documentSource = documentSource;
        this.faceSource = faceSource;
        this.cameraSource = cameraSource;
        this.resultSink = resultSink;
        this.eventLogger = eventLogger;
    }

    /**
     * Reads the session state, document bridge and camera record once, at call time, so anything
     * set on them after this call is not reported.
     */
    public void reportResult() {
        ChipSession3 state = ((ChipSessionController) session).state;
        DocumentData data = documentSource.bridge;
        ProcessorSet image = faceSource.buffers;
        Holder camera = cameraSource.record;

        DocumentType2 docType = state.documentType;
        ChipType t = state.chipType;
        ChipRecord r = state.record;
        // Without a document type no event is logged, but the result below is still written, with
        // documentType null.
        if (docType != null) {
            ScanEvent event = null;
            // Record not from the device: chip ordinal 0 uses the HE3 events and 2 the TO3 events,
            // and other chip ordinals leave event null. In each inner switch, document ordinals 0,
            // 1 and 2 pick the driver license, My Number card and residence card variants.
            if (r != null && !r.fromDevice && t != null) {
                switch (t.ordinal()) {
                    case 0:
                        switch (docType.ordinal()) {
                            case 0:
                                event = ScanEvent.EVENT_CHIP_HE3_FUNCTION_INTERFACE_SUCCESS_DRIVER_LICENSE;
                                break;
                            case 1:
                                event = ScanEvent.EVENT_CHIP_HE3_FUNCTION_INTERFACE_SUCCESS_MY_NUMBER_CARD;
                                break;
                            case 2:
                                event = ScanEvent.EVENT_CHIP_HE3_FUNCTION_INTERFACE_SUCCESS_RESIDENCE_CARD;
                                break;
                        }
                        break;
                    case 2:
                        switch (docType.ordinal()) {
                            case 0:
                                event = ScanEvent.EVENT_CHIP_TO3_FUNCTION_INTERFACE_SUCCESS_DRIVER_LICENSE;
                                break;
                            case 1:
                                event = ScanEvent.EVENT_CHIP_TO3_FUNCTION_INTERFACE_SUCCESS_MY_NUMBER_CARD;
                                break;
                            case 2:
                                event = ScanEvent.EVENT_CHIP_TO3_FUNCTION_INTERFACE_SUCCESS_RESIDENCE_CARD;
                                break;
                        }
                        break;
                }
            } else if (r != null && r.fromDevice && t != null) {
                switch (t.ordinal()) {
                    case 2:
                        switch (docType.ordinal()) {
                            case 2:
                                event = ScanEvent.EVENT_CHIP_TO4_FUNCTION_INTERFACE_SUCCESS_RESIDENCE_CARD;
                                break;
                        }
                        break;
                }
            } else if (r == null && t != null) {
                switch (t.ordinal()) {
                    case 0:
                        switch (docType.ordinal()) {
                            case 0:
                                event = ScanEvent.EVENT_CHIP_HE1_FUNCTION_INTERFACE_SUCCESS_DRIVER_LICENSE;
                                break;
                            case 1:
                                event = ScanEvent.EVENT_CHIP_HE1_FUNCTION_INTERFACE_SUCCESS_MY_NUMBER_CARD;
                                break;
                            case 2:
                                event = ScanEvent.EVENT_CHIP_HE1_FUNCTION_INTERFACE_SUCCESS_RESIDENCE_CARD;
                                break;
                        }
                        break;
                    case 1:
                        switch (docType.ordinal()) {
                            case 0:
                                event = ScanEvent.EVENT_CHIP_HE2_FUNCTION_INTERFACE_SUCCESS_DRIVER_LICENSE;
                                break;
                            case 1:
                                event = ScanEvent.EVENT_CHIP_HE2_FUNCTION_INTERFACE_SUCCESS_MY_NUMBER_CARD;
                                break;
                            case 2:
                                event = ScanEvent.EVENT_CHIP_HE2_FUNCTION_INTERFACE_SUCCESS_RESIDENCE_CARD;
                                break;
                        }
                        break;
                    case 2:
                        switch (docType.ordinal()) {
                            case 0:
                                event = ScanEvent.EVENT_CHIP_TO1_FUNCTION_INTERFACE_SUCCESS_DRIVER_LICENSE;
                                break;
                            case 1:
                                event = ScanEvent.EVENT_CHIP_TO1_FUNCTION_INTERFACE_SUCCESS_MY_NUMBER_CARD;
                                break;
                            case 2:
                                event = ScanEvent.EVENT_CHIP_TO1_FUNCTION_INTERFACE_SUCCESS_RESIDENCE_CARD;
                                break;
                        }
                        break;
                    case 4:
                        switch (docType.ordinal()) {
                            case 0:
                                event = ScanEvent.EVENT_CHIP_TO2_FUNCTION_INTERFACE_SUCCESS_DRIVER_LICENSE;
                                break;
                            case 1:
                                event = ScanEvent.EVENT_CHIP_TO2_FUNCTION_INTERFACE_SUCCESS_MY_NUMBER_CARD;
                                break;
                            case 2:
                                event = ScanEvent.EVENT_CHIP_TO2_FUNCTION_INTERFACE_SUCCESS_RESIDENCE_CARD;
                                break;
                        }
                        break;
                    case 3:
                        switch (docType.ordinal()) {
                            case 0:
                                event = ScanEvent.EVENT_CHIP_CH1_FUNCTION_INTERFACE_SUCCESS_DRIVER_LICENSE;
                                break;
                            case 1:
                                event = ScanEvent.EVENT_CHIP_CH1_FUNCTION_INTERFACE_SUCCESS_MY_NUMBER_CARD;
                                break;
                            case 2:
                                event = ScanEvent.EVENT_CHIP_CH1_FUNCTION_INTERFACE_SUCCESS_RESIDENCE_CARD;
                                break;
                        }
                        break;
                }
            }

            // event stays null for unmapped combinations; otherwise it becomes a ChipEvent with no
            // extra data and is logged as a KPI.
            if (event != null) {
                ChipEvent chipEvent = ErrorMapper.mapError(event, null);
                ((KpiLogger) eventLogger).logKpi(chipEvent);
            }
        }

        PersonalData scan = state.chipAttributes;

        // Missing attributes become an all-null PersonalData, so the copies below store null
        // fields instead of throwing NullPointerException.
        if (scan == null) {
            scan = new PersonalData(null, null, null, null, null, null, null);
        }

        // The sink is written in place, field by field; status is always SUCCESS with code SE00000
        // here, whichever event was or was not logged.
        ChipResultData result = (ChipResultData) resultSink;
        result.status = ChipResultStatus.SUCCESS;
        result.errorCode = "SE00000";
        result.documentType = docType;
        result.name = scan.name;
        result.address = scan.address;
        result.birthDate = scan.birthday;
        result.gender = scan.gender;
        result.nationality = scan.nationality;
        // The read document gives the card's status and type, the external character images of
        // name and address and the face photo.
        result.certificateStatus = data.certificateStatus;
        result.cardType = data.cardType;
        result.nameImages = data.pipPhotoArr1;
        result.addressImages = data.pipPhotoArr2;
        result.portraitData = data.pipPhoto1;
        // A null camera.handle yields a detail with neither confidence nor quality.
        result.detail = computeComparison(camera.handle);
    }

    /**
     * Turns raw chip scores into a Comparison that has both parts only for valid side codes;
     * otherwise both parts are null.
     */
    private static Comparison computeComparison(ChipInfo chip) {
        if (chip == null) {
            return new Comparison(null, null);
        }

        // valid only for two distinct codes, each 1 or 2
        boolean isValid = false;
        // So only [1, 2] and [2, 1] pass; [1, 1], [2, 3] or an array of any other length give an
        // empty Comparison.
        if (chip.sideCodes.length == 2) {
            int m = chip.sideCodes[0];
            int s = chip.sideCodes[1];
            if (m != s) {
                if (m == 1 || m == 2) {
                    if (s == 1 || s == 2) {
                        isValid = true;
                    }
                }
            }
        }

        if (isValid) {
            ConfidenceLevel level;
            // Confidence bands: below 332 is LOW, 332 to 387 MIDDLE, 388 and above HIGH. For
            // example, 350 is under 388 but not under 332, so it is MIDDLE; the raw score is kept
            // beside the level.
            if (chip.confidenceScore < 388) {
                if (chip.confidenceScore < 332) {
                    level = ConfidenceLevel.LOW;
                } else {
                    level = ConfidenceLevel.MIDDLE;
                }
            } else {
                level = ConfidenceLevel.HIGH;
            }
            Confidence confidence = new Confidence(level, chip.confidenceScore);
            MatchResult mr = MatchResult.NOT_EQUAL;
            // The match uses the same 388 cut but does not depend on the confidence level:
            // matchScore 388 gives SAME and 387 gives NOT_EQUAL. Quality keeps the raw matchScore.
            if (chip.matchScore >= 388) {
                mr = MatchResult.SAME;
            }
            Quality quality = new Quality(mr, chip.matchScore);
            return new Comparison(confidence, quality);
        } else {
            return new Comparison(null, null);
        }
    }
}
