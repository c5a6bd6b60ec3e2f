package app.document.capture;

public class ResultCallback2 implements Observer5 {

    public final FlowDependencies2 owner;

    public ResultCallback2(FlowDependencies2 owner) {
        this.owner = owner;
    }

    @Override
    public void onNext(Object o) {
        ChipPayload v = (ChipPayload) o;
        ChipError error = ChipErrorMapper.parseResultCode(v.resultCode);
        if (error != null) {
            ChipSession3 state = ((SessionStateStore) owner.sessionHolder).session;
            state.connectionState = ConnectionState3.ERROR;
            state.readRequest = new ReadRequest(error);
            DocumentType2 documentType = state.documentType;
            // The error is logged only when the document type is known.
            if (documentType != null) {
                ChipType chipType = state.chipType;
                ChipRecord chipRecord = state.chipRecord;
                String errorCode = ErrorCodes.forError(error, documentType);
                EventLog.logError(owner.eventLogger, documentType, chipType, chipRecord, errorCode);
            }

        } else {
            ChipSession3 state = ((SessionStateStore) owner.sessionHolder).session;
            state.connectionState = ConnectionState3.SUCCESS;
            state.result = v.data;
        }
    }

    @Override
    public void onError(Throwable e) {
        SessionStateStore holder = (SessionStateStore) owner.sessionHolder;
        holder.session.connectionState = ConnectionState3.ERROR;
        ChipError err = ExceptionMapper2.mapError((Exception)e);
        ReadRequest req = new ReadRequest(err);
        if (e instanceof DetailedApiException) {
            DetailedApiException ce = (DetailedApiException)e;
            req.name = ce.getName();
            req.label = ce.getLabel();
        }
        holder.session.readRequest = req;
    }

}
