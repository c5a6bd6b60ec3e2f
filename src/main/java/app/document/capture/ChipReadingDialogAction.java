package app.document.capture;

import android.app.Activity;
import android.os.Bundle;

import app.chip.reading.ChipReadingDialogFragment;
import app.document.capture.ChipReadingFlow;
import app.chip.reading.ChipReadingState;
import d.l.a.g_2;

public class ChipReadingDialogAction implements ChipStepAction {

    public final ChipReadingFlow host;
    public final ChipReadingState viewModel;

    public ChipReadingDialogAction(ChipReadingFlow chipReadingFlow, ChipReadingState chipReadingState) {
        this.host = chipReadingFlow;
        this.viewModel = chipReadingState;
    }

    /**
     * The first call creates the dialog, stores it on the host and passes the state's enum name
     * under "viewModel". Later calls only rebind the existing dialog to the new state.
     */
    @Override
    public void perform(Activity activity, g_2 fragmentManager2) {
        ChipReadingFlow chipReadingFlow = this.host;
        ChipReadingDialogFragment chipReadingDialogFragment = chipReadingFlow.dialog;
        if (chipReadingDialogFragment == null) {
            ChipReadingState viewModel = this.viewModel;
            Bundle bundle = new Bundle();
            bundle.putString("viewModel", viewModel.name());
            ChipReadingDialogFragment newDialog = new ChipReadingDialogFragment();
            newDialog.setArguments(bundle);
            chipReadingFlow.dialog = newDialog;
            d.l.a.b chipReadingDialogFragment2 = this.host.dialog;
            chipReadingDialogFragment2.getClass();
            // The tag lookup keeps a second copy from being shown when one is already registered.
            if (fragmentManager2.f("document.chip.wa.ui.ChipReadingDialogFragment") == null) {
                chipReadingDialogFragment2.show(fragmentManager2, "document.chip.wa.ui.ChipReadingDialogFragment");
            }
        } else {
            chipReadingDialogFragment.bindViewModel(this.viewModel);
        }
    }
}
