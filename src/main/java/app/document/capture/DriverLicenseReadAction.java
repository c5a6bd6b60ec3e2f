package app.document.capture;

import asia.liquidinc.ekyc.repackage.ExternalCharacterException;
import asia.liquidinc.ekyc.repackage.MissingExternalCharacterException;
import asia.liquidinc.ekyc.repackage.PhotoConversionException;

/**
 * Reads the driver licence chip with the PINs already given and reports one outcome: onSuccess
 * with DriverLicenseData, or onError with the mapped event.
 */
public class DriverLicenseReadAction implements ChipStep {
    public final NfcReader reader;
    public final ResultCallback4 callback;

    public DriverLicenseReadAction(NfcReader reader, ResultCallback4 callback) {
        this.reader = reader;
        this.callback = callback;
    }

    @Override
    public void perform() {
        app.card.file.CardData data = reader.cardSession.readDriverLicense();
        ChipEvent3 error = ResultMapper.fromCode(data.getStatusCode(), reader.lastState);
        if (error != null) {
            callback.onError(error);
            return;
        }
        try {
            callback.onSuccess(reader.nfcState.parseIdCard(data));
        } catch (ExternalCharacterException | MissingExternalCharacterException | PhotoConversionException e) {
            callback.onError(ResultMapper.fromException(e));
        }
    }
}
