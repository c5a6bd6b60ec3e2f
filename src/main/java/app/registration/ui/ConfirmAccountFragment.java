/*
 * Shows the account number from AuthState and, when OK is tapped, picks the next screen from
 * AuthState.errorCode, the account's selected flag and four values given to newInstance: a
 * confirmed flag, a status code, a passcode-registered flag and a warning message. Those four
 * values live in static fields. newInstance sets them, and onAttach sets them again from the
 * argument Bundle, so onNextClicked reads whatever the last such call stored. The routes lead to
 * RequestOtpFragment, SelfConfirmFragment or RegisterPasswordFragment, or to a warning dialog
 * whose confirm leads to RequestOtpFragment or TopFragment. Stop asks for confirmation and then
 * ends the session or requests logout, depending on AuthState.confirmed.
 */
package app.registration.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Objects;

import jp.pellazo.jp_bank.FIDOapp.R;

import app.analytics.Analytics;
import app.auth.fido.flow.LogoutRequest;
import app.auth.fido.flow.SessionEnder;
import app.dialog.ConfirmDialog;
import app.fido.request.ScreenListener;
import app.security.util.AuthState;
import app.security.util.FormatUtil;
import app.support.errors.ConfirmState;
import app.ui.binding.ConfirmAccountInfoBinding;
import app.ui.binding.FooterBinding;
import app.ui.binding.HeaderBackStopTitleBinding;

/**
 * ご本人確認情報確認
 */
public class ConfirmAccountFragment extends Fragment {
    public static final String screenTag = ConfirmAccountFragment.class.getSimpleName();
    public ScreenListener listener;
    public ConfirmAccountInfoBinding binding;
    public TextView headerTitle;
    public TextView accountNumberText;
    public View nextButton;
    /**
     * Holds the header back button, which onViewCreated hides, so this screen offers only stop and
     * OK.
     */
    public View secondaryView;
    public TextView nextLabel;
    /**
     * These fields are static. Every instance shares them, and they hold whatever the most recent
     * newInstance call passed, or the arguments of the most recently attached instance.
     */
    public static Boolean isConfirmed;
    /**
     * Compared with the values of ConfirmState.UN_CONFIRM_BEFORE and CONFIRMED through equals, so
     * it must be non-null whenever errorCode is "0" and that comparison is reached.
     */
    public static String statusCode;
    /**
     * Boxed, and unboxed in onNextClicked, so it must have been set by newInstance or onAttach
     * before OK is tapped.
     */
    public static Boolean passcodeRegistered;
    public static String warningMessage;

    private void onStopClicked(@NonNull View view) {
        Analytics.getInstance().logSelectContent(screenTag, "header_btn_stop");
        showStopDialog();
    }

