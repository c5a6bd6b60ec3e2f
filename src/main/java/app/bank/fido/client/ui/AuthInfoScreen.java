/*
 * Password entry screen: it shows the account number, accepts only a single-byte alphanumeric
 * password, enables Next only while checkPasswordRules passes, and on Next sends the trimmed
 * password through a PasswordPresenter. The host activity must implement ScreenListener, because
 * onAttach casts it. That listener receives every forwarded response, error and begin event, and
 * the fragments shown after warning dialogs are confirmed. Display and routing read errorCode,
 * confirmed and account from the AuthState singleton, so those must be set before this screen
 * appears. View fields are bound in onViewCreated and then used by the text watcher and the click
 * handlers.
 */
package app.bank.fido.client.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.analytics.Analytics;
import app.fido.request.ErrorState;
import app.fido.request.ResponseHolder;
import app.fido.request.ScreenListener;
import app.auth.fido.flow.PasswordPresenter;
import app.auth.fido.flow.SessionEnder;
import app.ui.binding.LoginPasswordBinding;
import app.registration.ui.RegisterPasswordFragment;
import app.registration.ui.RequestOtpFragment;
import app.registration.ui.SelfConfirmFragment;
import app.registration.ui.TopFragment;
import app.dialog.ConfirmDialog;
import app.helper.AppPrefs;
import app.support.errors.ConfirmState;
import app.security.util.AuthState;
import app.security.util.FormatUtil;

import androidx.fragment.app.FragmentManager;

import java.util.Objects;

import jp.pellazo.jp_bank.FIDOapp.R;

public class AuthInfoScreen extends Fragment {

    /**
     * Used as the screen name for the screen-view log and as the source label for every click log
     * below.
     */
    public static final String TAG = AuthInfoScreen.class.getSimpleName();

    /**
     * Assigned in onCreateView and cleared in onDestroyView, so it is valid only while the view
     * exists.
     */
    public LoginPasswordBinding binding;
    public ScreenListener listener;

    // Bound views from binding
    public TextView headerTitle;
    public TextView userIdText;
    public EditText passwordInput;
    public View nextButton;

    /**
     * Starts false to match the hidden-password input type set in onViewCreated, and each
     * eye-button click flips it.
     */
    public boolean passwordVisible = false;

