/*
 * Runs a four-digit passcode keypad whose behaviour follows a mode from the fragment arguments:
 * register, verify the current code before a change, confirm a new code, or verify input. Key
 * presses reach onResponse, which fills enteredPin and, at four digits, schedules verifyEntry;
 * verifyEntry switches modes, saves the new hash or counts failures, then calls finishStep or
 * onWrongPin. Mode, the first new code and the failure count are fields shared across these calls,
 * and the count is also persisted in AppPrefs. Results go to the host's ScreenListener or to a
 * ProgressListener supplied through setResultHandler.
 */
package app.registration.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;
import java.util.Objects;

import jp.pellazo.jp_bank.FIDOapp.R;
import jp.pellazo.jp_bank.fidoapp.pincode.view.KeyboardView;
import jp.pellazo.jp_bank.fidoapp.pincode.view.PinCodeRoundView;

import app.ui.binding.PassCodeBinding;
import app.fido.request.ScreenListener;
import app.fido.request.ResponseHolder;
import app.fido.request.ErrorState;
import app.fido.request.ScreenHelper;
import app.callbacks.ProgressListener;
import app.session2.SessionConfig;
import app.model.account.CustomerAccount;
import app.fido.listener.ActionCallback;
import app.data.repo.AccountRepository;
import app.dialog.ConfirmDialog;
import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;
import app.helper.AppPrefs;
import app.helper.HmacUtil;
import app.security.util.AuthState;
import app.auth.fido.flow.AccountInfoLoader;
import app.keypad.button.KeypadButton;
import app.pincode.keypad.PinBlocklist;