    private void onNextClicked(@NonNull View view) {
        Analytics.getInstance().logSelectContent(screenTag, "btn_next");
        // An errorCode of "0" enters the routing tree below; any other value skips isConfirmed,
        // statusCode and the selected flag and only checks passcodeRegistered.
        if (AuthState.getInstance().errorCode.equals("0")) {
            // With selected set: when isConfirmed is true, an UN_CONFIRM_BEFORE or CONFIRMED
            // status goes to the OTP request and any other status goes to SelfConfirm or the
            // warning dialog. When isConfirmed is false, RegisterPasswordFragment receives
            // statusCode, passcodeRegistered and warningMessage unchanged.
            if (AuthState.getInstance().account.selected) {
                // 登録済端末
                if (isConfirmed) {
                    // 本人確認済み
                    if (statusCode.equals(ConfirmState.UN_CONFIRM_BEFORE.getValue()) ||
                            statusCode.equals(ConfirmState.CONFIRMED.getValue())) {
                        // 未確認または完了(未登録)->本人確認画面
                        listener.showFragment(RequestOtpFragment.newInstance(), false);
                    } else {
                        // 0またはその他 パスコード登録済または未登録
                        if (passcodeRegistered) {
                            // Reached with isConfirmed true, a status other than the two listed,
                            // and a registered passcode.
                            listener.showFragment(SelfConfirmFragment.newInstance(), false);
                        } else {
                            // 登録しないを選択
                            // 画面遷移なし
                            FragmentManager fm = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
                            // The local named listener hides the field, which is why the callback
                            // reaches the host through getListener; cancelling leaves the user
                            // here with nothing changed.
                            ConfirmDialog.ConfirmListener listener =
                                    new ConfirmDialog.ConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            getListener().showFragment(RequestOtpFragment.newInstance(), false);
                                        }
                                        @Override
                                        public void onCancel() {
                                        }
                                    };
                            // The dialog body is the warningMessage given to newInstance rather
                            // than a resource string.
                            ConfirmDialog.newInstance(
                                    getString(R.string.message_title_dialog_warning),
                                    warningMessage,  false, listener)
                                    .show(fm, "");
                        }
                    }
                } else {
                    // 未確認->登録画面
                    listener.showFragment(RegisterPasswordFragment.newInstance(statusCode, passcodeRegistered, warningMessage), false);
                }
            } else {
                // 未登録端末
                if (isConfirmed && (statusCode.equals(ConfirmState.UN_CONFIRM_BEFORE.getValue()) ||
                        statusCode.equals(ConfirmState.CONFIRMED.getValue()))) {
                    // 未確認 またはその他->本人確認画面
                  listener.showFragment(RequestOtpFragment.newInstance(), false);
                } else {
                    // 0またはその他 パスコード登録済／未登録
                    if (passcodeRegistered) {
                        // Without selected, isConfirmed and the status must both match to reach
                        // OTP. For example, isConfirmed false with the CONFIRMED value and
                        // passcodeRegistered true ends here, while the same inputs with selected
                        // set go to RegisterPasswordFragment.
                        listener.showFragment(SelfConfirmFragment.newInstance(), false);
                    } else {
                        // パスコード未登録
                        FragmentManager fm = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
                        // Same dialog as in the selected tree; confirming also goes to the OTP
                        // request.
                        ConfirmDialog.ConfirmListener listener =
                                new ConfirmDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        getListener().showFragment(RequestOtpFragment.newInstance(), false);
                                    }
                                    @Override
                                    public void onCancel() {
                                    }
                                };
                        ConfirmDialog.newInstance(
                                getString(R.string.message_title_dialog_warning),
                                warningMessage,  false, listener)
                                .show(fm, "");
                    }
                }

            }
        } else {
            // Only passcodeRegistered decides this branch: true opens SelfConfirm and false shows
            // the warning dialog.
            if (passcodeRegistered) {
                listener.showFragment(SelfConfirmFragment.newInstance(), false);
            } else {
                // 登録しないを選択
                // 画面遷移なし
                FragmentManager fm = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
                ConfirmDialog.ConfirmListener listener =
                        new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Unlike the two dialogs above, confirming here returns to
                                // TopFragment instead of the OTP request.
                                getListener().showFragment(TopFragment.newInstance(), false);
                            }
                            @Override
                            public void onCancel() {
                            }
                        };
                ConfirmDialog.newInstance(
                        getString(R.string.message_title_dialog_warning),
                        warningMessage,  false, listener)
                        .show(fm, "");
            }
        }
    }

    /**
     * Arguments go into static fields and are also kept in the argument Bundle, so a restored
     * fragment sets the static fields again in onAttach.
     */
    public static ConfirmAccountFragment newInstance(boolean confirmed, String statusCode, boolean passcodeRegistered, String warningMessage) {
        // The static fields are written before the fragment exists, so building a second instance
        // overwrites what an instance already on screen will read.
        isConfirmed = confirmed;
        ConfirmAccountFragment.statusCode = statusCode;
        ConfirmAccountFragment.passcodeRegistered = passcodeRegistered;
        ConfirmAccountFragment.warningMessage = warningMessage;
        ConfirmAccountFragment fragment = new ConfirmAccountFragment();
        // These keys must match the ones read back in onAttach.
        Bundle args = new Bundle();
        args.putBoolean("isConfirmed", confirmed);
        args.putString("statusCode", statusCode);
        args.putBoolean("passcodeRegistered", passcodeRegistered);
        args.putString("warningMessage", warningMessage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.listener = (ScreenListener) context;
        Bundle args = getArguments();
        // Without arguments the static fields keep whatever an earlier instance stored.
        if (args != null) {
            // Bundle.getBoolean yields false and getString yields null for a missing key.
            isConfirmed = args.getBoolean("isConfirmed");
            statusCode = args.getString("statusCode");
            passcodeRegistered = args.getBoolean("passcodeRegistered");
            warningMessage = args.getString("warningMessage");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = ConfirmAccountInfoBinding.inflate(inflater, container, false);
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
        Analytics.getInstance().logScreenView(getActivity(), screenTag);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        HeaderBackStopTitleBinding header = binding.includeHeader;
        headerTitle = header.tvTitle;
        accountNumberText = binding.tvAccount;
        FooterBinding footer = binding.includeFooter;
        nextButton = footer.root;
        secondaryView = header.btnBack;
        nextLabel = footer.tvNext;

        headerTitle.setText(R.string.header_title_confirm_account_info);
        nextLabel.setText(R.string.ok);
        nextButton.setEnabled(true);
        // The back button is hidden, and bindClickListeners wires only stop and OK.
        secondaryView.setVisibility(View.GONE);

        // Read from the AuthState singleton each time the view is created.
        accountNumberText.setText(FormatUtil.formatCardNumber(AuthState.getInstance().account.getAccountNumber(),false));

        bindClickListeners();
    }

    public final void bindClickListeners() {
        binding.includeHeader.btnStop.setOnClickListener(this::onStopClicked);
        binding.includeFooter.root.setOnClickListener(this::onNextClicked);
    }

    public final void showStopDialog() {
        FragmentManager fm = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
        // Despite its name, messageId holds resolved text: "0" picks the registration stop message
        // and any other errorCode picks the ekyc variant.
        String messageId = AuthState.getInstance().errorCode.equals("0") ?
                getString(R.string.message_stop_register) : getString(R.string.message_stop_register_ekyc);
        ConfirmDialog.ConfirmListener listener =
            new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // When AuthState.confirmed is true the session is ended through SessionEnder;
                    // otherwise a logout is requested with a new TopFragment passed along.
                    if (AuthState.getInstance().confirmed) {
                        new SessionEnder(getActivity(),
                                getListener()).endSession();
                    } else {
                        new LogoutRequest(getActivity(),
                                getListener(),
                                TopFragment.newInstance()).requestLogout();
                    }
                }
                @Override
                public void onCancel() {
                }
            };
        ConfirmDialog.newInstance(
            getString(R.string.message_title_dialog_warning),
                messageId,
            true,listener)
        .show(fm, "");
    }

    /**
     * Needed because the local variable named listener in showStopDialog hides the field inside
     * the anonymous callback's enclosing method.
     */
    private ScreenListener getListener() {
        return this.listener;
    }
}
