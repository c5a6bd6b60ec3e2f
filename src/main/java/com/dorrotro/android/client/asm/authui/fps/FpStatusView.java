package com.dorrotro.android.client.asm.authui.fps;

import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Runs one fingerprint authentication for FpAuthUiFragment (the class was missing from the first
 * commit): shows the sensor's help text in the status line and tells the listener of each outcome;
 * a finger that is not recognised offers the fallback.
 */
@TargetApi(23)
public class FpStatusView extends FingerprintManager.AuthenticationCallback {

    public interface FpStatusListener {
        void showFallback();

        void onAuthError(int errorCode);

        void onAuthSucceeded(FingerprintManager.AuthenticationResult result);
    }

    private final ImageView icon;
    private final TextView status;
    private final FpStatusListener listener;
    private CancellationSignal cancellationSignal;

    public FpStatusView(ImageView icon, TextView status, FpStatusListener listener) {
        this.icon = icon;
        this.status = status;
        this.listener = listener;
    }

    public void startListening(FingerprintManager.CryptoObject cryptoObject) {
        cancellationSignal = new CancellationSignal();
        FingerprintManager manager = status.getContext().getSystemService(FingerprintManager.class);
        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    public void stopListening() {
        if (cancellationSignal != null) {
            CancellationSignal signal = cancellationSignal;
            cancellationSignal = null;
            signal.cancel();
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // An error that stopListening caused is not reported.
        if (cancellationSignal != null) {
            cancellationSignal = null;
            status.setText(errString);
            listener.onAuthError(errMsgId);
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        status.setText(helpString);
    }

    @Override
    public void onAuthenticationFailed() {
        icon.setActivated(false);
        listener.showFallback();
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        cancellationSignal = null;
        icon.setActivated(true);
        listener.onAuthSucceeded(result);
    }
}