public class SecurityCodeScreen
                extends Fragment
                implements ActionCallback {

    /** ログ用タグ. */
    public static final String TAG = SecurityCodeScreen.class.getSimpleName();

    public ScreenListener listener;
    public PassCodeBinding  binding;
    public TextView titleText;
    public TextView messageText;
    public View headerView;
    public PinCodeRoundView pinView;
    public KeyboardView keyboardView;

    // 0 = Register, 1 = Verify (change), 2 = Confirm, 3 = Input
    public int mode = 1;
    /**
     * Set once the current code has been verified in mode 1; it switches the mode 0 guidance text
     * and is reported to resultHandler when started from settings.
     */
    public boolean firstPinSet = false;
    public String  enteredPin = "";
    /**
     * Holds the new code from mode 0 until mode 2 confirms it; cleared after a successful match.
     */
    public String  firstPin = "";
    /**
     * The signSha512 value of the saved code, loaded in onViewCreated; a mode 0 entry equal to it
     * is rejected as reusing the old code.
     */
    public String  storedPinHash = "";
    /**
     * Mirrors the persisted AppPrefs count so failures carry across visits; ten or more locks
     * verification in modes 1 and 3.
     */
    public int     wrongAttempts = 0;
    public boolean fromSettings = false;
    public boolean isTransaction = false;
    /**
     * Must be set through setResultHandler before finishStep runs from settings or in mode 3.
     */
    public ProgressListener resultHandler;

    /**
     * クラス インスタンス生成.
     * @param pageType ページタイプ
     * @param fromSettings 設定画面から遷移
     * @param isTransaction 取引有無
     * @return インスタンス
     */
    public static SecurityCodeScreen newInstance(int pageType, boolean fromSettings, boolean isTransaction) {
        SecurityCodeScreen screen = new SecurityCodeScreen();

        Bundle args = new Bundle();
        // Keys here must match those read in onViewCreated, which falls back to mode 1 and false
        // flags when arguments are missing.
        args.putInt("Type", pageType);
        args.putBoolean("FromSettingPass", fromSettings);
        args.putBoolean("isTransaction", isTransaction);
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

        // The host activity must implement ScreenListener or this cast throws ClassCastException.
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

        binding = PassCodeBinding.inflate(inflater, container, false);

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
        messageText = binding.tvMessage;
        headerView = binding.includeHeader.btnBack;
        pinView = binding.pinCodeRoundView;
        keyboardView = binding.pinCodeKeyboardView;

        Bundle args = getArguments();

        if (args != null) {
            mode = args.getInt("Type", 1);
            fromSettings = args.getBoolean("FromSettingPass", false);
            isTransaction = args.getBoolean("isTransaction", false);
        }

        updateTitle();
        // Depends on the flags just read, so it must follow the argument parsing; from settings or
        // during a transaction the back button is hidden.
        headerView.setVisibility((fromSettings || isTransaction) ? View.GONE : View.VISIBLE);
        pinView.setPinLength(4);
        keyboardView.setKeyboardButtonClickedListener(this);
        updateGuidanceText();

        // Stored hash and failure count are reloaded each time the view is created, so a new view
        // starts from the persisted values.
        storedPinHash = AccountRepository.getInstance().getStoredPinHash();
        wrongAttempts = AppPrefs.getInstance().getErrorCountPin();

        bindButtons();
    }

    @Override
    public void onResponse(KeypadButton btn) {
        // Presses are ignored while a four-digit entry is waiting to be verified.
        if (inputLocked) return;

        if (enteredPin.length() < 4) {
            int v = btn.getValue();
            // Clear removes the last digit, for example "123" becomes "12"; on an empty entry it
            // just redraws the empty dots.
            if (v == KeypadButton.BUTTON_CLEAR.getValue()) {
                if (!enteredPin.isEmpty()) {
                    updateEnteredPin(enteredPin.substring(0, enteredPin.length() - 1));
                } else {
                    updateEnteredPin("");
                }
            } else {
                // Any other key appends its numeric value, so "12" plus key 3 gives "123".
                updateEnteredPin(enteredPin + v);
            }
        }

        // Locks input and runs verifyEntry 200 ms later on the main thread; until then further
        // presses are ignored and the fourth dot stays shown.
        if (!inputLocked && enteredPin.length() == 4) {
            inputLocked = true;
            new Handler(Looper.getMainLooper()).postDelayed(this::verifyEntry, 200);
        }
    }

    /**
     * 画面遷移リスナー取得.
     * @param self 対象画面
     * @return 画面遷移リスナー
     */
    public static ScreenListener listenerOf(SecurityCodeScreen self) {
        return self.listener;
    }

    public static void triggerAuthentication(SecurityCodeScreen self) {
        self.startAuthentication();
    }

    /**
     * セッションと入力エラー回数をクリアし、口座情報を再取得する.
     */
    public final void startAuthentication() {
        // The accounts and user ID are read before the session is cleared and are then handed to
        // the loader.
        List<CustomerAccount> list = AccountRepository.getInstance().getAccounts();
        String userId = AccountRepository.getInstance().getUserId();

        AccountRepository.getInstance().clearSession();
        // Resets the persisted failure count to zero and the registration state, so the lockout
        // ends once this runs.
        AppPrefs.getInstance().setErrorCountPin(0);
        AppPrefs.getInstance().resetRegistration();

        // With no accounts there is nothing to reload, so the host is told to refresh and the
        // loader is skipped.
        if (list.size() == 0) {
            listener.onRefresh();
            return;
        }

        // Data, begin and error callbacks from the loader are forwarded to this fragment's
        // listener, with both data and error ending in onRefresh; the remaining callbacks go to
        // ScreenHelper with the anonymous listener itself.
        AccountInfoLoader loader = new AccountInfoLoader(getActivity(),
                new ScreenListener() {
            @Override
            public void onRefresh() {
                ScreenHelper.onResume(this);
            }

            @Override
            public void onResponseData(ResponseHolder holder) {
                listenerOf(SecurityCodeScreen.this).onRefresh();
            }

            @Override
            public void onBegin() {
                listenerOf(SecurityCodeScreen.this).onBegin();
            }

            @Override
            public void onErrorState(ErrorState state) {
                listenerOf(SecurityCodeScreen.this).onRefresh();
            }

            @Override
            public void onEnd() {
               ScreenHelper.onAttach(this);
            }

            @Override
            public void onComplete() {
               ScreenHelper.onStop(this);
            }

            @Override
            public void onDismiss() {
               ScreenHelper.onDetach(this);
            }

            @Override
            public void onReset() {
               ScreenHelper.onPause(this);
            }            
            
            @Override
            public void showFragment(Fragment fragment, boolean backable) {
                ScreenHelper.onFragmentChanged(this, fragment, backable);
            }
        });

        loader.requestAccountInfo(list, userId);
    }

    public final void bindButtons() {
        binding.includeHeader.btnBack.setOnClickListener(v -> onBackClicked(v));
        binding.includeHeader.btnStop.setOnClickListener(v -> onStopClicked(v));
    }

    /**
     * 処理結果ハンドラ 設定.
     * @param resultHandler 処理結果コールバック
     */
    public void setResultHandler(ProgressListener resultHandler) {
        // Used by finishStep: onLoadingChanged when opened from settings, onComplete after a
        // successful mode 3 entry.
        this.resultHandler = resultHandler;
    }

    /**
     * 戻る ボタン選択.
     * @param view ビュー
     */
    private void onBackClicked(View view) {
        Analytics.getInstance().logSelectContent(TAG, "header_btn_back");
        listener.onEnd();
    }

    /**
     * 中断ボタン選択.
     * @param view ビュー
     */
    private void onStopClicked(View view) {
        Analytics.getInstance().logSelectContent(TAG, "header_btn_stop");

        // From settings the screen ends at once without a confirmation dialog.
        if (fromSettings) {
            listener.onEnd();
            return;
        }

        String title = getString(R.string.message_title_dialog_warning);
        String message = getString(R.string.message_stop_register_passcode);

        // During a transaction the warning text changes; otherwise the registration-stop message
        // is used.
        if (isTransaction) message = getString(R.string.message_stop_transaction);

        ConfirmDialog dialog = ConfirmDialog.newInstance(title, message,
                                                        true, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Confirming clears session configuration and authentication state before asking
                // the host to refresh; cancelling leaves the screen as is.
                SessionConfig.getInstance().reset();
                AuthState.getInstance().reset();
                listenerOf(SecurityCodeScreen.this).onRefresh();
            }

            @Override
            public void onCancel() { }
        });

        // Needs an attached FragmentActivity; requireNonNull throws if the fragment has been
        // detached.
        FragmentManager manager = ((FragmentActivity) Objects.requireNonNull(getActivity())).getSupportFragmentManager();
        dialog.show(manager, "");
    }

    /**
     * Set in onResponse when four digits are in, cleared by updateEnteredPin and by the delayed
     * callback in vibrateFeedback.
     */
    public boolean inputLocked = false;

    private void unlockInput() {
        inputLocked = false;
    }
    /**
     * @param newPin 新パスコード
     */
    public final void updateEnteredPin(String newPin) {
        // Every change to the entry also unlocks input and redraws the dots to match the new
        // length, so passing "" empties the display.
        unlockInput();
        enteredPin = newPin;
        pinView.updateDots(enteredPin.length());
    }

    /**
     * 入力項目見出しの更新.
     */
    public final void updateGuidanceText() {
        // Restores the normal text colour that errorMessageFor switches to the alert colour.
        messageText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_block));
        String text = null;

        switch (mode) {
            // In mode 0 the prompt differs once the old code has been verified, that is when
            // entering a replacement rather than a first code.
            case 0: text = firstPinSet ? getString(R.string.register_pin_code_text4)
                                        : getString(R.string.register_pin_code_text1);
                    break;

            case 1: text = getString(R.string.register_pin_code_text3);
                    break;

            case 2: text = getString(R.string.register_pin_code_text2);
                    break;

            case 3: text = getString(R.string.register_pin_code_text1);
                    break;
        }

        messageText.setText(text);
    }

    /**
     * ヘッダー見出しの更新.
     */
    public final void updateTitle() {
        String title = null;

        // Mode 2 has no title here; verifyEntry sets the confirmation title itself when it
        // switches to mode 2.
        switch (mode) {
            case 0: title = getString(R.string.header_title_register_pass_code);
                    break;

            case 1: title = getString(R.string.header_title_register_change_pass_code);
                    break;

            case 3: title = getString(R.string.header_title_register_input_pass_code);
                    break;
        }

        titleText.setText(title);
    }

    public final void vibrateFeedback() {
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // API 26 and later use a one-shot VibrationEffect; older versions use the 250 ms duration
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(250, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(250);
        }

        // 振動完了後に入力ロックを解除する
        new Handler().postDelayed(() -> unlockInput(), 250);
    }

    /**
     * エラー文言の取得.
     * @param tag 画面モード
     * @return エラー文字列
     */
    public final String errorMessageFor(int tag) {
        // The message turns to the alert colour until updateGuidanceText resets it.
        messageText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_alert));

        switch (tag) {
            case 0:
                // For mode 0 the reason is checked in the same order as verifyEntry: blocklisted
                // code first, then reuse of the stored code, else the generic error.
                if (PinBlocklist.blocklist.contains(enteredPin)) {
                    return getString(R.string.register_pin_code_error_text1);
                } else if (HmacUtil.signSha512(enteredPin).equals(storedPinHash)) {
                    return getString(R.string.register_pin_code_error_text4);
                }
                return getString(R.string.register_pin_code_error_text3);

            case 2:
                return getString(R.string.register_pin_code_error_text2);

            case 1:
            case 3:
                return getString(R.string.register_pin_code_error_text3);
        }

        return null;
    }

    /**
     * ステップの終了
     */
    public final void finishStep() {
        // From settings the outcome goes to resultHandler with firstPinSet, which is true only if
        // the mode 1 check passed, and the screen ends whatever the mode.
        if (fromSettings) {
            resultHandler.onLoadingChanged(firstPinSet);
            listener.onEnd();
            return;
        }

        switch (mode) {
            case 2: {
                // The completion screen type depends on AuthState.expanded: registration when set,
                // update otherwise.
                if (AuthState.getInstance().expanded) {
                    listener.showFragment(RegistrationCompleteFragment.newInstance(RegistrationCompleteFragment.CompleteType.RegPasscode), false);
                } else {
                    listener.showFragment(RegistrationCompleteFragment.newInstance(RegistrationCompleteFragment.CompleteType.UpdatePasscode), false);
                }
                break;
            }

            case 3: {
                resultHandler.onComplete();
                break;
            }
        }
    }

    public final void onWrongPin() {
        // At ten failures the auth state is reset and a dialog appears whose confirm restarts
        // authentication, clearing the persisted count; for example the ninth failure only
        // vibrates, the tenth opens the dialog.
        if (wrongAttempts >= 10) {
            AuthState.getInstance().reset();

            FragmentManager manager = ((FragmentActivity) Objects.requireNonNull(getActivity())).getSupportFragmentManager();
            ConfirmDialog dialog = ConfirmDialog.newInstance("",
                    getString(R.string.message_input_pass_wrong_warning),
                    false,
                    new ConfirmDialog.ConfirmListener() {

                @Override
                public void onConfirm() {
                    SecurityCodeScreen.triggerAuthentication(SecurityCodeScreen.this);
                }

                @Override
                public void onCancel() { }
            });

            dialog.show(manager, "");
            Analytics.getInstance().logItemEvent(AnalyticsEvent.A0008, "F036");
        } else {
            // Below the limit the error text matches the mode and the device vibrates; input
            // unlocks via the entry reset in verifyEntry or the delayed vibration callback.
            messageText.setText(errorMessageFor(mode));
            vibrateFeedback();
        }
    }

    /**
     * 入力されたパスコードを画面モードに応じて検証する.
     */
    public final void verifyEntry() {
        switch (mode) {
            case 0: // initial set
                // A new code equal to the stored one or in PinBlocklist is refused; any other code
                // is kept in firstPin and the screen moves to confirmation.
                if (HmacUtil.signSha512(enteredPin).equals(storedPinHash)) {
                    onWrongPin();
                } else if (!PinBlocklist.blocklist.contains(enteredPin)) {
                    firstPin = enteredPin;
                    mode = 2;
                    titleText.setText(R.string.header_title_register_confirm_pass_code);
                    updateGuidanceText();
                } else {
                    onWrongPin();
                }
                break;

            case 1: // verify existing
                // Once the persisted count reaches ten the entry is not even compared, so the
                // lockout holds across visits.
                if (wrongAttempts >= 10) {
                    onWrongPin();
                } else if (HmacUtil.signSha512(enteredPin).equals(storedPinHash)) {
                    // A correct current code zeroes the count and moves to mode 0 with firstPinSet
                    // true, starting the new-code entry.
                    AppPrefs.getInstance().setErrorCountPin(0);
                    mode = 0;
                    firstPinSet = true;
                    titleText.setText(R.string.header_title_register_pass_code);
                    updateGuidanceText();
                } else {
                    // The count is stored before onWrongPin so that the check there and later
                    // visits see the updated value.
                    wrongAttempts++;
                    AppPrefs.getInstance().setErrorCountPin(wrongAttempts);
                    onWrongPin();
                }
                break;

            case 2: // confirm new
                if (enteredPin.equals(firstPin)) {
                    // Only a confirmed match replaces the stored hash; a mismatch stays in mode 2
                    // with firstPin kept, so the user retries the confirmation.
                    AccountRepository.getInstance().setStoredPinHash(HmacUtil.signSha512(enteredPin));
                    firstPin = "";
                    finishStep();
                } else {
                    mode = 2;
                    onWrongPin();
                }
                break;

            case 3: // verify input
                if (wrongAttempts >= 10) {
                    onWrongPin();
                } else if (HmacUtil.signSha512(enteredPin).equals(storedPinHash)) {
                    AppPrefs.getInstance().setErrorCountPin(0);
                    // When reached from settings, a correct entry clears the stored hash.
                    if (fromSettings) AccountRepository.getInstance().setStoredPinHash("");
                    finishStep();
                } else {
                    wrongAttempts ++;
                    AppPrefs.getInstance().setErrorCountPin(wrongAttempts);
                    onWrongPin();
                }
                break;
        }

        // Runs after every branch, so each verification ends with empty dots and unlocked input.
        updateEnteredPin("");
    }
}
