/*
 * An IOException whose message is read from the app's internet-error string resource each time it
 * is asked for.
 */
package jp.pellazo.jp_bank.fidoapp.network;

import java.io.IOException;

import jp.pellazo.jp_bank.FIDOapp.R;
import jp.pellazo.jp_bank.fidoapp.MyApplication;

public class NoConnectivityException extends IOException {
    @Override
    public String getMessage() {
        return MyApplication.getInstance().getString(R.string.message_internet_error);
    }
}
