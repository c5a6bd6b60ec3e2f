/*
 * Holds the mutable ChipSession3 for one chip read and checks what goes into it. setDocumentType
 * and setExtraData validate their input before writing documentType and record; chipType must be
 * set before setExtraData runs. onSessionStart and onSessionError record the ChipOutcome that
 * ChipResultReporter later turns into a status and result code. They log reportable errors through
 * the listener cast to KpiLogger. markFinished flags that outcome afterwards.
 */
package app.document.capture;

import android.text.TextUtils;
import face.verification.model.CaptureResult;
import face.verification.model.ImageData;
import face.verification.model.ResponseData;

public class ChipSessionController implements ChipDelegate2 {

    /**
     * Nothing here replaces this object; its fields are overwritten in place. A controller reused
     * through ChipFactory's static slot therefore carries its state into the next read.
     */
    public ChipSession3 state = new ChipSession3();
    public Observer2 listener;

    public ChipSessionController(Observer2 listener) {
        this.listener = listener;
    }

    /**
     * Requires onSessionStart or onSessionError to have recorded an outcome first, since it writes
     * through state.outcome.
     */
    public void markFinished() {
        this.state.outcome.finished = true;
    }

    /**
     * Accepts only DRIVER_LICENSE, MY_NUMBER_CARD and RESIDENCE_CARD. Any other value throws and
     * leaves the previous document type in place.
     */
    public void setDocumentType(DocumentType2 documentType) throws asia.liquidinc.ekyc.repackage.UnsupportedDocumentTypeException {
        boolean verified = false;
        switch (documentType) {
            case DRIVER_LICENSE:
            case MY_NUMBER_CARD:
            case RESIDENCE_CARD:
                verified = true;
        }
        if (!verified) throw new asia.liquidinc.ekyc.repackage.UnsupportedDocumentTypeException("chip function is not support document type : " + documentType);
        this.state.documentType = documentType;
    }

    /**
     * Replaces any earlier outcome with one that has no detail code or message. Warnings are
     * logged only for errors whose isReportable is true.
     */
    public void onSessionStart(ErrorCode3 errorCode) {
        ChipError chipError = (ChipError) errorCode;
        this.state.outcome = new ChipOutcome(chipError);

        if (!chipError.isReportable()) return;
        ((KpiLogger) this.listener).logWarning(chipError.name(), "");
    }

    /**
     * The detail code and message are copied only from a ChipException; ChipResultReporter later
     * writes them into the result's message and description.
     */
    public void onSessionError(ErrorCode3 errorCode, Throwable error) {
        ChipError chipError = (ChipError) errorCode;

        ChipOutcome chipOutcome = new ChipOutcome(chipError);
        if (error instanceof ChipException) {
            ChipException chipException = (ChipException) error;
            chipOutcome.detailCode = chipException.getDetailCode();
            chipOutcome.detailMessage = chipException.getDetailMessage();
        }

        this.state.outcome = chipOutcome;

        if (!chipError.isReportable()) return;
        ((KpiLogger) this.listener).logError(chipError.name(), error);
    }

    /**
     * A non-null record needs a non-empty id and key, and data of one of three types with every
     * required field present. Null data or any other type is rejected before chipType is checked.
     */
    public void setExtraData(ChipRecord extraData) throws asia.liquidinc.ekyc.repackage.InvalidChipSettingException {
        if (extraData != null) {
            boolean valid = true;
            if (TextUtils.isEmpty(extraData.id) || TextUtils.isEmpty(extraData.key)) valid = false;
            else if ((extraData.data != null)) {
                if (extraData.data instanceof ResponseData) {
                    ResponseData responseData = (ResponseData) extraData.data;
                    if (TextUtils.isEmpty(responseData.getGivenName())
                            || TextUtils.isEmpty(responseData.getFamilyName())
                            || TextUtils.isEmpty(responseData.getBirthDate())
                            || responseData.getPortrait() == null
                            || TextUtils.isEmpty(responseData.getExpiryDate())
                            || !ChipRecord.isValidField(responseData.getFields())
                            || !ChipRecord.isValidField(responseData.getImages())
                            || !ChipRecord.isValidField(responseData.getFaces())
                            || !ChipRecord.isValidField(responseData.getSignatures())) valid = false;

                } else if (extraData.data instanceof ImageData) {
                    ImageData imageData = (ImageData) extraData.data;
                    if (TextUtils.isEmpty(imageData.getLabel())
                            || TextUtils.isEmpty(imageData.getFormat())
                            || imageData.getData() == null) valid = false;
                } else if (extraData.data instanceof CaptureResult) {
                    CaptureResult captureResult = (CaptureResult) extraData.data;
                    if (TextUtils.isEmpty(captureResult.getSessionId())
                            || captureResult.getFrontImage() == null
                            || captureResult.getFaceImage() == null
                            || captureResult.getStatus() == null
                            || captureResult.getDetail() == null) valid = false;
                } else valid = false;
            } else valid = false;
            if (!valid) throw new asia.liquidinc.ekyc.repackage.InvalidChipSettingException("invalid extraneous chip data");
        }

        // chipType must already be set. A null value fails at ordinal() below.
        DocumentType2 documentType = this.state.documentType;
        ChipType chipType = this.state.chipType;
        // Each kind of extra data allows only certain verification methods
        if (extraData == null) {
            switch (chipType.ordinal()) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    break;
                default:
                    throw new asia.liquidinc.ekyc.repackage.InvalidChipSettingException("unsupported verification method");
            }
        } else if (!extraData.fromDevice) {
            // Example: a record not from the device with chipType ordinal 1 passes the field
            // checks above but throws here.
            switch (chipType.ordinal()) {
                case 0:
                case 2:
                    break;
                default:
                    throw new asia.liquidinc.ekyc.repackage.InvalidChipSettingException("unsupported verification method");
            }
        } else {
            if (chipType.ordinal() != 2) {
                throw new asia.liquidinc.ekyc.repackage.InvalidChipSettingException("unsupported verification method");
            } else if (documentType != DocumentType2.RESIDENCE_CARD) {
                throw new asia.liquidinc.ekyc.repackage.InvalidChipSettingException("unsupported documentType");
            }
        }
        // Stored only after both checks pass, so a throw keeps the previous record. The null,
        // app-supplied and device-supplied cases here match the three branches ChipResultReporter
        // uses to pick a KPI event.
        this.state.record = extraData;
    }

}
