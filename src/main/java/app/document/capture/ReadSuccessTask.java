/*
 * Handles a successful chip read. It clears the presenter's fragment and logs a read-success KPI
 * only for document type ordinal 1. It then marks the card checked in the hub's chip config,
 * stores the card data there, and reruns the state machine. Both writes come before
 * runStateMachine, so the pass it posts reads the updated values, which is where cardChecked
 * selects READ_SUCCESS and ends the repeated sending-step requests.
 */
package app.document.capture;

import app.chip.reading.ChipIdentificationFragment;

public class ReadSuccessTask implements ChipStep {
    public final ResidenceCardHelperResult cardData;
    public final ChipReadPresenter presenter;

    public ReadSuccessTask(ChipReadPresenter chipReadPresenter, ResidenceCardHelperResult cardData) {
        this.presenter = chipReadPresenter;
        this.cardData = cardData;
    }

    @Override
    public void perform() {
        FlowSignal debugLog = this.presenter.debugLog;
        this.cardData.getClass();
        DocumentType2.MY_NUMBER_CARD.toString();
        debugLog.getClass();

        ChipIdentificationFragment fragment = (ChipIdentificationFragment) this.presenter.view;
        fragment.clear();

        ChipReadPresenter presenter = this.presenter;
        ChipEvent chipEvent = null;
        if (presenter.stateHub.current.state.documentType.ordinal() == 1) {
            chipEvent = ErrorMapper.mapError(ScanEvent.EVENT_CHIP_IDENTIFICATION_READ3_SUCCESS, null);
        }

        if (chipEvent != null) {
            ((KpiLogger) presenter.executor).logKpi(chipEvent);
        }

        ChipReadPresenter presenter2 = this.presenter;
        ChipSessionConfig resultStore = presenter2.stateHub.chipConfig;
        ResidenceCardHelperResult cardData2 = this.cardData;
        resultStore.options.state.cardChecked = true;
        resultStore.holder.cardData = cardData2;
        presenter2.runStateMachine();
    }
}
