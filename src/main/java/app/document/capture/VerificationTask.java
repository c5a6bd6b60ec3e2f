package app.document.capture;

import asia.liquidinc.ekyc.repackage.PhotoConversionException;

import nfc.cardreader.CardData;

/**
 * Reads the My Number card's face data and reports one outcome: onSuccess with KeyValueEntry, or
 * onError with the mapped event.
 */
public class VerificationTask implements ChipStep {
    public final NfcReader reader;
    public final ResultCallback4 callback;

    public VerificationTask(NfcReader reader, ResultCallback4 callback) {
        this.reader = reader;
        this.callback = callback;
    }

    @Override
    public void perform() {
        CardData data = reader.cardSession.readBasicInfo();
        ChipEvent3 error = ResultMapper.fromCode(data.getStatus(), reader.lastState);
        if (error != null) {
            callback.onError(error);
            return;
        }
        try {
            callback.onSuccess(reader.nfcState.parseSimpleRecord(data));
        } catch (PhotoConversionException e) {
            callback.onError(ResultMapper.fromException(e));
        }
    }
}
