/*
 * Screen where the user enters a new password of exactly six characters and sends it through
 * ReRegisterPasswordLoader, then moves on to an OTP request or self-confirmation, depending on the
 * status and skip flag it was created with. Those values live in static fields, written by
 * newInstance and again from the arguments in onAttach, so the last write decides what every
 * instance reads. The host activity must implement ScreenListener; the loader gets its own
 * ScreenListener, which picks the next fragment and then forwards to the host. Every click handler
 * logs a select-content event before acting.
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.fragment.app.FragmentManager;

import java.util.Objects;

import jp.pellazo.jp_bank.FIDOapp.R;

import app.analytics.Analytics;
import app.dialog.ConfirmDialog;
import app.fido.request.ResponseHolder;
import app.fido.request.ScreenHelper;
import app.fido.request.ScreenListener;
import app.fido.request.ErrorState;
import app.auth.fido.flow.LogoutRequest;
import app.auth.fido.flow.ReRegisterPasswordLoader;
import app.security.util.FormatUtil;
import app.support.errors.ConfirmState;
import app.ui.binding.RegisterPasswordBinding;

/**
 * Password re-registration screen. Its inputs are kept in static fields, restored from fragment
 * arguments.
 */
public class RegisterPasswordFragment extends Fragment {

    public static final String TAG = RegisterPasswordFragment.class.getSimpleName();

    /**
     * These statics are shared by all instances and are read through the static getters inside the
     * loader and dialog callbacks, where status is compared with ConfirmState values.
     */
    public static String status = "";
    public static String message = "";
    /**
     * When true, skipping or a status that is neither UN_CONFIRM_BEFORE nor CONFIRMED leads to
     * SelfConfirmFragment; when false, a dialog showing message appears, and its OK leads to
     * RequestOtpFragment.
     */
    public static boolean skipAllowed = false;

    public ScreenListener listener;

    public RegisterPasswordBinding binding;

    public TextView titleView;
    public EditText passwordInput;
    public View nextButton;
    public View infoView;

    public static ScreenListener getListener(RegisterPasswordFragment fragment) {
        return fragment.listener;
    }

    public static String getStatus() { return status; }

    public static String getMessage() { return message; }

    public static boolean isSkipAllowed() {
        return skipAllowed;
    }

    /**
     * The state is written before the fragment exists and also kept in its arguments Bundle.
     */
    public static RegisterPasswordFragment newInstance(String status, boolean isSkipAllowed, String message) {
        RegisterPasswordFragment.status = status;
        RegisterPasswordFragment.skipAllowed = isSkipAllowed;
        RegisterPasswordFragment.message = message;
        RegisterPasswordFragment fragment = new RegisterPasswordFragment();
        // The arguments let onAttach restore this instance's values into the statics after the
        // framework recreates the fragment, when the statics may hold another instance's values or
        // their defaults.
        Bundle args = new Bundle();
        args.putString("status", status);
        args.putBoolean("skipAllowed", isSkipAllowed);
        args.putString("message", message);
        fragment.setArguments(args);
        return fragment;
    }

    public RegisterPasswordFragment() { /* must be public */ }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host implements ScreenListener.
        listener = (ScreenListener) context;
        Bundle args = getArguments();
        if (args != null) {
            // This overwrites the statics so they match this instance's arguments; a null status
            // given to newInstance comes back as null here.
            status = args.getString("status");
            skipAllowed = args.getBoolean("skipAllowed");
            message = args.getString("message");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = RegisterPasswordBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen view is logged on every resume, including a return from the browser opened by
        // the forgot-password link.
        Analytics.getInstance().logScreenView(getActivity(), TAG);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleView = binding.includeHeader.tvTitle;
        passwordInput = binding.edtPassword;
        nextButton = binding.includeFooter.btnNext;
        infoView = binding.includeHeader.btnBack;

        titleView.setText(R.string.header_title_register_pass);

        // Next stays disabled until the text watcher sees exactly six characters.
        nextButton.setEnabled(false);
        // The back button is hidden, so leaving this screen goes through the stop button and its
        // logout confirmation.
        infoView.setVisibility(View.GONE);

        passwordInput.addTextChangedListener(new TextWatcher() {
            private String previousText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The text is saved before each edit so onTextChanged can put it back.
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any multi-byte character reverts the whole edit, e.g. abc plus a full-width
                // letter returns to abc with the cursor at its end. setText runs this watcher
                // again with the old text, and that nested pass performs the length check.
                if (FormatUtil.containsMultiByte(s.toString())) {
                    String restored = previousText;
                    passwordInput.setText(restored);
                    passwordInput.setSelection(restored.length());
                } else {
                    // Only the length is checked here: six characters enable Next, while five or
                    // seven disable it.
                    if (s.length() == 6) {
                        nextButton.setEnabled(true);
                    } else {
                        nextButton.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) { /* nothing to process */ }
        });

        bindClickListeners();
    }

    private void onNextClicked(View view) {
        Analytics.getInstance().logSelectContent(TAG, "btn_next");
        proceedRegistration();
    }

    private void onSkipClicked(View view) {
        Analytics.getInstance().logSelectContent(TAG, "btn_skip");
        showSkipDialog();
    }

    private void onForgotPasswordClicked(View view) {
        Analytics.getInstance().logSelectContent(TAG, "view_forget_password");
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://faq.acme.example/faq_detail.html?id=10003")));
    }

    private void onStopClicked(View view) {
        Analytics.getInstance().logSelectContent(TAG, "header_btn_stop");
        FragmentActivity fragmentActivity = getActivity();
        Objects.requireNonNull(fragmentActivity);
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();

        // Cancel only closes the dialog; OK starts a LogoutRequest with the host listener and a
        // new TopFragment.
        ConfirmDialog.newInstance(getString(R.string.message_title_dialog_warning), getString(R.string.message_stop_register), true, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onCancel() {
                /* nothing to process */
            }

            @Override
            public void onConfirm() {
                new LogoutRequest(getActivity(), listener, TopFragment.newInstance())
                        .requestLogout();
            }
        }).show(fragmentManager, "");
    }

