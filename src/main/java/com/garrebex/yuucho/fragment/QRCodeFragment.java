/*
 * Scans QR codes with a DecoratedBarcodeView and routes each decoded payload by a service id taken
 * from it. onViewCreated asks for camera permission and hands the fragment to the scanner as its
 * BarcodeCallback, so decoded text reaches handleQrCode through barcodeResult. Recognised ids open
 * a confirmation screen or start a PIN registration task, and any other id shows an error dialog.
 * The host activity must implement AuthCallback, which handles back navigation and task results.
 */
package com.garrebex.yuucho.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.garrebex.yuucho.activity.MainActivity;
import com.garrebex.yuucho.api.AuthCallback;
import com.garrebex.yuucho.api.model.AuthMethod;
import com.garrebex.yuucho.api.task.BiometricRegisterTask;
import com.garrebex.yuucho.util.AppLogger;
import com.garrebex.yuucho.dialog.AppDialogFragment;

import java.util.List;
import java.util.Objects;

import jp.pellazo.jp_bank.FIDOapp.R;

public class QRCodeFragment extends Fragment implements BarcodeCallback {
    private static String TAG = QRCodeFragment.class.getName();
    @BindView(R.id.decode_bar)
    DecoratedBarcodeView barcodeView;
    @BindView(R.id.header_tv_title)
    TextView tvTitle;

    /**
     * Host activity cast in onAttach; it is passed to BiometricRegisterTask and receives onBack.
     */
    AuthCallback listener;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(R.string.header_title_qrcode);
        // The permission request uses code 10; onRequestPermissionsResult calls barcodeView.c()
        // for that code when the permission is granted.
        requestCameraPermission();
        barcodeView.setStatusText("");
        // Passes this fragment as the BarcodeCallback, so decodes arrive in barcodeResult.
        barcodeView.b(this);
    }

    /**
     * Calls barcodeView.c() only when camera permission is already granted; requireNonNull throws
     * if the fragment has no context.
     */
    public void resumeScannerIfPermitted() {
        if (ContextCompat.checkSelfPermission(Objects.requireNonNull(getContext()), android.Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            barcodeView.c();
        }
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        // Decodes without text are dropped silently.
        if (result.getText() != null) {
            AppLogger.debug(TAG, "QRCode : " + result.getText());
            handleQrCode(result.getText());
        }
    }

    public void handleQrCode(String oobData) {
        // The service id is the second-to-last '|'-separated field of the QR data.
        String[] arr = oobData.split("\\|", -1);
        String serviceId = "";
        // A payload with fewer than three fields keeps the empty id and falls to the default case.
        // Limit -1 keeps trailing empty fields, so "x|bio_policy|" splits into three parts and
        // arr[1] is "bio_policy".
        if (arr.length >= 3) {
            serviceId = arr[arr.length - 2];
        }
        switch (serviceId) {
            case "bio_policy":
                // Every branch calls barcodeView.a() before it acts on the payload.
                barcodeView.a();
                ConfirmAccountNumberFragment biometricFragment = new ConfirmAccountNumberFragment();
                Bundle biometricArgument = new Bundle();
                biometricArgument.putString("OOB_DATA", oobData);
                // The whole unsplit payload goes on under "OOB_DATA", not just the id. The host
                // must be a MainActivity, or the cast below throws ClassCastException.
                biometricFragment.setArguments(biometricArgument);
                ((MainActivity) Objects.requireNonNull(getActivity())).showFragment(biometricFragment, true);

                break;
            case "mem_policy":
                barcodeView.a();
                // Registers with AuthMethod.PIN, reports to listener and passes a new
                // AuthCompleteFragment; the raw payload is the task's argument.
                BiometricRegisterTask biometricRegisterTask = new BiometricRegisterTask(this.getActivity(), listener, new AuthCompleteFragment(), AuthMethod.PIN);
                biometricRegisterTask.execute(oobData);
                break;
            default:
                barcodeView.a();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                // Confirming the invalid-code dialog calls barcodeView.c() again; cancel does
                // nothing.
                AppDialogFragment.newInstance("", getString(R.string.message_invalidate_qrcode), false, new AppDialogFragment.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        barcodeView.c();
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show(fragmentManager, "");
                break;
        }
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {
    }

    public void requestCameraPermission() {
        if (ContextCompat.checkSelfPermission(Objects.requireNonNull(getContext()), android.Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            AppLogger.error("QRCode", "PERMISSION_DENIED");
            // Asks only when permission is not yet granted, so an already granted permission never
            // triggers onRequestPermissionsResult from here.
            requestPermissions(new String[]{android.Manifest.permission.CAMERA}, 10);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qrcode, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the host activity implements AuthCallback.
        listener = (AuthCallback) context;
    }

    @OnClick(R.id.header_btn_back)
    public void onClick() {
        // barcodeView.a() runs before the listener handles back.
        barcodeView.a();
        listener.onBack();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 10:
                // grantResults can be empty when the request is interrupted, so its length is
                // checked before indexing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    barcodeView.c();
                }
                break;
            default:
                break;
        }
    }
}
