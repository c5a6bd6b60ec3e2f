/*
 * Drives the one-time-password step. When the view is created, it calls
 * CyzoPhonePresenter.requestCyzoPhoneRegister, then lets the user type the code, verify it, ask
 * for another call, or stop. Next is enabled once five or more characters are typed. verifyOtp
 * sends the code via ConfirmOtpPresenter, and its response opens a dialog whose OK runs
 * FidoRegistrationFlow.deleteRegistration with a new ConfirmTransactionFragment. Stopping logs out
 * through LogoutRequest with a new TopFragment. The host's ScreenListener receives begin and error
 * events from each request.
 */
package app.registration.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;

import java.util.Objects;

import jp.pellazo.jp_bank.FIDOapp.R;

import app.analytics.Analytics;
import app.auth.fido.flow.ConfirmOtpPresenter;
import app.auth.fido.flow.CyzoPhonePresenter;
import app.auth.fido.flow.FidoRegistrationFlow;
import app.auth.fido.flow.LogoutRequest;
import app.auth.fido.flow.RetryCyzoPhonePresenter;
import app.dialog.ConfirmDialog;
import app.fido.request.ErrorState;
import app.fido.request.ResponseHolder;
import app.fido.request.ScreenListener;
import app.security.util.AuthState;
import app.ui.binding.RegInputOtpBinding;

/**
 * ワンタイムパスワード入力画面.<br>
 */
public class OtpFragment extends Fragment {

    /** クラス名. */
    public static final String TAG = OtpFragment.class.getSimpleName();

    /** Binding instance. */
    public RegInputOtpBinding binding;

    public TextView titleView;
    public TextView phoneText;
    public View resendContainer;
    public EditText otpInput;
    public Button recallButton;
    public View nextButton;

    /** コールバック. */
    public ScreenListener callback;

    /** コンストラクタ. */
    public OtpFragment() {
        // 処理なし
    }

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        // The host activity must implement ScreenListener or this cast throws ClassCastException.
        callback = (ScreenListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {

        binding = RegInputOtpBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding after teardown drops references to the old views, so handlers that
        // read binding must run while the view exists.
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance().logScreenView(getActivity(), TAG);
    }

    @Override
    public void onViewCreated(@NonNull final View view,
                              @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = binding.includeHeader.tvTitle;
        phoneText = binding.tvPhoneNumber;
        // The header back button is stored under this name and hidden below, so this screen's
        // header offers no back navigation.
        resendContainer = binding.includeHeader.btnBack;
        otpInput = binding.edtInputOtp;
        recallButton = binding.btnRecall;
        nextButton = binding.includeFooter.btnNext;
        // 画面初期化
        titleView.setText(R.string.header_title_input_otp);
        nextButton.setEnabled(false);
        // account.note is shown as the phone text and reused in the recall confirmation.
        // AuthState's account must be set before this view is created, or this throws
        // NullPointerException.
        phoneText.setText(AuthState.getInstance().account.note);
        resendContainer.setVisibility(View.GONE);

        otpInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An untrimmed length of five or more enables Next: "12345" or "123456" enable it,
                // and "1234" disables it. No upper bound is checked.
                if(otpInput.getText().toString().length() >= 5){
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // Runs on every view creation, so rebuilding this fragment's view, for example on return
        // from the back stack, sends the request again.
        final CyzoPhonePresenter presenter = new CyzoPhonePresenter(getActivity(), callback);
        presenter.requestCyzoPhoneRegister();
        bindClickListeners();
    }

    public final void bindClickListeners() {
        binding.includeHeader.btnStop.setOnClickListener(this::onStopClick);
        binding.btnRecall.setOnClickListener(this::onRecallClick);
        binding.includeFooter.btnNext.setOnClickListener(this::onNextClick);
        binding.viewNotCall.setOnClickListener(this::onFaqClick);
    }

    private void onStopClick(View view) {
        Analytics.getInstance().logSelectContent(TAG, "header_btn_stop");
        ConfirmDialog.ConfirmListener okListener = new ConfirmDialog.ConfirmListener() {
            // A confirmed stop sends a logout request that is given a new TopFragment.
            @Override
            public void onConfirm() {
                // バックエンドにログアウト
                final LogoutRequest presenter = new LogoutRequest(getActivity(), callback,
                        TopFragment.newInstance());
                presenter.requestLogout();
            }

            @Override
            public void onCancel() {
            }
        };
        // The errorCode "0" chooses the standard stop message, and any other value chooses the
        // ekyc variant.
        showConfirmDialog(this.getString(R.string.message_title_dialog_warning),
                AuthState.getInstance().errorCode.equals("0") ?
                        this.getString(R.string.message_stop_register) : this.getString(R.string.message_stop_register_ekyc),
                okListener);
    }

    private void onFaqClick(View view) {
        Analytics.getInstance().logSelectContent(TAG, "view_not_call");
        final Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://faq.example/faq_detail.html?id=1586"));
        startActivity(intent);
    }

    private void onRecallClick(View view) {
        Analytics.getInstance().logSelectContent(TAG, "btn_recall");
        ConfirmDialog.ConfirmListener callListener = new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Disabled before the retry request is sent, which blocks further taps on this
                // button for this view.
                recallButton.setEnabled(false);
                startVoiceCall();
            }

            @Override
            public void onCancel() {
                // nothing to do
            }
        };
        // The confirmation text is formatted with account.note as its argument.
        showConfirmDialog(this.getString(R.string.message_title_dialog_warning),
                this.getString(R.string.message_call_confirm, AuthState.getInstance().account.note),
                callListener);
    }