    public final void proceedRegistration() {
        // The loader reports to this wrapper rather than to the host, so onResponseData can choose
        // the next fragment before the host sees the response. The other callbacks either forward
        // to the host or hand the wrapper to ScreenHelper.
        ReRegisterPasswordLoader loader = new ReRegisterPasswordLoader(getActivity(), new ScreenListener() {
            @Override
            public void showFragment(Fragment fragment, boolean isRetreat) {
                ScreenHelper.onFragmentChanged(this, fragment, isRetreat);
            }

            @Override
            public void onResponseData(ResponseHolder response) {
                // Status UN_CONFIRM_BEFORE or CONFIRMED sets RequestOtpFragment. Any other status
                // sets SelfConfirmFragment when skipping is allowed; otherwise no fragment is set,
                // and the message dialog appears, whose OK shows RequestOtpFragment through the
                // host.
                if (getStatus().equals(ConfirmState.UN_CONFIRM_BEFORE.getValue()) ||
                        getStatus().equals(ConfirmState.CONFIRMED.getValue())) {
                    response.setFragment(RequestOtpFragment.newInstance());
                } else {
                    if (isSkipAllowed()) {
                        response.setFragment(SelfConfirmFragment.newInstance());
                    } else {
                        FragmentActivity fragmentActivity = getActivity();
                        Objects.requireNonNull(fragmentActivity);
                        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();

                        ConfirmDialog.newInstance(getString(R.string.message_title_dialog_warning), getMessage(), false, new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onCancel() {
                                /* nothing to process */
                            }

                            @Override
                            public void onConfirm() {
                                listener.showFragment(RequestOtpFragment.newInstance(), false);
                            }
                        }).show(fragmentManager, "");
                    }
                }
                // The response goes to the host after every branch, including the dialog branch,
                // so the host sees it after the fragment choice above.
                getListener(RegisterPasswordFragment.this).onResponseData(response);
            }

            @Override
            public void onErrorState(ErrorState errorState) {
                getListener(RegisterPasswordFragment.this).onErrorState(errorState);
            }

            @Override
            public void onBegin() {
                getListener(RegisterPasswordFragment.this).onBegin();
            }

            @Override
            public void onRefresh() {
                ScreenHelper.onResume(this);
            }

            @Override
            public void onEnd() {
                ScreenHelper.onAttach(this);
            }

            @Override
            public void onReset() {
                ScreenHelper.onPause(this);
            }

            @Override
            public void onComplete() {
                ScreenHelper.onStop(this);
            }

            @Override
            public void onDismiss() {
                ScreenHelper.onDetach(this);
            }
        });

        // The raw field text is sent; Next is enabled only at six characters, and the length is
        // not checked again here.
        loader.requestReRegisterPassword(passwordInput.getText().toString());
    }

    public final void showSkipDialog() {
        FragmentActivity fragmentActivity = getActivity();
        Objects.requireNonNull(fragmentActivity);
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();

        ConfirmDialog.newInstance(getString(R.string.message_title_dialog_warning), getString(R.string.message_input_password_skip), true, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onCancel() {
            /* nothing to process */
            }

            @Override
            public void onConfirm() {
                // After the user confirms the skip, the skip flag decides as it does in
                // proceedRegistration: SelfConfirmFragment when allowed, otherwise the message
                // dialog whose OK goes to RequestOtpFragment. Here the status is not consulted.
                if (isSkipAllowed()) {
                    getListener(RegisterPasswordFragment.this).showFragment(SelfConfirmFragment.newInstance(), false);
                } else {
                    FragmentActivity fragmentActivity = getActivity();
                    Objects.requireNonNull(fragmentActivity);
                    FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();

                    ConfirmDialog.newInstance(getString(R.string.message_title_dialog_warning), getMessage(), false, new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onCancel() {
                            /* nothing to process */
                        }

                        @Override
                        public void onConfirm() {
                            listener.showFragment(RequestOtpFragment.newInstance(), false);
                        }
                    }).show(fragmentManager, "");
                }
            }
        }).show(fragmentManager, "");
    }

    /**
     * This is called from onViewCreated once binding exists; Next's click is set here, while its
     * enabled state follows the text watcher.
     */
    public final void bindClickListeners() {
        binding.includeHeader.btnStop.setOnClickListener(this::onStopClicked);
        binding.viewForgetPassword.setOnClickListener(this::onForgotPasswordClicked);
        binding.includeFooter.btnNext.setOnClickListener(this::onNextClicked);
        binding.btnSkip.setOnClickListener(this::onSkipClicked);
    }
}
