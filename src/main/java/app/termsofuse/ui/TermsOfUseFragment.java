/*
 * Runs the terms-of-use screen. On first attach it builds its presenter and the shared handlers.
 * When the view exists it binds the header, web content and agree button, applies configured
 * colors and starts the flow. The presenter gets this fragment as its view and the host activity
 * as its navigator when that activity implements EventHandler. Flow state lives in the shared
 * StatusHandler's current FlowContext: onViewCreated resets it, and the retry callback reads it to
 * choose which step to run again. Back presses and restart choices clear the stored chip frame
 * and, like fatal confirmations, end the flow through finishWithError.
 */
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

import app.document.capture.ChipPair;
import app.document.capture.ChipSessionInfo;
import app.document.capture.ChipStepAction;
import app.document.capture.ErrorType;
import app.document.capture.FaceListener;
import app.document.capture.FlowContext;
import app.document.capture.FragmentUtils;
import app.document.capture.ProcessTimings;
import app.document.capture.ProgressDialog2;
import app.document.capture.RetryClickHandler;
import app.document.capture.Stage;
import app.document.capture.StatusHandler;
import app.document.capture.StatusHandlerHolder;
import app.document.capture.TermsAgreeClickListener;
import app.document.capture.TermsPresenter;
import app.document.capture.Thresholds;
import app.document.capture.*;
import app.res.R;

import face.verification.model.Scores;
import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;

import java.io.Serializable;
import java.util.Objects;

public class TermsOfUseFragment extends Fragment implements FaceListener, RestartDialogFragment.RestartDialogListener,  FatalDialogFragment.FatalDialogListener {

    /**
     * Set in onActivityCreated and removed in onDestroy, so onDestroy depends on onActivityCreated
     * having run first.
     */
    public OnBackPressedCallback backCallback;
    public TermsPresenter presenter;
    public View rootView;
    public TermsOfUseHeaderView headerView;
    public TermsOfUseContentView contentView;
    /**
     * One dialog instance is reused for every show and hide; showProgress checks isAdded so it is
     * on screen at most once at a time.
     */
    public ProgressDialog2 progressDialog = new ProgressDialog2();

    public TermsOfUseFragment() {
        Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * Posts the dismissal to the UI thread so callers on other threads can use it; when the
     * fragment is detached and getActivity returns null, nothing is dismissed.
     */
    public void hideProgress() {
        Runnable hideAction = new Runnable() {
            @Override
            public void run() {
                TermsOfUseFragment.this.progressDialog.dismissDialog();
            }
        };
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(hideAction);
        }
    }

