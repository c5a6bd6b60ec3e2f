package app.document.capture;

import asia.liquidinc.ekyc.repackage.InvalidChipSettingException;
import asia.liquidinc.ekyc.repackage.UnsupportedDocumentTypeException;

/**
 * Starts a chip read from the screen's arguments: sets the document type, the verification method
 * (a ChipType ordinal) and the extra data on the session, puts the document's flow at START and
 * posts the ChipReadAction. A setting the session rejects is recorded as INVALID_ARGUMENT and the
 * presenter retries, as ChipReadAction does without auth info.
 */
public class DocumentTypeTask implements ChipStep {
    public final ChipReadPresenter2 presenter;
    public final int documentType;
    public final int verificationMethod;
    public final ChipRecord extraData;
    public final boolean nfcAvailable;

    public DocumentTypeTask(ChipReadPresenter2 presenter, int documentType, int verificationMethod,
                            ChipRecord extraData, boolean nfcAvailable) {
        this.presenter = presenter;
        this.documentType = documentType;
        this.verificationMethod = verificationMethod;
        this.extraData = extraData;
        this.nfcAvailable = nfcAvailable;
    }

    @Override
    public void perform() {
        ChipSessionController controller = (ChipSessionController) presenter.container.eventSink.session;
        try {
            controller.setDocumentType(DocumentType2.fromCode(documentType));
            controller.state.chipType = ChipType.values()[verificationMethod];
            controller.setExtraData(extraData);
        } catch (UnsupportedDocumentTypeException | InvalidChipSettingException e) {
            controller.onSessionError(ChipError.INVALID_ARGUMENT, e);
            presenter.onRetry();
            return;
        }
        switch (controller.state.documentType) {
            case DRIVER_LICENSE:
                controller.state.step = ChipReadingFlow.START;
                break;
            case MY_NUMBER_CARD:
                controller.state.step = ChipFlowStep.START;
                break;
            default:
                controller.state.step = ResidenceCardStep.START;
                break;
        }
        presenter.view.showProgress();
        presenter.uiHandler.post(new ChipReadAction(presenter));
    }
}
