/*
 * Presents the third-party supply agreement step: a radio group records agree or decline, and the
 * next button stays disabled until the first selection. Next with agree requests an eKYC token
 * and, when both renkeiID and ninshouToken are non-empty, routes to RenkeiParams. Next with
 * decline asks for confirmation and either jumps to RequestOtpFragment or logs out, depending on
 * whether AuthState's errorCode is "0". The agreement link fetches the agreement text and shows it
 * in a WebViewDialog. Every task reports through the host activity's ScreenListener captured in
 * onAttach.
 */
package app.registration.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import jp.pellazo.jp_bank.FIDOapp.R;

import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;
import app.auth.fido.flow.EkycTokenLoader;
import app.auth.fido.flow.LogoutRequest;
import app.auth.fido.flow.ThirdPartySupplyTask;
import app.bank.fido.client.ui.WebViewDialog;
import app.dialog.ConfirmDialog;
import app.fido.request.ErrorState;
import app.fido.request.ResponseHolder;
import app.fido.request.ScreenListener;
import app.security.util.AuthState;
import app.ui.binding.ThirdPartySupplyAgreeConfirmBinding;

/**
 * AuthState's errorCode is read at view creation, on stop and on a declined next, so it decides
 * the notice area, the stop message and the decline path.
 */
public class NextStepFragment extends Fragment {

    private static final String TAG = NextStepFragment.class.getSimpleName();
    /**
     * Host activity cast in onAttach; task callbacks forward begin, error and response to it.
     */
    private ScreenListener flowListener;
    private RadioGroup agreeGroup;
    private View nextButton;
    private LinearLayout ekycNoticeLayout;
    private TextView headerTitle;

    /**
     * Starts true; onAgreementChanged sets it from the checked button and enables next, which
     * setupAgreement keeps disabled until then.
     */
    private boolean agreed = true;

    private static ScreenListener getFlowListener(NextStepFragment fragment) {
        return fragment.flowListener;
    }

    /**
     * Called on every check change. The id comparison runs before isChecked, so when the group is
     * cleared (checkedId -1) the null lookup result is never used, agreed keeps its value and next
     * is still enabled. Any id other than btn_non_agree is logged as btn_agree.
     */
    private void onAgreementChanged(RadioGroup group, int checkedId) {

        RadioButton agree = group.findViewById(checkedId);

        Analytics.getInstance().logSelectContent(TAG, checkedId == R.id.btn_non_agree
                ? "btn_unagree"
                : "btn_agree");

        if (checkedId == R.id.btn_non_agree && agree.isChecked()) {
            agreed = false;
        } else if (checkedId == R.id.btn_agree && agree.isChecked()) {
            agreed = true;
        }
        nextButton.setEnabled(true);
    }

    /**
     * Back ends the flow through the host without confirmation.
     */
    private void onBackClick(View view) {
        Analytics.getInstance().logSelectContent(TAG, "header_btn_back");
        flowListener.onEnd();
    }

