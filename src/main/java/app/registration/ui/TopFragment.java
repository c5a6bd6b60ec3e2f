/*
 * Runs the top screen of a FIDO sign-in app. It wires the biometric, QR code, user-info and
 * passcode buttons and a header menu. When the view is created, it picks the first step from the
 * session and auth singletons. A logged-in session either starts authentication for the stored
 * accounts or resumes a FIDO flow with the stored status code. Otherwise, if auto-renew is set, it
 * runs a chain: account info, reservation dialogs, notice list, notice dialogs, then an in-app
 * review request, each step started from the previous step's response callback. State lives in the
 * SessionConfig, AuthState, AccountRepository and AppPrefs singletons, so the order of calls
 * matters.
 */
package app.registration.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.dorrotro.android.client.appsdk.ResultType;

import java.util.List;
import java.util.Objects;

import jp.pellazo.jp_bank.FIDOapp.R;

import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;
import app.session2.SessionConfig;
import app.model.account.CustomerAccount;
import app.auth.fido.flow.AccountInfoTask;
import app.auth.fido.flow.FidoAuthFlow;
import app.auth.fido.flow.FidoAuthFlow2;
import app.auth.fido.flow.LicenseLoader;
import app.auth.fido.flow.NoticeListLoader;
import app.auth.fido.flow.PrivacyPolicyLoader;
import app.auth.fido.flow.TermTask;
import app.fido.request.ErrorState;
import app.fido.request.ResponseHolder;
import app.fido.request.ScreenListener;
import app.callbacks.ProgressListener;
import app.data.repo.AccountRepository;
import app.data.repo.NoticeRealmModel;
import app.dialog.ConfirmDialog;
import app.helper.AppPrefs;
import app.security.util.AccountSelector;
import app.security.util.AuthState;
import app.security.util.Logger2;
import app.ui.binding.TopBinding;

/**
 * The fragment is its own touch listener for the two large buttons and its own click listener for
 * the header menu.
 */
