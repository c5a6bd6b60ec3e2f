/*
 * Shows the phone text from AuthState's account.note and, after the user confirms, requests a
 * one-time password through OtpPresenter with a new OtpFragment. Stop logs out through
 * LogoutRequest with a new TopFragment, and a link opens an external help page. newInstance sets a
 * static flag that the next onViewCreated reads to decide whether to show a name-mismatch warning
 * dialog. The host activity must implement ScreenListener.
 */
package app.registration.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import app.auth.fido.flow.OtpPresenter;
import app.dialog.ConfirmDialog;
import app.fido.request.ScreenListener;
import app.security.util.AuthState;
import app.ui.binding.RequestOtpBinding;

/**
 * ワンタイムパスワード確認画面.<br>
 */
public class RequestOtpFragment extends Fragment {

    /** クラス名. */
    public static final String TAG = RequestOtpFragment.class.getSimpleName();

    /** Binding instance. */
    public RequestOtpBinding binding;

    public TextView titleView;
    public TextView phoneText;
    public View callContainer;
    public View requestOtpButton;
    public TextView callButton;

    /**
     * Static, so every instance shares it: whatever the latest newInstance call stored is what
     * onViewCreated reads, including for an instance the system recreates later.
     */
    public static boolean showNameMismatchWarning = true;

    /** コールバック. */
    public ScreenListener callback;

    /** コンストラクタ. */
    public RequestOtpFragment() {
        // 処理なし
    }

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        // The host activity must implement ScreenListener or this cast throws ClassCastException.
        callback = (ScreenListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {

        binding = RequestOtpBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance().logScreenView(getActivity(), TAG);
    }

    @Override
    public void onViewCreated(@NonNull final View view,
                              @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = binding.includeHeader.tvTitle;
        phoneText = binding.tvPhoneNumber;
        // The header back button is stored under this name and hidden below.
        callContainer = binding.includeHeader.btnBack;

        requestOtpButton = binding.includeFooter.btnNext;
        callButton = binding.includeFooter.tvNext;
        // 画面初期化
        titleView.setText(R.string.header_title_request_otp);
        requestOtpButton.setEnabled(false);
        // AuthState's account must be set before this view is created, or this throws
        // NullPointerException.
        phoneText.setText(AuthState.getInstance().account.note);
        callButton.setText(R.string.button_call);
        // Left enabled: unlike OtpFragment, this screen needs no typed input before Next.
        requestOtpButton.setEnabled(true);
        callContainer.setVisibility(View.GONE);
        // The warning appears only when the flag is false, as after newInstance(false);
        // newInstance() and newInstance(true) skip it. Its text is chosen by errorCode, with "0"
        // picking the first message.
        if (!showNameMismatchWarning) {
            final FragmentManager fragmentManager =
                    Objects.requireNonNull(getActivity()).getSupportFragmentManager();
            // Both listener methods are empty, so the dialog only informs the user.
            ConfirmDialog.newInstance(getString(R.string.message_title_dialog_warning),
                    AuthState.getInstance().errorCode.equals("0") ?
                    getString(R.string.message_self_confirm_name_mismatch)
                    : getString(R.string.message_self_confirm_name_mismatch_self_confirm),
                    false, new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // do nothing
                        }

                        @Override
                        public void onCancel() {
                            // do nothing
                        }
                    }).show(fragmentManager, "");
        }

        bindClickListeners();
    }

    public final void bindClickListeners() {
        binding.includeHeader.btnStop.setOnClickListener(this::onStopClick);
        binding.viewEditPhonenumber.setOnClickListener(this::onEditPhoneClick);
        binding.includeFooter.btnNext.setOnClickListener(this::onNextClick);
    }

    private void onStopClick(View view) {
        Analytics.getInstance().logSelectContent(TAG, "header_btn_stop");
        ConfirmDialog.ConfirmListener okListener = new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // バックエンドにログアウト
                final LogoutRequest presenter = new LogoutRequest(getActivity(), callback,
                        TopFragment.newInstance());
                presenter.requestLogout();
            }

            @Override
            public void onCancel() {
            }
        };
        showConfirmDialog(this.getString(R.string.message_title_dialog_warning),
                AuthState.getInstance().errorCode.equals("0") ?
                        this.getString(R.string.message_stop_register) : this.getString(R.string.message_stop_register_ekyc),
                okListener);
    }

    private void onEditPhoneClick(View view) {
        Analytics.getInstance().logSelectContent(TAG, "view_edit_phonenumber");
        final Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://faq.example/faq_detail.html?id=10018"));
        startActivity(intent);
    }

    private void onNextClick(View view) {
        Analytics.getInstance().logSelectContent(TAG, "btn_next");
        // requestOtp is sent only after the user confirms the call message that includes
        // account.note.
        ConfirmDialog.ConfirmListener callListener = new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // 次のフラグメントへ移動
                final OtpPresenter otpPresenter = new OtpPresenter(getActivity(),
                        callback, OtpFragment.newInstance());
                otpPresenter.requestOtp();
            }

            @Override
            public void onCancel() {
                // nothing to do
            }
        };
        showConfirmDialog(this.getString(R.string.message_title_dialog_warning),
                this.getString(R.string.message_call_confirm, AuthState.getInstance().account.note),
                callListener);
    }

    /**
     * インスタンス初期化.<br>
     *
     * @return fragment　OTP確認フラグメント
     */
    public static RequestOtpFragment newInstance(boolean... extras) {
        // Exactly one argument sets the flag, and zero or several arguments reset it to true. For
        // example, newInstance(false, false) still yields true.
        if (extras.length == 1) {
            showNameMismatchWarning = extras[0];
        } else {
            showNameMismatchWarning = true;
        }
        return new RequestOtpFragment();
    }

    /**
     * Shows a warning dialog with the specified message and title, calls the specified listener
     * if user confirms
     * @param title dialog title
     * @param message dialog message
     * @param listener instance of {@link ConfirmDialog.ConfirmListener} to handle user action.
     */
    public final void showConfirmDialog(final String title, final String message,
                                   final ConfirmDialog.ConfirmListener listener) {
        // Fragmentマネージャ－
        final FragmentManager fragmentManager =
                Objects.requireNonNull(getActivity()).getSupportFragmentManager();
        // requireNonNull throws NullPointerException if the fragment is detached when the dialog
        // is requested.
        ConfirmDialog.newInstance(title, message, true, listener).show(fragmentManager, "");
    }
}
