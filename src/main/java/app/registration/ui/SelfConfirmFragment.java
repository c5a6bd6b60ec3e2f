/*
 * Explains identity confirmation and offers three ways on. Next goes to NextStepFragment, skip
 * goes to RequestOtpFragment after a warning dialog, and stop logs out to TopFragment after a
 * warning dialog. AuthState's errorCode chooses the content: when it equals "0", one body text is
 * shown with the hint area visible and the stop warning uses one message; otherwise the
 * register-flow variants are used and the hint area is hidden. A further button opens a fixed
 * external page through an ACTION_VIEW intent. The host activity is cast to ScreenListener on
 * attach and receives every navigation call.
 */
package app.registration.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.Objects;

import jp.pellazo.jp_bank.FIDOapp.R;

import app.ui.binding.SelfConfirmExplainBinding;
import app.analytics.Analytics;
import app.fido.request.ScreenListener;
import app.auth.fido.flow.LogoutRequest;
import app.security.util.AuthState;
import app.dialog.ConfirmDialog;

/**
 * 本人確認説明画面
 */
public class SelfConfirmFragment extends Fragment {

    // ログに表記するクラス名
    public static final String TAG = SelfConfirmFragment.class.getSimpleName();

    // ViewBinding
    public SelfConfirmExplainBinding binding;

    // ヘッダー部分のタイトル表記
    public TextView titleView;

    // 案内文言表示エリア
    public LinearLayout hintLayout;

    // 案内文言表記欄
    public TextView bodyText;

    /**
     * Assigned in onAttach by casting the context, so the host activity must implement
     * ScreenListener; every navigation and logout from this screen goes through it.
     */
    public ScreenListener flowListener;

    /**
     * Fragmentのインスタンス生成メソッド
     * @return 自身のインスタンス
     */
    public static SelfConfirmFragment newInstance() {
        return new SelfConfirmFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Flow側ハンドラーを取得
        flowListener = (ScreenListener)context;
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // 画面をバインド
        binding = SelfConfirmExplainBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        // The screen view is logged on each resume, including after returning from the external
        // page opened by the limited-service button.
        super.onResume();

        // 画面表示ログ
        Analytics.getInstance().logScreenView(getActivity(), TAG);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // ヘッダタイトルをセット
        titleView = binding.includeHeader.tvTitle;

        hintLayout = binding.confirmRegisterArea;
        bodyText = binding.confirmRegisterText;

        // タイトルの設定
        titleView.setText(R.string.header_title_self_confirm);

        // Precondition: AuthState.errorCode must be set and non-null, as equals is called on it.
        // "0" shows self_confirm_text_2 with the hint area; any other value, the empty string
        // included, shows the register-flow text and hides the area.
        if (AuthState.getInstance().errorCode.equals("0")) {
            bodyText.setText(getString(R.string.self_confirm_text_2));
            hintLayout.setVisibility(View.VISIBLE);
        } else {
            // 登録フロー用のメッセージを表示
            bodyText.setText(getString(R.string.self_confirm_text_2_register_flow));
            // GONE rather than INVISIBLE, so the hint area also gives up its space in the layout.
            hintLayout.setVisibility(View.GONE);
        }

        // ボタンリスナーの設定
        setupListeners();
    }

    /**
     * ボタンリスナーをセットアップ
     */
    public final void setupListeners() {
        // 登録停止ボタンの設定
        binding.includeHeader.btnStop.setOnClickListener(this::onStopClicked);
        // 次へボタンの設定
        binding.includeFooter.btnNext.setOnClickListener(this::onNextClicked);
        // 後で行うの設定
        binding.btnSkip.setOnClickListener(this::onSkipClicked);
        // ご注意の方ボタンの設定
        binding.selfConfirmExplainUrl.setOnClickListener(this::onLimitedServiceClicked);
    }

    /**
     * ヘッダーの停止ボタン
     */
    private void onStopClicked(View view) {
        // 画面遷移ログ
        Analytics.getInstance().logSelectContent(TAG, "header_btn_stop");

        // 停止確認ダイアログ表示
        FragmentManager fm = ((FragmentActivity) Objects.requireNonNull(getActivity())).getSupportFragmentManager();
        // The stop message follows the same errorCode test as the body text, so the warning
        // wording matches the variant the user is reading.
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(
                getString(R.string.message_title_dialog_warning),
                getString(AuthState.getInstance().errorCode.equals("0") ? R.string.message_stop_register: R.string.message_stop_register_ekyc),
                true,
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // 初期画面へ戻る
                        LogoutRequest logoutRequest = new LogoutRequest(getActivity(), flowListener, TopFragment.newInstance());
                        // Confirming stop logs out, with TopFragment as the following screen;
                        // cancelling closes the dialog and leaves the user on this screen.
                        logoutRequest.requestLogout();
                    }

                    @Override
                    public void onCancel() {
                        // 何もしない
                    }
                });
        confirmDialog.show(fm, "");
    }

    /**
     * フッターの「次へ」
     */
    private void onNextClicked(View view) {
        // 画面遷移ログ
        Analytics.getInstance().logSelectContent(TAG, "btn_next");

        // 次画面へ遷移
        flowListener.showFragment(NextStepFragment.newInstance(), true);
    }

    /**
     * 後で行うボタンを押下
     */
    private void onSkipClicked(View view) {
        // 画面遷移ログ
        Analytics.getInstance().logSelectContent(TAG, "btn_skip");

        // 警告ダイアログを表示
        FragmentManager fm = ((FragmentActivity) Objects.requireNonNull(getActivity())).getSupportFragmentManager();
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(
                getString(R.string.message_title_dialog_warning),
                getString(R.string.message_self_confirm_skip),
                true,
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // RequestOtpFragment is reached only by confirming the skip warning. It is
                        // shown with false as the second showFragment argument, while the next
                        // button passes true; the host decides what that flag does.
                        flowListener.showFragment(RequestOtpFragment.newInstance(), false);
                    }

                    @Override
                    public void onCancel() {
                        // 何もしない
                    }
                });
        confirmDialog.show(fm, "");
    }

    /**
     * ご注意の方ボタン
     */
    private void onLimitedServiceClicked(View view) {
        // 画面遷移ログ
        Analytics.getInstance().logSelectContent(TAG, "btn_limited_service");

        // The page address is fixed in code rather than taken from resources or session state.
        String url = "https://faq.example/faq_detail.html?id=10173";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // If no installed app can open the URI, startActivity throws ActivityNotFoundException
        // from this click handler.
        startActivity(intent);
    }
}