public class TopFragment extends Fragment implements View.OnTouchListener,
        ActionMenuView.OnMenuItemClickListener {

    /**
     * Used both as the logging tag and as the screen and content name sent to analytics.
     */
    public static final String logTag = TopFragment.class.getSimpleName();

    /**
     * Item ids added to the header menu in onViewCreated and matched in onMenuItemClick, so each
     * value must stay distinct.
     */
    private static final int MENU_FAQ = 1;
    private static final int MENU_NOTICE = 2;
    private static final int MENU_TERM = 3;
    private static final int MENU_PRIVACY = 4;
    private static final int MENU_LICENSE = 5;

    /**
     * Set in onCreateView. The view fields below are only filled in onViewCreated, so they are
     * null before that, and updateButtonStates must not run earlier.
     */
    public TopBinding binding;
    public View biometricButton;
    public View qrcodeButton;
    public Button passcodeButton;
    public TextView versionText;
    public ImageView biometricArrow;
    public ImageView qrcodeArrow;
    /**
     * Every loader and flow callback in this class forwards progress, errors, results and fragment
     * changes to this host.
     */
    public ScreenListener navigator;
    public ActionMenuView menuView;

    public static TopFragment newInstance() {
        return new TopFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ScreenListener, or this cast throws ClassCastException
        // when the fragment attaches.
        navigator = (ScreenListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is not attached here because the fragment manager adds it to the container
        // itself.
        binding = TopBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, so returning from another screen counts as a new screen view.
        Analytics.getInstance().logScreenView(getActivity(), logTag);
    }

    /**
     * Only changes the arrow image to show the pressed state. It returns false so the view still
     * handles the event and the click listeners set in setupButtonListeners still fire.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A tolerance in pixels: the pointer may drift this far past any edge before the highlight
        // is cleared.
        final int MOVE_PIXEL = 23;
        // The view looks itself up by its own id. The size plus the tolerance gives the far
        // bounds, compared with view-local event coordinates. Example: a 200 px wide view gives
        // 223, so x = 224 or x = -24 restores the plain arrow.
        int original_heigth = v.findViewById(v.getId()).getHeight() + MOVE_PIXEL;
        int original_width = v.findViewById(v.getId()).getWidth() + MOVE_PIXEL;
        int action = event.getAction();
        // Other actions, such as ACTION_CANCEL, leave the arrow image unchanged.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (v.getId() == R.id.view_btn_biometric) {
                    biometricArrow.setImageResource(R.drawable.shape_arrow_down_highlight);
                } else if (v.getId() == R.id.view_btn_qrcode) {
                    qrcodeArrow.setImageResource(R.drawable.shape_arrow_down_highlight);
                }
                break;
            //指が離れた
            case MotionEvent.ACTION_UP:
                if (v.getId() == R.id.view_btn_biometric) {
                    biometricArrow.setImageResource(R.drawable.shape_arrow_down);
                } else if (v.getId() == R.id.view_btn_qrcode) {
                    qrcodeArrow.setImageResource(R.drawable.shape_arrow_down);
                }
                break;
            //画面に触れたまま、イベントを発生している場所が移動した場合
            case MotionEvent.ACTION_MOVE:
                // The x and y checks are separate, so leaving the area on either axis is enough to
                // drop the highlight.
                if (event.getX() > original_width || event.getX() < -MOVE_PIXEL) {
                    if (v.getId() == R.id.view_btn_biometric) {
                        biometricArrow.setImageResource(R.drawable.shape_arrow_down);
                    } else if (v.getId() == R.id.view_btn_qrcode) {
                        qrcodeArrow.setImageResource(R.drawable.shape_arrow_down);
                    }
                }
                if (event.getY() > original_heigth || event.getY() < -MOVE_PIXEL) {
                    if (v.getId() == R.id.view_btn_biometric) {
                        biometricArrow.setImageResource(R.drawable.shape_arrow_down);
                    } else if (v.getId() == R.id.view_btn_qrcode) {
                        qrcodeArrow.setImageResource(R.drawable.shape_arrow_down);
                    }
                }
                break;
        }
        // The event is never consumed.
        return false;
    }


    /**
     * The session is cleared and its login kind is set to "1" before authentication starts, so the
     * flow sees only this choice.
     */
    private void startBiometricAuth(View v) {
        Analytics.getInstance().logSelectContent(logTag, "view_btn_biometric");
        SessionConfig.getInstance().reset();
        SessionConfig.getInstance().setLoginFuriwakeKubun("1");
        startAuthentication();
    }

    /**
     * Marks the state as verified before the scan screen opens. onViewCreated reads this flag to
     * skip account info, and requestAccountInfo clears it.
     */
    private void startQrCodeAuth(View v) {
        Analytics.getInstance().logSelectContent(logTag, "view_btn_qrcode");
        SessionConfig.getInstance().reset();
        AuthState.getInstance().verified = true;
        navigator.showFragment(new ScanFragment(), true);
    }

    private void openUserInfo(View v) {
        Analytics.getInstance().logSelectContent(logTag, "bt_user_info");
        navigator.showFragment(AccountListFragment.newInstance(), true);
    }

    private void openPasscodeSetting(View v) {
        Analytics.getInstance().logSelectContent(logTag, "bt_setting_passcode");
        navigator.showFragment(PasscodeSettingFragment.newInstance(), true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Caches the binding's views in fields so later callbacks and updateButtonStates can reach
        // them.
        biometricButton = binding.viewBtnBiometric;
        qrcodeButton = binding.viewBtnQrcode;
        Button userInfoButton = binding.btUserInfo;
        passcodeButton = binding.btSettingPasscode;
        versionText = binding.tvVersion;
        biometricArrow = binding.imvArrowTop1;
        qrcodeArrow = binding.imvArrowTop2;
        menuView = binding.includeHeader.menuView;

        // The version shown comes from the string resource format filled with a fixed literal.
        versionText.setText(String.format(getString(R.string.top_screen_text_version), "10.0.0"));

        // Only these two buttons get touch feedback. The user-info and passcode buttons have no
        // arrow.
        biometricButton.setOnTouchListener(this);
        qrcodeButton.setOnTouchListener(this);

        // Items get order 0 in group 0, so they appear in the order they are added.
        menuView.getMenu().add(0, MENU_FAQ, 0, R.string.header_title_faq);
        menuView.getMenu().add(0, MENU_NOTICE, 0, R.string.header_title_notice);
        menuView.getMenu().add(0, MENU_TERM, 0, R.string.menu_title_term);
        menuView.getMenu().add(0, MENU_PRIVACY, 0, R.string.header_title_privacy_policy);
        menuView.getMenu().add(0, MENU_LICENSE, 0, R.string.header_title_license);

        menuView.setOnMenuItemClickListener(this);

        // Runs before any request, so the buttons reflect the repository state when the screen
        // first shows. It needs the field assignments above.
        updateButtonStates();

        // No logged-in session or an empty service URL means there is nothing to authenticate, so
        // the startup request chain may run instead.
        if (!SessionConfig.getInstance().isLoggedIn() || SessionConfig.getInstance().getServiceUrl().isEmpty()) {
            Logger2.logDebug(logTag, "App cannot start authenticate.");
            AuthState.getInstance().reset();
            if (SessionConfig.getInstance().isAutoRenew()) {
                Logger2.logDebug(logTag, "isExeApis = true");
                // A pending authentication forces an account info request. Otherwise, an
                // unverified state with a pending reservation also requests it. Every other case
                // goes straight to the notice list.
                if (AuthState.getInstance().pendingAuth) {
                    requestAccountInfo();
                } else if (!AuthState.getInstance().verified && hasPendingReservation()) {
                    requestAccountInfo();
                } else {
                    requestNotice();
                }
            } else {
                Logger2.logDebug(logTag, "isExeApis = false");
                // With auto-renew off, nothing is requested this time. The flag is set back to
                // true, so the next creation of this view runs the chain.
                SessionConfig.getInstance().setAutoRenew(true);
            }
        } else {
            // An empty status code means a fresh authentication. A non-empty one means the session
            // carries a request to resume through proceedAfterAuth.
            if (SessionConfig.getInstance().getStatusCode().isEmpty()) {
                navigator.onComplete();
                startAuthentication();
            } else {
                proceedAfterAuth();
            }
        }

        // Runs after either branch has started its work, whichever path was taken.
        AccountRepository.getInstance().refresh();

        // Reset after the branch, so any code read by the flows started above is the earlier
        // value.
        AuthState.getInstance().errorCode = "0";

        // Set last, so the buttons only respond once the startup branch has started.
        setupButtonListeners();
    }

    /**
     * The method references ignore their View argument, so each handler can also be reached from
     * other code.
     */
    public final void setupButtonListeners() {
        binding.viewBtnBiometric.setOnClickListener(this::startBiometricAuth);
        binding.viewBtnQrcode.setOnClickListener(this::startQrCodeAuth);
        binding.btUserInfo.setOnClickListener(this::openUserInfo);
        binding.btSettingPasscode.setOnClickListener(this::openPasscodeSetting);
    }

    /**
     * A pending reservation first shows a warning. Only confirming it goes on to
     * showReservationDialog, and cancelling ends the chain with no notice request.
     */
    public final void checkReservation() {
        if (hasPendingReservation()) {
            ConfirmDialog.newInstance("", getString(R.string.message_exist_reservation), false, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    showReservationDialog();
                }

                @Override
                public void onCancel() {
                }
            }).show(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), "");
        } else {
            showReservationDialog();
        }
    }

    /**
     * Always ends by calling requestNotice, either directly when no account is selected or after
     * the user confirms the dialog.
     */
    public final void showReservationDialog() {

        Runnable next = this::requestNotice;

        List<CustomerAccount> accounts = AccountRepository.getInstance().getAccounts();

        // The count picks the message. Example: with 3 accounts, 2 selected gives message 15,
        // while 3 selected gives message 16 and also clears the PIN error count and pending id.
        int selectedAccountCount = AccountRepository.getInstance().getSelectedCount();

        String message = "";
        if (selectedAccountCount > 0) {
            message = getString(R.string.message_dialog_15);
            if (selectedAccountCount == accounts.size()) {
                message = getString(R.string.message_dialog_16);

                // pin関連
                AppPrefs.getInstance().setErrorCountPin(0);
                AccountRepository.getInstance().setPendingId("");
            }
            // Deletion happens before the dialog is shown, so it takes effect even if the user
            // cancels.
            if (AccountRepository.getInstance().hasAccountsToDelete()) {
                List<CustomerAccount> accountsToDelete = AccountRepository.getInstance().getAccountsToDelete();
                for (CustomerAccount account : accountsToDelete) {
                    AccountRepository.getInstance().deleteAccount(account);
                }
            }

            ConfirmDialog.newInstance("", message, false, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    next.run();
                }

                @Override
                public void onCancel() {
                }
            }).show(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), "");
        } else {
            next.run();
        }
    }

    /**
     * Shows pending notices one at a time. Confirming marks the notice as displayed and calls this
     * method again, so the next call gets the next notice. When none remain, it logs usage metrics
     * and may start an in-app review. Cancelling stops the chain.
     */
    public final void showReviewDialog() {

        NoticeRealmModel notice = AccountRepository.getInstance().getPendingNotice();

        // レビュー起動結果ログ（レビュー起動有無判定前）
        if (notice == null) {
            // Each value is a four-digit, zero-padded number, with "9999" logged when the stored
            // time is zero.
            String formattedLastAuthTime = "";
            String formattedPinRemainingTime = "";
            String formattedLastReviewTime = "";

            // 前回FIDO足生体認証に成功した日からの経過時間（単位：日）
            if (AppPrefs.getInstance().getLastAuthTime() == 0) {
                formattedLastAuthTime = "9999";
            } else {
                // Milliseconds become whole days, truncated, plus one. Example: 36 hours is
                // 129,600,000 ms, which is 1 day, plus 1, logged as "0002".
                formattedLastAuthTime = String.format("%04d", AppPrefs.getInstance().getMsSinceLastAuth()/1000/60/60/24 + 1);
            }

            // 残り登録時間（単位：分）
            if (AppPrefs.getInstance().getRemainingRegTime() == 0) {
                formattedPinRemainingTime = "9999";
            } else {
                // Milliseconds become whole minutes plus one. Example: 90,000 ms is 1 minute,
                // logged as "0002".
                formattedPinRemainingTime = String.format("%04d", AppPrefs.getInstance().getRemainingRegTime()/1000/60 + 1);
            }

            // 前回レビュー通信した日からの経過時間（単位：日）
            if (AppPrefs.getInstance().getLastReviewTime() == 0) {
                formattedLastReviewTime = "9999";
            } else {
                // No plus one here. Example: 36 hours since the last review is logged as "0001".
                formattedLastReviewTime = String.format("%04d", AppPrefs.getInstance().getMsSinceLastReview()/1000/60/60/24);
            }

            Analytics.getInstance().logItemEvent(AnalyticsEvent.A0016,
                    String.format("%04d", AppPrefs.getInstance().getAuthCount()),
                    formattedLastAuthTime,
                    formattedPinRemainingTime,
                    formattedLastReviewTime);

            // レビュー起動判定
            if (AccountRepository.getInstance().isQrCodeAvailable() && SessionConfig.getInstance().isRegistering()) {
                // A review needs three things: QR code sign-in available, the registering flag
                // set, and no logged-in session.
                if(!SessionConfig.getInstance().isLoggedIn()) {

                    //レビュー通信を開始
                    Logger2.logDebug(logTag, "callReviewDialog : true");
                    Analytics.getInstance().logItemEvent(AnalyticsEvent.A0017,"true");

                    // The registering flag is cleared on every branch, so a review is tried at
                    // most once per registration.
                    SessionConfig.getInstance().setRegistering(false);

                    // requestReview only starts an asynchronous task. Exceptions thrown while
                    // starting it are caught here, so they do not reach the notice dialog
                    // callback.
                    try {
                        requestReview();
                    } catch (Exception e) {
                    }
                } else { // レビュー通信を未開始
                    Logger2.logDebug(logTag, "callReviewDialog : false");
                    SessionConfig.getInstance().setRegistering(false);
                }
            } else { // レビュー通信を未開始
                Logger2.logDebug(logTag, "callReviewDialog : false");
                SessionConfig.getInstance().setRegistering(false);
            }
        } else {
            // Title and body come from the stored notice, and it is marked as displayed only on
            // confirm.
            ConfirmDialog.newInstance(notice.getTitle(), notice.getBody(), false, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    AccountRepository.getInstance().setNoticeDisplayed(notice);
                    showReviewDialog();
                }

                @Override
                public void onCancel() {
                }
            }).show(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), "");
        }
    }

    /**
     * The number of stored accounts decides the path. None dismisses progress and resets both
     * singletons. Exactly one runs the FIDO flow for it. Several open the account selection
     * screen.
     */
    public final void startAuthentication() {
        List<CustomerAccount> accounts = AccountRepository.getInstance().getAllAccounts();

        if (accounts.size() == 0) {
            navigator.onDismiss();
            SessionConfig.getInstance().reset();
            AuthState.getInstance().reset();

        } else if (accounts.size() == 1) {
            // Stored as the current account before the flow is built, so later steps such as
            // proceedAfterAuth find it.
            AuthState.getInstance().account = accounts.get(0);
            FidoAuthFlow2 flow = new FidoAuthFlow2(getActivity(), new ScreenListener() {
                @Override
                public void onBegin() {
                    navigator.onBegin();
                }

                @Override
                public void onErrorState(ErrorState errorState) {
                    // A cancel while logged in only resets the screen and keeps the session. Any
                    // other error clears the session before it is reported.
                    if (SessionConfig.getInstance().isLoggedIn() &&
                            errorState.getErrorMessage().equalsIgnoreCase(ResultType.CANCELED.toString())) {
                        navigator.onReset();
                    } else {
                        SessionConfig.getInstance().reset();
                        navigator.onErrorState(errorState);
                    }
                }

                @Override
                public void onComplete() {
                    navigator.onComplete();
                }

                @Override
                public void onResponseData(ResponseHolder responseHolder) {
                    navigator.onResponseData(responseHolder);
                    // The return URL is handled only after the host has seen the response data.
                    handleReturnUrl();
                }

                @Override
                public void onDismiss() {
                    navigator.onDismiss();
                }
            });

            flow.begin();

        } else {
            navigator.onDismiss();
            navigator.showFragment(SelectAccountFragment.newInstance(), true);
        }
    }

    /**
     * Reads the return URL from the session. The "stay_fido_auth_app" prefix keeps the user in the
     * app on the completion screen. Any other URL is opened by an outside app, and both singletons
     * are reset.
     */
    public final void handleReturnUrl() {
        String returnUrl = SessionConfig.getInstance().buildAuthUrl();
        Logger2.logDebug(logTag, "Return URL: === " + returnUrl);
        if (returnUrl.startsWith("stay_fido_auth_app")) {
            Analytics.getInstance().logItemEvent(AnalyticsEvent.A0015,"stay");
            navigator.onDismiss();
            navigator.showFragment(AuthCompleteFragment.newInstance(), false);
        } else {
            Analytics.getInstance().logItemEvent(AnalyticsEvent.A0015,"act");
            // ACTION_VIEW hands the URL to whatever app resolves it, and startActivity throws
            // ActivityNotFoundException if none does.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(returnUrl));
            startActivity(intent);
            // The reset comes after the launch, so buildAuthUrl is no longer needed once the
            // session is cleared.
            AuthState.getInstance().reset();
            SessionConfig.getInstance().reset();
            // The screen is reset at once, before the activity stops, without blocking the thread.
            navigator.onReset();
        }
    }

    /**
     * Clears both flags first, so the next onViewCreated does not repeat this request. With no
     * accounts it goes straight to notices. A response leads to checkReservation, and the error's
     * retry action goes to notices instead.
     */
    public final void requestAccountInfo() {
        // 初期化
        AuthState.getInstance().pendingAuth = false;
        AuthState.getInstance().verified = false;

        Logger2.logDebug(logTag, "Run requestAccountInfoData");
        List<CustomerAccount> accounts = AccountRepository.getInstance().getAccounts();

        // Null and empty lists are both treated as no accounts.
        if (accounts == null || accounts.size() < 1) {
            requestNotice();
        } else {
            AccountInfoTask task = new AccountInfoTask(getActivity(), new ScreenListener() {
                @Override
                public void onBegin() {
                    navigator.onBegin();
                }

                @Override
                public void onErrorState(ErrorState errorState) {
                    // Retrying from the error UI does not repeat this request. It moves on to the
                    // notice list.
                    errorState.setRetryAction(() -> onAccountInfoFailed());
                    navigator.onErrorState(errorState);
                }

                @Override
                public void onResponseData(ResponseHolder responseHolder) {
                    navigator.onResponseData(responseHolder);
                    checkReservation();
                }

                private void onAccountInfoFailed() {
                    Logger2.logDebug(logTag, "GetAccountInfo_onFailed");
                    requestNotice();
                }
            });

            task.requestAccountInfo(accounts);
        }
    }

    /**
     * Resumes authentication with the session's status code. It uses the same cancel and error
     * handling as startAuthentication and handles the return URL after a response.
     */
    public final void startFidoAuthentication() {
        FidoAuthFlow flow = new FidoAuthFlow(getActivity(), new ScreenListener() {
            @Override
            public void onBegin() {
                navigator.onBegin();
            }

            @Override
            public void onErrorState(ErrorState errorState) {
                if (SessionConfig.getInstance().isLoggedIn() &&
                        errorState.getErrorMessage().equalsIgnoreCase(ResultType.CANCELED.toString())) {
                    navigator.onReset();
                } else {
                    SessionConfig.getInstance().reset();
                    navigator.onErrorState(errorState);
                }
            }

            @Override
            public void onComplete() {
                navigator.onComplete();
            }

            @Override
            public void onResponseData(ResponseHolder responseHolder) {
                navigator.onResponseData(responseHolder);
                handleReturnUrl();
            }

            @Override
            public void onDismiss() {
                navigator.onDismiss();
            }
        }, null);

        flow.startAuthentication(SessionConfig.getInstance().getStatusCode());
    }

    /**
     * Logs the account count and the accounts' aaid values joined by underscores, then requests
     * the notice list. The response leads to showReviewDialog.
     */
    public final void requestNotice() {
        Logger2.logDebug(logTag, "Run requestOshirase");

        StringBuilder aaidLog = new StringBuilder();
        List<CustomerAccount> accounts = AccountRepository.getInstance().getAccounts();

        // An account without an aaid adds the literal "0000#0001". Example: aaids "A" and empty
        // give "A_0000#0001_", and the trailing underscore is cut off below.
        for (CustomerAccount account : accounts) {
            if (account.aaid == null || account.aaid.isEmpty()) {
                aaidLog.append("0000#0001");
                aaidLog.append("_");
            } else {
                aaidLog.append(account.aaid);
                aaidLog.append("_");
            }
        }

        // Gives an empty account list a value, which also keeps the substring below from getting a
        // negative end index.
        if (aaidLog.length() == 0) {
            aaidLog.append("0000#0000");
            aaidLog.append("_");
        }

        Analytics.getInstance().logItemEvent(AnalyticsEvent.A0022, String.valueOf(accounts.size()), aaidLog.substring(0, aaidLog.length() - 1));

        NoticeListLoader loader = new NoticeListLoader(getActivity(), new ScreenListener() {
            @Override
            public void onBegin() {
                navigator.onBegin();
            }

            @Override
            public void onErrorState(ErrorState errorState) {
                navigator.onErrorState(errorState);
            }

            @Override
            public void onResponseData(ResponseHolder responseHolder) {
                navigator.onResponseData(responseHolder);
                showReviewDialog();
            }
        });

        loader.requestNoticeList();
        // Runs right after the request is started, not in the response callback.
        updateButtonStates();
    }

    /**
     * FAQ and notice open fixed web pages. Terms, privacy policy and license are fetched first,
     * and their "message" text is shown in a WebViewFragment. Always returns false.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_FAQ:
                Analytics.getInstance().logSelectContent(logTag, "header_faq");
                WebViewFragment faq = WebViewFragment.newInstance(getResources().getString(R.string.header_title_faq), "", "https://faq.service.example/faq_list.html?page=1&category=189");
                navigator.showFragment(faq, true);
                break;
            case MENU_NOTICE:
                Analytics.getInstance().logSelectContent(logTag, "header_notice");
                WebViewFragment oshirase = WebViewFragment.newInstance(getResources().getString(R.string.header_title_notice), "", "https://www.service.example/direct/pc/drnews/drnews_osirase.html");
                navigator.showFragment(oshirase, true);
                break;
            case MENU_TERM:
                Analytics.getInstance().logSelectContent(logTag, "header_term");
                TermTask page3 = new TermTask(getActivity(), new ScreenListener() {
                    @Override
                    public void onBegin() {
                        navigator.onBegin();
                    }

                    @Override
                    public void onErrorState(ErrorState errorState) {
                        navigator.onErrorState(errorState);
                    }

                    @Override
                    public void onResponseData(ResponseHolder responseHolder) {
                        String term = responseHolder.getStringValue("message");
                        // The title is read through the activity, because this code runs in the
                        // anonymous listener.
                        WebViewFragment page_3 = WebViewFragment.newInstance(TopFragment.this.getActivity().getResources().getString(R.string.header_title_term), term, "");
                        navigator.showFragment(page_3, true);
                    }
                });
                page3.fetchTerm();
                break;
            case MENU_PRIVACY:
                Analytics.getInstance().logSelectContent(logTag, "header_privacy_policy");
                openPrivacyPolicy();
                break;
            case MENU_LICENSE:
                Analytics.getInstance().logSelectContent(logTag, "header_license_agreement");
                openLicense();
                break;
        }
        return false;
    }

    /**
     * Fetches the license text and shows it under the license title once the response arrives.
     */
    public final void openLicense() {
        LicenseLoader loader = new LicenseLoader(getActivity(), new ScreenListener() {
            @Override
            public void onBegin() {
                navigator.onBegin();
            }

            @Override
            public void onErrorState(ErrorState errorState) {
                navigator.onErrorState(errorState);
            }

            @Override
            public void onResponseData(ResponseHolder responseHolder) {
                String license = responseHolder.getStringValue("message");
                WebViewFragment licenseFragment = WebViewFragment.newInstance(getResources().getString(R.string.header_title_license), license, "");
                navigator.showFragment(licenseFragment, true);
            }
        });
        loader.requestLicense();
    }

    /**
     * Fetches the privacy policy text and shows it under the privacy policy title once the
     * response arrives.
     */
    public final void openPrivacyPolicy() {
        PrivacyPolicyLoader loader = new PrivacyPolicyLoader(getActivity(), new ScreenListener() {
            @Override
            public void onBegin() {
                navigator.onBegin();
            }

            @Override
            public void onErrorState(ErrorState errorState) {
                navigator.onErrorState(errorState);
            }

            @Override
            public void onResponseData(ResponseHolder responseHolder) {
                String privacyPolicy = responseHolder.getStringValue("message");
                WebViewFragment privacyPolicyFragment = WebViewFragment.newInstance(getResources().getString(R.string.header_title_privacy_policy), privacyPolicy, "");
                navigator.showFragment(privacyPolicyFragment, true);
            }
        });
        loader.requestPrivacyPolicy();
    }

    /**
     * True if any candidate account has a trading auth remaining time greater than zero. A null or
     * empty list, or only null or zero times, gives false.
     */
    public final boolean hasPendingReservation() {
        boolean result = false;
        List<CustomerAccount> accounts = AccountRepository.getInstance().getCandidateAccounts();
        if (accounts != null && accounts.size() >= 1) {
            for (CustomerAccount account : accounts) {
                Long tradingRemaining = account.tradingAuthRemainingTime;
                if (tradingRemaining != null && tradingRemaining > 0) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Needs a current account before resuming. If none is set, AccountSelector looks one up from
     * the status code. If it still finds none, the session and auth state are reset and progress
     * is dismissed.
     */
    public final void proceedAfterAuth() {
        // A fresh launch with rawData has no current account yet: the sign-in request names it as a
        // QR code does (AccountSelector).
        if (AuthState.getInstance().account == null) {
            AccountSelector.AccountSelection selection = AccountSelector.findSelection(SessionConfig.getInstance().getStatusCode());
            if (selection != null) {
                AuthState.getInstance().account = selection.account;
            }
        }
        CustomerAccount account = AuthState.getInstance().account;
        if (account != null) {
            // Offline with pending accounts, the security code screen is shown first, and FIDO
            // authentication starts only from its completion callback.
            if (SessionConfig.getInstance().isOffline() &&
                    !AccountRepository.getInstance().getPendingAccounts().isEmpty()) {
                // The arguments 3, false and true are passed as they are.
                SecurityCodeScreen session = SecurityCodeScreen.newInstance(3, false, true);
                session.setResultHandler(new ProgressListener() {
                    @Override
                    public void onLoadingChanged(boolean loading) {

                    }

                    @Override
                    public void onComplete() {
                        navigator.onComplete();
                        startFidoAuthentication();
                    }
                });
                navigator.showFragment(session, true);
            } else {
                startFidoAuthentication();
            }
        } else {
            SessionConfig.getInstance().reset();
            AuthState.getInstance().reset();
            navigator.onDismiss();
        }
    }

    /**
     * Enables or disables the biometric and QR buttons from the repository, and shows or hides the
     * passcode button. Then it logs the result: "0" for enabled or visible, "1" for disabled, "2"
     * for hidden.
     */
    public void updateButtonStates() {
        if (AccountRepository.getInstance().isBiometricAvailable()) {
            biometricButton.setEnabled(true);
            biometricArrow.setImageResource(R.drawable.shape_arrow_down);
        } else {
            biometricButton.setEnabled(false);
            biometricArrow.setImageResource(R.drawable.shape_arrow_down_disable);
        }
        if (AccountRepository.getInstance().isQrCodeAvailable()) {
            qrcodeButton.setEnabled(true);
            qrcodeArrow.setImageResource(R.drawable.shape_arrow_down);
        } else {
            qrcodeButton.setEnabled(false);
            qrcodeArrow.setImageResource(R.drawable.shape_arrow_down_disable);
        }
        if (AccountRepository.getInstance().isPasscodeAvailable()) {
            passcodeButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's layout space. Hiding it also clears the PIN error count
            // and the pending id.
            passcodeButton.setVisibility(View.INVISIBLE);
            // pin関連
            AppPrefs.getInstance().setErrorCountPin(0);
            AccountRepository.getInstance().setPendingId("");
        }
        Analytics.getInstance().logItemEvent(AnalyticsEvent.A0019,
                biometricButton.isEnabled() ? "0" : "1",
                qrcodeButton.isEnabled() ? "0" : "1",
                passcodeButton.getVisibility() == View.VISIBLE ? "0" : "2");
    }

    /**
     * Asks the Play in-app review library for review info. The launch happens in launchReview when
     * that task completes.
     */
    public final void requestReview() {

        ReviewManager manager = ReviewManagerFactory.create(getActivity());
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> launchReview(manager, task));
    }

    /**
     * A failed request does nothing. The review time is saved only when the launch task succeeds.
     */
    private void launchReview(ReviewManager manager, Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = task.getResult();
            Task<Void> flow = manager.launchReviewFlow(getActivity(), reviewInfo);
            flow.addOnCompleteListener(task1 -> {
                if (task1.isSuccessful()) {
                    AppPrefs.getInstance().saveReviewTime();
                }
            });
        }
    }
}
