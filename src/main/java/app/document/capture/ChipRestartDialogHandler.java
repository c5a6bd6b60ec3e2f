package app.document.capture;

import android.app.Activity;
import app.chip.error.ChipDialogError;
import app.chip.reading.ChipIdentificationFragment;
import d.l.a.g_2;

public class ChipRestartDialogHandler implements ChipStepAction {
    public final ChipDialogError dialogInfo;

    public ChipRestartDialogHandler(ChipIdentificationFragment fragment, ChipDialogError error) {
        dialogInfo = error;
    }

    @Override
    public void showRestartDialog(Activity activity, g_2 fm) {
        d.l.a.b dialog = ChipRestartDialogFactory.newInstance(dialogInfo);
        // The tag lookup keeps repeated calls from showing a second dialog while one is attached.
        if(fm.f("document.chip.common.ui.ChipRestartDialogFragment") == null)
            dialog.show(fm, "document.chip.common.ui.ChipRestartDialogFragment");

    }
}
