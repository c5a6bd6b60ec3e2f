/*
 * Shows the phone number that a one-time-password call will use and handles three taps. The edit
 * link opens a fixed web page through an ACTION_VIEW intent. The next button asks for confirmation
 * and then starts a RequestOtpNavigator toward RegConfirmOtpFragment with the number. The stop
 * button asks for confirmation and then runs OtpRegistrationCanceller toward TopFragment. Both
 * confirmations go through showConfirmDialog, and cancelling either one does nothing. The number
 * is read from the arguments in onCreate and displayed in onViewCreated, after onCreateView has
 * bound the fields.
 */
package com.garrebex.yuucho.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrebex.yuucho.auth.AuthCallback;
import com.garrebex.yuucho.auth.flow.OtpRegistrationCanceller;
import com.garrebex.yuucho.auth.flow.RequestOtpNavigator;
import com.garrebex.yuucho.dialog.AppDialogFragment;

import java.util.Objects;

import jp.pellazo.jp_bank.FIDOapp.R;

public class RegRequestOtpFragment extends Fragment {
    @BindView(R.id.header_tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_phone_number)
    TextView tvPhoneNumber;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.header_btn_back)
    View btnBack;
    @BindView(R.id.btn_next)
    View btnNext;

    /**
     * Captured from the activity in onAttach and passed on to both navigator classes.
     */
    AuthCallback host;

    /**
     * Taken from the "denwaBangou" argument. It is empty when that key is absent and null when
     * there are no arguments, and it is shown and passed on as is.
     */
    String phoneNumber;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (AuthCallback) context;
    }

    @OnClick({R.id.view_edit_phonenumber, R.id.header_btn_stop, R.id.btn_next})
    public void onClick(View v) {
        AppDialogFragment.DialogCallback callback;
        String title;
        String message;

        // Only the three ids listed in the OnClick annotation reach this switch.
        switch (v.getId()) {
            case R.id.view_edit_phonenumber:
                Uri uri = Uri.parse("https://faq.service.example/faq/show/79?back=front%2Fcategory%3Ashow&category_id=11");
                // Opens the page in whatever app handles ACTION_VIEW; startActivity throws
                // ActivityNotFoundException if no app does.
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;

            case R.id.btn_next:
                callback = new AppDialogFragment.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        new RequestOtpNavigator(getActivity(), host, new RegConfirmOtpFragment(), phoneNumber).start();
                    }

                    @Override
                    public void onCancel() {
                    }
                };
                title = getString(R.string.message_title_dialog_stop);
                // The phone number fills the format argument of the confirmation string.
                message = getString(R.string.message_call_confirm, phoneNumber);
                showConfirmDialog(title, message, callback);
                break;

            case R.id.header_btn_stop:
                callback = new AppDialogFragment.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        new OtpRegistrationCanceller(getActivity(), host, new TopFragment()).start();
                    }

                    @Override
                    public void onCancel() {
                    }
                };
                title = getString(R.string.message_title_dialog_stop);
                message = getString(R.string.message_stop_register);
                showConfirmDialog(title, message, callback);
                break;
        }
    }

    private void showConfirmDialog(String title, String message,
                                   AppDialogFragment.DialogCallback callback) {
        // Throws NullPointerException when the fragment is detached.
        FragmentManager fragmentManager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
        AppDialogFragment.newInstance(title, message, true, callback)
                .show(fragmentManager, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            phoneNumber = getArguments().getString("denwaBangou", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_request_otp, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvTitle.setText(R.string.header_title_request_otp);
        // The button ends up enabled, because it is enabled again below within the same call.
        btnNext.setEnabled(false);
        tvPhoneNumber.setText(phoneNumber);
        tvNext.setText(R.string.button_call);
        btnNext.setEnabled(true);
        // Back is hidden on this screen, and no handler is bound for it here.
        btnBack.setVisibility(View.GONE);
    }
}
