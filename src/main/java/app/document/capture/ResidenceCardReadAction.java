/*
 * A chip step that reads the residence card through the reader's card session, checks the response
 * code and only then parses the record, so a response with a non-zero code never reaches the
 * parser.
 */
package app.document.capture;

import app.card.response.CardResponse;
import asia.liquidinc.ekyc.repackage.InvalidCardInfoException;
import asia.liquidinc.ekyc.repackage.PhotoConversionException;
import asia.liquidinc.ekyc.repackage.UnsupportedCardInfoException;

/**
 * Reads the residence card chip and reports one outcome: onSuccess with ResidenceCardData, or
 * onError with the mapped event.
 */
public class ResidenceCardReadAction implements ChipStep {
    public final NfcReader reader;
    public final ResultCallback4 callback;

    public ResidenceCardReadAction(NfcReader reader, ResultCallback4 callback) {
        this.reader = reader;
        this.callback = callback;
    }

    @Override
    public void perform() {
        CardResponse data = reader.cardSession.readResidenceCard();
        // fromCode returns null only for code 0; any other code becomes an error event, built with
        // reader.lastState as its PIN dialog data.
        ChipEvent3 error = ResultMapper.fromCode(data.getResponseCode(), reader.lastState);
        if (error != null) {
            callback.onError(error);
            return;
        }
        // Only the three parse exceptions are caught and mapped through fromException; anything
        // else thrown here leaves perform.
        try {
            callback.onSuccess(reader.nfcState.parseFullRecord(data));
        } catch (InvalidCardInfoException | UnsupportedCardInfoException | PhotoConversionException e) {
            callback.onError(ResultMapper.fromException(e));
        }
    }
}
