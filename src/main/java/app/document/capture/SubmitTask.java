package app.document.capture;

/**
 * The passport restart's registration step: RegistrationTask.register's posted step over the
 * passport InitErrorReporter (status 201 sets finished; anything else records NETWORK_ERROR_INIT
 * and the passport init-error event).
 */
public class SubmitTask implements ChipStep {
    public final InitErrorReporter reporter;
    public final AuthInfoScreen info;
    public final DocumentType2 documentType;

    public SubmitTask(InitErrorReporter reporter, AuthInfoScreen info, DocumentType2 documentType) {
        this.reporter = reporter;
        this.info = info;
        this.documentType = documentType;
    }

    @Override
    public void perform() {
        FlowController flow = reporter.stateHolder;
        try {
            if (((ChipRequester) reporter.repository).sendChip(info, documentType).statusCode == 201) {
                flow.state.finished = true;
            } else {
                flow.onStateChanged(ErrorCode.NETWORK_ERROR_INIT);
                InitErrorReporter.reportError(reporter, documentType);
            }
        } catch (Exception e) {
            flow.onStateError(ExceptionMapper.mapToErrorCode(e), e);
            InitErrorReporter.reportError(reporter, documentType);
        }
    }
}
