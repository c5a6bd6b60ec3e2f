/*
 * Runs a chip-reading screen for three card kinds by posting presenter events onto the UI thread
 * and passing view input back to the presenter. newInstance packs the document type, verification
 * method and chip data into the arguments. onAttach builds the presenter and, when the host is a
 * CaptureCallback, a ChipVerifier. onViewCreated binds the views and queues an
 * InitializeReadingTask. onDataReady picks a read task by reader ordinal, and each result callback
 * turns the read data into a ChipRecord for showResult. onResume and onPause install and later
 * restore a default uncaught exception handler, and the restart and fatal dialogs report back
 * through the listener methods.
 */
package app.chip;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import asia.liquidinc.ekyc.applicant.document.chip.common.ui.ChipNextButtonView;
import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipHeaderView;
import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ExtraneousChipDriverLicenseView;
import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ExtraneousChipMyNumberCardView;
import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ExtraneousChipResidenceCardView;

import app.document.capture.CaptureCallback;
import app.document.capture.ChipEvent;
import app.document.capture.ChipFactory;
import app.document.capture.ChipFatalDialogFragment;
import app.document.capture.ChipFlowView;
import app.document.capture.ChipReadPresenter;
import app.ekyc.sdk.common.ChipReader;
import app.document.capture.ChipRecord;
import app.document.capture.ChipRestartDialogFragment;
import app.document.capture.ChipStepAction;
import app.ekyc.sdk.common.ChipVerifier;
import app.document.capture.ChipViewListener;
import app.document.capture.ConfigEntry;
import app.document.capture.DeferredRunnable;
import app.document.capture.DialogResult;
import app.document.capture.DocumentType;
import app.document.capture.DriverLicenseData;
import app.ekyc.sdk.common.ExtraneousChipData;
import app.document.capture.FlowSignal;
import app.document.capture.FragmentUtils;
import app.document.capture.GuidelineRunnable;
import app.document.capture.ImageConverter;
import app.ekyc.sdk.common.ImageSource;
import app.ekyc.sdk.common.InitializeReadingTask;
import app.document.capture.KeyValueEntry;
import app.document.capture.LogTag;
import app.document.capture.Loggers;
import app.ekyc.sdk.common.ProceedTask;
import app.document.capture.ProcessorRegistry;
import app.ekyc.sdk.common.ReadDriverLicenseTask;
import app.ekyc.sdk.common.ReadKeyValueTask;
import app.ekyc.sdk.common.ReadResidenceCardTask;
import app.document.capture.ReaderInfo;
import app.document.capture.ResidenceCardData;
import app.document.capture.ResultCallback;
import app.document.capture.ResultConverter;
import app.ekyc.sdk.common.StartReadingTask;
import app.document.capture.TaskExecutor;
import app.ekyc.sdk.common.TaskExecutors;
import app.document.capture.ViewCallbacks;
import app.chip.error.ChipDialogError;
import app.ekyc.sdk.feature.document.chip.shared.dialog.ChipErrorState;

import app.res.LayoutIds;
import app.res.ViewIds;

import java.util.Objects;

/**
 * Screen of the chip reading process for extraneous chip documents (My Number card, driver
 * license or residence card). The document type is passed in through the fragment arguments.
 */
