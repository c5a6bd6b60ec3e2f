/*
 * Shows the account number held by SessionManager for confirmation. On next it starts
 * BiometricRegisterTask with the host, the AuthCompleteFragment to show afterwards and the BIO
 * method. The task receives the value stored under OOB_DATA in the fragment's arguments, so
 * whoever creates this fragment must set that bundle. Back and stop go through the same
 * AuthCallback taken in onAttach, and stop is confirmed first through AppDialogFragment.
 */
package com.garrebex.yuucho.fragment;

import android.content.Context;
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
import com.garrebex.yuucho.auth.model.AuthMethod;
import com.garrebex.yuucho.auth.task.BiometricRegisterTask;
import com.garrebex.yuucho.session.AccountInfo;
import com.garrebex.yuucho.session.SessionManager;
import com.garrebex.yuucho.util.AccountNumberFormatter;
import com.garrebex.yuucho.dialog.AppDialogFragment;

import java.util.Objects;

import jp.pellazo.jp_bank.FIDOapp.R;

public class ConfirmAccountNumberFragment extends Fragment {

    @BindView(R.id.header_tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_account_number_confirm)
    TextView tvAccountNumber;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.btn_next)
    View btnNext;

    AuthCallback listener;

    /**
     * Same stop confirmation as on the account-number screen but with the login message; OK ends
     * the flow through onFinish and cancel just leaves the dialog closed.
     */
    private void showStopDialog(){
        FragmentManager manager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
        AppDialogFragment dialog = AppDialogFragment.newInstance(getString(R.string.message_title_dialog_stop),
                getString(R.string.message_stop_login), true, new AppDialogFragment.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        listener.onFinish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        dialog.show(manager, "");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (AuthCallback)context;
    }

    @OnClick({R.id.btn_next, R.id.header_btn_back, R.id.header_btn_stop})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.btn_next:
                // A fresh AuthCompleteFragment is built on each press and handed to the task.
                BiometricRegisterTask registerTask = new BiometricRegisterTask(getActivity(), listener, new AuthCompleteFragment(), AuthMethod.BIO);
                // Requires an arguments bundle; if the OOB_DATA key is absent, getString yields
                // null and that null is what the task receives.
                registerTask.execute(getArguments().getString("OOB_DATA"));
                break;
            case R.id.header_btn_back:
                listener.onBack();
                break;
            case R.id.header_btn_stop:
                showStopDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_confirm_account_number, container,false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The session must already hold account info when this view is created, since its account
        // number is read on the next lines.
        AccountInfo info = SessionManager.getInstance().getAccountInfo();
        tvTitle.setText(R.string.header_title_account_number_confirm);
        tvAccountNumber.setText(AccountNumberFormatter.format(info.getAccountNumber(), false));
        tvNext.setText(R.string.top_screen_bt_login_biometric);
        // Enabled straight away since the screen only asks the user to confirm.
        btnNext.setEnabled(true);
    }
}
