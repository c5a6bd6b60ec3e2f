package app.registration.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.Objects;

import face.verification.model.DocumentKind;
import face.verification.model.VerificationStep;

import jp.pellazo.jp_bank.FIDOapp.R;

import app.analytics.Analytics;
import app.dialog.ConfirmDialog;
import app.fido.request.ScreenListener;
import app.ui.binding.FooterBinding;
import app.ui.binding.SelfConfirmTypeSelectBinding;
import app.verify.Verifier;

/**
 * eKYC start: holds the linkage id and token from the eKYC token request (P012601); the chosen
 * identity document is then read by the eKYC SDK, whose results come back to the host activity.
 */
public class RenkeiParams extends Fragment {

    public static final String TAG = RenkeiParams.class.getSimpleName();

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
        Verifier verifier = Verifier.getInstance(requireActivity());
        verifier.startVerifyRetention(args.getString("renkeiID"), args.getString("ninshouToken"), "", "");
        verifier.verifyIdChip(kind, VerificationStep.READ, requireActivity());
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
