/*
 * Runs the screen that guides a user through reading a driver license, my number card or residence
 * card chip over NFC, acting as the view for a ChipReadPresenter2 and passing its card requests to
 * the NfcReader held in flow. onAttach creates the presenter and flow and links them to this
 * fragment and the host activity; onViewCreated binds the three card views and posts a
 * DocumentTypeTask built from the arguments and the current NFC state. Calls from the presenter
 * are moved to the UI thread through runOnUiThread or FragmentUtils, where guide steps switch the
 * visible step panels and dialogs are shown under fixed tags so that no duplicates appear. When
 * onDataReady arrives, a read action for the document type is posted, and its ResultCallback4
 * turns the payload into DocumentData for postDocument. Between onResume and onPause the
 * process-wide default uncaught exception handler is replaced with one that reports to the
 * presenter.
 */
package app.chip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import asia.liquidinc.ekyc.applicant.document.chip.common.ui.ChipNextButtonView;
import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipDriverLicenseView;
import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipHeaderView;
import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipMyNumberCardView;
import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipResidenceCardInputDataView;
import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipResidenceCardView;

import app.card.operation.PinNumber;
import app.chip.error.ChipDialogError;
import app.chip.error.ChipFatalError;
import app.document.capture.CancelFlagListener;
import app.document.capture.CaptureCallback2;
import app.document.capture.ChipComponentFactory;
import app.document.capture.ChipEvent3;
import app.document.capture.ChipError;
import app.document.capture.ChipFactory;
import app.document.capture.ChipFatalDialogFragment;
import app.document.capture.ChipReadPresenter2;
import app.document.capture.ChipResultReporter;
import app.document.capture.ChipRestartDialogFragment;
import app.document.capture.ChipSessionFinisher;
import app.document.capture.ChipStepAction;
import app.document.capture.DialogResult;
import app.document.capture.DocumentData;
import app.document.capture.DocumentType2;
import app.document.capture.DocumentType3;
import app.document.capture.DocumentTypeTask;
import app.document.capture.DriverLicenseData;
import app.document.capture.DriverLicenseReadAction;
import app.document.capture.ErrorCode4;
import app.document.capture.ErrorFactory;
import app.document.capture.ErrorListener;
import app.document.capture.FlowSignal;
import app.document.capture.FragmentUtils;
import app.document.capture.IntentHandler2;
import app.document.capture.InputListener;
import app.document.capture.KeyValueEntry;
import app.document.capture.LogTag;
import app.document.capture.Loggers;
import app.document.capture.NfcReader;
import app.document.capture.PinDialogCallback;
import app.document.capture.PinDialogData;
import app.document.capture.PinDismissListener;
import app.document.capture.PinResultCallback;
import app.document.capture.ProcessorRegistry;
import app.document.capture.ProgressDialog2;
import app.document.capture.QueuedPostTask;
import app.document.capture.ReaderInfo;
import app.document.capture.ResidenceCardData;
import app.document.capture.ResidenceCardListener;
import app.document.capture.ResidenceCardReadAction;
import app.document.capture.ResultCallback4;
import app.document.capture.ResultConverter;
import app.document.capture.ResultMapper;
import app.document.capture.ScreenStateRunnable;
import app.document.capture.ShowGuideRunnable;
import app.document.capture.VerificationFlow;
import app.document.capture.VerificationTask;
import app.document.capture.ViewCallbacks;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChipVerificationFragment extends Fragment implements ViewCallbacks, IntentHandler2, ErrorListener, ChipReadingDialogFragment.ChipReadingCallback, ChipRestartDialogFragment.Listener, ChipFatalDialogFragment.Listener {

    /**
     * Created in onAttach only while still null, so a second attach keeps the same presenter;
     * almost every callback below dereferences it without a check.
     */
    public ChipReadPresenter2 presenter;
    /**
     * Set in onActivityCreated and removed in onDestroy, which reads it without a null check, so
     * onActivityCreated has to run before onDestroy.
     */
    public OnBackPressedCallback backCallback;
    public ChipHeaderView headerView;
    /**
     * Built in onAttach and cast to NfcReader wherever card access is needed; it stays null when
     * the host activity is not a CaptureCallback2, and handleIntent checks for that case.
     */
    public VerificationFlow flow;
    public ChipDriverLicenseView driverLicenseView;
    public ChipMyNumberCardView myNumberCardView;
    public ChipResidenceCardView residenceCardView;
    public final FlowSignal flowSignal = Loggers.flowSignal();
    /**
     * Read once when the fragment instance is constructed, which is before installUncaughtHandler
     * replaces the default, so this holds the handler that was in place earlier and is the one put
     * back later.
     */
    public Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    /**
     * Non-null between its creation in onHeaderShown and DismissDialogRunnable; while set, new
     * reading states go to this existing dialog instead of creating another.
     */
    public ChipReadingDialogFragment readingDialog;
    /**
     * onDataReady hands each of the three callbacks to the read action for its own document type.
     * onSuccess casts the payload to that type's raw class, so a callback must only receive its
     * own document's data. Errors are passed on only to presenter.logSessionEvent.
     */
    public final ResultCallback4 driverLicenseCallback = new ResultCallback4() {
        @Override
        public void onSuccess(Object rawData) {
            DriverLicenseData raw = (DriverLicenseData) rawData;
            // ResultConverter.fromPayload reshapes the driver license payload into the common
            // DocumentData before it is posted to the screen.
            postDocument(ChipVerificationFragment.this, ResultConverter.fromPayload(raw));
        }

        @Override
        public void onError(ChipEvent3 error) {
            presenter.logSessionEvent(error);
        }
    };
    public final ResultCallback4 myNumberCallback = new ResultCallback4() {
        @Override
        public void onSuccess(Object rawData) {
            KeyValueEntry entry = (KeyValueEntry) rawData;
            // No converter is involved here: the entry's five fields are copied into DocumentData
            // in the order key, value, alias, tag, raw.
            postDocument(ChipVerificationFragment.this, new DocumentData(entry.key, entry.value, entry.alias, entry.tag, entry.raw));
        }

        @Override
        public void onError(ChipEvent3 error) {
            presenter.logSessionEvent(error);
        }
    };
    public final ResultCallback4 residenceCardCallback = new ResultCallback4() {
        @Override
        public void onSuccess(Object rawData) {
            ResidenceCardData raw = (ResidenceCardData) rawData;
            // The residence card uses ResultConverter.fromRaw, a different entry point from the
            // driver license's fromPayload.
            postDocument(ChipVerificationFragment.this, ResultConverter.fromRaw(raw));
        }

        @Override
        public void onError(ChipEvent3 error) {
            presenter.logSessionEvent(error);
        }
    };
    /**
     * Replaced by a new instance on every bindViews call; showProgress and PostDelayedDismissTask
     * always act on whichever instance the field holds at that moment.
     */
    public ProgressDialog2 progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (this.presenter == null) {
            this.presenter = ChipFactory.createComponent(context);
        }
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            // A host that doesn't implement CaptureCallback2 can't take dialog results, so the
            // presenter is told and attachment stops here, before flow, lastState, view or
            // captureCallback are set.
            if (!(activity instanceof CaptureCallback2)) {
                this.presenter.onAttachError();
                return;
            } else {
                this.flow = ChipComponentFactory.create(activity, this);

                // Each of the four strings falls back to empty when getString yields null, so the
                // PIN dialog data never carries a null message or button label.
                String message1 = this.getString(StringIds.chip_driver_license_pin_dialog_message_first);
                if (message1 == null) {
                    message1 = "";
                }

                String message2 = this.getString(StringIds.chip_driver_license_pin_dialog_message_second);
                if (message2 == null) {
                    message2 = "";
                }

                String ok = this.getString(StringIds.ok_label);
                if (ok == null) {
                    ok = "";
                }

                String cancel = this.getString(StringIds.cancel_label);
                if (cancel == null) {
                    cancel = "";
                }


                PinDialogCallback callback = new PinDialogCallback();
                // Only the two messages and the OK and cancel labels fill slots; every other slot
                // gets an empty string.
                PinDialogData pinData = new PinDialogData("", message1, "", "", message2, "", ok, cancel);
                // The data then becomes the reader's lastState, which PinRunnable reads for the
                // dialog texts and which startTimeout and stopReading pass to ResultMapper.
                pinData.callback = callback;

                ((NfcReader) this.flow).lastState = pinData;

                ChipReadPresenter2 presenter = this.presenter;
                CaptureCallback2 cb = (CaptureCallback2) activity;
                // The presenter calls back into this fragment through view, and reports dialog
                // results to the activity through captureCallback.
                presenter.view = this;
                presenter.captureCallback = cb;
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(LayoutIds.fragment_chip_verification, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // A fragment created without an arguments Bundle fails here with a NullPointerException
        // instead of going on with default values.
        Objects.requireNonNull(args);
        // Bundle.getInt returns 0 for a key that is missing, so an absent type or method arrives
        // in DocumentTypeTask as zero.
        int verificationType = args.getInt("liquid_document_type");
        int verificationMethod = args.getInt("verification_method");

        ChipReadPresenter2 presenter = this.presenter;
        // The NFC state is read once here and travels with the posted task, so the task sees the
        // value from view creation, not from when it runs.
        boolean nfcAvailable = ((NfcReader) this.flow).isNfcEnabled();
        // bindViews runs through presenter.view, which onAttach set to this fragment, so the card
        // view fields are filled before the guidance update and the posted task.
        presenter.view.bindViews();
        presenter.updateChipGuidance(presenter.container.eventSink.getSession());

        // Posting to the presenter's uiHandler defers the document-type setup until after
        // onViewCreated has returned.
        presenter.uiHandler.post(new DocumentTypeTask(presenter, verificationType, verificationMethod, null, nfcAvailable));
    }

    @Override
    public void handleIntent(Intent intent) {
        // Intents that arrive before onAttach built the flow, or after the host was rejected, are
        // dropped without reaching the reader or the presenter.
        if (this.flow == null) {
            this.flowSignal.getClass();
            return;
        }
        ((NfcReader) this.flow).onIntent(intent);
        ChipReadPresenter2 presenter = this.presenter;
        // The screen is refreshed only after the reader has processed the intent, so the refresh
        // sees the reader's updated state.
        presenter.refreshScreen();
    }

    @Override
    public void bindViews() {
        View v = this.getView();
        // With no view yet, nothing is bound and the card view fields keep whatever values they
        // had.
        if (v == null) return;

        ChipHeaderView header = v.findViewById(ViewIds.liquid_header_view);
        headerView = header;
        // The header back button takes the same path as the system back callback registered in
        // onActivityCreated.
        header.setBackButtonListener(new BackButtonClickListener(this));

        // Each card view gets a next-button listener that passes its getNextInfo to
        // presenter.onDeviceChanged, and a view-updated listener that the step runnables later
        // cast back to reach this fragment.
        ChipDriverLicenseView driverLicense = v.findViewById(ViewIds.liquid_chip_driver_license_view);
        driverLicenseView = driverLicense;
        driverLicense.setNextButtonListener(new NextButtonClickListener(this));
        driverLicense.setOnViewUpdatedListener(new DriverLicenseViewListener(this));

        ChipMyNumberCardView myNumber = v.findViewById(ViewIds.liquid_chip_my_number_card_view);
        myNumberCardView = myNumber;
        myNumber.setNextButtonListener(new MyNumberNextButtonListener(this));
        myNumber.setOnMyNumberInputListener(new MyNumberInputListener(this));
        myNumber.setOnViewUpdatedListener(new MyNumberCardListenerImpl(this));

        ChipResidenceCardView residence = v.findViewById(ViewIds.liquid_chip_residence_card_view);
        residenceCardView = residence;
        residence.setNextButtonListener(new ResidenceCardNextButtonListener(this));
        residence.setOnResidenceInputListener(new ResidenceCardInputListener(this));
        residence.setOnViewUpdatedListener(new ResidenceCardViewListener(this));

        // A new progress dialog comes with each binding, so a dialog shown before a rebind isn't
        // the instance dismissProgress will dismiss.
        progressDialog = new ProgressDialog2();
    }

    @Override
    public void onStatusChanged(ChipFatalError error) {
        // FatalErrorShowAction runs through runOnUi and shows nothing when a dialog with the fatal
        // tag is already in the fragment manager.
        FragmentUtils.runOnUi(this, new FatalErrorShowAction(this, error));
        ChipReadPresenter2 presenter = this.presenter;
        presenter.getClass();
    }

    @Override
    public void startTimeout(int timeout) {
        // The read timeout is set first, then NFC dispatch is enabled and its result is mapped
        // together with lastState. A null event means there is nothing to report; otherwise the
        // event goes to onRetry.
        NfcReader reader = (NfcReader) this.flow;
        reader.reporter.getClass();
        reader.cardSession.setReadTimeout(timeout);
        NfcReader reader2 = (NfcReader) this.flow;
        reader2.reporter.getClass();
        // fromCode combines the session's dispatch return code with lastState, the PIN dialog data
        // stored in onAttach; only a non-null event leads to a dispatcher call.
        ChipEvent3 event = ResultMapper.fromCode(reader2.cardSession.enableNfcDispatch(), reader2.lastState);
        if (event != null) {
            reader2.dispatcher.onRetry(event);
        }
    }

    @Override
    public void stopReading() {
        // Same shape as startTimeout, but NFC dispatch is stopped and the result is dispatched
        // as onComplete.
        NfcReader reader = (NfcReader) this.flow;
        reader.reporter.getClass();
        NfcReader reader2 = (NfcReader) this.flow;
        reader2.reporter.getClass();
        // The stop code goes through the same ResultMapper.fromCode mapping and the same lastState
        // as the start path.
        ChipEvent3 event = ResultMapper.fromCode(reader2.cardSession.stopNfcDispatch(), reader2.lastState);
        if (event != null) {
            reader2.dispatcher.onComplete(event);
        }
    }

    @Override
    public void showPinDialog() {
        // The PIN dialog must open on the UI thread; when no activity is attached, the request is
        // dropped without notice.
        Runnable task = new PinRunnable(this);
        Activity activity = this.getActivity();
        if (activity != null) {
            activity.runOnUiThread(task);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ChipReadPresenter2 presenter = this.presenter;
        presenter.context.getClass();
        // The crash handler is active only while the fragment is resumed; onPause puts the saved
        // default back through presenter.view.
        presenter.view.installUncaughtHandler();
    }

    @Override
    public void onPause() {
        super.onPause();
        ChipReadPresenter2 presenter = this.presenter;
        presenter.context.getClass();
        presenter.view.restoreDefaultHandler();
    }

    @Override
    public void installUncaughtHandler() {
        this.flowSignal.getClass();
        // Installed as the process default and also registered under the chip tag. Every uncaught
        // exception on any thread reaches the presenter first.
        Thread.UncaughtExceptionHandler newHandler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                ChipVerificationFragment fragment = ChipVerificationFragment.this;
                FlowSignal flowSignal = fragment.flowSignal;
                thread.toString();
                throwable.toString();
                flowSignal.getClass();
                fragment.presenter.onUncaughtException(thread, throwable);
                // The saved default is reinstated before forwarding, so later crashes skip this
                // handler even if the fragment is never paused.
                Thread.setDefaultUncaughtExceptionHandler(fragment.defaultHandler);
                // Only crashes on the main looper's thread are passed on to the saved default; an
                // exception on any other thread ends after the presenter has been told. Nothing is
                // forwarded when no default existed.
                if (fragment.defaultHandler != null
                        && thread == android.os.Looper.getMainLooper().getThread()) {
                    fragment.defaultHandler.uncaughtException(thread, throwable);
                }
            }
        };
        Thread.setDefaultUncaughtExceptionHandler(newHandler);
        // The registration under LogTag.chip lets restoreDefaultHandler remove this handler from
        // ProcessorRegistry as well.
        ProcessorRegistry.setUncaughtHandler(LogTag.chip, newHandler);
    }

    @Override
    public void restoreDefaultHandler() {
        this.flowSignal.getClass();
        Thread.UncaughtExceptionHandler handler = this.defaultHandler;
        // When no default existed at construction, the current process default is left as it is
        // instead of being set to null; the registry entry is cleared in both cases.
        if (handler != null) {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        ProcessorRegistry.clearUncaughtHandler(LogTag.chip);
    }

    @Override
    public void onHeaderShown(ChipReadingState state) {
        FragmentUtils.runOnUi(this, new ChipStepAction() {
            @Override
            public void perform(Activity activity, FragmentManager fragmentManager) {
                // There are three cases. With no dialog, one is created with the state name as its
                // argument. An existing dialog without a Dialog object gets the state stored. A
                // live dialog re-renders.
                ChipReadingDialogFragment current = readingDialog;
                if (current == null) {
                    ChipReadingState viewModel = state;
                    Bundle args = new Bundle();
                    // The state goes into the Bundle as its enum name, a String the Bundle can
                    // hold.
                    args.putString("viewModel", viewModel.name());
                    ChipReadingDialogFragment dialog = new ChipReadingDialogFragment();
                    dialog.setArguments(args);
                    // The field is set before show, so a later onHeaderShown takes one of the
                    // update branches even while this show is still pending.
                    readingDialog = dialog;
                    dialog = ChipVerificationFragment.this.readingDialog;
                    // The tag lookup keeps a second reading dialog out when one with this tag is
                    // already in the fragment manager; the field is still updated in that case.
                    if (fragmentManager.findFragmentByTag("document.chip.he.ui.ChipReadingDialogFragment") == null) {
                        dialog.show(fragmentManager, "document.chip.he.ui.ChipReadingDialogFragment");
                    }
                } else if (current.getDialog() == null) {
                    // Shown but not created yet: onCreateDialog renders this state.
                    current.state = state;
                } else {
                    current.render(state);
                }
            }
        });
        ChipReadPresenter2 presenter = this.presenter;
        presenter.getClass();
    }

    @Override
    public void onReadingCancelled(ChipReadingState state) {
        ChipReadPresenter2 presenter = this.presenter;
        // Cancelling from the reading dialog doesn't end the session inline; a ChipSessionFinisher
        // is posted on the presenter's uiHandler.
        presenter.uiHandler.post(new ChipSessionFinisher(presenter));
    }

    @Override
    public void onRestartFlow(ChipDialogError error) {
        // The restart dialog's confirm action goes straight to restartReading; the error itself
        // isn't passed on.
        this.presenter.restartReading();
    }

    @Override
    public void dismissReadingDialog() {
        // Runs on the UI thread, and only when an activity is attached; otherwise readingDialog
        // keeps its value.
        Runnable dismissTask = new DismissDialogRunnable(this);
        Activity activity = this.getActivity();
        if (activity != null) {
            activity.runOnUiThread(dismissTask);
        }
    }

    @Override
    public void showProgress() {
        FragmentUtils.runOnUi(this, new ChipStepAction() {
            @Override
            public void perform(Activity activity, FragmentManager fragmentManager) {
                ProgressDialog2 dialog = ChipVerificationFragment.this.progressDialog;
                // isAdded stops the same instance from being shown twice, so repeated showProgress
                // calls leave a single dialog.
                if (!dialog.isAdded()) {
                    dialog.show(fragmentManager, "common.ui.ProgressDialogFragment");
                    // Added now, so a call right after sees it.
                    fragmentManager.executePendingTransactions();
                }
            }
        });
    }

    @Override
    public void dismissProgress() {
        PostDelayedDismissTask dismissTask = new PostDelayedDismissTask(this);
        // With a delay of zero, the dismissal is still queued through FragmentUtils.postDelayed2
        // instead of running within this call.
        FragmentUtils.postDelayed2(this, dismissTask, 0);
    }

    @Override
    public void checkNfc() {
        NfcReader reader = (NfcReader) this.flow;
        // The checks run in order. A device without the NFC feature reports UNSUPPORTED_NFC, and a
        // device whose NFC is turned off reports NOT_ENABLE_NFC. Each failure reports with -1,
        // shows the session result and returns, so onInitStart runs only when both checks pass.
        if (!reader.packageManager.hasSystemFeature("android.hardware.nfc")) {
            this.flowSignal.getClass();
            ChipReadPresenter2 presenter = this.presenter;
            presenter.getClass();
            ChipError error = ErrorFactory.create(ErrorCode4.UNSUPPORTED_NFC);
            presenter.container.errorReporter.report(error, -1);
            presenter.showResult(presenter.container.eventSink.getSession());
            return;
        }
        NfcReader reader2 = (NfcReader) this.flow;
        boolean nfcEnabled = reader2.isNfcEnabled();
        if (!nfcEnabled) {
            this.flowSignal.getClass();
            ChipReadPresenter2 presenter = this.presenter;
            presenter.getClass();
            ChipError error = ErrorFactory.create(ErrorCode4.NOT_ENABLE_NFC);
            presenter.container.errorReporter.report(error, -1);
            presenter.showResult(presenter.container.eventSink.getSession());
            return;
        }
        this.flowSignal.getClass();
        ChipReadPresenter2 presenter = this.presenter;
        presenter.onInitStart();
    }

    /**
     * Holds the fragment, not the dialog, so it dismisses whatever progressDialog refers to when
     * it runs, which may be an instance from a later bindViews.
     */
    private static class PostDelayedDismissTask implements Runnable {
        private final ChipVerificationFragment fragment;

        PostDelayedDismissTask(ChipVerificationFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            this.fragment.progressDialog.dismissDialog();
        }
    }

    /**
     * Runs on the UI thread and asks the card session to show the PIN1 dialog, using the texts
     * that onAttach stored in the reader's lastState.
     */
    public class PinRunnable implements Runnable {
        public final ChipVerificationFragment fragment;

        PinRunnable(ChipVerificationFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            VerificationFlow flow = this.fragment.flow;
            PinResultCallback callback = new PinCallback(this);
            NfcReader reader = (NfcReader) flow;
            reader.reporter.getClass();
            // A new flag for each dialog is shared by the dismiss and cancel listeners, so both
            // act on the same cancellation state.
            AtomicBoolean cancelFlag = new AtomicBoolean(false);
            PinDialogData pinData = reader.lastState;
            // Each of the four texts falls back to an empty string when lastState is null, so the
            // session never gets a null string from here.
            String title = pinData != null ? pinData.title : "";
            String message = pinData != null ? pinData.message : "";
            String caption;
            if (pinData != null) {
                caption = pinData.caption;
            } else {
                caption = "";
            }
            String subTitle;
            if (pinData != null) {
                subTitle = pinData.subTitle;
            } else {
                subTitle = "";
            }
            // caption and subTitle are passed twice, once inside the dismiss listener together
            // with message and again as direct arguments; the title goes only to the session call.
            reader.cardSession.showPinDialog("", title, new PinDismissListener(reader, cancelFlag, callback, "", message, caption, subTitle, ""), new CancelFlagListener(reader, cancelFlag), PinNumber.PIN1, caption, subTitle, "");
        }

        /**
         * Holds a link back to its runnable and declares no methods of its own.
         */
        public class PinCallback implements PinResultCallback {
            public final PinRunnable runnable;

            PinCallback(PinRunnable runnable) {
                this.runnable = runnable;
            }
        }
    }

    @Override
    public void onDialog(MyNumberGuideStep step) {
        // The three step callbacks share one pattern: wrap the step in the runnable for its card
        // view and run it on the UI thread, dropping it when no activity is attached. This one
        // feeds the my number card view.
        Runnable task = new MyNumberDialogRunnable(this, step);
        Activity activity = this.getActivity();
        if (activity != null) {
            activity.runOnUiThread(task);
        }
    }

    @Override
    public void onMessage(ChipGuideStep step) {
        // The driver license view is driven from here through ChipGuideDialogRunnable.
        Runnable task = new ChipGuideDialogRunnable(this, step);
        Activity activity = this.getActivity();
        if (activity != null) {
            activity.runOnUiThread(task);
        }
    }

    @Override
    public void onStepChanged(ChipReadingStep step) {
        // The residence card view is driven from here through ResidenceDialogStepRunnable.
        Runnable task = new ResidenceDialogStepRunnable(this, step);
        Activity activity = this.getActivity();
        if (activity != null) {
            activity.runOnUiThread(task);
        }
    }

    @Override
    public void onConfirm() {
        ChipReadPresenter2 presenter = this.presenter;
        // The count is cleared first, so anything the activity does on receiving CANCEL already
        // sees a null retryCount.
        presenter.container.eventSink.getSession().retryCount = null;
        presenter.captureCallback.onEvent(DialogResult.CANCEL);
    }

    @Override
    public void onCancel(ChipEvent3 event) {
        FlowSignal flowSignal = this.flowSignal;
        // onCancel, onFailure and onRetry all pass the event to logSessionEvent; onComplete below
        // goes through the same steps but doesn't log.
        Objects.toString(event.payload);
        flowSignal.getClass();
        this.presenter.logSessionEvent(event);
    }

    @Override
    public void onFailure(ChipEvent3 event) {
        FlowSignal flowSignal = this.flowSignal;
        Objects.toString(event.payload);
        flowSignal.getClass();
        this.presenter.logSessionEvent(event);
    }

    @Override
    public void onRetry(ChipEvent3 event) {
        FlowSignal flowSignal = this.flowSignal;
        Objects.toString(event.payload);
        flowSignal.getClass();
        this.presenter.logSessionEvent(event);
    }

    @Override
    public void onComplete(ChipEvent3 event) {
        FlowSignal flowSignal = this.flowSignal;
        Objects.toString(event.payload);
        flowSignal.getClass();
    }

    @Override
    public void onNotice(ChipDialogError error) {
        // The restart dialog is posted with a delay of 50 through runOnUiDelayed;
        // VerificationErrorStepAction skips it when its tag is already present.
        FragmentUtils.runOnUiDelayed(this, new VerificationErrorStepAction(this, error), 50);
        ChipReadPresenter2 presenter = this.presenter;
        presenter.getClass();
    }

    @Override
    public void onFatalConfirmed(ChipFatalError error) {
        ChipReadPresenter2 presenter = this.presenter;
        // A confirmed fatal error closes the flow by sending CANCEL to the activity, the same
        // result onConfirm sends, but without clearing the retry count.
        presenter.captureCallback.onEvent(DialogResult.CANCEL);
    }

    @Override
    public void onDialogResult(DialogResult result) {
        ChipReadPresenter2 presenter = this.presenter;
        // OK runs the finisher and then closes the session by resetting it. Any other result is
        // reported first and then closed, so the reset always runs last.
        if (result == DialogResult.OK) {
            // The finisher is used only for OK; every other result goes through the container's
            // reporter, cast to ChipResultReporter.
            presenter.container.finisher.reportResult();
            presenter.container.resetter.reset();
        } else {
            ((ChipResultReporter) presenter.container.reporter).reportResult();
            presenter.container.resetter.reset();
        }
    }

    @Override
    public void onDone() {
        ChipReadPresenter2 presenter = this.presenter;
        presenter.getClass();
    }

    @Override
    public void onDataReady(ReaderInfo info) {
        DocumentType2 documentType = info.reader;
        String readerName = info.readerName;
        // Only the my number card and the residence card ask for a PIN before reading.
        int ordinal = documentType.ordinal();
        DocumentType3 type;
        // For example, ordinal 1 requests a PIN as MY_NUMBER_CARD and ordinal 2 as RESIDENCE_CARD;
        // ordinal 0 and any other value skip the PIN request.
        if (ordinal != 1) {
            if (ordinal == 2) {
                type = DocumentType3.RESIDENCE_CARD;
                ((NfcReader) this.flow).requestPin(type, readerName);
            }
        } else {
            type = DocumentType3.MY_NUMBER_CARD;
            ((NfcReader) this.flow).requestPin(type, readerName);
        }

        DocumentType2 readerType = info.reader;
        int readerOrdinal = readerType.ordinal();
        // The read is posted after any PIN request. Ordinal 0 posts DriverLicenseReadAction with
        // driverLicenseCallback, 1 posts VerificationTask with myNumberCallback, and 2 posts
        // ResidenceCardReadAction with residenceCardCallback; any other ordinal posts no read.
        if (readerOrdinal != 0) {
            if (readerOrdinal != 1) {
                if (readerOrdinal != 2) {
                    FlowSignal flowSignal = this.flowSignal;
                    readerType.toString();
                    flowSignal.getClass();
                } else {
                    ResultCallback4 callback = this.residenceCardCallback;
                    NfcReader reader = (NfcReader) this.flow;
                    reader.callback.post(new ResidenceCardReadAction(reader, callback));
                }
            } else {
                ResultCallback4 callback = this.myNumberCallback;
                NfcReader reader = (NfcReader) this.flow;
                reader.callback.post(new VerificationTask(reader, callback));
            }
        } else {
            ResultCallback4 callback = this.driverLicenseCallback;
            NfcReader reader = (NfcReader) this.flow;
            reader.callback.post(new DriverLicenseReadAction(reader, callback));
        }
    }

    /**
     * Set as the my number view's viewUpdatedListener; MyNumberDialogRunnable casts it back to
     * this class, so that view must be given this type.
     */
    private static class MyNumberCardListenerImpl implements ChipMyNumberCardView.a {
        private final ChipVerificationFragment fragment;

        MyNumberCardListenerImpl(ChipVerificationFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Set as the driver license view's viewUpdatedListener; ChipGuideDialogRunnable casts it back
     * to this class to reach the presenter.
     */
    private static class DriverLicenseViewListener implements ChipDriverLicenseView.b {
        private final ChipVerificationFragment fragment;

        DriverLicenseViewListener(ChipVerificationFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Set as the residence card view's viewUpdatedListener; ResidenceDialogStepRunnable casts it
     * back to this class.
     */
    private static class ResidenceCardViewListener implements ChipResidenceCardView.a {
        private final ChipVerificationFragment fragment;

        ResidenceCardViewListener(ChipVerificationFragment fragment) {
            this.fragment = fragment;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Enabled from the start, the callback sends back presses to presenter.onResumeState, the
        // same call the header back button makes.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                ChipReadPresenter2 presenter = ChipVerificationFragment.this.presenter;
                presenter.onResumeState();
            }
        };
        // Removing an earlier callback stops a repeated onActivityCreated from leaving two back
        // handlers registered.
        if (this.backCallback != null) {
            this.backCallback.remove();
        }
        this.backCallback = callback;
        // Added without a lifecycle owner, so it stays registered until onDestroy removes it.
        this.requireActivity().getOnBackPressedDispatcher().addCallback(this.backCallback);
    }

    @Override
    public void onDestroy() {
        this.backCallback.remove();
        super.onDestroy();
    }

    /**
     * A click passes the driver license view's getNextInfo to presenter.onDeviceChanged; the my
     * number and residence card next listeners do the same with their own views.
     */
    private static class NextButtonClickListener implements View.OnClickListener {
        private final ChipVerificationFragment fragment;

        NextButtonClickListener(ChipVerificationFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            ChipDriverLicenseView driverLicenseView = this.fragment.driverLicenseView;
            ChipReadPresenter2 presenter = this.fragment.presenter;
            presenter.onDeviceChanged(driverLicenseView.getNextInfo());
        }
    }

    private static class MyNumberNextButtonListener implements View.OnClickListener {
        private final ChipVerificationFragment fragment;

        MyNumberNextButtonListener(ChipVerificationFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            ChipMyNumberCardView myNumberCardView = this.fragment.myNumberCardView;
            ChipReadPresenter2 presenter = this.fragment.presenter;
            presenter.onDeviceChanged(myNumberCardView.getNextInfo());
        }
    }

    /**
     * Attached as the residence card's input listener in bindViews; it only holds the fragment and
     * adds no methods.
     */
    static class ResidenceCardInputListener implements ResidenceCardListener {
        final ChipVerificationFragment fragment;

        ResidenceCardInputListener(ChipVerificationFragment fragment) {
            this.fragment = fragment;
        }
    }

    private static class ResidenceCardNextButtonListener implements View.OnClickListener {
        private final ChipVerificationFragment fragment;

        ResidenceCardNextButtonListener(ChipVerificationFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            ChipResidenceCardView cardView = this.fragment.residenceCardView;
            ChipReadPresenter2 presenter = this.fragment.presenter;
            presenter.onDeviceChanged(cardView.getNextInfo());
        }
    }

    /**
     * Attached as the my number card's input listener in bindViews; like the residence card one,
     * it only holds the fragment.
     */
    static class MyNumberInputListener implements InputListener {
        final ChipVerificationFragment fragment;

        MyNumberInputListener(ChipVerificationFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Applies a my number guide step on the UI thread: it requests the step's screen, shows the
     * card view and enables its next button before switching panels.
     */
    private static class MyNumberDialogRunnable implements Runnable {
        private final ChipVerificationFragment fragment;
        private final MyNumberGuideStep step;

        MyNumberDialogRunnable(ChipVerificationFragment fragment, MyNumberGuideStep step) {
            this.fragment = fragment;
            this.step = step;
        }

        @Override
        public void run() {
            showScreen(this.fragment, this.step.screen);

            this.fragment.myNumberCardView.setVisibility(View.VISIBLE);

            ChipMyNumberCardView cardView = this.fragment.myNumberCardView;
            MyNumberGuideStep guideStep = this.step;
            cardView.nextButton.setEnabled(true);

            // Each handled ordinal leaves exactly one panel visible: 0 shows the first step, 1 the
            // input (with resetInput clearing it), 2 the third step. Any other ordinal leaves the
            // panels as they were.
            int ordinal = guideStep.ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal == 2) {
                        cardView.thirdStepView.setVisibility(View.VISIBLE);
                        cardView.firstStepView.setVisibility(View.GONE);
                        cardView.inputView.setVisibility(View.GONE);
                    }
                } else {
                    cardView.inputView.setVisibility(View.VISIBLE);
                    cardView.firstStepView.setVisibility(View.GONE);
                    cardView.thirdStepView.setVisibility(View.GONE);
                    cardView.inputView.resetInput();
                }
            } else {
                cardView.firstStepView.setVisibility(View.VISIBLE);
                cardView.thirdStepView.setVisibility(View.GONE);
                cardView.inputView.setVisibility(View.GONE);
            }

            ChipNextButtonView nextButton = cardView.nextButton;
            int titleResId = guideStep.titleResId;
            nextButton.labelView.setText(titleResId);

            // The scroll reset and the presenter report happen only on a real step change, so
            // sending the same step again only refreshes the panels and the button label.
            if (cardView.currentStep != guideStep) {
                cardView.currentStep = guideStep;
                cardView.scrollView.scrollTo(0, 0);

                // The cast expects the listener bindViews installed; a different listener type
                // would throw ClassCastException here.
                ChipVerificationFragment.MyNumberCardListenerImpl impl = (ChipVerificationFragment.MyNumberCardListenerImpl) cardView.viewUpdatedListener;
                impl.fragment.presenter.sendChipReadStep(guideStep);
            }
        }
    }

    private static class ResidenceDialogStepRunnable implements Runnable {
        private final ChipVerificationFragment fragment;
        private final ChipReadingStep step;

        ResidenceDialogStepRunnable(ChipVerificationFragment fragment, ChipReadingStep step) {
            this.fragment = fragment;
            this.step = step;
        }

        @Override
        public void run() {
            // Shares its structure with the my number runnable but has five panels and reports
            // through sendChipGuidanceStep.
            showScreen(this.fragment, this.step.screen);

            this.fragment.residenceCardView.setVisibility(View.VISIBLE);

            ChipResidenceCardView cardView = this.fragment.residenceCardView;
            ChipReadingStep step = this.step;
            cardView.nextButton.setEnabled(true);

            // Ordinals 0, 1, 2, 3 and 6 each show one of five panels and hide the other four;
            // other ordinals, 4 and 5 among them, leave visibility as it is but still update the
            // label and step.
            int ordinal = step.ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        if (ordinal != 3) {
                            if (ordinal == 6) {
                                cardView.lastStepView.setVisibility(View.VISIBLE);
                                cardView.fourthStepView.setVisibility(View.GONE);
                                cardView.firstStepView.setVisibility(View.GONE);
                                cardView.thirdStepView.setVisibility(View.GONE);
                                cardView.inputView.setVisibility(View.GONE);
                            }
                        } else {
                            cardView.fourthStepView.setVisibility(View.VISIBLE);
                            cardView.firstStepView.setVisibility(View.GONE);
                            cardView.thirdStepView.setVisibility(View.GONE);
                            cardView.inputView.setVisibility(View.GONE);
                            cardView.lastStepView.setVisibility(View.GONE);
                        }
                    } else {
                        cardView.thirdStepView.setVisibility(View.VISIBLE);
                        cardView.firstStepView.setVisibility(View.GONE);
                        cardView.inputView.setVisibility(View.GONE);
                        cardView.lastStepView.setVisibility(View.GONE);
                        cardView.fourthStepView.setVisibility(View.GONE);
                    }
                } else {
                    cardView.inputView.setVisibility(View.VISIBLE);
                    cardView.firstStepView.setVisibility(View.GONE);
                    cardView.thirdStepView.setVisibility(View.GONE);
                    cardView.lastStepView.setVisibility(View.GONE);
                    cardView.fourthStepView.setVisibility(View.GONE);

                    ChipResidenceCardInputDataView inputLayout = cardView.inputView;
                    // The confirm button starts active only if prefixText already holds text; an
                    // empty prefix has length 0 and leaves the button inactive.
                    boolean active = inputLayout.prefixText.getText().length() > 0;
                    inputLayout.confirmButton.setActive(active);
                }
            } else {
                cardView.firstStepView.setVisibility(View.VISIBLE);
                cardView.thirdStepView.setVisibility(View.GONE);
                cardView.inputView.setVisibility(View.GONE);
                cardView.lastStepView.setVisibility(View.GONE);
                cardView.fourthStepView.setVisibility(View.GONE);
            }

            ChipNextButtonView nextButton = cardView.nextButton;
            int buttonTextId = step.buttonTextId;
            nextButton.labelView.setText(buttonTextId);

            // As with the other card views, the scroll reset and sendChipGuidanceStep run only
            // when the step actually changes.
            if (cardView.currentStep != step) {
                cardView.currentStep = step;
                cardView.scrollView.scrollTo(0, 0);

                ChipVerificationFragment.ResidenceCardViewListener impl = (ChipVerificationFragment.ResidenceCardViewListener) cardView.viewUpdatedListener;
                impl.fragment.presenter.sendChipGuidanceStep(step);
            }
        }
    }

    private static class DismissDialogRunnable implements Runnable {
        private final ChipVerificationFragment fragment;

        DismissDialogRunnable(ChipVerificationFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            ChipReadingDialogFragment dialog = this.fragment.readingDialog;
            // dismiss is called only on a dialog that is still added, but the field is cleared in
            // every case, so the next onHeaderShown creates a new dialog.
            if (dialog != null && dialog.isAdded()) {
                dialog.dismiss();
            }
            this.fragment.readingDialog = null;
        }
    }

    private static class ChipGuideDialogRunnable implements Runnable {
        private final ChipVerificationFragment fragment;
        private final ChipGuideStep step;

        ChipGuideDialogRunnable(ChipVerificationFragment fragment, ChipGuideStep step) {
            this.fragment = fragment;
            this.step = step;
        }

        /**
         * Handles driver license steps with three panels; unlike the other two step runnables, it
         * sets the label before switching panels and never calls setEnabled on the next button.
         */
        @Override
        public void run() {
            showScreen(fragment, step.screen);

            fragment.driverLicenseView.setVisibility(View.VISIBLE);

            ChipDriverLicenseView driverLicenseView = fragment.driverLicenseView;

            ChipNextButtonView nextButtonView = driverLicenseView.nextButton;
            nextButtonView.labelView.setText(step.titleResId);

            int ordinal = step.ordinal();
            // Ordinal 0 shows the first panel, 1 the second and 2 the third, each hiding the other
            // two; other ordinals change no panel.
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal == 2) {
                        driverLicenseView.thirdStepView.setVisibility(View.VISIBLE);
                        driverLicenseView.firstStepView.setVisibility(View.GONE);
                        driverLicenseView.secondStepView.setVisibility(View.GONE);
                    }
                } else {
                    driverLicenseView.secondStepView.setVisibility(View.VISIBLE);
                    driverLicenseView.firstStepView.setVisibility(View.GONE);
                    driverLicenseView.thirdStepView.setVisibility(View.GONE);
                }
            } else {
                driverLicenseView.firstStepView.setVisibility(View.VISIBLE);
                driverLicenseView.thirdStepView.setVisibility(View.GONE);
                driverLicenseView.secondStepView.setVisibility(View.GONE);
            }

            // sendChipReadEvent is reported only when the step differs from the view's
            // currentStep, and the scroll resets to the top at the same moment.
            if (driverLicenseView.currentStep != step) {
                driverLicenseView.currentStep = step;

                driverLicenseView.scrollView.scrollTo(0, 0);

                ChipVerificationFragment.DriverLicenseViewListener impl = (ChipVerificationFragment.DriverLicenseViewListener) driverLicenseView.viewUpdatedListener;
                impl.fragment.presenter.sendChipReadEvent(step);
            }
        }
    }

    private static class FatalErrorShowAction implements ChipStepAction {
        private final ChipVerificationFragment fragment;
        private final ChipFatalError error;

        FatalErrorShowAction(ChipVerificationFragment fragment, ChipFatalError error) {
            this.fragment = fragment;
            this.error = error;
        }

        @Override
        public void perform(Activity activity, FragmentManager fragmentManager) {
            DialogFragment dialog = ChipFatalDialogFragment.newInstance(this.error);
            // The tag check keeps a second fatal dialog out while one is already in the fragment
            // manager; the newly built instance is then discarded.
            if (fragmentManager.findFragmentByTag("document.chip.common.ui.ChipFatalDialogFragment") == null) {
                dialog.show(fragmentManager, "document.chip.common.ui.ChipFatalDialogFragment");
            }
        }
    }

    private static class BackButtonClickListener implements View.OnClickListener {
        private final ChipVerificationFragment fragment;

        BackButtonClickListener(ChipVerificationFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            // The header back button shares the presenter call with the system back callback, so
            // both back paths behave the same.
            ChipReadPresenter2 presenter = this.fragment.presenter;
            presenter.onResumeState();
        }
    }

    private static class VerificationErrorStepAction implements ChipStepAction {
        private final ChipVerificationFragment fragment;
        private final ChipDialogError error;

        VerificationErrorStepAction(ChipVerificationFragment fragment, ChipDialogError error) {
            this.fragment = fragment;
            this.error = error;
        }

        @Override
        public void perform(Activity activity, FragmentManager fragmentManager) {
            DialogFragment dialog = ChipRestartDialogFragment.newInstance(this.error);
            // Only one restart dialog at a time: when the tag is present, the new instance is
            // never shown.
            if (fragmentManager.findFragmentByTag("document.chip.common.ui.ChipRestartDialogFragment") == null) {
                dialog.show(fragmentManager, "document.chip.common.ui.ChipRestartDialogFragment");
            }
        }
    }

    /**
     * Shows the data on the UI thread when an activity is attached, then always schedules a
     * QueuedPostTask with a delay of 1000 through FragmentUtils, even when the first step was
     * skipped.
     */
    public static void postDocument(ChipVerificationFragment fragment, DocumentData data) {
        ScreenStateRunnable runnable = new ScreenStateRunnable(fragment, data);
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }

        QueuedPostTask task = new QueuedPostTask(fragment);
        FragmentUtils.postDelayed2(fragment, task, 1000);
    }

    /**
     * Every step runnable calls this first; it posts again through runOnUiThread and does nothing
     * when no activity is attached.
     */
    public static void showScreen(ChipVerificationFragment fragment, ChipGuideScreen screen) {
        ShowGuideRunnable action = new ShowGuideRunnable(fragment, screen);
        Activity activity = fragment.getActivity();
        if (activity == null) return;
        activity.runOnUiThread(action);
    }
}