    /**
     * Registers the back handler against the view lifecycle owner, so the dispatcher drops it when
     * the view is destroyed.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.backCallback = new OnBackPressedCallback(true) {
            public void handleOnBackPressed() {
                TermsPresenter termsPresenter = TermsOfUseFragment.this.presenter;
                // The chip frame is cleared before finishing so that no ALREADY_AGREED session
                // config stays in the shared state.
                termsPresenter.flow.scanner.statusHandler.currentState.chipFrame = null;
                termsPresenter.finishWithError();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), this.backCallback);
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        // The presenter and its collaborators are built only on the first attach; a later attach
        // reuses them and only rebinds the view and navigator.
        if (this.presenter == null) {
            Context applicationContext = context.getApplicationContext();
            Context sdkApplicationContext = applicationContext.getApplicationContext();
            Observer2 sdkContext = ServiceLocator.getSdk(sdkApplicationContext);
            // Shared instances are created once and reused afterwards.
            if (StatusHandlerHolder.instance == null) {
                Observer2 handlerContext = ServiceLocator.getSdk(sdkApplicationContext);
                StatusHandlerHolder.instance = new StatusHandler((KpiReporter) handlerContext);
            }
            // Every delegate below shares this one StatusHandler, so status changes from any step
            // land in the same current FlowContext.
            StatusHandler statusHandler = StatusHandlerHolder.instance;
            TaskExecutor scheduler = SingletonHolder2.getInstance();
            // INFERRED: the terms client is built over a fresh ApiClient2 (shape of ChipDataSources).
            TermsApiClient repository = new TermsApiClient(new ApiClient2(new FlowSignal(), new RequestFactory(), new EnvironmentKeyProvider()));
            if (ImageStoreHolder.instance == null) {
                ImageStoreHolder.instance = new ErrorResult();
            }
            ImageStore clock = ImageStoreHolder.instance;
            ConfigEntry screenLogger = new HandlerLooperExecutor("termsOfUse");
            ConfigEntry eventLogger = new HandlerScheduler();
            // One ScanState is passed to the chip pair, the terms loader and the agreement sender,
            // so all three work on the same source.
            ScanState readerSource = new ScanState();
            ChipPair chipPair = new ChipPair(readerSource, statusHandler);
            ChipDelegate statusReader = new ChipDelegate(statusHandler);
            ChipDependencies termsLoader = new ChipDependencies(readerSource, statusHandler, scheduler, repository, screenLogger, eventLogger);
            ChipDelegate statusChecker = new ChipDelegate(statusHandler);
            SessionBundle agreementSender = new SessionBundle(readerSource, statusHandler, repository, screenLogger, eventLogger);
            ServiceHolder2 sessionValidator = new ServiceHolder2(statusHandler, clock, sdkContext);
            CallbackBinder sessionRefresher = new CallbackBinder(statusHandler, clock, sdkContext);
            ChipDelegate statusResetter = new ChipDelegate(statusHandler);
            ChipDelegate statusObserver = new ChipDelegate(statusHandler);
            SessionServices flow = new SessionServices(readerSource, chipPair, statusReader, termsLoader, statusChecker,
                    agreementSender, sessionValidator, sessionRefresher, statusResetter, statusObserver);
            FlowSignal presenterMapper = new FlowSignal();
            Observer2 presenterContext = ServiceLocator.getSdk(applicationContext);
            ChipReaderHolder routeResolver = new ChipReaderHolder(SingletonHolder.getInstance());
            this.presenter = new TermsPresenter(flow, presenterMapper, presenterContext, routeResolver);
        }
        FragmentActivity activity = getActivity();
        // onViewCreated casts presenter.view back to this fragment, so attaching to an activity
        // that is not an EventHandler leaves that view unset there.
        if (activity != null && (activity instanceof EventHandler)) {
            TermsPresenter termsPresenter = this.presenter;
            EventHandler flowNavigator = (EventHandler) activity;
            termsPresenter.view = this;
            termsPresenter.navigator = flowNavigator;
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_terms_of_use, container, false);
    }

    public void onDestroy() {
        this.backCallback.remove();
        super.onDestroy();
    }

    /**
     * contentView is bound in onViewCreated only when getView is non-null, so these WebView calls
     * assume that binding happened.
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
     * Binds the views and resets the flow state. If the settings argument is a Scores object, it
     * applies theme colors and starts the flow; otherwise it reports INVALID_ARGUMENT.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // Arguments are required; a fragment created without a bundle fails here with
        // NullPointerException.
        Objects.requireNonNull(arguments);
        Serializable termsThreshold = arguments.getSerializable("terms_of_use_settings");
        TermsPresenter termsPresenter = this.presenter;
        // The presenter's view was set to this fragment in onAttach, so the views are bound
        // through that reference.
        TermsOfUseFragment fragment = (TermsOfUseFragment) termsPresenter.view;
        View fragmentView = fragment.getView();
        if (fragmentView != null) {
            fragment.rootView = fragmentView;
            fragment.headerView = fragmentView.findViewById(R.id.liquid_header_view);
            TermsOfUseHeaderView header = fragment.headerView;
            header.setBackButtonListener(new RetryClickHandler(fragment));
            fragment.contentView = fragmentView.findViewById(R.id.liquid_terms_of_use_content_view);
            fragment.contentView.setWebViewListener(new ContentViewListener(fragment));
            fragment.contentView.setNextButtonListener(new TermsAgreeClickListener(fragment));
        }
        // Each view creation gets a fresh timing record; ContentViewListener stamps its start time
        // when the page is shown.
        termsPresenter.state.resultState = new ProcessTimings();
        Thresholds cardState;
        // Any settings value that is null or not a Scores leaves cardState null and takes the
        // INVALID_ARGUMENT path below.
        if (termsThreshold == null || !(termsThreshold instanceof Scores)) {
            cardState = null;
        } else {
            Scores scores = (Scores) termsThreshold;
            cardState = new Thresholds(scores.getLiveness(), scores.getContrast(),
                    scores.getSymmetry(), scores.getQuality(),
                    scores.getSharpness(), scores.getBrightness());
        }
        ChipPair chipPair = termsPresenter.flow.reader;
        StatusHandler statusHandler = chipPair.handler;
        FlowContext flowContext = statusHandler.currentState;
        // Every flow field is reset so a recreated view starts at Stage.INIT, with no session,
        // card settings or callback left from earlier.
        flowContext.chipFrame = null;
        flowContext.cardState = null;
        flowContext.readState = Stage.INIT;
        flowContext.callback = null;
        if (cardState != null) {
            flowContext.cardState = cardState;
            // Styling goes through the source reader cast to TermsPresenter, so that reader must
            // be a TermsPresenter or the cast throws ClassCastException.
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
                    : ContextCompat.getColor(styledFragment.requireContext(), R.color.terms_of_use_header_font_color));
            styledFragment.rootView.setBackgroundColor(screenBackgroundColor != null ? screenBackgroundColor.intValue()
                    : ContextCompat.getColor(styledFragment.requireContext(), R.color.terms_of_use_screen_bg_color));
            styledFragment.contentView.setPrefaceTextColor(prefaceFontColor != null ? prefaceFontColor.intValue()
                    : ContextCompat.getColor(styledFragment.requireContext(), R.color.terms_of_use_preface_font_color));
            TermsOfUseContentView styledContentView = styledFragment.contentView;
            // Each color falls back on its own, e.g. an active color of 0xFF00AA00 with no
            // inactive color gives a green enabled button and the default resource color when
            // disabled.
            int inactiveColor = buttonInactiveBackgroundColor != null ? buttonInactiveBackgroundColor.intValue()
                    : ContextCompat.getColor(styledFragment.requireContext(), R.color.terms_of_use_button_inactive_bg_color);
            int activeColor = buttonActiveBackgroundColor != null ? buttonActiveBackgroundColor.intValue()
                    : ContextCompat.getColor(styledFragment.requireContext(), R.color.terms_of_use_button_active_bg_color);
            TermsOfUseNextButtonView nextButtonView = styledContentView.nextButtonView;
            float radius = nextButtonView.getResources().getDimension(R.dimen.terms_of_use_next_button_background_radius);
            // The negative attribute matches when state_enabled is absent, so the first drawable
            // covers the disabled button and the second the enabled one; enabling the button swaps
            // its color.
            StateListDrawable background = new StateListDrawable();
            GradientDrawable disabledBackground = new GradientDrawable();
            disabledBackground.setCornerRadius(radius);
            disabledBackground.setColor(inactiveColor);
            background.addState(new int[]{-android.R.attr.state_enabled}, disabledBackground);
            GradientDrawable enabledBackground = new GradientDrawable();
            enabledBackground.setCornerRadius(radius);
            enabledBackground.setColor(activeColor);
            background.addState(new int[]{android.R.attr.state_enabled}, enabledBackground);
            nextButtonView.button.setBackground(background);
            styledFragment.contentView.setNextButtonTextColor(buttonFontColor != null ? buttonFontColor.intValue()
                    : ContextCompat.getColor(styledFragment.requireContext(), R.color.terms_of_use_button_font_color));
            // The flow starts only after styling, and returning here skips the INVALID_ARGUMENT
            // report below.
            readerPresenter.startFlow();
            return;
        }
        // Without usable settings, the handler records INVALID_ARGUMENT and the presenter gets the
        // current state as its result, without loading the terms.
        statusHandler.onStatusChanged(ErrorType.INVALID_ARGUMENT);
        TermsPresenter resultPresenter = (TermsPresenter) chipPair.source.reader;
        resultPresenter.onResult(resultPresenter.flow.scanner.statusHandler.currentState);
    }

    /**
     * Runs on the UI thread through FragmentUtils; the isAdded check avoids showing the same
     * dialog instance twice, which the fragment manager would reject with an
     * IllegalStateException.
     */
    public void showProgress() {
        FragmentUtils.runOnUi(this, new ChipStepAction() {
            @Override
            public void perform(Activity activity, androidx.fragment.app.FragmentManager fragmentManager) {
                ProgressDialog2 progressDialog = TermsOfUseFragment.this.progressDialog;
                if (!progressDialog.isAdded()) {
                    progressDialog.show(fragmentManager, "common.ui.ProgressDialogFragment");
                }
            }
        });
    }

