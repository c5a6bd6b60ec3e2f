package app.termsofuse.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import asia.liquidinc.ekyc.applicant.termsofuse.ui.TermsOfUseContentView;
import asia.liquidinc.ekyc.applicant.termsofuse.ui.TermsOfUseHeaderView;
import asia.liquidinc.ekyc.applicant.termsofuse.ui.TermsOfUseNextButtonView;

import app.document.capture.AgreementSender;
import app.document.capture.ApiClient;
import app.document.capture.ChipPair;
import app.document.capture.ChipSessionInfo;
import app.document.capture.ChipStepAction;
import app.document.capture.Clock;
import app.document.capture.ClockHolder;
import app.document.capture.DefaultClock;
import app.document.capture.DefaultEventLogger;
import app.document.capture.DefaultTermsRepository;
import app.document.capture.ErrorType;
import app.document.capture.EventLogger;
import app.document.capture.EventLoggerHolder;
import app.document.capture.EventLoggers;
import app.document.capture.FaceListener;
import app.document.capture.FlowContext;
import app.document.capture.FlowNavigator;
import app.document.capture.FragmentUtils;
import app.document.capture.HttpClient;
import app.document.capture.HttpClients;
import app.document.capture.JsonMapper;
import app.document.capture.LocalStore;
import app.document.capture.ProcessTimings;
import app.document.capture.ProgressDialog2;
import app.document.capture.ReaderSource;
import app.document.capture.RequestBuilder;
import app.document.capture.ResponseParser;
import app.document.capture.RetryClickHandler;
import app.document.capture.RouteResolver;
import app.document.capture.RouteResolverHolder;
import app.document.capture.RouteTable;
import app.document.capture.Screen;
import app.document.capture.SdkContext;
import app.document.capture.SdkContextFactory;
import app.document.capture.SessionRefresher;
import app.document.capture.SessionValidator;
import app.document.capture.Stage;
import app.document.capture.StatusHandler;
import app.document.capture.StatusHandlerHolder;
import app.document.capture.StatusObserver;
import app.document.capture.StatusReader;
import app.document.capture.StatusResetter;
import app.document.capture.TermsAgreeClickListener;
import app.document.capture.TermsFlow;
import app.document.capture.TermsLoader;
import app.document.capture.TermsPresenter;
import app.document.capture.TermsRepository;
import app.document.capture.TermsRepositoryHolder;
import app.document.capture.TermsStatusChecker;
import app.document.capture.Thresholds;
import app.document.capture.WorkScheduler;
import app.document.capture.WorkSchedulers;
import app.res.CardUtils;
import app.res.ColorIds;
import app.res.DimenIds;
import app.res.ViewIds;

import face.verification.model.Scores;

import java.io.Serializable;
import java.util.Objects;

/**
 * Terms-of-use screen. It also listens to its restart and fatal dialogs and forwards their buttons
 * to TermsPresenter.
 */
public class TermsOfUseFragment extends Fragment implements FaceListener, RestartDialogFragment.RestartDialogListener,  FatalDialogFragment.FatalDialogListener {

    public d.a.b backCallback;
    public TermsPresenter presenter;
    public View rootView;
    public TermsOfUseHeaderView headerView;
    public TermsOfUseContentView contentView;
    public ProgressDialog2 progressDialog = new ProgressDialog2();

    public TermsOfUseFragment() {
        Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * The dismissal is posted to the UI thread, so any thread may call this. If the fragment has
     * no activity, nothing happens.
     */
    public void hideProgress() {
        Runnable hideAction = new Runnable() {
            @Override
            public void run() {
                TermsOfUseFragment.this.progressDialog.dismissProgress();
            }
        };
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(hideAction);
        }
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Back press ends the flow the same way as the restart dialog's negative button: chipFrame
        // is cleared, then finishWithError runs.
        this.backCallback = new d.a.b(true) {
            public void b() {
                TermsPresenter termsPresenter = TermsOfUseFragment.this.presenter;
                termsPresenter.flow.scanner.statusHandler.currentState.chipFrame = null;
                termsPresenter.finishWithError();
            }
        };
        requireActivity().getOnBackPressedDispatcher().a(this.backCallback);
    }

