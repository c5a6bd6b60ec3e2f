/*
 * Connects the Android NFC stack to a CardSession. onIntent and requestPin pass input to the
 * session, and ResultMapper turns the returned code plus lastState into an event. A non-null event
 * goes to the dispatcher: onFailure for intents, onCancel for PINs. isNfcEnabled answers the
 * adapter check used before reading starts.
 */
package app.document.capture;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;

import app.card.operation.PinType;
import nfc.cardreader.CardSession;

/**
 * NFC Reader
 * Reads NFC tags from documents
 */

public class NfcReader implements VerificationFlow {

    public final NfcAdapter adapter;
    public final PackageManager packageManager;
    public final FlowSignal reporter;
    public final TaskExecutor cardHandler;
    public final CardSession cardSession;
    public final ErrorListener dispatcher;
    public ConfigEntry callback;
    public final RecordParser nfcState;
    /**
     * Last PIN dialog state, combined with each session result code in ResultMapper.fromCode. It
     * is not set in this class.
     */
    public PinDialogData lastState;

    public NfcReader(ConfigEntry callback, CardSession cardSession, ErrorListener activity, RecordParser nfcState, NfcAdapter adapter, PackageManager packageManager, TaskExecutor cardHandler, FlowSignal reporter) {
        this.callback = callback;
        this.cardSession = cardSession;
        this.dispatcher = activity;
        this.nfcState = nfcState;
        this.adapter = adapter;
        this.packageManager = packageManager;
        this.cardHandler = cardHandler;
        this.reporter = reporter;
    }

    /**
     * Process an {@link android.content.Intent} sent from the OS.
     *
     * @param intent Intent Intent received from execution environment
     */
    public void onIntent(Intent intent) {
        // A null mapped event means nothing is dispatched.
        ChipEvent3 wrappedAction = ResultMapper.fromCode(cardSession.setIntent(intent), lastState);
        if (wrappedAction != null) {
            dispatcher.onFailure(wrappedAction);
        }
    }
    /**
     * Requests the entered PIN
     *
     * @param documentType DocumentType DocumentType of the entered pin
     * @param pin String Entered PIN
     */
    public void requestPin(DocumentType3 documentType, String pin) {
        PinType type;
        // Maps on the DocumentType3 ordinal: 0 gives the My Number card print-info PIN, 1 the
        // residence card PIN and 2 the signer PIN. Any other value throws an
        // IllegalArgumentException before the session is touched.
        switch (documentType.ordinal()) {
            case 0:
                type = PinType.MYNUMBERCARD_CARDPRINTINFO_PIN;
                break;
            case 1:
                type = PinType.RESIDENCECARD_PIN;
                break;
            case 2:
                type = PinType.MYNUMBERCARD_SIGNER_PIN;
                break;
            default:
                throw new IllegalArgumentException("Unknown pin target: " + documentType);
        }

        ChipEvent3 wrappedAction = ResultMapper.fromCode(cardSession.setPin(type, pin), lastState);
        if (wrappedAction != null) {
            dispatcher.onCancel(wrappedAction);
        }
    }

    public boolean isNfcEnabled() {
        NfcAdapter adapter = this.adapter;
        // A device with no NFC adapter (null) counts as disabled.
        return adapter != null && adapter.isEnabled();
    }
}
