/*
 * Shows a consent screen where the user must pick agree or disagree before the footer next button
 * works, then hands that choice to a TorihikiPresenter together with the screen to show after it.
 * The host activity is cast to ScreenListener on attach, and that listener is passed to every
 * presenter and logout request built here. On agree, the next screen depends on the account's
 * authMethod in AuthState and on whether AccountRepository holds any passcodes. On disagree, a
 * warning dialog must be confirmed first, and the next screen is then always the default
 * completion screen. The header stop button opens a dialog whose confirmation logs out to
 * TopFragment.
 */
package app.registration.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.Objects;

import jp.pellazo.jp_bank.FIDOapp.R;

import app.ui.binding.ConfirmTransactionBinding;
import app.analytics.Analytics;
import app.fido.request.ScreenListener;
import app.auth.fido.flow.LogoutRequest;
import app.auth.fido.flow.TorihikiPresenter;
import app.data.repo.AccountRepository;
import app.security.util.AuthState;
import app.dialog.ConfirmDialog;

/**
 * 同意確認画面
 */
public class ConfirmTransactionFragment extends Fragment {

    // ログ出力時のクラス名特定用
    public static final String TAG = ConfirmTransactionFragment.class.getSimpleName();

    // ViewBinding
    public ConfirmTransactionBinding binding;

    // ヘッダ部タイトル
    public TextView titleView;

    // ヘッダ部ボタン
    public View headerView;

    // フッターにある「次へ」
    public View nextButton;

    public RadioGroup agreeGroup;
    public RadioButton agreeRadio;

    /**
     * Host flow handler, assigned in onAttach by casting the context, so any activity hosting this
     * fragment must implement ScreenListener or attaching throws ClassCastException.
     */
    public ScreenListener flowListener;

    /**
     * Fragmentのインスタンス生成メソッド
     * @return 自身のインスタンス
     */
    public static ConfirmTransactionFragment newInstance() {
        return new ConfirmTransactionFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Flow側ハンドラーを取得
        flowListener = (ScreenListener) context;
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // 画面をバインド
        binding = ConfirmTransactionBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // From here until the next onCreateView the binding is null, so anything that reaches
        // views through binding must only run while the view exists.
        binding = null;
    }

    @Override
    public void onResume() {
        // The screen view is logged on each resume, so coming back to this screen from the
        // background logs it again.
        super.onResume();

        // 画面表示ログ
        Analytics.getInstance().logScreenView(getActivity(), TAG);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // UIコンポーネントをセットアップ
        titleView = binding.header.tvTitle;
        headerView = binding.header.btnBack;
        // Next starts disabled and only onAgreeChanged enables it, so the user cannot press it
        // before choosing one of the two options.
        nextButton = binding.footer.btnNext;
        // onAgreeChanged logs btn_non_agree only for that id and btn_agree for any other id, then
        // enables next; nothing here disables it again while the view lives.
        agreeGroup = binding.rdgGroupChoose;
        agreeRadio = binding.btnAgree;

        // ヘッダタイトル
        titleView.setText(R.string.header_title_confirm_transaction);

        // ←ボタンを非表示
        headerView.setVisibility(View.GONE);

        // 「次へ」はまだ有効にしない
        nextButton.setEnabled(false);

        // リスナー：ラジオボタンの変更 ... 「同意する」 or 「同意しない」
        agreeGroup.setOnCheckedChangeListener(this::onAgreeChanged);

        // ボタンリスナーをセットアップ
        setupListeners();
    }

    /**
     * ボタンリスナーをセットアップ
     */
    public final void setupListeners() {
        // Reads binding, so this must run after onCreateView and before onDestroyView, as it does
        // from onViewCreated.
        binding.header.btnStop.setOnClickListener(this::onStopClicked);
        binding.footer.btnNext.setOnClickListener(this::onNextClicked);
    }

    /**
     * ヘッダーの停止ボタン
     */
    private void onStopClicked(View view) {

        // 画面遷移ログ
        Analytics.getInstance().logSelectContent(TAG, "header_btn_stop");

        // 停止確認ダイアログ表示
        showStopDialog();
    }