    /**
     * An already-agreed session counts as success. Otherwise the stage ordinal picks the step to
     * repeat: 1 restarts the flow, 2 shows the terms again, 3 resends the agreement, and any other
     * ordinal does nothing.
     */
    @Override
    public void onRetryRequested(RestartType restartType) {
        TermsPresenter termsPresenter = this.presenter;
        FlowContext flowContext = termsPresenter.flow.scanner.statusHandler.currentState;
        ChipSessionInfo chipSessionInfo = flowContext.chipFrame;
        // When the stored session config is ALREADY_AGREED, the positive button finishes with
        // onSuccess instead of repeating a step.
        if (chipSessionInfo != null && chipSessionInfo.sessionConfig == ErrorType.ALREADY_AGREED) {
            termsPresenter.onSuccess();
            return;
        }
        // Stage ordinals, not constants, drive this branch, so reordering Stage changes which step
        // runs.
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
     * Clears the chip frame so an ALREADY_AGREED marker does not remain, then ends the flow with
     * an error.
     */
    @Override
    public void onRestartRequested(RestartType restartType) {
        TermsPresenter termsPresenter = this.presenter;
        termsPresenter.flow.scanner.statusHandler.currentState.chipFrame = null;
        termsPresenter.finishWithError();
    }

    /**
     * Every fatal type ends the flow the same way; the error type argument is not used.
     */
    @Override
    public void onFatalAction(FatalErrorType errorType) {
        this.presenter.finishWithError();
    }
}
