/*
 * Shows a password handed in by the caller on a single screen with a fixed title and footer
 * message, and reports back to the host activity when the user taps Next. The password travels
 * from newInstance through the fragment arguments to onViewCreated; the host supplies the
 * ScreenListener in onAttach, and onNextClicked calls its onEnd.
 */
package app.registration.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jp.pellazo.jp_bank.FIDOapp.R;

import app.ui.binding.ProvidePasswordReRegisterBinding;
import app.analytics.Analytics;
import app.fido.request.ScreenListener;

public class ProvidePasswordFragment
                extends Fragment {

    /** ログ用タグ. */
    public static final String TAG = ProvidePasswordFragment.class.getSimpleName();

    /** コールバックリスナー. */
    public ScreenListener listener;
    /**
     * Only valid between onCreateView and onDestroyView; it is nulled when the view is destroyed.
     */
    public ProvidePasswordReRegisterBinding binding;

    public TextView titleText;
    public TextView passwordText;
    public TextView messageText;

    /**
     * インスタンス生成.
     * @param password パスワード
     * @return インスタンス
     */
    public static ProvidePasswordFragment newInstance(String password) {
        ProvidePasswordFragment screen = new ProvidePasswordFragment();

        Bundle args = new Bundle();
        // The key must match the one read in onViewCreated; keeping the value in the arguments
        // lets it survive fragment re-creation.
        args.putString("Password", password);
        screen.setArguments(args);
        return screen;
    }

    /**
     * 画面レベル遷移コールバックを設定する.
     * @param context コンテキスト
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity must implement ScreenListener, otherwise this cast throws
        // ClassCastException on attach.
        listener = (ScreenListener) context;
    }

    /**
     * 画面初期化.
     * @param inflater Layoutインフレータ
     * @param container 表示コンテナ
     * @return 画面用ビュー
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        binding = ProvidePasswordReRegisterBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    /**
     * ビュー破棄.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, so returning to this screen counts as another view.
        Analytics.getInstance().logScreenView(getActivity(), TAG);
    }

    /**
     * 画面初期化.
     * @param view 画面用ビュー
     * @param savedInstanceState 保存状態
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleText = binding.includeHeader.tvTitle;
        passwordText = binding.tvPassword;
        messageText = binding.includeFooter.tvMessage;

        titleText.setText(R.string.header_title_provide_password_re_register);
        messageText.setText(R.string.provide_password_re_register_text4);

        Bundle args = getArguments();

        // Relies on the arguments set by newInstance; a fragment built another way would have none
        // here.
        String password = args.getString("Password");
        passwordText.setText(password);

        bindButtons();
    }
    public final void bindButtons(){
        binding.includeFooter.btnNext.setOnClickListener(v -> onNextClicked(v));
    }
    /**
     * 次へ ボタン選択.
     * @param view ビュー
     */
    private void onNextClicked(View view) {
        Analytics.getInstance().logSelectContent(TAG, "btn_next");
        // Navigation is left to the host; this screen only signals that it is done.
        listener.onEnd();
    }
}