public class ExtraneousChipVerificationFragment extends Fragment implements
        ViewCallbacks,
        ChipViewListener,
        ChipRestartDialogFragment.Listener, ChipFatalDialogFragment.Listener {

    public final FlowSignal logger = Loggers.get();
    public ChipReadPresenter presenter;
    /**
     * Captured when the fragment is constructed, before onResumed installs its own handler. Both
     * onPaused and the installed handler use it to put back the handler that was active at that
     * point.
     */
    public Thread.UncaughtExceptionHandler defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
    /**
     * Kept so that onActivityCreated can drop an earlier registration before adding a new one, and
     * so that onDestroy can unregister it.
     */
    public OnBackPressedCallback backCallback;

    /**
     * All four view fields are filled only by bindViews. The step-rendering runnables below use
     * them directly, so they rely on bindViews having already run.
     */
    public ChipHeaderView headerView;
    public ExtraneousChipDriverLicenseView driverLicenseView;
    public ExtraneousChipMyNumberCardView myNumberCardView;
    public ExtraneousChipResidenceCardView residenceCardView;


    /**
     * Declared as ChipReader, but the only assignment, in onAttach, stores a ChipVerifier;
     * onPageChanged and onDataReady cast it back to that type. It stays null when the host
     * activity is not a CaptureCallback.
     */
    public ChipReader chipVerifier;

    /**
     * Chosen by onDataReady for reader ordinal 0. On success the data is converted by
     * ResultConverter and shown via showResult; read errors go to presenter.onReadError, which
     * decides what follows.
     */
    public final ResultCallback<DriverLicenseData> driverLicenseCallback = new ResultCallback<DriverLicenseData>() {
        @Override
        public void onSuccess(DriverLicenseData result) {
            ChipRecord chipRecord = ResultConverter.fromDriverLicense(result);
            ExtraneousChipVerificationFragment.showResult(
                    ExtraneousChipVerificationFragment.this,
                    chipRecord
                    );
        }

        @Override
        public void onError(ChipEvent event) {
            presenter.onReadError(event);
        }
    };

    /**
     * Chosen for reader ordinal 1. The raw result is cast to KeyValueEntry, so a result of any
     * other type throws ClassCastException here. Its id, name, value, type and data are copied, in
     * that order, into the ChipRecord constructor.
     */
    public final ResultCallback keyValueCallback = new ResultCallback() {
        @Override
        public void onSuccess(Object result) {
            KeyValueEntry keyValueData = (KeyValueEntry) result;
            ChipRecord chipRecord = new ChipRecord(
                    keyValueData.id,
                    keyValueData.name,
                    keyValueData.value,
                    keyValueData.type,
                    keyValueData.data
                    );
            ExtraneousChipVerificationFragment.showResult(
                    ExtraneousChipVerificationFragment.this,
                    chipRecord
                    );
        }

        @Override
        public void onError(ChipEvent event) {
            presenter.onReadError(event);
        }
    };

    /**
     * Chosen for reader ordinal 2. The result is cast to ResidenceCardData before conversion, and
     * errors take the same onReadError path as the other two callbacks.
     */
    public final ResultCallback residenceCardCallback = new ResultCallback() {
        @Override
        public void onSuccess(Object result) {
            ResidenceCardData residenceCardData = (ResidenceCardData) result;
            ChipRecord chipRecord = ResultConverter.fromResidenceCard(residenceCardData);
            ExtraneousChipVerificationFragment.showResult(
                    ExtraneousChipVerificationFragment.this,
                    chipRecord
            );
        }

        @Override
        public void onError(ChipEvent event) {
            presenter.onReadError(event);
        }
    };

    /**
     * The only place the arguments are filled. onViewCreated and onPageChanged pass getArguments()
     * to Objects.requireNonNull, so a fragment built without this factory throws
     * NullPointerException there.
     */
    public static ExtraneousChipVerificationFragment newInstance(
            int liquidDocumentType,
            int verificationMethod,
            ExtraneousChipData extraneousChipData
    ) {

        ExtraneousChipVerificationFragment extraneousChipVerificationFragment =
                new ExtraneousChipVerificationFragment();

        Bundle args = new Bundle();
        args.putInt("liquid_document_type", liquidDocumentType);
        args.putInt("verification_method", verificationMethod);
        // Stored as Serializable and read back with a cast in both onViewCreated and
        // onPageChanged, so both reads expect the same key and type.
        args.putSerializable("extraneous_chip_data", extraneousChipData);
        extraneousChipVerificationFragment.setArguments(args);

        return extraneousChipVerificationFragment;
    }

    /**
     * Wraps the guideline in a GuidelineRunnable and posts it. If the fragment is detached,
     * getActivity() is null and the update is dropped. When called from code already on the UI
     * thread, Activity.runOnUiThread runs the task immediately instead of queuing it.
     */
    public static void runOnUi(
            ExtraneousChipVerificationFragment extraneousChipVerificationFragment,
            ChipGuideline guideline
    ) {

        Runnable changeStepTask = new GuidelineRunnable(
                extraneousChipVerificationFragment,
                guideline
        );

        Activity activity = extraneousChipVerificationFragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(changeStepTask);
        }
    }

    /**
     * Posts the record display on the UI thread only while attached. The ProceedTask is scheduled
     * through FragmentUtils.runDelayed whether or not an activity was found, so the result stays
     * on screen for about 1000 ms before the flow moves on.
     */
    public static void showResult(
            ExtraneousChipVerificationFragment extraneousChipVerificationFragment,
            ChipRecord data
    ) {

        Runnable action = new DeferredRunnable(extraneousChipVerificationFragment, data);

        Activity activity = extraneousChipVerificationFragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(action);
        }

        FragmentUtils.runDelayed(
                extraneousChipVerificationFragment,
                new ProceedTask(extraneousChipVerificationFragment),
                1000
        );
    }

    @Override
    public void onChipDetected() {

    }

    @Override
    public void onReadingStarted() {

    }

    @Override
    public void onChipReleased() {

    }

    @Override
    public void onHeaderShown(ChipReadingState state) {

        presenter.getClass();
    }

    /**
     * The dialog error is not inspected; every restart request goes straight to
     * presenter.restart().
     */
    @Override
    public void onRestartFlow(ChipDialogError error) {

        presenter.restart();
    }

    /**
     * Renders a driver-license step. The guideline screen is applied first, then the license view
     * is shown and updated inside the same UI-thread task, so the screen and the view change
     * together.
     */
    @Override
    public void onMessage(final ChipGuideStep step) {

        Runnable task = new Runnable() {
            @Override
            public void run() {

                ExtraneousChipVerificationFragment.runOnUi(
                        ExtraneousChipVerificationFragment.this,
                        step.screen
                );

                driverLicenseView.setVisibility(View.VISIBLE);
                ExtraneousChipDriverLicenseView licenseView = driverLicenseView;
                ChipGuideStep driverLicenseStep = step;
                licenseView.getClass();
                int ordinal = driverLicenseStep.ordinal();
                // Ordinals 0 to 4 hide the next button. Any other ordinal leaves the button at
                // whatever visibility it already had; nothing in this method makes it visible
                // again.
                if (ordinal == 0 || ordinal == 1 || ordinal == 2 || ordinal == 3 ||
                        ordinal == 4) {
                    licenseView.nextButtonView.setVisibility(View.INVISIBLE);
                }
                ChipNextButtonView nextButton = licenseView.nextButtonView;
                // The button text is reset on every call, even when the step has not changed.
                int textId = driverLicenseStep.titleResId;
                nextButton.textView.setText(textId);
                // Only a new step is stored, scrolled to the top and reported. The listener was
                // wired by bindViews to presenter.onDriverLicenseStepChanged, so repeating the
                // same step does not notify the presenter twice.
                if (licenseView.currentStep != driverLicenseStep) {
                    licenseView.currentStep = driverLicenseStep;
                    licenseView.scrollView.scrollTo(0, 0);
                    licenseView.onViewUpdatedListener.onStepUpdated(driverLicenseStep);
                }
            }
        };

        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(task);
        }
    }

    /**
     * Any confirmed fatal error ends the flow with CANCEL; the error state is not used.
     */
    @Override
    public void onFatalConfirmed(ChipErrorState errorInfo) {

        presenter.callback.onFinish(DialogResult.CANCEL);
    }

    /**
     * OK runs the verifier's retry action, and any other result runs its cancel action. In both
     * branches closeAction runs second, after the chosen action.
     */
    @Override
    public void onDialogResult(DialogResult result) {

        if (result == DialogResult.OK) {
            ChipReadPresenter presenter = this.presenter;
            presenter.chipVerifier.retryAction.execute();
            presenter.chipVerifier.closeAction.execute();
        } else {
            ChipReadPresenter presenter = this.presenter;
            ((ChipFlowView) presenter.chipVerifier.cancelAction).execute();
            presenter.chipVerifier.closeAction.execute();
        }
    }

    /**
     * Does nothing if there is no view yet, leaving every view field null. Otherwise it wires the
     * header back button, each card's next button and each card's step listener to the matching
     * presenter method.
     */
    @Override
    public void bindViews() {

        View view = getView();
        if (view == null) {
            return;
        }

        headerView = view.findViewById(ViewIds.liquid_header_view);
        headerView.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onBackPressed();
            }
        });

        driverLicenseView = view.findViewById(ViewIds.liquid_chip_driver_license_view);
        driverLicenseView.setNextButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // getNextInfo() is read at click time, so the presenter gets the view's state as
                // it is when the button is tapped.
                presenter.onNext(driverLicenseView.getNextInfo());
            }
        });
        driverLicenseView.setOnViewUpdatedListener(new ExtraneousChipDriverLicenseView.ViewUpdatedListener() {
            @Override
            public void onStepUpdated(ChipGuideStep step) {

                presenter.onDriverLicenseStepChanged(step);
            }
        });

        myNumberCardView = view.findViewById(ViewIds.liquid_chip_my_number_card_view);
        myNumberCardView.setNextButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                presenter.onNext(myNumberCardView.getNextInfo());
            }
        });
        myNumberCardView.setOnViewUpdatedListener(new ExtraneousChipMyNumberCardView.ViewUpdatedListener() {
            @Override
            public void onStepUpdated(MyNumberGuideStep step) {

                presenter.onMyNumberStepChanged(step);
            }
        });

        residenceCardView = view.findViewById(ViewIds.liquid_chip_residence_card_view);
        residenceCardView.setNextButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                presenter.onNext(residenceCardView.getNextInfo());
            }
        });
        residenceCardView.setOnViewUpdatedListener(new ExtraneousChipResidenceCardView.ViewUpdatedListener() {
            @Override
            public void onStepUpdated(ChipReadingStep step) {

                presenter.onResidenceCardStepChanged(step);
            }
        });
    }

    /**
     * reset and start run back to back inside one UI-thread task, so no other posted UI work can
     * run between them. Nothing runs while the fragment is detached.
     */
    @Override
    public void sendPinEvents() {

        Runnable task = new Runnable() {
            @Override
            public void run() {

                presenter.reset();
                presenter.start();
            }
        };

        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(task);
        }
    }

    @Override
    public void onPageChanged(int page) {

        // The chip data is read again from the arguments, not taken from onViewCreated. The page
        // number is not used.
        Bundle args = getArguments();
        Objects.requireNonNull(args);
        ExtraneousChipData extraneousChipData = (ExtraneousChipData) args
                .getSerializable("extraneous_chip_data");

        ChipVerifier chipVerifier = (ChipVerifier) this.chipVerifier;
        chipVerifier.dataSource.getClass();
        // The data is stored on the verifier before StartReadingTask is created and queued below,
        // so the task runs after the assignment.
        chipVerifier.extraneousChipData = extraneousChipData;

        Runnable callback = new Runnable() {
            @Override
            public void run() {
                ChipReadPresenter presenter = ExtraneousChipVerificationFragment.this.presenter;
                // The task is handed to the presenter's executor from the UI thread; where it
                // actually runs depends on that executor.
                presenter.executor.execute(new StartReadingTask(presenter));
            }
        };

        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(callback);
        }

    }

    @Override
    public void onInitStart() {

        logger.getClass();
        // Starts presenter initialization directly on the calling thread, without posting to the
        // UI thread.
        presenter.initialize();
    }

    @Override
    public void onReadingCompleted() {

        presenter.getClass();
    }

    /**
     * Renders a residence-card step in the same order as onMessage: the guideline first, then the
     * view's own state. Unlike the other two card handlers, the button text comes from
     * buttonTextId.
     */
    @Override
    public void onStepChanged(final ChipReadingStep step) {

        Runnable changeStepTask = new Runnable() {
            @Override
            public void run() {

                ExtraneousChipVerificationFragment.runOnUi(
                        ExtraneousChipVerificationFragment.this,
                        step.screen
                );

                residenceCardView.setVisibility(View.VISIBLE);
                ExtraneousChipResidenceCardView cardView = residenceCardView;
                ChipReadingStep residenceCardReadingStep = step;
                cardView.getClass();
                // Ordinals 0 to 5 hide the guide, make the next button invisible and show the chip
                // verifier view; ordinal 6 does the reverse. For example, ordinal 6 shows the
                // guide and the button and removes the verifier view from the layout. Other
                // ordinals change none of the three views.
                switch (residenceCardReadingStep.ordinal()) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        cardView.guideView.setVisibility(View.GONE);
                        cardView.nextButtonView.setVisibility(View.INVISIBLE);
                        cardView.chipVerifierView.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        cardView.guideView.setVisibility(View.VISIBLE);
                        cardView.nextButtonView.setVisibility(View.VISIBLE);
                        cardView.chipVerifierView.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }

                ChipNextButtonView nextButton = cardView.nextButtonView;
                int textId = residenceCardReadingStep.buttonTextId;
                nextButton.textView.setText(textId);

                // As with the other cards, only a changed step triggers the scroll reset and the
                // call to presenter.onResidenceCardStepChanged.
                if (cardView.currentStep != residenceCardReadingStep) {
                    cardView.currentStep = residenceCardReadingStep;
                    cardView.scrollView.scrollTo(0, 0);
                    cardView.onViewUpdatedListener.onStepUpdated(residenceCardReadingStep);
                }
            }
        };

        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(changeStepTask);
        }
    }

    /**
     * Undoes onResumed. It puts the captured handler back only if one existed; when the captured
     * handler was null, the handler installed by onResumed stays the default. The chip handler is
     * removed from ProcessorRegistry either way.
     */
    @Override
    public void onPaused() {

        logger.getClass();

        Thread.UncaughtExceptionHandler defaultExceptionHandler = this.defaultExceptionHandler;

        if (defaultExceptionHandler != null) {
            Thread.setDefaultUncaughtExceptionHandler(defaultExceptionHandler);
        }

        ProcessorRegistry.unregisterHandler(LogTag.chip);
    }

    /**
     * Installs a handler that reports the thread and error to presenter.onUncaughtException. It
     * then resets the default to the captured handler, so it handles at most one exception per
     * resume. The same handler is also registered in ProcessorRegistry under the chip tag.
     */
    @Override
    public void onResumed() {

        logger.getClass();

        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread thread, Throwable error) {

                thread.toString();
                error.toString();
                logger.getClass();
                presenter.onUncaughtException(thread, error);
                // If the captured handler was null, this call clears the default handler entirely.
                Thread.setDefaultUncaughtExceptionHandler(defaultExceptionHandler);
            }
        };

        Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
        ProcessorRegistry.registerHandler(LogTag.chip, uncaughtExceptionHandler);
    }

    /**
     * Queues the fatal dialog through FragmentUtils.runWithFragmentManager. A new dialog instance
     * is built on every call, but it is shown only when no fragment with that tag exists, so
     * repeated fatal events do not stack dialogs.
     */
    @Override
    public void onStatusChanged(final ChipErrorState errorState) {

        ChipStepAction showStatused = new ChipStepAction() {
            @Override
            public void perform(Activity activity, FragmentManager fragmentManager) {

                DialogFragment chipFatalDialogFragment = ChipFatalDialogFragment.newInstance(errorState);

                Fragment fragment = fragmentManager.findFragmentByTag("document.chip.common.ui.ChipFatalDialogFragment");
                if (fragment == null) {
                    chipFatalDialogFragment.show(
                            fragmentManager,
                            "document.chip.common.ui.ChipFatalDialogFragment"
                    );
                }
            }
        };

        FragmentUtils.runWithFragmentManager(ExtraneousChipVerificationFragment.this, showStatused);

        presenter.getClass();
    }

    /**
     * Renders a My Number step with the same pattern as onMessage: ordinals 0 to 4 hide the next
     * button, the text comes from titleResId, and only a changed step is reported to
     * presenter.onMyNumberStepChanged.
     */
    @Override
    public void onDialog(final MyNumberGuideStep step) {

        Runnable changeStepTask = new Runnable() {
            @Override
            public void run() {

                ExtraneousChipVerificationFragment.runOnUi(
                        ExtraneousChipVerificationFragment.this,
                        step.screen
                );

                myNumberCardView.setVisibility(View.VISIBLE);
                ExtraneousChipMyNumberCardView numberCardView = myNumberCardView;
                MyNumberGuideStep myNumberStep = step;
                numberCardView.getClass();
                int ordinal = myNumberStep.ordinal();
                if (ordinal == 0 || ordinal == 1 || ordinal == 2 || ordinal == 3 ||
                        ordinal == 4) {
                    numberCardView.nextButtonView.setVisibility(View.INVISIBLE);
                }

                ChipNextButtonView nextButton = numberCardView.nextButtonView;
                int textId = myNumberStep.titleResId;
                nextButton.textView.setText(textId);

                if (numberCardView.currentStep != myNumberStep) {
                    numberCardView.currentStep = myNumberStep;
                    numberCardView.scrollView.scrollTo(0, 0);
                    numberCardView.onViewUpdatedListener.onStepUpdated(myNumberStep);
                }
            }
        };

        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(changeStepTask);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(LayoutIds.fragment_extraneous_chip_verification, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Back press dispatcher
        if (backCallback != null) {
            backCallback.remove();
        }
        // Built enabled, so it takes every back press while registered. The press reaches the
        // presenter only when the header is visible and its back button is enabled; otherwise it
        // is swallowed with no action.
        backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                ChipHeaderView header = ExtraneousChipVerificationFragment.this.headerView;
                if ((header.getVisibility() == View.VISIBLE) && header.backButton.isEnabled()) {
                    presenter.onBackPressed();
                }
            }
        };
        // Registered without a lifecycle owner, so it stays on the activity's dispatcher until
        // onDestroy or the next registration here removes it.
        requireActivity().getOnBackPressedDispatcher().addCallback(backCallback);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The presenter is created once and kept across re-attaches, while the ChipVerifier below
        // is rebuilt on each attach to a CaptureCallback host.
        if (presenter == null) {
            presenter = ChipFactory.createPresenter(context);
        }

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (activity instanceof CaptureCallback) {

            ConfigEntry configuration = ProcessorRegistry.getConfig(LogTag.chip);

            // The ImageConverter is given the application context rather than the activity.
            Context applicationContext = activity
                    .getApplicationContext()
                    .getApplicationContext();
            ImageConverter activityCtx = new ImageConverter(applicationContext);

            ImageSource imageSource = new ImageSource(activityCtx);

            PackageManager packageManager = activity.getPackageManager();
            TaskExecutor executor = TaskExecutors.get();
            FlowSignal chipLogger = new FlowSignal();

            chipVerifier = new ChipVerifier(configuration,
                    imageSource,
                    packageManager,
                    executor,
                    chipLogger
            );

            // Setting view to this fragment is what lets onViewCreated, onResume and onPause reach
            // bindViews, onResumed and onPaused through presenter.view.
            presenter.view = this;
            presenter.callback = (CaptureCallback) activity;
        } else {
            // For any other host, the presenter's view and callback are not set by this method.
            presenter.onUnsupportedActivity();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        Objects.requireNonNull(args);
        int liquidDocumentType = args.getInt("liquid_document_type");
        int verificationMethod = args.getInt("verification_method");
        ExtraneousChipData extraneousChipData = (ExtraneousChipData) args.getSerializable("extraneous_chip_data");

        // The order matters: the views are bound first, then the presenter gets the result
        // currently held by the verifier, and only then is initialization queued on the
        // presenter's executor, with the parsed arguments and a true flag.
        ChipReadPresenter presenter = this.presenter;
        presenter.view.bindViews();
        presenter.onResultLoaded(presenter.chipVerifier.resultHolder.get());
        presenter.executor.execute(new InitializeReadingTask(
                presenter,
                liquidDocumentType,
                verificationMethod,
                extraneousChipData,
                true
        ));
    }

    @Override
    public void onDestroy() {
        // Removes the back callback from the activity's dispatcher, since it was registered there
        // without a lifecycle owner.
        backCallback.remove();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        ChipReadPresenter presenter = this.presenter;
        presenter.logger.getClass();
        // Goes through presenter.view, which onAttach set to this fragment, so this ends in
        // onPaused restoring the exception handler.
        presenter.view.onPaused();
    }

    @Override
    public void onResume() {
        super.onResume();
        ChipReadPresenter presenter = this.presenter;
        presenter.logger.getClass();
        // Likewise reaches onResumed, so the custom handler is active only between onResume and
        // onPause.
        presenter.view.onResumed();
    }

    /**
     * Shows the restart dialog through a 50 ms delayed fragment-manager action, skipping it when a
     * dialog with the same tag is already present. When a user choice comes back, it arrives in
     * onDialogResult.
     */
    @Override
    public void onNotice(final ChipDialogError errorState) {

        ChipStepAction changeStepTask = new ChipStepAction() {
            @Override
            public void perform(Activity activity, FragmentManager fragmentManager) {

                DialogFragment chipRestartDialogFragment =
                        ChipRestartDialogFragment.newInstance(errorState);

                Fragment fragment = fragmentManager.findFragmentByTag("document.chip.common.ui.ChipRestartDialogFragment");

                if (fragment == null) {
                    chipRestartDialogFragment.show(
                            fragmentManager,
                            "document.chip.common.ui.ChipRestartDialogFragment"
                    );
                }
            }
        };

        FragmentUtils.runWithFragmentManagerDelayed(ExtraneousChipVerificationFragment.this, changeStepTask, 50);

        presenter.getClass();
    }

    @Override
    public void onDataReady(ReaderInfo readerInfo) {

        DocumentType readerType = readerInfo.reader;

        // The read task is chosen by reader ordinal and runs on the verifier's worker. For
        // example, ordinal 1 creates a ReadKeyValueTask with keyValueCallback. Any ordinal other
        // than 0 to 2 starts no read at all.
        switch (readerType.ordinal()) {
            case 0: {
                ChipVerifier chipVerifier = (ChipVerifier) this.chipVerifier;
                ResultCallback<DriverLicenseData> callback = driverLicenseCallback;
                chipVerifier.worker.execute(new ReadDriverLicenseTask(chipVerifier, callback));
            }
            break;

            case 1: {
                ChipVerifier chipVerifier = (ChipVerifier) this.chipVerifier;
                ResultCallback callback = keyValueCallback;
                chipVerifier.worker.execute(new ReadKeyValueTask(chipVerifier, callback));
            }
            break;

            case 2: {
                ChipVerifier chipVerifier = (ChipVerifier) this.chipVerifier;
                ResultCallback callback = residenceCardCallback;
                chipVerifier.worker.execute(new ReadResidenceCardTask(chipVerifier, callback));
            }
            break;

            default:
                readerType.toString();
                logger.getClass();
                break;
        }
    }

    @Override
    public void onCancelled() {

        ChipReadPresenter presenter = this.presenter;
        // The held result's pending result is cleared before the host is told to finish with
        // CANCEL, so no pending result is left in the holder.
        presenter.chipVerifier.resultHolder.get().pendingResult = null;
        presenter.callback.onFinish(DialogResult.CANCEL);
    }

    @Override
    public void onReadingStopped() {

    }

}
