/*
 * Sends the chip data for the current document. register reads the document type from the session
 * controller and stops with NO_API_INFO when no auth info exists. Otherwise it posts a step to the
 * flow entry that sends the chip data. A 201 response marks the session state finished. Any other
 * status, or any exception, sets an error state and logs a per-document KPI event through
 * reportError.
 */
package app.document.capture;

/**
 * リソースの登録で処理を行うクラス
 */
public class RegistrationTask implements Registrable {

    public SessionFlowController agreement;
    public TaskExecutor api;
    public ChipDataSource service;
    public ConfigEntry flow;
    public Observer2 navigator;

    public RegistrationTask(SessionFlowController agreement, TaskExecutor api, ChipDataSource service, ConfigEntry flow, Observer2 navigator) {
        this.agreement = agreement;
        this.api = api;
        this.service = service;
        this.flow = flow;
        this.navigator = navigator;
    }

    public void register() {
        SessionFlowController controller = this.agreement;
        // Read before posting, so the posted step uses the document type that was current when
        // register was called.
        DocumentType2 documentType = controller.state.documentType;
        AuthInfoScreen info = api.authInfo;

        if (info == null) {
            controller.onStateChanged(ErrorCode.NO_API_INFO);
            return;
        }

        flow.post(new ChipStep() {
            @Override
            public void perform() {
                try {
                    // Only status 201 counts as success; any other code, including other 2xx
                    // codes, takes the error path.
                    if (((ChipRequester) service).sendChip(info, documentType).statusCode == 201) {
                        agreement.state.finished = true;
                    } else {
                        agreement.onStateChanged(ErrorCode.NETWORK_ERROR_INIT);
                        reportError(RegistrationTask.this, documentType);
                    }
                } catch (Exception e) {
                    agreement.onStateError(ExceptionMapper.mapToErrorCode(e), e);
                    reportError(RegistrationTask.this, documentType);
                }
            }
        });

    }

    /**
     * Maps document type ordinals 0 to 3 to their init-error events and logs the event through the
     * navigator cast to KpiLogger. A null type, or any other ordinal, logs nothing.
     */
    public static void reportError(RegistrationTask reg, DocumentType2 df) {
        if (df != null) {
            switch (df.ordinal()) {
                case 0: {
                    ChipEvent event = ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_FUNCTION_INTERFACE_INIT_ERROR_DRIVER_LICENSE, null);
                    ((KpiLogger) reg.navigator).logKpi(event);
                    break;
                }
                case 1: {
                    ChipEvent event = ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_FUNCTION_INTERFACE_INIT_ERROR_MY_NUMBER_CARD, null);
                    ((KpiLogger) reg.navigator).logKpi(event);
                    break;
                }
                case 2: {
                    ChipEvent event = ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_FUNCTION_INTERFACE_INIT_ERROR_RESIDENCE_CARD, null);
                    ((KpiLogger) reg.navigator).logKpi(event);
                    break;
                }
                case 3: {
                    ChipEvent event = ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_FUNCTION_INTERFACE_INIT_ERROR_DRIVING_HISTORY_CARD, null);
                    ((KpiLogger) reg.navigator).logKpi(event);
                    break;
                }
            }
        }
    }

}
