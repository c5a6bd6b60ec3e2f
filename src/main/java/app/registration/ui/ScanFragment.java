/*
 * Camera QR-code scanner screen. onViewCreated asks for the CAMERA permission and starts
 * continuous decoding with this fragment as callback, and each decoded text goes to handleQrCode.
 * A code that AccountSelector cannot match pauses scanning behind an error dialog whose OK resumes
 * it. A match stores the account in AuthState and, by type, opens account-number confirmation,
 * starts FidoAuthFlow at once, or asks for a security code first. onPause records whether the
 * camera was running, so onResume restarts it only in that case.
 */
package app.registration.ui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;
import java.util.Objects;

import jp.pellazo.jp_bank.FIDOapp.R;

import app.analytics.Analytics;
import app.callbacks.ProgressListener;
import app.dialog.ConfirmDialog;
import app.fido.request.ScreenListener;
import app.auth.fido.flow.FidoAuthFlow;
import app.data.repo.AccountRepository;
import app.security.util.AccountSelector;
import app.security.util.AuthState;
import app.security.util.Logger2;
import app.ui.binding.QrcodeBinding;

/**
 * QR scan screen. barcodeResult and possibleResultPoints override BarcodeCallback; barcodeResult
 * forwards non-null results to handleQrCode, which
 * routes by AccountSelector result.
 */
public class ScanFragment extends Fragment implements BarcodeCallback {

    public static String TAG = ScanFragment.class.getSimpleName();

    public QrcodeBinding binding;
    public ScreenListener listener;

    public TextView statusText;
    public DecoratedBarcodeView barcodeView;
    /**
     * This is false until the first pause, so the first onResume starts nothing here.
     */
    private boolean scanOnResume = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (ScreenListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = QrcodeBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Request code 10 matches requestCameraPermission. The camera starts only when the first
        // result is a grant, and a denial leaves the scanner idle.
        if (requestCode == 10 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            barcodeView.resume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance().logScreenView(getActivity(), TAG);
        // Only a scan that the pause stopped starts again; a code being handled keeps it stopped.
        if (scanOnResume) {
            startScanIfPermitted();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // pause() closes the camera and drops its instance, so a scan that handleQrCode already
        // paused reads null here.
        scanOnResume = barcodeView.getBarcodeView().getCameraInstance() != null;
        barcodeView.pause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        statusText = binding.includeHeader.tvTitle;
        barcodeView = binding.decodeBar;

        statusText.setText(R.string.header_title_qrcode);

        requestCameraPermission();

        barcodeView.setStatusText("");
        // Continuous mode keeps calling barcodeResult until the view is paused, so the invalid,
        // Login and Transaction branches of handleQrCode pause it to stop the same code from being
        // handled again.
        barcodeView.decodeContinuous(this);

        bindClickListeners();
    }

    public final void requestCameraPermission() {
        // The permission is requested only when not yet granted; the answer comes to
        // onRequestPermissionsResult with code 10.
        if (ContextCompat.checkSelfPermission(Objects.requireNonNull(getContext()), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Logger2.logWarning("QRCode", "PERMISSION_DENIED");
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 10);
        }
    }

    /**
     * Calls barcodeView.resume() only when CAMERA is granted; otherwise it does nothing.
     */
    public void startScanIfPermitted() {
        if (ContextCompat.checkSelfPermission(Objects.requireNonNull(getContext()), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            barcodeView.resume();
        }
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        // Results whose getText() is null are ignored.
        if (result.getText() != null) {
            Logger2.logDebug(TAG, "QRCode : " + result.getText());
            handleQrCode(result.getText());
        }
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {
        /* nothing to process */
    }

    public final void handleQrCode(String qrCode) {
        // QRコードタイプに応じた処理
        AccountSelector.AccountSelection accountSelection = AccountSelector.findSelection(qrCode);
        // A null selection is treated as an invalid code.
        if (accountSelection == null) {
            // バーコード読み込みを停止
            barcodeView.pause();
            // The dialog has no cancel button and cannot be cancelled, so onConfirm, which calls
            // barcodeView.resume(), is the only way out.
            FragmentActivity fragmentActivity = getActivity();
            FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();

            // メッセージダイアログ表示
            ConfirmDialog.newInstance("", getString(R.string.message_invalidate_qrcode), false, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onCancel() {
                /* nothing to process */
                }

                @Override
                public void onConfirm() {
                    // バーコード読み込みを再開
                    barcodeView.resume();
                }
            }).show(fragmentManager, "");
            return;
        }

        // The account is stored before the switch, so the default branch also stores it and does
        // nothing else.
        AuthState.getInstance().account = accountSelection.account;

        switch (accountSelection.type) {

            case Login:

                barcodeView.pause();

                // For a confirmed selection, AccountNumberConfirmFragment receives the code and is
                // shown with isRetreat true; otherwise authentication starts at once, with
                // AuthCompleteFragment passed to the flow.
                if (accountSelection.confirmed) {
                    Fragment next = AccountNumberConfirmFragment.newInstance(qrCode);

                    listener.showFragment(next, true);
                } else {
                    // ログイン
                    new FidoAuthFlow(getActivity(), listener, AuthCompleteFragment.newInstance())
                            .startAuthentication(qrCode);
                }
                break;

            case Transaction:

                barcodeView.pause();

                // With no stored accounts, authentication starts directly. Otherwise
                // SecurityCodeScreen is shown first, and its onComplete starts the flow with the
                // same captured qrCode.
                if (AccountRepository.getInstance().getAccounts().isEmpty()) {
                    // トランザクション
                    new FidoAuthFlow(getActivity(), listener, AuthCompleteFragment.newInstance())
                            .startAuthentication(qrCode);
                } else {
                    SecurityCodeScreen pinCodeFragment = SecurityCodeScreen.newInstance(3, false, true);

                    // PIN入力時の処理
                    pinCodeFragment.setResultHandler(new ProgressListener() {
                        @Override
                        public void onLoadingChanged(boolean running) {
                            /* nothing to process */
                        }

                        @Override
                        public void onComplete() {
                            // トランザクション
                            new FidoAuthFlow(getActivity(), listener, AuthCompleteFragment.newInstance())
                                    .startAuthentication(qrCode);
                        }
                    });
                    // PIN認証画面を表示
                    listener.showFragment(pinCodeFragment, false);
                }
                break;

            // Other types leave the view unpaused, so decoding continues.
            default:
                break;
        }
    }

    private void onBackClicked(View view) {
        Analytics.getInstance().logSelectContent(TAG, "header_btn_back");
        // The camera is paused before control goes back to the host through onEnd.
        barcodeView.pause();
        listener.onEnd();
    }

    public final void bindClickListeners() {
        binding.includeHeader.btnBack.setOnClickListener(this::onBackClicked);
    }
}
