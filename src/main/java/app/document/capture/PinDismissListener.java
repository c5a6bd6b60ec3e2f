/*
 * Chains the two PIN dialogs of a chip read. When the first PIN dialog closes, it refreshes the
 * presenter state if the shared cancelled flag is set. Otherwise it reports the PIN 1 event and
 * opens a PIN 2 dialog with the stored title, message and extras. Closing the PIN 2 dialog runs
 * the same check and sends the PIN 2 event if the read was not cancelled. Cancelling the PIN 2
 * dialog sets the flag before the dialog is dismissed, so that dismissal takes the refresh path.
 */
package app.document.capture;

import android.content.DialogInterface;

import app.card.operation.PinNumber;
import app.chip.ChipVerificationFragment;

import java.util.concurrent.atomic.AtomicBoolean;

public class PinDismissListener implements DialogInterface.OnDismissListener {

    public final NfcReader reader;
    public final AtomicBoolean cancelled;
    public final PinResultCallback callback;
    public final String title;
    public final String message;
    public final String extra1;
    public final String extra2;
    public final String extra3;

    public PinDismissListener(NfcReader reader, AtomicBoolean flag, PinResultCallback callback, String title, String message, String extra1, String extra2, String extra3) {
        this.reader = reader;
        this.cancelled = flag;
        this.callback = callback;
        this.title = title;
        this.message = message;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The flag is shared with the code that cancels the first dialog, so a cancel there skips
        // PIN 2 entirely.
        if (this.cancelled.get()) {
            // The callback must be a PinCallback, and the presenter is reached through its
            // runnable's fragment.
            ChipReadPresenter2 presenter2 = ((ChipVerificationFragment.PinRunnable.PinCallback) this.callback).runnable.fragment.presenter;
            presenter2.context.getClass();
            presenter2.scheduleStateRefresh();
        } else {
            ((ChipVerificationFragment.PinRunnable.PinCallback) this.callback).runnable.fragment.presenter.sendPin1Event();
            // The second dialog reuses this listener's title and message and passes extra1 to
            // extra3 along with PinNumber.PIN2.
            this.reader.cardSession.showPinDialog(this.title, this.message, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (PinDismissListener.this.cancelled.get()) {
                        ChipReadPresenter2 presenter2 = ((ChipVerificationFragment.PinRunnable.PinCallback) PinDismissListener.this.callback).runnable.fragment.presenter;
                        presenter2.context.getClass();
                        presenter2.scheduleStateRefresh();
                    } else {
                        ((ChipVerificationFragment.PinRunnable.PinCallback) PinDismissListener.this.callback).runnable.fragment.presenter.sendPin2Event();
                    }
                }
            }, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    // The nested dismiss listener checks this flag, so setting it here sends its
                    // dismissal down the refresh path.
                    PinDismissListener.this.cancelled.set(true);
                }
            }, PinNumber.PIN2, this.extra1, this.extra2, this.extra3);
        }
    }
}