    /**
     * フッターの「次へ」を押下
     */
    private void onNextClicked(View view) {

        // 画面遷移ログ
        Analytics.getInstance().logSelectContent(TAG, "btn_next");

        // 「同意する」選択時
        if (agreeGroup.getCheckedRadioButtonId() == agreeRadio.getId()) {

            // 認証方法に応じて遷移先を分岐
            Fragment nextFragment;
            // Precondition: AuthState must already hold the selected account
            // (SelectAccountFragment.onTransactionSelected sets it) with a non-null authMethod.
            // When authMethod is "2", the passcode check below is skipped and the default
            // completion screen follows.
            if (AuthState.getInstance().account.authMethod.equals("2")) {
                nextFragment = RegistrationCompleteFragment.newInstance(RegistrationCompleteFragment.CompleteType.RegDefault);
            } else {
                // For any other authMethod, an empty passcode list sets AuthState.expanded and
                // leads to passcode registration, while a non-empty list leads to the passcode
                // variant of the completion screen.
                if (AccountRepository.getInstance().getPasscodes().isEmpty()) {
                    // パスコード未登録の場合
                    AuthState.getInstance().expanded = true;
                    nextFragment = PasscodeRegisterFragment.newInstance(PasscodeRegisterFragment.RegisterPassType.Register);
                } else {
                    // パスコード登録済の場合
                    nextFragment = RegistrationCompleteFragment.newInstance(RegistrationCompleteFragment.CompleteType.RegPasscode);
                }
            }
            // トランザクションを認可するかどうか、TorihikiPresenterに通知します
            TorihikiPresenter torihikiPresenter = new TorihikiPresenter(getActivity(), flowListener, nextFragment);
            // True reports consent. The chosen nextFragment is only handed to the presenter; this
            // fragment never shows it itself.
            torihikiPresenter.confirmTorihiki(true);

        // 「同意しない」選択時
        } else {

            // 「トランザクションを認可しない」場合は、警告ダイアログを表示
            FragmentManager fm = ((FragmentActivity) Objects.requireNonNull(getActivity())).getSupportFragmentManager();
            // requireNonNull makes the click throw NullPointerException at once if the fragment is
            // no longer attached to an activity.
            ConfirmDialog confirmDialog = ConfirmDialog.newInstance(
                    getString(R.string.message_title_dialog_warning),
                    getString(R.string.message_not_register_transaction),
                    true,
                    new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Disagreement always uses the default completion screen, whatever
                            // authMethod or passcodes are present, and the presenter is told
                            // false.
                            Fragment nextFragment = RegistrationCompleteFragment.newInstance(RegistrationCompleteFragment.CompleteType.RegDefault);
                            TorihikiPresenter torihikiPresenter = new TorihikiPresenter(getActivity(), flowListener, nextFragment);
                            torihikiPresenter.confirmTorihiki(false);
                        }

                        // Cancelling leaves the selection and the enabled next button as they
                        // were, so the user can change the choice and press next again.
                        @Override
                        public void onCancel() {
                            // 何もしない
                        }
                    });
            confirmDialog.show(fm, "");
        }
    }

    /**
     * ラジオボタン変更
     */
    private void onAgreeChanged(RadioGroup group, int checkedId) {
        // 画面遷移ログ
        Analytics.getInstance().logSelectContent(
                TAG,
                checkedId == R.id.btn_non_agree ? "btn_non_agree" : "btn_agree"
        );

        // 「次へ」を有効に
        nextButton.setEnabled(true);
    }

    /**
     * キャンセル ダイアログ表示
     */
    public final void showStopDialog() {
        // Public, but it needs an attached activity, because requireNonNull throws
        // NullPointerException otherwise.
        FragmentManager fm = ((FragmentActivity) Objects.requireNonNull(getActivity())).getSupportFragmentManager();
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(
                getString(R.string.message_title_dialog_warning),
                getString(R.string.message_stop_register_transaction),
                true,
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // 初期画面へ戻る
                        LogoutRequest logoutRequest = new LogoutRequest(getActivity(), flowListener, TopFragment.newInstance());
                        // Confirming stop builds a LogoutRequest with TopFragment as the screen
                        // that follows and the host listener for the callbacks.
                        logoutRequest.requestLogout();
                    }

                    @Override
                    public void onCancel() {
                        // 何もしない
                    }
                });
        confirmDialog.show(fm, "");
    }
}
