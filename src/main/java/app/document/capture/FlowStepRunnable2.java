/*
 * Reads a residence card using the confirmation screen's reader and request, then reports to a
 * ResultCallback4. It passes the parsed card on success, or maps any of the four caught card and
 * payload exceptions through ResultMapper. Other exceptions propagate out of perform.
 */
package app.document.capture;

import asia.liquidinc.ekyc.repackage.CardAccessException;
import asia.liquidinc.ekyc.repackage.CardCommunicationException;
import asia.liquidinc.ekyc.repackage.CardDataException;
import asia.liquidinc.ekyc.repackage.PayloadException;

public class FlowStepRunnable2 implements ChipStep {
    public final ResultCallback4 processor;
    public final ConfirmationScreen flow;

    public FlowStepRunnable2(ConfirmationScreen flow, ResultCallback4 processor) {
        this.flow = flow;
        this.processor = processor;
    }

    @Override
    public void perform() {
        flow.debugLog.getClass();
        try {
            CardReader source = flow.reader;
            CardReadRequest record = flow.request;
            // flow.reader must be a ResidenceCardReader, because the ClassCastException from this
            // cast is not caught.
            ResidenceCardData card = ((ResidenceCardReader) source).read(record);
            processor.onSuccess(card);
        } catch (PayloadException | CardAccessException | CardCommunicationException | CardDataException e) {
            processor.onError(ResultMapper.fromException(e));
        }
    }
}