    /**
     * Any errorCode other than "0" uses the eKYC stop message. Confirming starts a logout request
     * with TopFragment passed to it; cancel does nothing.
     */
    private void onStopClick(View view) {

        Analytics.getInstance().logSelectContent(TAG, "header_btn_stop");

        FragmentManager fm = ((FragmentActivity) Objects.requireNonNull(getActivity())).getSupportFragmentManager();
        ConfirmDialog.newInstance(getString(R.string.message_title_dialog_warning),
                getString(!AuthState.getInstance().errorCode.equals("0") ? R.string.message_stop_register_ekyc:R.string.message_stop_register),
                true,
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        LogoutRequest requestLogout = new LogoutRequest(getActivity(), flowListener,
                                TopFragment.newInstance());
                        requestLogout.requestLogout();
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show(fm, "");
    }

    /**
     * Agreement-link handler: fetches the agreement text and shows it in a dialog.
     */
    private void onConfirmClick(View view) {

        Analytics.getInstance().logSelectContent(TAG, "btn_confirm");

        startSelfConfirm();
    }

    private void onNextClick(View view) {

        Analytics.getInstance().logSelectContent(TAG, "btn_next");

        // agreed reflects the last radio choice.
        if (agreed) {
            EkycTokenLoader task = new EkycTokenLoader(this.getActivity(), new ScreenListener() {
                @Override
                public void onBegin() {
                    getFlowListener(NextStepFragment.this).onBegin();
                }

                @Override
                public void onError(ErrorState error) {
                    getFlowListener(NextStepFragment.this).onError(error);
                }

                @Override
                public void onResponseData(ResponseHolder response) {
                    // Only when both values are non-empty is the analytics event logged with
                    // renkeiID and RenkeiParams set; otherwise the response is forwarded with no
                    // screen set here.
                    if (!response.getStringValue("renkeiID").isEmpty() && !response.getStringValue("ninshouToken").isEmpty()) {
                        String jpkId = response.getStringValue("renkeiID");
                        Analytics analytics = Analytics.getInstance();
                        analytics.logItemEvent(AnalyticsEvent.A0014, jpkId);
                        response.setFragment(RenkeiParams.newInstance(
                                response.getStringValue("renkeiID"),
                                response.getStringValue("ninshouToken")));
                    }
                    // Forwarded in both cases, so the host always receives the loader's result.
                    getFlowListener(NextStepFragment.this).onResponseData(response);
                }
            });
            // Starts the token request; results arrive in the listener above.
            task.requestToken();
        } else {
            // Declining with errorCode "0" offers skipping to RequestOtpFragment. Any other code
            // only offers stopping with logout.
            if(AuthState.getInstance().errorCode.equals("0")){
                FragmentManager fragmentManager = ((FragmentActivity) Objects.requireNonNull(getActivity())).getSupportFragmentManager();
                ConfirmDialog.newInstance(getString(R.string.message_title_dialog_warning),
                        getString(R.string.message_self_confirm_skip),
                        true,
                        new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                getFlowListener(NextStepFragment.this).showFragment(RequestOtpFragment.newInstance(), false);
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show(fragmentManager, "");

            }else{
                FragmentManager fm = ((FragmentActivity) Objects.requireNonNull(getActivity())).getSupportFragmentManager();
                ConfirmDialog.newInstance(getString(R.string.message_title_dialog_warning),
                        getString(R.string.message_stop_register_ekyc),
                        true,
                        new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                LogoutRequest requestLogout = new LogoutRequest(getActivity(), flowListener,
                                        TopFragment.newInstance());
                                requestLogout.requestLogout();
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show(fm, "");
            }
        }

    }

    public static NextStepFragment newInstance() {
        return new NextStepFragment();
    }

    /**
     * Valid only once onCreateView has run; bindClickListeners and onViewCreated read it.
     */
    private ThirdPartySupplyAgreeConfirmBinding binding;

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, so returning to this screen counts as another view.
        Analytics.getInstance().logScreenView(getActivity(), TAG);
    }

    /**
     * Wires the header, link and footer buttons; needs the inflated binding.
     */
    private void bindClickListeners() {
        binding.includeHeader.btnBack.setOnClickListener(this::onBackClick);
        binding.includeHeader.btnStop.setOnClickListener(this::onStopClick);
        binding.thirdPartySupplyAgreeLink.setOnClickListener(this::onConfirmClick);
        binding.includeFooter.btnNext.setOnClickListener(this::onNextClick);
    }

    private void startSelfConfirm() {
        ThirdPartySupplyTask task = new ThirdPartySupplyTask(this.getActivity(), new ScreenListener() {
            @Override
            public void onBegin() {
                getFlowListener(NextStepFragment.this).onBegin();
            }

            @Override
            public void onError(ErrorState error) {
                getFlowListener(NextStepFragment.this).onError(error);
            }

            @Override
            public void onResponseData(ResponseHolder response) {
                // The message is read before forwarding; the host receives the response first,
                // then the dialog opens.
                String message = response.getStringValue("message");
                getFlowListener(NextStepFragment.this).onResponseData(response);
                // The dialog receives the message Base64-encoded
                String encoded = Base64.encodeToString(message.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                WebViewDialog dialog = WebViewDialog.newInstance(getString(R.string.message_self_confirm_url_title), encoded, "");
                // requireNonNull throws if the fragment has left its activity by the time the
                // response arrives.
                dialog.show(((FragmentActivity) Objects.requireNonNull(getActivity())).getSupportFragmentManager(), "");
            }
        });
        // Starts the fetch; the dialog is shown only from the callback.
        task.fetchThirdPartySupplyAgreement();
    }

    private void setupAgreement() {
        // Next starts disabled until the first check change.
        nextButton.setEnabled(false);
        agreeGroup.setOnCheckedChangeListener(this::onAgreementChanged);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ScreenListener, or this cast throws ClassCastException.
        flowListener = (ScreenListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ThirdPartySupplyAgreeConfirmBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        headerTitle = binding.includeHeader.tvTitle;
        agreeGroup = binding.rdgGroupChoose;
        nextButton = binding.includeFooter.btnNext;
        ekycNoticeLayout = binding.registerFlowArea;

        headerTitle.setText(R.string.header_title_self_confirm);

        // errorCode "0" shows the eKYC notice area; the same test in onNextClick chooses the
        // skip-to-OTP path on decline.
        if(AuthState.getInstance().errorCode.equals("0")){
            ekycNoticeLayout.setVisibility(View.VISIBLE);
        }else{
            ekycNoticeLayout.setVisibility(View.GONE);
        }

        // Runs after nextButton and agreeGroup are assigned, since it uses both.
        setupAgreement();
        bindClickListeners();
    }
}
