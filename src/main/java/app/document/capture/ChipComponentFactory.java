/*
 * Builds the chip-reading verification flow for an activity. It wires a card session, image
 * decoder, record parser, NFC adapter, package manager, shared task executor and a signal object
 * into an NfcReader, returned as a VerificationFlow.
 */
package app.document.capture;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;

import nfc.cardreader.CardSession;

public class ChipComponentFactory {
    public static VerificationFlow create(
            final Activity activity,
            ErrorListener errorListener) {
        final ConfigEntry netConf = ProcessorRegistry.getNetworkMainProcessor(LogTag.chip);

        final CardSession cardSession = new CardSession(activity);
        final Context appContextImpl = activity.getApplicationContext();
        // The decoder gets the application context rather than the activity, so it does not hold
        // the activity.
        final Context appContext = appContextImpl.getApplicationContext();

        final CardImageDecoder imageConverter = new CardImageDecoder(appContext);

        final RecordParser chipStepFactory = new RecordParser(imageConverter);
        // getDefaultAdapter returns null on a device without NFC, and that null is passed into the
        // reader unchanged.
        final NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
        final PackageManager packageManager = activity.getPackageManager();
        final TaskExecutor executor = SingletonHolder2.getInstance();
        final FlowSignal logger = new FlowSignal();

        return new NfcReader(netConf, cardSession, errorListener, chipStepFactory,
                nfcAdapter, packageManager, executor, logger);
    }
}
