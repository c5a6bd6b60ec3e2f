/*
 * Drives the terms-of-use screen through the stages START, LOAD_CONTENT and SEND_AGREEMENT.
 * startFlow requests the terms content with the API info, and sendAgreement sends the agreed
 * version and revision. Each request goes through a delayed publisher whose retrying subscriber
 * hands the result to a callback. showTerms loads the localized terms page into the fragment's web
 * view and records what was shown. Errors recorded on the current flow context reach onResult,
 * which opens a restart dialog, opens a fatal dialog, or calls finishWithError. onSuccess and
 * finishWithError write the final status and error code and then notify the navigator.
 */
package app.document.capture;

import android.view.View;

import app.res.StringIds;
import app.termsofuse.ui.FatalErrorType;
import app.termsofuse.ui.RestartType;
import app.termsofuse.ui.TermsOfUseFragment;
import asia.liquidinc.ekyc.applicant.termsofuse.ui.TermsOfUseContentView;
import face.verification.result.Status;

import java.util.Locale;
import java.util.Map;

public class TermsPresenter implements CaptureListener2, ReloadListener, Descriptor {

    public FaceListener view;
    public ChipReaderHolder state;
    public EventHandler navigator;
    public Observer2 controller;

    public SessionServices flow;

    /**
     * Registers this presenter as the primary, secondary and tertiary data of the session
     * services, so those services' holders can hand it back to the flow callbacks. The navigator
     * argument is stored as controller.
     */
    public TermsPresenter(SessionServices flow, FlowSignal vm, Observer2 navigator, ChipReaderHolder state) {
        this.flow = flow;
        flow.setPrimaryData(this);
        this.flow.setSecondaryData(this);
        this.flow.setTertiaryData(this);
        this.controller = navigator;
        this.state = state;
    }

    /**
     * Hides progress and reruns onResult on the scanner's current flow context, which shows
     * whatever error was recorded there.
     */
    public void reload() {
        ((TermsOfUseFragment) view).hideProgress();
        onResult(flow.scanner.statusHandler.currentState);
    }

    /**
     * Sets the stage to SEND_AGREEMENT before any checks, so the flow context reflects the attempt
     * even when it fails at once.
     */
    public final void sendAgreement() {
        ((TermsOfUseFragment) view).showProgress();
        SessionBundle agreement = (SessionBundle) flow.sensor;
        StatusHandler cb = agreement.statusHandler;
        FlowContext terms = cb.currentState;
        terms.readState = Stage.SEND_AGREEMENT;

        ScanSettings callback = terms.callback;
        // Without terms settings there is no version to agree to. The error is recorded as
        // UNEXPECTED, and reload, reached through the scan state, shows it immediately.
        if (callback == null) {
            cb.onStatusChanged(ErrorType.UNEXPECTED);
            TermsPresenter p = (TermsPresenter) agreement.scanState.imageSet;
            p.reload();
        } else {
            int version = callback.version;
            int revision = callback.revision;
            ConfigEntry subscribeEntry = agreement.config;
            ConfigEntry observeEntry = agreement.fallbackConfig;
            TermsApiClient client = agreement.idStore;
            AgreementRequest request = new AgreementRequest(client, version, revision);
            ObservableSource source = new ObservableAdapter<>(request);
            // The request runs on the config entry. The retrying subscriber delivers its result to
            // AgreementCallback on the fallback entry, reusing the retry count and error handler
            // of the scheduled source.
            ObservableSource scheduled = new DelayedPublisher<>(source, subscribeEntry, source.retryCount, source.timeoutMillis, source.errorHandler);
            int mode = scheduled.retryCount;
            ErrorHandler metadata = scheduled.errorHandler;
            AgreementCallback agreementCallback = new AgreementCallback(agreement);
            scheduled.subscribe(new RetryingPublisher.Subscriber<>(scheduled, agreementCallback, observeEntry, mode, metadata));
        }
    }

    /**
     * Does the same as reload; startFlow reaches it through the config store when API info is
     * missing.
     */
    public void retry() {
        ((TermsOfUseFragment) view).hideProgress();
        onResult(flow.scanner.statusHandler.currentState);
    }

