package app.document.capture;

import android.app.Activity;

import app.chip.error.ChipFatalError;
import d.l.a.g_2;

public class ChipFatalErrorPresenter implements ChipStepAction {
    public final ChipFatalError errorModel;

    public ChipFatalErrorPresenter(DocumentCaptureFragment2 fragment, ChipFatalError error) {
        this.errorModel = error;
    }

    @Override
    public void showDialog(final Activity act, g_2 fm) {
        final d.l.a.b dialog = ChipFatalDialogFragment.newInstance(errorModel);
        // The dialog is created on every call but shown only if none with this tag is already
        // present.
        if (fm.f("document.chip.common.ui.ChipFatalDialogFragment") == null) {
            dialog.show(fm, "document.chip.common.ui.ChipFatalDialogFragment");
        }
    }
}
