/*
 * Asks for a four-digit PIN during registration, then uses the server response to choose the next
 * registration screen. verifyPin sends the PIN through PinPresenter together with an inline
 * ScreenListener. That listener forwards onBegin, onResponseData and onErrorState to the host
 * callback and routes its other events through ScreenHelper, passing itself. In onResponseData it
 * reads flags from the ResponseHolder, records the registration start time, and either sets the
 * next fragment on the holder or shows a warning dialog; it then hands the holder to the host on
 * every path. The stop button ends the session through SessionEnder after confirmation.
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

import app.ui.binding.RegAccountPinBinding;
import app.analytics.Analytics;
import app.dialog.ConfirmDialog;
import app.support.errors.ConfirmState;
import app.fido.request.ErrorState;
import app.fido.request.ResponseHolder;
import app.fido.request.ScreenHelper;
import app.fido.request.ScreenListener;
import app.auth.fido.flow.PinPresenter;
import app.auth.fido.flow.SessionEnder;
import app.helper.AppPrefs;
import app.security.util.AuthState;

public class PinInputFragment extends Fragment {

    public static String TAG = PinInputFragment.class.getSimpleName();
    public TextView titleView;
    public EditText pinInput;
    public View nextButton;
    public ScreenListener callback;
    public RegAccountPinBinding binding;

    public static PinInputFragment newInstance() {
        return new PinInputFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ScreenListener, or this cast throws ClassCastException.
        callback = ((ScreenListener) context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = RegAccountPinBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance().logScreenView(getActivity(), TAG);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = binding.includeHeader.tvTitle;
        pinInput = binding.edtPin;
        nextButton = binding.includeFooter.root;
        titleView.setText(R.string.header_title_input_pin);
        // Stays disabled until the watcher sees exactly four characters; any other length disables
        // it again.
        nextButton.setEnabled(false);

        pinInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                nextButton.setEnabled(s.length() == 4);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Do nothing
            }
        });

        bindClickListeners();
    }

    public final void bindClickListeners() {
        binding.includeHeader.btnBack.setOnClickListener(this::onBackClicked);
        binding.includeHeader.btnStop.setOnClickListener(this::onStopClicked);
        binding.viewForgetAccountPin.setOnClickListener(this::onForgetPinClicked);
        binding.includeFooter.root.setOnClickListener(this::onNextClicked);
    }

    private void onBackClicked(View v) {
        Analytics.getInstance().logSelectContent(TAG, "header_btn_back");
        // Returns through the host's onEnd without a dialog.
        callback.onEnd();
    }

    private void onStopClicked(View v) {
        Analytics.getInstance().logSelectContent(TAG, "header_btn_stop");
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        ConfirmDialog.newInstance(
                getString(R.string.message_title_dialog_warning),
                getString(AuthState.getInstance().errorCode.equals("0") ? R.string.message_stop_register
                        : R.string.message_stop_register_ekyc),
                true,
                new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // Confirming here ends the session through SessionEnder with the activity and
                    // host callback, while the account-info screen's stop dialog calls onRefresh
                    // instead.
                    new SessionEnder(getActivity(), callback).endSession();
                }

                @Override
                public void onCancel() {
                }
            }).show(fragmentManager, "");
    }

    private void onForgetPinClicked(View v) {
        Analytics.getInstance().logSelectContent(TAG, "view_forget_account_pin");
        // The FAQ page opens in whichever app handles ACTION_VIEW for the URL; startActivity
        // throws ActivityNotFoundException if no app does.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://faq.example/faq_detail.html?id=727"));
        startActivity(browserIntent);
    }

    private void onNextClicked(View v) {
        Analytics.getInstance().logSelectContent(TAG, "btn_next");
        verifyPin();
    }

    public final void verifyPin() {
        // A presenter and listener are built for each request, and the PIN is sent by requestPin
        // only after the listener is in place.
        PinPresenter pinPresenter = new PinPresenter(getActivity(), new ScreenListener() {
            @Override
            public void showFragment(Fragment fragment, boolean isBack) {
                ScreenHelper.onFragmentChanged(this, fragment, isBack);
            }

            @Override
            public void onBegin() {
                callback.onBegin();
            }

            @Override
            public void onComplete() {
                ScreenHelper.onStop(this);
            }

            @Override
            public void onResponseData(ResponseHolder data) {
                // Records the start time on every response, before any branching, including
                // responses that end in a dialog.
                AppPrefs.getInstance().saveRegStartTime();
                boolean tanmatsuShibetsuHantei = data.getBooleanValue("tanmatsuShikibetsushiHanteiKekka");
                String honninNinshouStatus = data.getStringValue("honninNinshouJisshiStatus");
                boolean isEKYCPossible = data.getBooleanValue("ekycSetsuzokuKahi");
                String displayMessage = data.getStringValue("message");

                // When ibRiyouUmu is true it overrides every other flag: ConfirmAccountFragment
                // receives all four values and nothing else is decided here.
                boolean conversationNeeded = data.getBooleanValue("ibRiyouUmu");

                // errorCode "0" opens the OTP or password paths; any other value leads only to the
                // self-confirm screen or to a dialog that returns to TopFragment.
                String errorCode = AuthState.getInstance().errorCode;
                if (conversationNeeded) {
                    data.setFragment(ConfirmAccountFragment.newInstance(tanmatsuShibetsuHantei, honninNinshouStatus, isEKYCPossible, displayMessage));
                } else if (errorCode.equals("0")) {
                    // With a migration password issued, the first flag alone picks the OTP path or
                    // password registration. Otherwise both flags are combined in one test below.
                    if (AuthState.getInstance().account.selected) {
                        // When the account is selected, a false tanmatsuShikibetsushiHanteiKekka
                        // always leads to RegisterPasswordFragment, whatever the status and eKYC
                        // flag say.
                        if (tanmatsuShibetsuHantei) {
                            // A status equal to UN_CONFIRM_BEFORE or CONFIRMED goes straight to
                            // the OTP request; any other status goes to self-confirm if
                            // ekycSetsuzokuKahi allows it, otherwise to a warning.
                            if (honninNinshouStatus.equals(ConfirmState.UN_CONFIRM_BEFORE.getValue())
                                    || honninNinshouStatus.equals(ConfirmState.CONFIRMED.getValue())) {
                                data.setFragment(RequestOtpFragment.newInstance());
                            } else {
                                if (isEKYCPossible) {
                                    data.setFragment(SelfConfirmFragment.newInstance());
                                } else {
                                    FragmentActivity activity = getActivity();
                                    Objects.requireNonNull(activity);
                                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                                    // No fragment is set on data here: the server message is
                                    // shown, and RequestOtpFragment appears only when the user
                                    // confirms, through the host's showFragment.
                                    ConfirmDialog.newInstance(
                                            getString(R.string.message_title_dialog_warning),
                                            displayMessage,
                                            false,
                                            new ConfirmDialog.ConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    callback.showFragment(RequestOtpFragment.newInstance(), false);
                                                }

                                                @Override
                                                public void onCancel() {
                                                }
                                            }).show(fragmentManager, "");
                                }
                            }
                        } else {
                            data.setFragment(RegisterPasswordFragment.newInstance(honninNinshouStatus, isEKYCPossible, displayMessage));
                        }
                    } else {
                        // Without a selected account both conditions must hold. For example, a
                        // true flag with status CONFIRMED goes to OTP, but a false flag with
                        // CONFIRMED falls through to the eKYC test, where the selected branch
                        // would show password registration.
                        if (tanmatsuShibetsuHantei && (honninNinshouStatus.equals(ConfirmState.UN_CONFIRM_BEFORE.getValue()) || honninNinshouStatus.equals(ConfirmState.CONFIRMED.getValue()))) {
                            data.setFragment(RequestOtpFragment.newInstance());
                        } else {
                            if (isEKYCPossible) {
                                data.setFragment(SelfConfirmFragment.newInstance());
                            } else {
                                FragmentActivity activity = getActivity();
                                Objects.requireNonNull(activity);
                                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                                ConfirmDialog.newInstance(
                                        getString(R.string.message_title_dialog_warning),
                                        displayMessage,
                                        false,
                                        new ConfirmDialog.ConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                callback.showFragment(RequestOtpFragment.newInstance(), false);
                                            }

                                            @Override
                                            public void onCancel() {
                                            }
                                        }).show(fragmentManager, "");
                            }
                        }
                    }
                } else {
                    // For any errorCode other than "0", a possible eKYC leads to
                    // SelfConfirmFragment; otherwise the dialog's confirm returns to TopFragment
                    // instead of requesting an OTP.
                    if (isEKYCPossible) {
                        data.setFragment(SelfConfirmFragment.newInstance());
                    } else {
                        FragmentActivity activity = getActivity();
                        Objects.requireNonNull(activity);
                        FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        ConfirmDialog.newInstance(
                                getString(R.string.message_title_dialog_warning),
                                displayMessage,
                                false,
                                new ConfirmDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        callback.showFragment(TopFragment.newInstance(), false);
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                }).show(fragmentManager, "");
                    }
                }

                // Runs on every branch, so the host always receives the holder; on the dialog
                // branches no fragment has been set on it here.
                callback.onResponseData(data);
            }

            @Override
            public void onErrorState(ErrorState errorState) {
                // Errors go straight to the host, skipping the branching in onResponseData.
                callback.onErrorState(errorState);
            }

            @Override
            public void onDismiss() {
                // These lifecycle-style events pass the inline listener to ScreenHelper instead of
                // reaching the host callback.
                ScreenHelper.onDetach(this);
            }

            @Override
            public void onReset() {
                ScreenHelper.onPause(this);
            }

            @Override
            public void onRefresh() {
                ScreenHelper.onResume(this);
            }

            @Override
            public void onEnd() {
                ScreenHelper.onAttach(this);
            }
        });
        // Sends the field text as typed; Next can only be tapped while it has four characters.
        pinPresenter.requestPin(pinInput.getText().toString());
    }
}
