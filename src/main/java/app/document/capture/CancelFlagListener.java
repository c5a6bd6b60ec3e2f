/*
 * Dialog cancel listener that sets a shared AtomicBoolean to true. The flag is held by reference,
 * so the code that created it sees the cancel from any thread.
 */
package app.document.capture;

import android.content.DialogInterface;

import java.util.concurrent.atomic.AtomicBoolean;

public class CancelFlagListener implements DialogInterface.OnCancelListener {

    public final AtomicBoolean cancelled;

    public CancelFlagListener(NfcReader cardReader, AtomicBoolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        cancelled.set(true);
    }
}