    public final void startFlow() {
        ((TermsOfUseFragment) view).showProgress();
        ChipDependencies sc = (ChipDependencies) flow.camera;
        StatusHandler cb = sc.auth;
        cb.currentState.readState = Stage.START;

        AuthInfoScreen data = sc.scanner.authInfo;

        // Without API info the content cannot be requested, so NO_API_INFO is recorded and shown
        // through retry.
        if (data == null) {
            cb.onStatusChanged(ErrorType.NO_API_INFO);
            TermsPresenter p = (TermsPresenter) sc.configStore.chipData;
            p.retry();
        } else {
            ConfigEntry retryTimer = sc.retryTimer;
            ConfigEntry expiryTimer = sc.expiryTimer;
            TermsApiClient client = sc.identity;
            ContentRequest request = new ContentRequest(client, data);
            ObservableSource source = new ObservableAdapter<>(request);
            // This is the same chain as in sendAgreement: the work runs on retryTimer and the
            // result reaches TermsStartCallback through expiryTimer.
            ObservableSource scheduled = new DelayedPublisher<>(source, retryTimer, source.retryCount, source.timeoutMillis, source.errorHandler);
            int mode = scheduled.retryCount;
            ErrorHandler metadata = scheduled.errorHandler;
            TermsStartCallback startCallback = new TermsStartCallback(sc);
            scheduled.subscribe(new RetryingPublisher.Subscriber<>(scheduled, startCallback, expiryTimer, mode, metadata));
        }
    }

    /**
     * Returns silently when no session info is recorded. VERSION_MISMATCH ends the screen through
     * finishWithError. Ordinals 0 to 2 open a restart dialog, and every other error opens a fatal
     * dialog.
     */
    public final void onResult(FlowContext data) {
        final ChipSessionInfo url = data.chipFrame;
        if (url == null) {
            return;
        }
        final ErrorType error = url.sessionConfig;
        if (error == ErrorType.VERSION_MISMATCH) {
            finishWithError();
            return;
        }

        RestartType restart;
        // Restart cases by ErrorType ordinal: 0 is network init error, 1 is web view error, 2 is
        // already agreed. Any other ordinal falls through to the fatal dialog below.
        switch (error.ordinal()) {
            case 0:
                restart = RestartType.NETWORK_ERROR_INIT;
                break;
            case 1:
                restart = RestartType.WEBVIEW_ERROR;
                break;
            case 2:
                restart = RestartType.ALREADY_AGREED;
                break;
            default:
                restart = null;
                break;
        }

        if (restart != null) {
            TermsOfUseFragment termsOfUseFragment = (TermsOfUseFragment) view;
            // The dialog opens 50 ms later, while progress is hidden immediately.
            FragmentUtils.runOnUiDelayed(termsOfUseFragment, new TermsOfUseRestartHandler(termsOfUseFragment, restart), 50);
            termsOfUseFragment.hideProgress();
            return;
        }

        FatalErrorType errorType;
        // Ordinals 3 and 4 both mean maintenance and 5 an expired token, matching the statuses
        // finishWithError assigns to the same ordinals.
        switch (error.ordinal()) {
            case 3:
            case 4:
                errorType = FatalErrorType.MAINTENANCE;
                break;
            case 5:
                errorType = FatalErrorType.TOKEN_EXPIRED;
                break;
            default:
                errorType = FatalErrorType.ERROR;
                break;
        }
        // The session name and label are written onto the chosen FatalErrorType value itself and
        // become the dialog's extra title and message.
        errorType.additionalTitle = url.sessionName;
        errorType.additionalMessage = url.sessionLabel;
        TermsOfUseFragment termsOfUseFragment = (TermsOfUseFragment) view;
        FragmentUtils.runOnUi(termsOfUseFragment, new TermsOfUseFatalDialogLauncher(termsOfUseFragment, errorType));
        termsOfUseFragment.hideProgress();
    }

    /**
     * Records SUCCESS with code SE00000 in the shared result, then reports OK to the navigator.
     */
    public final void onSuccess() {
        ServiceHolder2 caller = flow.locator;
        ErrorResult results = (ErrorResult) caller.zoomHolder;
        Status status = Status.SUCCESS;
        results.status = status;
        results.errorCode = "SE00000";
        navigator.onEvent(ResultCode.OK);
    }

