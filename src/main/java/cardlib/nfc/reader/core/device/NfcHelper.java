/*
 * Registers the calling activity for foreground NFC dispatch of ISO-DEP tags and returns a status
 * code; the adapter is kept in the public field even when it is disabled.
 */
package cardlib.nfc.reader.core.device;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;

/**
 * 起動元 Activity で ISO-DEP のタグを前面で受け取るようにする。
 */
public class NfcHelper {
    public NfcAdapter nfcAdapter;

    /** 0：成功、11001：NFC がない、11002：NFC が無効。 */
    public int enableDispatch(Activity activity) {
        nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
        if (nfcAdapter == null) {
            return 11001;
        }
        if (!nfcAdapter.isEnabled()) {
            return 11002;
        }
        // SINGLE_TOP delivers the tag intent to the running activity instead of starting a new
        // instance.
        Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_MUTABLE lets the system add the discovered tag to the intent's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_MUTABLE);
        IntentFilter[] filters = {new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)};
        // Only tags offering IsoDep match, so other NFC technologies are not dispatched here.
        String[][] techLists = {{IsoDep.class.getName()}};
        // Android requires this call while the activity is in the foreground.
        nfcAdapter.enableForegroundDispatch(activity, pendingIntent, filters, techLists);
        return 0;
    }
}
