package app.registration.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.Objects;

import face.verification.model.DocumentKind;
import face.verification.model.VerificationStep;
import face.verification.result.ChipVerificationResult;
import face.verification.result.FaceVerificationResult;
import face.verification.result.Status;
import face.verification.result.StatusResult;
import face.verification.result.chip.ChipResultStatus;
import face.verification.result.face.FaceResultStatus;

import jp.pellazo.jp_bank.fidoapp.activity.MainActivity;

import jp.pellazo.jp_bank.FIDOapp.R;

import app.analytics.Analytics;
import app.auth.fido.flow.EkycNameLoader;
import app.auth.fido.flow.EkycResultLoader;
import app.dialog.ConfirmDialog;
import app.fido.request.ErrorState;
import app.fido.request.ResponseHolder;
import app.fido.request.ScreenListener;
import app.security.util.AuthState;
import app.util.callback.SelectionCallback;
import app.ui.binding.FooterBinding;
import app.ui.binding.SelfConfirmTypeSelectBinding;
import app.verify.Verifier;

/**
 * eKYC start: holds the linkage id and token from the eKYC token request (P012601); the chosen
 * identity document is then read by the eKYC SDK, whose results come back to the host activity and
 * from there to this screen, its presenter: chip → face → Verifier.activate → EkycResultLoader
 * (P012701) → EkycNameLoader (P012801) → back into registration.
 */
public class RenkeiParams extends Fragment implements SelectionCallback {

    public static final String TAG = RenkeiParams.class.getSimpleName();
    /**
     * The one setting for the eKYC server: the system property fidoapp.ekyc.server (for example
     * http://127.0.0.1:8081) is the base URL of every eKYC SDK call. The first commit names no eKYC
     * host, so unset it stays empty.
     */
    public static final String EKYC_SERVER = System.getProperty("fidoapp.ekyc.server", "");

    public ScreenListener listener;
    public SelfConfirmTypeSelectBinding binding;

    public static RenkeiParams newInstance(String renkeiId, String ninshouToken) {
        RenkeiParams fragment = new RenkeiParams();
        Bundle args = new Bundle();
        args.putString("renkeiID", renkeiId);
        args.putString("ninshouToken", ninshouToken);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (ScreenListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = SelfConfirmTypeSelectBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance().logScreenView(getActivity(), TAG);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.includeHeader.tvTitle.setText(R.string.header_title_self_confirm);
        binding.includeHeader.btnStop.setOnClickListener(this::onStopClicked);
        bindType(binding.selfConfirmType1, R.string.my_number_card_front_title, DocumentKind.MY_NUMBER_CARD);
        bindType(binding.selfConfirmType2, R.string.driver_license_front_title, DocumentKind.DRIVER_LICENSE);
        bindType(binding.selfConfirmType3, R.string.residence_card_front_title, DocumentKind.RESIDENCE_CARD);
        // Skipping the identity check continues registration with the one-time password.
        binding.btnSkip.setOnClickListener(v -> listener.showFragment(RequestOtpFragment.newInstance(), false));
    }

    private void bindType(FooterBinding type, int label, DocumentKind kind) {
        type.tvNext.setText(label);
        type.root.setOnClickListener(v -> startVerification(kind));
    }

    /**
     * Hands the linkage id and token to the eKYC SDK, then starts reading the document's IC chip.
     */
    private void startVerification(DocumentKind kind) {
        Analytics.getInstance().logSelectContent(TAG, kind.name());
        Bundle args = requireArguments();
        args.putInt("documentKind", kind.getValue());
        ((MainActivity) requireActivity()).setPresenter(this);
        Verifier verifier = Verifier.getInstance(requireActivity());
        verifier.startVerifyRetention(args.getString("renkeiID"), args.getString("ninshouToken"), "", EKYC_SERVER);
        verifier.verifyIdChip(kind, VerificationStep.READ, requireActivity());
    }

    /** The IC chip was read and checked by the eKYC server: the face check comes next. */
    @Override
    public void onSelected(ChipVerificationResult result) {
        if (result.getStatus() != ChipResultStatus.SUCCESS) {
            showError(getString(R.string.ekyc_chip_error, String.valueOf(result.getStatus())));
            return;
        }
        Verifier.getInstance(requireActivity()).verifyFace(requireActivity());
    }

    /** The face check ended: on success the applicant is confirmed with the eKYC server. */
    @Override
    public void onChanged(FaceVerificationResult result) {
        if (result.getStatus() != FaceResultStatus.SUCCESS) {
            showError(getString(R.string.ekyc_face_error, String.valueOf(result.getStatus())));
            return;
        }
        listener.onBegin();
        Handler main = new Handler(Looper.getMainLooper());
        Verifier.getInstance(requireActivity()).activate(status -> main.post(() -> onActivated(status)));
    }

    private void onActivated(StatusResult status) {
        if (!isAdded()) {
            return;
        }
        if (status.getCode() != Status.SUCCESS) {
            listener.onDismiss();
            showError(getString(R.string.ekyc_confirm_error, status.getMessage()));
            return;
        }
        new EkycResultLoader(requireActivity(), new Step() {
            @Override
            public void onResponseData(ResponseHolder response) {
                new EkycNameLoader(requireActivity(), new Step() {
                    @Override
                    public void onResponseData(ResponseHolder response) {
                        // Back into registration: a new registration goes on to the one-time
                        // password, an identity check asked for later ends on its own completion.
                        response.setFragment(AuthState.getInstance().errorCode.equals("0")
                                ? RequestOtpFragment.newInstance()
                                : RegistrationCompleteFragment.newInstance(RegistrationCompleteFragment.CompleteType.selfConfirm));
                        listener.onResponseData(response);
                    }
                }).requestName(false);
            }
        }).requestResult(requireArguments().getInt("documentKind"), false);
    }

    /** A loader step whose errors go to the host as they are. */
    private abstract class Step implements ScreenListener {
        @Override
        public void onBegin() {
            listener.onBegin();
        }

        @Override
        public void onErrorState(ErrorState errorState) {
            listener.onErrorState(errorState);
        }
    }

    private void showError(String message) {
        ConfirmDialog.newInstance(getString(R.string.message_title_dialog_warning), message, false,
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show(requireActivity().getSupportFragmentManager(), "");
    }

    private void onStopClicked(View view) {
        Analytics.getInstance().logSelectContent(TAG, "header_btn_stop");
        ConfirmDialog.newInstance(getString(R.string.message_title_dialog_warning),
                getString(R.string.message_stop_register_ekyc), true, new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        listener.onRefresh();
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), "");
    }
}
