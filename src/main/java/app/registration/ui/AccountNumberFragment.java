/*
 * Collects an account number typed across three fields and sends the joined value through
 * CustomerNumberPresenter. Each field's TextWatcher moves focus to the next field once the field
 * reaches four characters, and re-runs hasValidInput after every change to turn the Next button on
 * or off. The header back button ends the flow through the host's ScreenListener. The stop button
 * first asks for confirmation and then refreshes the flow, and a link opens an external help page.
 * The host activity must implement ScreenListener, and binding is only set between onCreateView
 * and onDestroyView.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;

import java.util.Objects;

import jp.pellazo.jp_bank.FIDOapp.R;

import app.analytics.Analytics;
import app.auth.fido.flow.CustomerNumberPresenter;
import app.bank.fido.client.ui.AuthInfoScreen;
import app.dialog.ConfirmDialog;
import app.fido.request.ScreenListener;
import app.ui.binding.AccountNumberBinding;

public class AccountNumberFragment extends Fragment {

    /** クラス名. */
    public static final String TAG = AccountNumberFragment.class.getSimpleName();

    /** Binding instance. */
    public AccountNumberBinding binding;

    /** 画面View. */
    public TextView titleView;
    public View nextButton;

    public EditText firstPartInput;
    public EditText secondPartInput;
    public EditText thirdPartInput;

    /** コールバック. */
    public ScreenListener callback;

    /** コンストラクタ. */
    public AccountNumberFragment() {
        // 処理なし
    }

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement
        // ScreenListener; every later navigation in this fragment goes through this reference.
        callback = (ScreenListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {

        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = AccountNumberBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding after teardown drops references to the old view hierarchy, so any
        // code reading binding must run while the view exists.
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, so coming back to this screen counts as another screen view.
        Analytics.getInstance().logScreenView(getActivity(), TAG);
    }

    @Override
    public void onViewCreated(@NonNull final View view,
                              @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = binding.includeHeader.tvTitle;
        nextButton = binding.includeFooter.btnNext;
        firstPartInput = binding.edtNumber1;
        secondPartInput = binding.edtNumber2;
        thirdPartInput = binding.edtNumber3;
        // 画面初期化
        titleView.setText(R.string.header_title_input_account_number);
        // Starts disabled because all three fields are empty; only the watchers below enable it.
        nextButton.setEnabled(false);
        firstPartInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start,
                                          final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                                      final int count) {
                // Uses the untrimmed length, so four characters that include spaces also move
                // focus. Only the first two fields auto-advance.
                if (firstPartInput.getText().toString().length() == 4) {
                    secondPartInput.requestFocus();
                }
                // Runs on every keystroke in any field, so deleting a character anywhere turns the
                // button off again.
                if(hasValidInput()){
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        });
        secondPartInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start,
                                          final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                                      final int count) {
                if (secondPartInput.getText().toString().length() == 4) {
                    thirdPartInput.requestFocus();
                }
                if(hasValidInput()){
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        });
        thirdPartInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start,
                                          final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                                      final int count) {
                if(hasValidInput()){
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        });

        // Bound after the field references are assigned, since the Next handler reads them through
        // submitAccount.
        bindClickListeners();
    }

    public final void bindClickListeners() {
        binding.includeHeader.btnBack.setOnClickListener(this::onBackClick);
        binding.includeHeader.btnStop.setOnClickListener(this::onStopClick);
        binding.viewForgetAccount.setOnClickListener(this::onForgetAccountClick);
        binding.includeFooter.btnNext.setOnClickListener(this::onNextClick);
    }

    private void onBackClick(View view) {
        Analytics.getInstance().logSelectContent(TAG, "header_btn_back");
        // Back ends the flow at once, with no confirmation dialog, unlike the stop button.
        callback.onEnd();
    }

    private void onStopClick(View view) {
        Analytics.getInstance().logSelectContent(TAG, "header_btn_stop");
        showStopDialog();
    }

    private void onForgetAccountClick(View view) {
        Analytics.getInstance().logSelectContent(TAG, "view_forget_account");
        // Opens the help page in whichever app handles ACTION_VIEW for this URI. startActivity
        // throws ActivityNotFoundException if no app can.
        final Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://faq.example/faq_detail.html?id=106"));
        startActivity(intent);
    }

    private void onNextClick(View view) {
        Analytics.getInstance().logSelectContent(TAG, "btn_next");
        submitAccount();
    }

    /**
     * インスタンス初期化.<br>
     *
     * @return fragment　認証用口座番号入力フラグメント
     */
    public static AccountNumberFragment newInstance() {
        return new AccountNumberFragment();
    }

    /** 停止ダイアログ表示. */
    public final void showStopDialog() {

        // requireNonNull throws NullPointerException if the fragment is no longer attached to an
        // activity when the dialog is requested.
        final FragmentManager fragmentManager =
                Objects.requireNonNull(getActivity()).getSupportFragmentManager();

        final ConfirmDialog.ConfirmListener confirmListener = new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Confirming asks the host to refresh the flow; cancelling leaves the screen
                // unchanged.
                callback.onRefresh();
            }

            @Override
            public void onCancel() {
                // 処理なし
            }
        };

        ConfirmDialog.newInstance(getString(R.string.message_title_dialog_warning),
                getString(R.string.message_stop_register), true, confirmListener).show(fragmentManager, "");
    }

    /**
     * 入力フォーム判定
     * @return アクティブ状態
     */
    public final boolean hasValidInput() {

        // Each field is trimmed before its exact length is checked. For example, "1234", "5678"
        // and "12345" pass. A first field of " 123" has a trimmed length of 3 and fails, and so
        // does any field longer than its required length.
        return (!firstPartInput.getText().toString().isEmpty() &&
                firstPartInput.getText().toString().trim().length() == 4 &&
                !secondPartInput.getText().toString().isEmpty() &&
                secondPartInput.getText().toString().trim().length() == 4 &&
                !thirdPartInput.getText().toString().isEmpty() &&
                thirdPartInput.getText().toString().trim().length() == 5);

    }

    /** 顧客番号連携. */
    public final void submitAccount() {

        final String firstPart = firstPartInput.getText().toString();
        final String secondPart = secondPartInput.getText().toString();
        final String thirdPart = thirdPartInput.getText().toString();

        // Joined with no separator and without the trim used in hasValidInput. For example, 1234 +
        // 5678 + 12345 becomes the 13-character 1234567812345.
        final String depositNumberString = firstPart
                + secondPart
                + thirdPart;

        // Each tap builds a new presenter with the host callback and a fresh AuthInfoScreen, then
        // calls requestCustomerNumber again.
        final CustomerNumberPresenter presenter = new CustomerNumberPresenter(
                    getActivity(), callback,AuthInfoScreen.newInstance());
        presenter.requestCustomerNumber(depositNumberString);
    }
}