    private void onNextClick(View view) {
        Analytics.getInstance().logSelectContent(TAG, "btn_next");
        verifyOtp();
    }

    /**
     * インスタンス初期化.<br>
     *
     * @return fragment　ワンタイムパスワード入力フラグメント
     */
    public static OtpFragment newInstance() {
        return new OtpFragment();
    }

    /**
     * Shows a warning dialog with the specified message and title, calls the specified listener
     * if user confirms
     * @param title dialog title
     * @param message dialog message
     * @param listener instance of {@link ConfirmDialog.ConfirmListener} to handle user action.
     */
    public final void showConfirmDialog(final String title, final String message,
                                   final ConfirmDialog.ConfirmListener listener) {
        // Fragmentマネージャ－
        final FragmentManager fragmentManager =
                Objects.requireNonNull(getActivity()).getSupportFragmentManager();
        // The tag is empty, and the boolean argument is true here, whereas the result dialogs in
        // verifyOtp and startVoiceCall pass false.
        ConfirmDialog.newInstance(title, message, true, listener).show(fragmentManager, "");
    }

    /** ワンタイムパスワード確認. */
    public final void verifyOtp() {
        // Wraps the host callback: begin and error events pass straight through. A response is not
        // forwarded; it opens the confirmation dialog instead.
        final ScreenListener listener = new ScreenListener() {
            @Override
            public void onBegin() {
                callback.onBegin();
            }

            @Override
            public void onErrorState(@NonNull final ErrorState errorState) {
                callback.onErrorState(errorState);
            }

            @Override
            public void onResponseData(@NonNull final ResponseHolder response) {
                final ConfirmDialog.ConfirmListener okListener = new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Only confirming continues; cancelling leaves the user on this screen
                        // with the entered code.
                        final FidoRegistrationFlow flow = new FidoRegistrationFlow(getActivity(),
                                callback, ConfirmTransactionFragment.newInstance());
                        flow.deleteRegistration();
                    }

                    @Override
                    public void onCancel() {
                        // 処理なし
                    }
                };

                final FragmentManager fragmentManager =
                        Objects.requireNonNull(getActivity()).getSupportFragmentManager();

                // requireNonNull throws if the fragment was detached while the request was
                // running.
                ConfirmDialog.newInstance("", getString(R.string.message_biometric_register),false, okListener).show(fragmentManager, "");
            }
        };

        ConfirmOtpPresenter confirmOtpPresenter = new ConfirmOtpPresenter(getActivity(), listener);
        // Sends the field text exactly as typed, without trimming.
        confirmOtpPresenter.confirmOtp(otpInput.getText().toString());
    }

    public final void startVoiceCall() {
        final ScreenListener listener =
                new ScreenListener() {
                    @Override
                    public void onBegin() {
                        callback.onBegin();
                    }

                    @Override
                    public void onErrorState(@NonNull final ErrorState errorState) {
                        callback.onErrorState(errorState);
                    }

                    @Override
                    public void onResponseData(@NonNull final ResponseHolder response) {
                        // Unlike verifyOtp, the response goes to the host first. Then an
                        // informational dialog is shown, and both of its listener methods are
                        // empty.
                        callback.onResponseData(response);
                        final ConfirmDialog.ConfirmListener okListener = new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Do nothing
                            }

                            @Override
                            public void onCancel() {
                                // 処理なし
                            }
                        };

                        final FragmentManager fragmentManager =
                                Objects.requireNonNull(getActivity()).getSupportFragmentManager();
                        ConfirmDialog.newInstance("", getString(R.string.message_recall),false, okListener)
                                .show(fragmentManager, "");
                    }
                };

        final RetryCyzoPhonePresenter retryCyzoPhonePresenter =
                new RetryCyzoPhonePresenter(getActivity(), listener);
        // A fresh presenter is created per confirmed retry, using the wrapping listener above.
        retryCyzoPhonePresenter.requestRetryCyzoPhoneRegister();
    }
}
