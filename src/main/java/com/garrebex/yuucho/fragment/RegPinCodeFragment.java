/*
 * Offers a choice to register a PIN and acts on it when the next button is tapped. If the agree
 * radio button is the checked one, a RegisterPinNavigator is started with the host callback and a
 * RegCompletedFragment. Otherwise a confirmation dialog appears: confirming shows
 * RegCompletedFragment directly through MainActivity, and cancelling does nothing. The host is
 * captured in onAttach and the views are bound in onCreateView, so both must have run before a tap
 * is handled.
 */
package com.garrebex.yuucho.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrebex.yuucho.activity.MainActivity;
import com.garrebex.yuucho.auth.AuthCallback;
import com.garrebex.yuucho.auth.flow.RegisterPinNavigator;
import com.garrebex.yuucho.dialog.AppDialogFragment;

import java.util.Objects;

import jp.pellazo.jp_bank.FIDOapp.R;

public class RegPinCodeFragment extends Fragment {
    @BindView(R.id.header_tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_agree)
    RadioButton rdbAgree;
    @BindView(R.id.rdg_group_choose)
    RadioGroup rdgGroupChoose;

    @BindView(R.id.btn_next)
    View btnNext;

    /**
     * Set from the attached activity in onAttach; the cast throws ClassCastException if that
     * activity does not implement AuthCallback.
     */
    AuthCallback host;

    /**
     * Read from the "fidoMessage" argument and empty when that key is missing; it stays null if
     * the fragment has no arguments.
     */
    String fidoMessage;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (AuthCallback) context;
    }

    @OnClick(R.id.btn_next)
    public void onClick() {
        // getCheckedRadioButtonId returns -1 when nothing is checked, so having no selection takes
        // the same branch as checking any button other than agree.
        if (rdgGroupChoose.getCheckedRadioButtonId() == rdbAgree.getId()) {
            new RegisterPinNavigator(getActivity(), host, new RegCompletedFragment()).start();

        } else {
            // Throws NullPointerException if the fragment is no longer attached to an activity.
            FragmentManager fragmentManager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
            AppDialogFragment.newInstance(
                    getString(R.string.message_title_dialog_stop),
                    getString(R.string.message_not_register_pin_code),
                    true, new AppDialogFragment.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            MainActivity mainActivity = (MainActivity) getActivity();
                            mainActivity.showFragment(new RegCompletedFragment(), false);
                        }

                        @Override
                        public void onCancel() {
                        }
                    }).show(fragmentManager, "");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fidoMessage = getArguments().getString("fidoMessage", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reg_pin_code, container, false);
        ButterKnife.bind(this, view);
        tvTitle.setText(R.string.header_title_pin_register);
        btnNext.setEnabled(true);
        return view;
    }
}
