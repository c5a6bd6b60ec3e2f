/*
 * Final screen of the authentication flow: it titles the header, labels the single next button
 * and, when that button is pressed, asks the host to finish through AuthCallback.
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

import com.garrebex.yuucho.auth.AuthCallback;

import jp.pellazo.jp_bank.FIDOapp.R;

public class AuthCompleteFragment extends Fragment {

    @BindView(R.id.btn_next)
    View btnNext;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.header_tv_title)
    TextView tvTitle;

    /**
     * Set in onAttach from the host activity, which must implement AuthCallback.
     */
    AuthCallback listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (AuthCallback)context;
    }

    /**
     * Takes no View argument, so its binding calls it without passing the clicked view.
     */
    @OnClick(R.id.btn_next)
    public void onClick(){
        listener.onFinish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auth_complete, container,false);
        ButterKnife.bind(this,view);

        tvTitle.setText(R.string.header_title_auth_complete);
        tvNext.setText(R.string.button_label_top_screen);
        // Enabled explicitly because this screen needs no input before continuing.
        btnNext.setEnabled(true);

        return view;
    }

}