    /**
     * Sets the stage to LOAD_CONTENT and picks the terms URL and title for the device language.
     */
    public final void showTerms(FlowContext terms) {
        ((TermsOfUseFragment) view).showProgress();
        flow.profile.statusHandler.currentState.readState = Stage.LOAD_CONTENT;

        Locale locale = Locale.getDefault();
        Language lc = null;
        if (locale != null) {
            lc = Language.fromCode(locale.getLanguage());
        }

        ScanSettings bundle = terms.callback;

        // Localized entries fall back to English when the device language has none
        String url = null;
        if (bundle != null) {
            Map<Language, String> urls = bundle.urls;
            // If the map is non-empty but holds neither English nor the device language, url stays
            // null; an empty or null map leaves it null too.
            if (urls != null && !urls.isEmpty()) {
                url = urls.get(Language.English);
                if (lc != null) {
                    String localized = urls.get(lc);
                    if (localized != null) {
                        url = localized;
                    }
                }
            }
        }

        // The title is chosen the same way as the URL, with the same English fallback.
        String title = null;
        if (bundle != null) {
            Map<Language, String> titles = bundle.titles;
            if (titles != null && !titles.isEmpty()) {
                title = titles.get(Language.English);
                if (lc != null) {
                    String localized = titles.get(lc);
                    if (localized != null) {
                        title = localized;
                    }
                }
            }
        }
        TermsOfUseFragment termsOfUseFragment = (TermsOfUseFragment) view;
        TermsOfUseContentView contentView = termsOfUseFragment.contentView;
        // The chosen title, possibly null, is inserted into the agreement text shown above the
        // page.
        String message = contentView.getResources().getString(StringIds.liquid_terms_agree_screen_text, title);
        contentView.messageView.setText(message);

        // Clears the state left by any previous page before loading, so the agree button starts
        // disabled and the web view hidden.
        TermsOfUseContentView content = termsOfUseFragment.contentView;
        content.pageError = null;
        content.pageLoaded = false;
        content.scrolledToBottom = false;
        content.agreeButton.setEnabled(false);
        content.webView.setVisibility(View.INVISIBLE);
        content.webView.loadUrl(url);

        // Records the shown URL in the reader's result timings, plus the version and revision when
        // settings exist.
        ProcessTimings h = state.resultState;
        h.label = url;
        if (bundle != null) {
            h.elapsed = bundle.version;
            h.retries = bundle.revision;
        }
    }

    /**
     * Turns the recorded session error into a final status and error code, then reports CANCEL.
     * With no session info the user is taken to have left, giving SE80001 with USER_CANCEL.
     */
    public final void finishWithError() {
        CallbackBinder recorder = (CallbackBinder) flow.clock;
        ChipSessionInfo session = recorder.statusHandler.currentState.chipFrame;
        String errorCode;
        Status status;
        if (session == null) {
            errorCode = "SE80001";
            status = Status.USER_CANCEL;
        } else {
            // By ErrorType ordinal: 3 and 4 mean maintenance, 5 a session timeout, and 7 to 11
            // each map to a fixed error code. Ordinals 0 to 2, 6 and anything above 11 fall to
            // SE90000.
            switch (session.sessionConfig.ordinal()) {
                case 3:
                    errorCode = "SE10001";
                    status = Status.MAINTENANCE;
                    break;
                case 4:
                    errorCode = "SE10002";
                    status = Status.MAINTENANCE;
                    break;
                case 5:
                    errorCode = "SE10022";
                    status = Status.SESSION_TIMEOUT;
                    break;
                case 7:
                    errorCode = "SE90001";
                    status = Status.ERROR;
                    break;
                case 8:
                    errorCode = "SE94002";
                    status = Status.ERROR;
                    break;
                case 9:
                    errorCode = "SE94007";
                    status = Status.ERROR;
                    break;
                case 10:
                    errorCode = "SE91033";
                    status = Status.ERROR;
                    break;
                case 11:
                    errorCode = "SE90003";
                    status = Status.ERROR;
                    break;
                default:
                    errorCode = "SE90000";
                    status = Status.ERROR;
                    break;
            }
        }
        ErrorResult results = (ErrorResult) recorder.imageStore;
        // The result is reset to defaults first, so no message or detail from an earlier outcome
        // survives when the session supplies none.
        results.status = ErrorResult.defaultStatus;
        results.errorCode = "";
        results.errorMessage = null;
        results.errorDetail = null;
        results.status = status;
        results.errorCode = errorCode;
        if (session != null) {
            results.errorMessage = session.sessionName;
            results.errorDetail = session.sessionLabel;
        }

        navigator.onEvent(ResultCode.CANCEL);
    }
}
