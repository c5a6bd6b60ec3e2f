/*
 * Completes a chip read. It hides the progress indicator and, when the session has no stored
 * record, logs a success KPI event chosen by reader and document kind. It then marks the session
 * finished, publishes the read DocumentData and refreshes the screen. Session state is read
 * through the presenter container's event sink, and results are written to the
 * ChipSessionController behind the result container, so both must be set before perform runs.
 */
package app.document.capture;

public class ChipReadCompletionTask implements ChipStep {
    public final ChipReadPresenter2 session;
    public final DocumentData result;

    public ChipReadCompletionTask(ChipReadPresenter2 session, DocumentData result) {
        this.session = session;
        this.result = result;
    }

    @Override
    public void perform() {
        // Progress is dismissed before any state change, whichever branch follows.
        this.session.view.dismissProgress();
        ChipSession3 state = this.session.container.eventSink.getSession();

        ChipReadPresenter2 presenter = this.session;
        DocumentType2 documentType = state.documentType;
        ChipType chipType = state.chipType;
        // The event stays null unless both ordinals match a case below, and then nothing is
        // logged.
        ScanEvent event = null;
        ChipRecord record = state.record;
        Observer2 eventSink = presenter.eventSink;

        // chip type ordinal selects the reader, document type ordinal selects the card kind
        if (record == null) {
            // When a record is already stored or chipType is null, no event is chosen; when
            // chipType is set, documentType must be non-null because its ordinal is read.
            if (chipType != null) {
                // Example: chipType ordinal 1 with documentType ordinal 2 gives
                // EVENT_CHIP_HE2_READ3_RESIDENCE_CARD_SUCCESS, while chipType ordinal 5 or
                // documentType ordinal 3 matches no case and leaves event null.
                switch (chipType.ordinal()) {
                    case 0:
                        switch (documentType.ordinal()) {
                            case 0:
                                event = ScanEvent.EVENT_CHIP_HE1_READ3_DRIVER_LICENSE_SUCCESS;
                                break;
                            case 1:
                                event = ScanEvent.EVENT_CHIP_HE1_READ3_MY_NUMBER_CARD_SUCCESS;
                                break;
                            case 2:
                                event = ScanEvent.EVENT_CHIP_HE1_READ3_RESIDENCE_CARD_SUCCESS;
                                break;
                        }
                        break;
                    case 1:
                        switch (documentType.ordinal()) {
                            case 0:
                                event = ScanEvent.EVENT_CHIP_HE2_READ3_DRIVER_LICENSE_SUCCESS;
                                break;
                            case 1:
                                event = ScanEvent.EVENT_CHIP_HE2_READ3_MY_NUMBER_CARD_SUCCESS;
                                break;
                            case 2:
                                event = ScanEvent.EVENT_CHIP_HE2_READ3_RESIDENCE_CARD_SUCCESS;
                                break;
                        }
                        break;
                    case 2:
                        switch (documentType.ordinal()) {
                            case 0:
                                event = ScanEvent.EVENT_CHIP_TO1_READ3_DRIVER_LICENSE_SUCCESS;
                                break;
                            case 1:
                                event = ScanEvent.EVENT_CHIP_TO1_READ3_MY_NUMBER_CARD_SUCCESS;
                                break;
                            case 2:
                                event = ScanEvent.EVENT_CHIP_TO1_READ3_RESIDENCE_CARD_SUCCESS;
                                break;
                        }
                        break;
                    case 3:
                        switch (documentType.ordinal()) {
                            case 0:
                                event = ScanEvent.EVENT_CHIP_CH1_READ3_DRIVER_LICENSE_SUCCESS;
                                break;
                            case 1:
                                event = ScanEvent.EVENT_CHIP_CH1_READ3_MY_NUMBER_CARD_SUCCESS;
                                break;
                            case 2:
                                event = ScanEvent.EVENT_CHIP_CH1_READ3_RESIDENCE_CARD_SUCCESS;
                                break;
                        }
                        break;
                    case 4:
                        switch (documentType.ordinal()) {
                            case 0:
                                event = ScanEvent.EVENT_CHIP_TO2_READ3_DRIVER_LICENSE_SUCCESS;
                                break;
                            case 1:
                                event = ScanEvent.EVENT_CHIP_TO2_READ3_MY_NUMBER_CARD_SUCCESS;
                                break;
                            case 2:
                                event = ScanEvent.EVENT_CHIP_TO2_READ3_RESIDENCE_CARD_SUCCESS;
                                break;
                        }
                        break;
                }
            }
        }

        if (event != null) {
            // The event is mapped with a null second argument and logged through
            // presenter.eventSink, which must implement KpiLogger for the cast to succeed.
            ChipEvent chipEvent = ErrorMapper.mapError(event, null);
            ((KpiLogger) eventSink).logKpi(chipEvent);
        }

        // finished and the result are both set before refreshScreen, so the refresh sees the
        // finished state. Keep the refresh last.
        ResultContainer resultHolder = this.session.container.resultContainer;
        DocumentData documentData = this.result;
        ((ChipSessionController) resultHolder.controller).state.finished = true;
        // The read result is handed over through bridge, and resultHolder.controller must be a
        // ChipSessionController or the cast above throws.
        resultHolder.resultHolder.bridge = documentData;
        this.session.refreshScreen();
    }
}
