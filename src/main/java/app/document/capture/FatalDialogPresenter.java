package app.document.capture;

import android.app.Activity;
import app.chip.error.ChipFatalError;
import app.chip.reading.ChipIdentificationFragment;
import d.l.a.b;
import d.l.a.g_2;

/**
 * Shows a ChipFatalDialogFragment for the stored error.
 */
public class FatalDialogPresenter implements ChipStepAction {
    public final ChipFatalError dialogHost;

    public FatalDialogPresenter(ChipIdentificationFragment fragment, ChipFatalError fatalError) {
        this.dialogHost = fatalError;
    }

    @Override
    public void showDialog(Activity owner, g_2 manager) {
        b dialog = ChipFatalDialogFragment.newInstance(dialogHost);

        // Skips showing when a fragment with this tag already exists, so repeat calls do not add a
        // second dialog.
        if (manager.f("document.chip.common.ui.ChipFatalDialogFragment") == null) {
            dialog.show(manager, "document.chip.common.ui.ChipFatalDialogFragment");
        }
    }
}
