/*
 * Observer that writes a chip verification outcome into the shared session state. onNext maps the
 * result code to an error. On error it marks the state ERROR, stores a read request carrying that
 * error, and logs the read error when the document type is known. On success it marks the state
 * SUCCESS and stores the personal data. onError marks the state ERROR with a read request built
 * from the mapped exception.
 */
package app.document.capture;

import asia.liquidinc.ekyc.repackage.MaintenanceException;

public class ResultCallback2 implements Observer5 {

    public final FlowDependencies2 owner;

    public ResultCallback2(FlowDependencies2 owner) {
        this.owner = owner;
    }

    @Override
    public void onNext(Object o) {
        ChipVerificationResult v = (ChipVerificationResult) o;
        ChipError error = ChipErrorMapper.parseResultCode(v.resultCode);
        // A null mapping means the result code signals success.
        if (error != null) {
            ChipSession3 state = ((ChipSessionController) owner.sessionHolder).state;
            state.connectionState = ConnectionState.ERROR;
            state.request = new ReadRequest(error);
            DocumentType2 documentType = state.documentType;
            if (documentType != null) {
                ChipType chipType = state.chipType;
                ChipRecord chipRecord = state.record;
                String errorCode = error.name();
                ErrorMapper.logReadError(owner.eventLogger, documentType, chipType, chipRecord, errorCode);
            }

        } else {
            ChipSession3 state = ((ChipSessionController) owner.sessionHolder).state;
            state.connectionState = ConnectionState.SUCCESS;
            state.chipAttributes = v.personalData;
        }
    }

    @Override
    public void onError(Throwable e) {
        ChipSessionController holder = (ChipSessionController) owner.sessionHolder;
        holder.state.connectionState = ConnectionState.ERROR;
        ChipError err = ExceptionMapper2.mapError((Exception)e);
        ReadRequest req = new ReadRequest(err);
        // Only maintenance failures supply a reason code and detail, which become the request's
        // name and label.
        if (e instanceof MaintenanceException) {
            MaintenanceException ce = (MaintenanceException)e;
            req.name = ce.reasonCode;
            req.label = ce.reasonDetail;
        }
        holder.state.request = req;
    }

}