    /**
     * The presenter graph is built only when presenter is null, so a later attach reuses it.
     * Holder-backed objects are shared across instances.
     */
    public void onAttach(Context context) {
        super.onAttach(context);
        if (this.presenter == null) {
            Context applicationContext = context.getApplicationContext();
            Context sdkApplicationContext = applicationContext.getApplicationContext();
            SdkContext sdkContext = SdkContextFactory.from(sdkApplicationContext);
            // Shared instances are created once and reused afterwards.
            if (StatusHandlerHolder.instance == null) {
                SdkContext handlerContext = SdkContextFactory.from(sdkApplicationContext);
                StatusHandlerHolder.instance = new StatusHandler(handlerContext);
            }
            StatusHandler statusHandler = StatusHandlerHolder.instance;
            // The scheduler, reader source and flow objects are new for each presenter; only the
            // holder-backed pieces are reused.
            WorkScheduler scheduler = WorkSchedulers.create();
            if (TermsRepositoryHolder.instance == null) {
                JsonMapper repositoryMapper = new JsonMapper();
                HttpClient httpClient = HttpClients.create();
                ApiClient apiClient = new ApiClient(repositoryMapper, httpClient);
                RequestBuilder requestBuilder = new RequestBuilder();
                ResponseParser responseParser = new ResponseParser();
                Context storeContext = sdkApplicationContext.getApplicationContext();
                LocalStore localStore = new LocalStore(storeContext);
                TermsRepositoryHolder.instance = new DefaultTermsRepository(apiClient, repositoryMapper, requestBuilder, responseParser, localStore);
            }
            TermsRepository repository = TermsRepositoryHolder.instance;
            if (ClockHolder.instance == null) {
                ClockHolder.instance = new DefaultClock();
            }
            Clock clock = ClockHolder.instance;
            EventLogger screenLogger = EventLoggers.forScreen(Screen.termsOfUse);
            if (EventLoggerHolder.instance == null) {
                EventLoggerHolder.instance = new DefaultEventLogger();
            }
            EventLogger eventLogger = EventLoggerHolder.instance;
            ReaderSource readerSource = new ReaderSource();
            // Most flow parts take the same statusHandler, so they all see the currentState that
            // onViewCreated resets.
            ChipPair chipPair = new ChipPair(readerSource, statusHandler);
            StatusReader statusReader = new StatusReader(statusHandler);
            TermsLoader termsLoader = new TermsLoader(readerSource, statusHandler, scheduler, repository, screenLogger, eventLogger);
            TermsStatusChecker statusChecker = new TermsStatusChecker(statusHandler);
            AgreementSender agreementSender = new AgreementSender(readerSource, statusHandler, repository, screenLogger, eventLogger);
            SessionValidator sessionValidator = new SessionValidator(statusHandler, clock, sdkContext);
            SessionRefresher sessionRefresher = new SessionRefresher(statusHandler, clock, sdkContext);
            StatusResetter statusResetter = new StatusResetter(statusHandler);
            StatusObserver statusObserver = new StatusObserver(statusHandler);
            TermsFlow flow = new TermsFlow(readerSource, chipPair, statusReader, termsLoader, statusChecker,
                    agreementSender, sessionValidator, sessionRefresher, statusResetter, statusObserver);
            JsonMapper presenterMapper = new JsonMapper();
            SdkContext presenterContext = SdkContextFactory.from(applicationContext);
            if (RouteResolverHolder.instance == null) {
                RouteTable routeTable = new RouteTable();
                RouteResolverHolder.instance = new RouteResolver(routeTable);
            }
            RouteResolver routeResolver = RouteResolverHolder.instance;
            this.presenter = new TermsPresenter(flow, presenterMapper, presenterContext, routeResolver);
        }
        // View and navigator are rebound on every attach, even when the presenter is reused, but
        // only when the activity is a FlowNavigator. Otherwise they keep their earlier values.
        FragmentActivity activity = getActivity();
        if (activity != null && (activity instanceof FlowNavigator)) {
            TermsPresenter termsPresenter = this.presenter;
            FlowNavigator flowNavigator = (FlowNavigator) activity;
            termsPresenter.view = this;
            termsPresenter.navigator = flowNavigator;
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(CardUtils.fragment_terms_of_use, container, false);
    }

    public void onDestroy() {
        this.backCallback.d();
        super.onDestroy();
    }

    /**
     * contentView is assigned in onViewCreated, so pause and resume rely on the content view
     * having been found there.
     */
    public void onPause() {
        super.onPause();
        this.contentView.webView.onPause();
    }

    public void onResume() {
        super.onResume();
        this.contentView.webView.onResume();
    }

    /**
     * Binds views through presenter.view, resets shared state, then either applies colors and
     * starts the flow, or reports INVALID_ARGUMENT. Arguments are required, and onAttach must
     * already have set presenter.view.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        Objects.requireNonNull(arguments);
        Serializable termsThreshold = arguments.getSerializable("terms_of_use_settings");
        TermsPresenter termsPresenter = this.presenter;
        TermsOfUseFragment fragment = (TermsOfUseFragment) termsPresenter.view;
        View fragmentView = fragment.getView();
        if (fragmentView != null) {
            fragment.rootView = fragmentView;
            fragment.headerView = fragmentView.findViewById(ViewIds.liquid_header_view);
            TermsOfUseHeaderView header = fragment.headerView;
            header.setBackButtonListener(new RetryClickHandler(fragment));
            fragment.contentView = fragmentView.findViewById(ViewIds.liquid_terms_of_use_content_view);
            fragment.contentView.setWebViewListener(new ContentViewListener(fragment));
            fragment.contentView.setNextButtonListener(new TermsAgreeClickListener(fragment));
        }
        // Each view creation starts with fresh timings.
        termsPresenter.state.timings = new ProcessTimings();
        Thresholds cardState;
        // Only a Scores value under "terms_of_use_settings" yields colors. A missing or other
        // value leaves cardState null and leads to the INVALID_ARGUMENT branch below.
        if (termsThreshold == null || !(termsThreshold instanceof Scores)) {
            cardState = null;
        } else {
            Scores scores = (Scores) termsThreshold;
            cardState = new Thresholds(scores.getHeaderFontColor(), scores.getScreenBackgroundColor(),
                    scores.getPrefaceFontColor(), scores.getButtonInactiveBackgroundColor(),
                    scores.getButtonActiveBackgroundColor(), scores.getButtonFontColor());
        }
        ChipPair chipPair = termsPresenter.flow.reader;
        StatusHandler statusHandler = chipPair.handler;
        // Everything left from an earlier run is cleared before the new cardState is stored.
        FlowContext flowContext = statusHandler.currentState;
        flowContext.chipFrame = null;
        flowContext.cardState = null;
        flowContext.readState = Stage.INIT;
        flowContext.callback = null;
        if (cardState != null) {
            flowContext.cardState = cardState;
            // The reader source's reader must be a TermsPresenter whose view is a
            // TermsOfUseFragment, or these casts throw ClassCastException.
            TermsPresenter readerPresenter = (TermsPresenter) chipPair.source.reader;
            Thresholds colors = readerPresenter.flow.scanner.statusHandler.currentState.cardState;
            TermsOfUseFragment styledFragment = (TermsOfUseFragment) readerPresenter.view;
            Integer headerFontColor = colors.headerFontColor;
            Integer screenBackgroundColor = colors.screenBackgroundColor;
            Integer prefaceFontColor = colors.prefaceFontColor;
            Integer buttonInactiveBackgroundColor = colors.buttonInactiveBackgroundColor;
            Integer buttonActiveBackgroundColor = colors.buttonActiveBackgroundColor;
            Integer buttonFontColor = colors.buttonFontColor;
            // Configured colors win; missing ones fall back to the default resources.
            styledFragment.headerView.setTitleTextColor(headerFontColor != null ? headerFontColor.intValue()
                    : d.h.e.a.c(styledFragment.requireContext(), ColorIds.terms_of_use_header_font_color));
            styledFragment.rootView.setBackgroundColor(screenBackgroundColor != null ? screenBackgroundColor.intValue()
                    : d.h.e.a.c(styledFragment.requireContext(), ColorIds.terms_of_use_screen_bg_color));
            styledFragment.contentView.setPrefaceTextColor(prefaceFontColor != null ? prefaceFontColor.intValue()
                    : d.h.e.a.c(styledFragment.requireContext(), ColorIds.terms_of_use_preface_font_color));
            TermsOfUseContentView styledContentView = styledFragment.contentView;
            int inactiveColor = buttonInactiveBackgroundColor != null ? buttonInactiveBackgroundColor.intValue()
                    : d.h.e.a.c(styledFragment.requireContext(), ColorIds.terms_of_use_button_inactive_bg_color);
            int activeColor = buttonActiveBackgroundColor != null ? buttonActiveBackgroundColor.intValue()
                    : d.h.e.a.c(styledFragment.requireContext(), ColorIds.terms_of_use_button_active_bg_color);
            TermsOfUseNextButtonView nextButtonView = styledContentView.nextButtonView;
            float radius = nextButtonView.getResources().getDimension(DimenIds.terms_of_use_next_button_background_radius);
            // Each enabled state gets its own background, both with the same corner radius. The
            // two entries are mutually exclusive, so their order does not change the result.
            StateListDrawable background = new StateListDrawable();
            GradientDrawable disabledBackground = new GradientDrawable();
            disabledBackground.setCornerRadius(radius);
            disabledBackground.setColor(inactiveColor);
            // A negated attribute matches when the state is not set, so this entry is the disabled
            // look.
            background.addState(new int[]{-android.R.attr.state_enabled}, disabledBackground);
            GradientDrawable enabledBackground = new GradientDrawable();
            enabledBackground.setCornerRadius(radius);
            enabledBackground.setColor(activeColor);
            background.addState(new int[]{android.R.attr.state_enabled}, enabledBackground);
            nextButtonView.button.setBackground(background);
            styledFragment.contentView.setNextButtonTextColor(buttonFontColor != null ? buttonFontColor.intValue()
                    : d.h.e.a.c(styledFragment.requireContext(), ColorIds.terms_of_use_button_font_color));
            // The flow starts only after styling. The return keeps the error branch from also
            // running.
            readerPresenter.startFlow();
            return;
        }
        // Without valid colors nothing is styled and the flow never starts; the result is reported
        // at once with INVALID_ARGUMENT.
        statusHandler.onStatusChanged(ErrorType.INVALID_ARGUMENT);
        TermsPresenter resultPresenter = (TermsPresenter) chipPair.source.reader;
        resultPresenter.onResult(resultPresenter.flow.scanner.statusHandler.currentState);
    }

    public void showProgress() {
        // The isAdded check keeps a second call from adding the same dialog instance again while
        // it is shown.
        FragmentUtils.runOnUi(this, new ChipStepAction() {
            @Override
            public void run(Activity activity, d.l.a.g_2 fragmentManager) {
                ProgressDialog2 progressDialog = TermsOfUseFragment.this.progressDialog;
                if (!progressDialog.isAdded()) {
                    progressDialog.show(fragmentManager, "common.ui.ProgressDialogFragment");
                }
            }
        });
    }

    /**
     * An ALREADY_AGREED chipFrame counts as success. Otherwise the step resumes by Stage ordinal:
     * 1 restarts the flow, 2 shows the terms again and 3 resends the agreement. Any other ordinal
     * does nothing, and reordering Stage changes this mapping.
     */
    @Override
    public void onRetryRequested(RestartType restartType) {
        TermsPresenter termsPresenter = this.presenter;
        FlowContext flowContext = termsPresenter.flow.scanner.statusHandler.currentState;
        ChipSessionInfo chipSessionInfo = flowContext.chipFrame;
        if (chipSessionInfo != null && chipSessionInfo.sessionConfig == ErrorType.ALREADY_AGREED) {
            termsPresenter.onSuccess();
            return;
        }
        int ordinal = flowContext.readState.ordinal();
        if (ordinal == 1) {
            termsPresenter.startFlow();
        } else if (ordinal != 2) {
            if (ordinal == 3) {
                termsPresenter.sendAgreement();
            }
        } else {
            termsPresenter.showTerms(flowContext);
        }
    }

    /**
     * The negative button and dismissal both land here and end the flow with chipFrame cleared.
     */
    @Override
    public void onRestartRequested(RestartType restartType) {
        TermsPresenter termsPresenter = this.presenter;
        termsPresenter.flow.scanner.statusHandler.currentState.chipFrame = null;
        termsPresenter.finishWithError();
    }

    @Override
    public void onFatalAction(FatalErrorType errorType) {
        this.presenter.finishWithError();
    }
}