    public static AuthInfoScreen newInstance() {
        return new AuthInfoScreen();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement ScreenListener.
        listener = (ScreenListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = LoginPasswordBinding.inflate(inflater, parent, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding keeps a fragment whose view is destroyed, for example one on the
        // back stack, from holding the old view tree.
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so coming back from the browser or a dialog logs the screen view
        // again.
        Analytics.getInstance().logScreenView(getActivity(), TAG);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Initialize views
        headerTitle = binding.includeHeader.tvTitle;
        userIdText = binding.tvAccountNumber;
        passwordInput = binding.edtPassword;
        nextButton = binding.includeFooter.root;

        // Set data
        headerTitle.setText(R.string.header_title_input_password);
        // Starts disabled because an empty field fails the six-character minimum, and only the
        // text watcher enables it.
        nextButton.setEnabled(false);

        // The second formatting argument is true only when the account is not confirmed and
        // errorCode is "0"; any other combination passes false.
        if (!AuthState.getInstance().confirmed && AuthState.getInstance().errorCode.equals("0")) {
            userIdText.setText(FormatUtil.formatCardNumber(AuthState.getInstance().account.getAccountNumber(), true));
        } else {
            userIdText.setText(FormatUtil.formatCardNumber(AuthState.getInstance().account.getAccountNumber(), false));
        }

        // Default hide password
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // Restore rejected input, otherwise validate the password
        passwordInput.addTextChangedListener(new TextWatcher() {
            public String previousText;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps a snapshot of the text before each edit so that a rejected edit can be
                // reverted.
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reverting calls setText, which runs this watcher again with the restored text;
                // that text has no multibyte characters, so the nested call takes the else branch
                // and re-checks the rules instead of looping.
                if (FormatUtil.containsMultiByte(s.toString())) {
                    passwordInput.setText(previousText);
                } else {
                    nextButton.setEnabled(checkPasswordRules(s.toString()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Places the cursor at the end after every change, including the revert above, so
                // a mid-string edit also moves the cursor to the end.
                passwordInput.setSelection(passwordInput.getText().length());
            }
        });

        // Bind click listeners
        bindClickListeners();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public final void bindClickListeners() {
        // Header buttons
        binding.includeHeader.btnBack.setOnClickListener(this::onBackClick);
        binding.includeHeader.btnStop.setOnClickListener(this::onStopClick);
        // Links
        binding.viewForgetPassword.setOnClickListener(this::onForgotPasswordClick);
        // Footer next
        binding.includeFooter.root.setOnClickListener(this::onNextClick);
        // Eye button
        binding.edtPasswordSee.setOnClickListener(this::onToggleVisibilityClick);
    }

    private void onBackClick(View v) {
        Analytics.getInstance().logSelectContent(TAG, "header_btn_back");
        // Back leaves the screen directly through the listener, with no confirmation dialog.
        listener.onEnd();
    }

    private void onStopClick(View v) {
        Analytics.getInstance().logSelectContent(TAG, "header_btn_stop");
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // The message text depends on errorCode; confirming ends the session through SessionEnder,
        // and cancelling does nothing, so the user stays on this screen.
        ConfirmDialog dialog = ConfirmDialog.newInstance(
                getString(R.string.message_title_dialog_warning),
                getString(AuthState.getInstance().errorCode.equals("0")
                        ? R.string.message_stop_register
                        : R.string.message_stop_register_ekyc),
                true,
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        new SessionEnder(getActivity(), listener).endSession();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        dialog.show(fragmentManager, "");
    }

    private void onForgotPasswordClick(View v) {
        Analytics.getInstance().logSelectContent(TAG, "view_forget_password");
        // The help page opens in whichever external app handles ACTION_VIEW, not inside this
        // screen.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://faq.example/faq_detail.html?id=23"));
        startActivity(browserIntent);
    }

    private void onNextClick(View v) {
        submitPassword();
    }

    private void onToggleVisibilityClick(View v) {
        passwordVisible = !passwordVisible;
        if (passwordVisible) {
            binding.edtPasswordSee.setImageResource(R.drawable.see_password);
            // The visible-password variation shows the characters; the other branch returns to
            // masked input with the same text class.
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            binding.edtPasswordSee.setImageResource(R.drawable.not_see_password);
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    /**
     * Accepts only ASCII letters and digits, with at least 6 characters and at least 2 letters.
     * Examples: "abc123" has 3 letters and length 6, so it returns true; "a12345" has 1 letter, so
     * false; "ab-123" returns false as soon as the loop reaches '-'.
     */
    public final boolean checkPasswordRules(String remember_password) {
        int count = 0;
        for (int i = 0; i < remember_password.length(); i++) {
            // Letters are counted here; a non-ASCII letter matches neither pattern and is rejected
            // like any symbol.
            if (Character.toString(remember_password.charAt(i)).matches("[A-Za-z]")) {
                count++;
            } else if (!Character.toString(remember_password.charAt(i)).matches("[A-Za-z0-9]")) {
                return false;
            }
        }
        // Length and letter count can be judged only after the whole string has been scanned.
        if (remember_password.length() < 6 || count < 2) {
            return false;
        }
        return true;
    }

    public final void submitPassword() {
        // The presenter gets its own ScreenListener, which routes the response first and then
        // relays each callback to the host listener.
        PasswordPresenter passwordPresenter = new PasswordPresenter(getActivity(), new ScreenListener() {
            @Override
            public void onResponseData(ResponseHolder response) {
                // Saves the start time on every response, before any routing and regardless of
                // which branch follows.
                AppPrefs.getInstance().saveRegStartTime();

                // Extract response fields
                boolean tanmatsuShikibetsushiHanteiKekka = response.getBooleanValue("tanmatsuShikibetsushiHanteiKekka");
                String honninNinshouJisshiStatus = response.getStringValue("honninNinshouJisshiStatus");
                boolean ekycSetsuzokuKahi = response.getBooleanValue("ekycSetsuzokuKahi");
                String errorMessage = response.getStringValue("message");

                // Routing works as follows. With errorCode "0" and
                // tanmatsuShikibetsushiHanteiKekka true, a status of UN_CONFIRM_BEFORE or
                // CONFIRMED leads to RequestOtpFragment. Otherwise ekycSetsuzokuKahi chooses
                // between SelfConfirmFragment and a warning dialog whose confirm leads to
                // RequestOtpFragment. With that flag false, a registered account goes to
                // RegisterPasswordFragment with all three values, and an unregistered one goes
                // straight to the ekycSetsuzokuKahi choice.
                if (AuthState.getInstance().errorCode.equals("0")) {
                    if (AuthState.getInstance().account.selected) {
                        if (tanmatsuShikibetsushiHanteiKekka) {
                            // The status is compared as a string against the getValue form of the
                            // two ConfirmState constants.
                            if (honninNinshouJisshiStatus.equals(ConfirmState.UN_CONFIRM_BEFORE.getValue()) || honninNinshouJisshiStatus.equals(ConfirmState.CONFIRMED.getValue())) {
                                response.setFragment(RequestOtpFragment.newInstance());
                            } else {
                                if (ekycSetsuzokuKahi) {
                                    response.setFragment(SelfConfirmFragment.newInstance());
                                } else {
                                    // In the dialog branches no fragment is set on the response,
                                    // so navigation waits for the user to confirm, and confirming
                                    // shows RequestOtpFragment through the host listener.
                                    FragmentActivity activity = getActivity();
                                    Objects.requireNonNull(activity);
                                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                                    ConfirmDialog dialog = ConfirmDialog.newInstance(
                                            getString(R.string.message_title_dialog_warning),
                                            errorMessage,
                                            false,
                                            new ConfirmDialog.ConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    listener.showFragment(RequestOtpFragment.newInstance(), false);
                                                }

                                                @Override
                                                public void onCancel() {
                                                }
                                            });
                                    dialog.show(fragmentManager, "");
                                }
                            }
                        } else {
                            // Unlike the other branches, this one passes all three response values
                            // on to the next fragment.
                            response.setFragment(RegisterPasswordFragment.newInstance(honninNinshouJisshiStatus, ekycSetsuzokuKahi, errorMessage));
                        }
                    } else {
                        if (tanmatsuShikibetsushiHanteiKekka) {
                            if (honninNinshouJisshiStatus.equals(ConfirmState.UN_CONFIRM_BEFORE.getValue()) || honninNinshouJisshiStatus.equals(ConfirmState.CONFIRMED.getValue())) {
                                response.setFragment(RequestOtpFragment.newInstance());
                            } else {
                                if (ekycSetsuzokuKahi) {
                                    response.setFragment(SelfConfirmFragment.newInstance());
                                } else {
                                    FragmentActivity activity = getActivity();
                                    Objects.requireNonNull(activity);
                                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                                    ConfirmDialog dialog = ConfirmDialog.newInstance(
                                            getString(R.string.message_title_dialog_warning),
                                            errorMessage,
                                            false,
                                            new ConfirmDialog.ConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    listener.showFragment(RequestOtpFragment.newInstance(), false);
                                                }

                                                @Override
                                                public void onCancel() {
                                                }
                                            });
                                    dialog.show(fragmentManager, "");
                                }
                            }
                        } else {
                            // An unselected account whose first flag is false skips the status
                            // check and goes straight to the ekycSetsuzokuKahi choice.
                            if (ekycSetsuzokuKahi) {
                                response.setFragment(SelfConfirmFragment.newInstance());
                            } else {
                                FragmentActivity activity = getActivity();
                                Objects.requireNonNull(activity);
                                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                                ConfirmDialog dialog = ConfirmDialog.newInstance(
                                        getString(R.string.message_title_dialog_warning),
                                        errorMessage,
                                        false,
                                        new ConfirmDialog.ConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                listener.showFragment(RequestOtpFragment.newInstance(), false);
                                            }

                                            @Override
                                            public void onCancel() {
                                            }
                                        });
                                dialog.show(fragmentManager, "");
                            }
                        }
                    }
                } else {
                    // Any errorCode other than "0" ignores the other two values and decides only
                    // on ekycSetsuzokuKahi; confirming this dialog leads to TopFragment, not
                    // RequestOtpFragment.
                    if (ekycSetsuzokuKahi) {
                        response.setFragment(SelfConfirmFragment.newInstance());
                    } else {
                        FragmentActivity activity = getActivity();
                        Objects.requireNonNull(activity);
                        FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        ConfirmDialog dialog = ConfirmDialog.newInstance(
                                getString(R.string.message_title_dialog_warning),
                                errorMessage,
                                false,
                                new ConfirmDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        listener.showFragment(TopFragment.newInstance(), false);
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                        dialog.show(fragmentManager, "");
                    }
                }

                // Always forward the response
                listener.onResponseData(response);
            }

            @Override
            public void onErrorState(ErrorState error) {
                // Errors are passed to the host listener unchanged, with no routing here.
                listener.onErrorState(error);
            }

            @Override
            public void onBegin() {
                // The begin event is relayed unchanged so that the host can react when the request
                // starts.
                listener.onBegin();
            }
        });

        // Next is enabled only for text that passed checkPasswordRules, which rejects whitespace
        // and control characters, so trimming leaves that validated text as it was.
        passwordPresenter.requestPassword(passwordInput.getText().toString().trim());
    }
}
