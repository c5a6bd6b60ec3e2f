/*
 * Shows the account's details: the formatted account number, the last authentication date from
 * AgreementStore, which biometric type is registered, and whether a PIN is registered. Every value
 * is read once in onCreateView from SessionManager and the store, so the screen shows the state at
 * creation time. The back button hands control to the host through AuthCallback.onBack.
 */
package com.garrebex.yuucho.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrebex.yuucho.MyApplication;
import com.garrebex.yuucho.data.AgreementStore;
import com.garrebex.yuucho.auth.AuthCallback;
import com.garrebex.yuucho.session.AccountInfo;
import com.garrebex.yuucho.session.SessionManager;
import com.garrebex.yuucho.util.AccountNumberFormatter;

import jp.pellazo.jp_bank.FIDOapp.R;

/**
 * The User info fragment
 */
public class UserInfoFragment extends Fragment {

    /**
     * The host activity, cast in onAttach, and used only by the back button.
     */
    AuthCallback listener;

    @BindView(R.id.header_tv_title) TextView tvTitle;
    @BindView(R.id.tv_account_number) TextView tvAccountNumber;
    @BindView(R.id.tv_lastdate_usedauth) TextView tvLastDateUsedAuth;
    @BindView(R.id.tv_biometric_registered) TextView tvMsg1;
    @BindView(R.id.tv_pincode_registered) TextView tvMsg2;
    @BindView(R.id.unAuth) View viewAuth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_info, container, false);
        ButterKnife.bind(this, view);
        tvTitle.setText(R.string.header_title_user_info);

        final AccountInfo accountInfo = SessionManager.getInstance().getAccountInfo();
        tvAccountNumber.setText(AccountNumberFormatter.format(accountInfo.getAccountNumber(), false));
        
        // The store is built from the application instance rather than the fragment's context.
        AgreementStore agreementStore = new AgreementStore(MyApplication.getInstance());
        tvLastDateUsedAuth.setText(agreementStore.getLastAuthDate());
        
        // An unregistered account always shows text 4_4. For a registered one, FaceID maps to 4_1,
        // TouchID to 4_2, and any other auth type to 4_3.
        if (accountInfo.isRegistered()) {
            switch (accountInfo.getAuthType()) {
                case FaceID:
                    tvMsg1.setText(R.string.user_info_text_4_1);
                    break;
                case TouchID:
                    tvMsg1.setText(R.string.user_info_text_4_2);
                    break;
                default:
                    tvMsg1.setText(R.string.user_info_text_4_3);
                    break;
            }
        } else {
            tvMsg1.setText(R.string.user_info_text_4_4);
        }

        // The viewAuth section is hidden once a PIN is registered and shown otherwise.
        if (accountInfo.isPinRegistered()) {
            tvMsg2.setText(R.string.user_info_text_5_1);
            viewAuth.setVisibility(View.GONE);
        } else {
            tvMsg2.setText(R.string.user_info_text_5_2);
            viewAuth.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This throws ClassCastException if the host activity does not implement AuthCallback.
        listener = (AuthCallback) context;
    }

    @OnClick(R.id.header_btn_back)
    public void onClick() {
        listener.onBack();
    }
}
