/*
 * Lists the customer's accounts from AccountRepository. When the adapter reports a selection, it
 * stores that account in AuthState and starts a FidoAuthFlow2 run. Flow events reach the host
 * activity's ScreenListener through a wrapping listener that adds two steps: after response data
 * it resolves the return URL, and on an error other than cancellation it resets SessionConfig
 * before passing the error on. The return URL is built before AuthState and SessionConfig are
 * reset, and it decides whether the app shows its own completion screen or opens the URL in
 * another activity.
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrotro.android.client.appsdk.ResultType;

import java.util.List;

import jp.pellazo.jp_bank.FIDOapp.R;

import app.ui.binding.SelectAccountBinding;
import app.adapter.AccountAdapter;
import app.analytics.Analytics;
import app.callbacks.TransactionSelectListener;
import app.fido.request.ScreenListener;
import app.fido.request.ResponseHolder;
import app.fido.request.ErrorState;
import app.model.account.CustomerAccount;
import app.auth.fido.flow.FidoAuthFlow2;
import app.data.repo.AccountRepository;
import app.session2.SessionConfig;
import app.security.util.AuthState;
import app.security.util.Logger2;

/**
 * 口座選択画面
 */
public class SelectAccountFragment extends Fragment implements TransactionSelectListener {

    // ログに表記するクラス名
    public static final String TAG = SelectAccountFragment.class.getSimpleName();

    // ViewBinding
    public SelectAccountBinding binding;

    // ヘッダー部分のタイトル表記
    public TextView titleView;

    // 口座一覧
    public RecyclerView accountList;

    /**
     * Assigned in onAttach by casting the context, so the host activity must implement
     * ScreenListener; the wrapping listener in startAuthentication forwards to it.
     */
    public ScreenListener flowListener;

    /**
     * Fragmentのインスタンス生成メソッド
     * @return 自身のインスタンス
     */
    public static SelectAccountFragment newInstance() {
        return new SelectAccountFragment();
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
        binding = SelectAccountBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        // 画面表示ログ
        Analytics.getInstance().logScreenView(getActivity(), TAG);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // ヘッダタイトルをセット
        titleView = binding.includeHeader.tvTitle;

        // 口座一覧リスト
        accountList = binding.recyclerView;

        // タイトルの設定
        titleView.setText(R.string.header_title_select_account);

        // 口座一覧
        List<CustomerAccount> accounts = AccountRepository.getInstance().getAccounts();

        // アダプターにデータをバインド
        AccountAdapter adapter = new AccountAdapter(accounts, this);
        // A default LinearLayoutManager gives a vertical list. The adapter gets this fragment as
        // its TransactionSelectListener, so a tapped account comes back through
        // onTransactionSelected.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        accountList.setLayoutManager(layoutManager);
        accountList.setAdapter(adapter);

        // ボタンリスナーの設定
        setupListeners();
    }

    @Override
    public void onTransactionSelected(CustomerAccount account) {
        // The account is stored before authentication starts because later screens read it from
        // AuthState, for example ConfirmTransactionFragment checks its authMethod.
        AuthState.getInstance().account = account;
        // Each selection builds and begins a new FidoAuthFlow2, so two taps start two runs.
        startAuthentication();
    }

    /**
     * ボタンリスナーをセットアップ
     */
    public final void setupListeners() {
        // ←ボタンの設定
        binding.includeHeader.btnBack.setOnClickListener(this::onBackClicked);
    }

    /**
     * 認証処理
     */
    public final void startAuthentication() {
        // コンテキストの取得
        FragmentActivity activity = getActivity();
        // 認証フロー処理部
        FidoAuthFlow2 fidoAuthFlow = new FidoAuthFlow2(activity, new ScreenListener() {
            @Override
            public void onBegin() {
                // Begin, complete and dismiss are forwarded unchanged; only response data and
                // errors get extra steps.
                flowListener.onBegin();
            }

            @Override
            public void onComplete() {
                flowListener.onComplete();
            }

            @Override
            public void onDismiss() {
                flowListener.onDismiss();
            }

            @Override
            public void onResponseData(ResponseHolder responseHolder) {
                flowListener.onResponseData(responseHolder);
                // Runs after the host has received the response data, so the host sees that data
                // before AuthState and SessionConfig are reset.
                processReturnUrl();
            }

            @Override
            public void onErrorState(ErrorState errorState) {
                // キャンセル時
                if (errorState.getErrorMessage().equalsIgnoreCase(ResultType.CANCELED.toString())) {
                    // Cancellation is recognised by comparing the error message, ignoring case,
                    // with the text of ResultType.CANCELED, and the host is reset instead of being
                    // sent an error.
                    flowListener.onReset();
                    // Returning here skips the session reset and the error callback, so a
                    // cancelled run leaves SessionConfig as it was.
                    return;
                }

                // セッション情報をリセット
                SessionConfig.getInstance().reset();

                // エラーを通知
                flowListener.onErrorState(errorState);
            }
        });

        // FIDO認証実行
        fidoAuthFlow.begin();
    }

    /**
     * 戻り先URLへの遷移処理
     */
    public final void processReturnUrl() {
        // 戻り先URLを取得
        String returnUrl = SessionConfig.getInstance().buildAuthUrl();

        // シングルトンクラスのリセット
        AuthState.getInstance().reset();
        // Both singletons are reset only after buildAuthUrl has produced the URL, so the URL comes
        // from the session state left by authentication.
        SessionConfig.getInstance().reset();

        Logger2.logDebug(TAG, "Return URL: === " + returnUrl);

        // アプリ内に留まる場合
        if (returnUrl.startsWith("stay_fido_auth_app")) {
            // A URL that starts with "stay_fido_auth_app" keeps the user in the app: the flow is
            // dismissed and AuthCompleteFragment is shown. Any other value is parsed as a URI and
            // sent as an ACTION_VIEW intent. buildAuthUrl must not return null, as startsWith is
            // called on it.
            flowListener.onDismiss();
            // 完了画面へ
            flowListener.showFragment(AuthCompleteFragment.newInstance(), false);
        } else {
            // ブラウザ自動遷移
            Intent returnIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(returnUrl));
            // If no installed app handles the URI, startActivity throws ActivityNotFoundException
            // and the host reset below is not reached.
            startActivity(returnIntent);

            // The host flow is reset at once, before the activity stops, without blocking the main
            // thread.
            flowListener.onReset();
        }
    }

    /**
     * ヘッダーの← ボタン
     */
    private void onBackClicked(View view) {
        // 画面遷移ログ
        Analytics.getInstance().logSelectContent(TAG, "header_btn_back");

        // Back ends the flow through onEnd directly, with no confirmation dialog, unlike the stop
        // buttons on the other screens.
        flowListener.onEnd();
    }

}
