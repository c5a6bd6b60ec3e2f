/*
 * Runs the one-time-code step of registration. Each onViewCreated asks for a code through
 * OtpRequester, and the next button unlocks once at least five characters are typed. Next sends
 * the typed code through OtpVerifier, and a success dialog offers to start BiometricRegistrar. The
 * stop and recall buttons each confirm in a dialog before cancelling toward TopFragment or
 * resending the code. The host activity's AuthCallback receives loading, error and result events.
 */
package com.garrebex.yuucho.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrebex.yuucho.api.ApiError;
import com.garrebex.yuucho.api.ApiResponse;
import com.garrebex.yuucho.api.AuthCallback;
import com.garrebex.yuucho.api.task.BiometricRegistrar;
import com.garrebex.yuucho.api.task.OtpRegistrationCanceller;
import com.garrebex.yuucho.api.task.OtpRequester;
import com.garrebex.yuucho.api.task.OtpResender;
import com.garrebex.yuucho.api.task.OtpVerifier;
import com.garrebex.yuucho.dialog.AppDialogFragment;

import java.util.Objects;

import jp.pellazo.jp_bank.FIDOapp.R;

public class RegConfirmOtpFragment extends Fragment {
    @BindView(R.id.header_tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_phone_number)
    TextView tvPhoneNumber;
    @BindView(R.id.header_btn_back)
    View btnBack;
    @BindView(R.id.btn_next)
    View btnNext;
    @BindView(R.id.edt_input_otp)
    EditText edtOTP;

    /**
     * Filled from the "denwaBangou" argument in onCreate, which runs before onViewCreated displays
     * it; stays empty when there are no arguments.
     */
    String phoneNumber = "";
    /**
     * The host activity, cast in onAttach. The resend and verify callbacks forward loading and
     * errors to it.
     */
    AuthCallback listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reg_confirm_otp, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(R.string.header_title_input_otp);
        // Starts disabled; only the watcher below enables it.
        btnNext.setEnabled(false);
        tvPhoneNumber.setText(phoneNumber);
        btnBack.setVisibility(View.GONE);
        edtOTP.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Enables next at five or more characters, e.g. "12345" enables and "1234"
                // disables; no upper limit is checked here.
                if (edtOTP.getText().toString().length() >= 5) {
                    btnNext.setEnabled(true);
                } else {
                    btnNext.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Request OTP
        new OtpRequester(getActivity(), listener).execute();
    }

    /**
     * Resends the code with its own callback: loading, errors and results go to listener, while
     * onReturnToTop and onBack are ignored. Once listener has the result, an informational dialog
     * with empty callbacks is shown.
     */
    private void resendOtp(){
        new OtpResender(getActivity(), new AuthCallback() {
            @Override
            public void onReturnToTop() {

            }

            @Override
            public void onLoading() {
                listener.onLoading();
            }

            @Override
            public void onError(ApiError error) {
                listener.onError(error);
            }

            @Override
            public void onBack() {

            }

            @Override
            public void onPageResult(ApiResponse response) {
                listener.onPageResult(response);
                // requireNonNull throws if the fragment has left its activity before the response
                // arrives.
                FragmentManager fragmentManager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
                AppDialogFragment.newInstance("", getString(R.string.message_recall), false, new AppDialogFragment.DialogCallback() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {

                    }
                }).show(fragmentManager, "");
            }
        }).execute();
    }

    /**
     * Shared by the stop and recall buttons. It passes true as the third dialog argument, while
     * the result dialogs pass false.
     */
    private void showConfirmDialog(String title, String message, AppDialogFragment.DialogCallback callback){
        FragmentManager fragmentManager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
        AppDialogFragment.newInstance(title, message, true, callback).show(fragmentManager, "");
    }

    /**
     * Sends the field's current text to OtpVerifier. A result is not forwarded to
     * listener.onPageResult; a dialog appears instead, and only its confirm starts
     * BiometricRegistrar with listener and a new RegPinCodeFragment. Cancel leaves this screen as
     * it is.
     */
    private void verifyOtp() {
        new OtpVerifier(getActivity(), new AuthCallback() {
            @Override
            public void onReturnToTop() {

            }

            @Override
            public void onLoading() {
                listener.onLoading();
            }

            @Override
            public void onError(ApiError error) {
                listener.onError(error);
            }

            @Override
            public void onBack() {

            }

            @Override
            public void onPageResult(ApiResponse response) {
                FragmentManager fragmentManager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
                AppDialogFragment.newInstance("", getString(R.string.message_biometric_register), false, new AppDialogFragment.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        new BiometricRegistrar(getActivity(), listener, new RegPinCodeFragment()).execute();
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show(fragmentManager, "");
            }
        }).execute(edtOTP.getText().toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key also yields the empty default, so phoneNumber never becomes null.
            phoneNumber = getArguments().getString("denwaBangou", "");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement AuthCallback.
        listener = (AuthCallback) context;
    }

    @OnClick({R.id.btn_next, R.id.header_btn_stop, R.id.view_not_call, R.id.btn_recall})
    public void onClick(View v) {
        String title;
        String message;
        AppDialogFragment.DialogCallback dialogCallback;
        // Dispatches on the clicked view's id, since the binding routes all four listed views
        // here.
        switch (v.getId()) {
            case R.id.btn_next:
                verifyOtp();
                break;
            case R.id.view_not_call:
                // Opens an external web page through whatever app handles ACTION_VIEW for that
                // URI.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://faq.bank.example/faq/show/1586?back=front%2Fcategory%3Ashow&category_id=189")));
                break;
            case R.id.header_btn_stop:
                title = getString(R.string.message_title_dialog_stop);
                message = getString(R.string.message_stop_register);
                dialogCallback = new AppDialogFragment.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        // Runs only after the user confirms; cancelling the dialog keeps
                        // registration going.
                        new OtpRegistrationCanceller(getActivity(), listener, new TopFragment()).execute();
                    }

                    @Override
                    public void onCancel() {

                    }
                };
                showConfirmDialog(title, message, dialogCallback);
                break;
            case R.id.btn_recall:
                title = getString(R.string.message_title_dialog_stop);
                // The phone number is formatted into the confirmation message, and the resend
                // starts only on confirm.
                message = getString(R.string.message_call_confirm, phoneNumber);
                dialogCallback = new AppDialogFragment.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        resendOtp();
                    }

                    @Override
                    public void onCancel() {

                    }
                };
                showConfirmDialog(title, message, dialogCallback);
                break;
            default:
                break;
        }
    }
}
