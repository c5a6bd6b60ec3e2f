package app.chip.reading;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import asia.liquidinc.ekyc.applicant.document.chip.wa.ui.ChipHeaderView;
import asia.liquidinc.ekyc.applicant.document.chip.wa.ui.ChipMyNumberCardView;

import app.chip.error.ChipDialogError;
import app.document.capture.AbstractResultHandler;
import app.document.capture.ChipError;
import app.document.capture.ChipFlowStep2;
import app.document.capture.ChipPublisherAdapter;
import app.document.capture.ChipReadPhase;
import app.document.capture.ChipRestartDialogFragment;
import app.document.capture.DialogResult;
import app.document.capture.DocumentType2;
import app.document.capture.ExceptionMapper2;
import app.document.capture.FlowState;
import app.document.capture.IntentHandler2;
import app.document.capture.NamedSource;
import app.document.capture.ProgressDialogPresenter2;
import app.document.capture.RemoteVerifier;
import app.document.capture.RequestHandler;
import app.document.capture.ScanTask;
import app.document.capture.SingletonHolder2;
import app.document.capture.TaskCallback;

import app.document.capture.ChipComponentFactory;
import app.document.capture.ChipEvent3;
import app.document.capture.ChipFactory;
import app.document.capture.ChipReadPresenter;
import app.document.capture.ChipReadStartRunnable;
import app.document.capture.ChipView;
import app.document.capture.CrashHandler;
import app.document.capture.ErrorListener;
import app.document.capture.FlowListener;
import app.document.capture.FlowSignal;
import app.document.capture.FragmentUtils;
import app.document.capture.LogTag;
import app.document.capture.Loggers;
import app.document.capture.NfcReader;
import app.document.capture.ProcessorRegistry;
import app.document.capture.ProgressDialog2;
import app.document.capture.ResidenceCardHelperResult;
import app.document.capture.ResultCallback4;
import app.document.capture.ResultMapper;
import app.document.capture.ShowReadingRunnable;
import app.document.capture.VerificationFlow;
import app.res.LayoutIds;
import app.res.ViewIds;

import java.util.Objects;

/**
 * Chip-reading screen of the JPKI signature flow (my number card), driven by ChipReadPresenter.
 * It holds the NFC reader (session), the reading and progress dialogs and the crash handler.
 * Written from its callers, modelled on app.chip.ChipVerificationFragment (ChipReadPresenter2's
 * screen). The presenter comes from the component graph that builds ChipReadPresenter.
 */
public class ChipIdentificationFragment extends Fragment implements ChipView, ErrorListener, ChipReadingDialogFragment.ChipReadingListener,
        ChipRestartDialogFragment.Listener, IntentHandler2 {

    public ChipReadPresenter presenter;
    /**
     * Always an NfcReader; every use casts it.
     */
    public VerificationFlow session;
    public ChipHeaderView headerView;
    public ChipReadingDialogFragment dialog;
    public ProgressDialog2 pinInputState;
    public final FlowSignal logger = Loggers.flowSignal();
    /**
     * Captured once, when the fragment is constructed; onPause and CrashHandler put it back.
     */
    public Thread.UncaughtExceptionHandler previousExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
    /**
     * Gets the signed JPKI data from TokenRequestTask. Success hands it to the presenter's slot
     * through ChipReadStartRunnable; errors go to the presenter as card events.
     */
    public final ResultCallback4 resultListener = new ResultCallback4() {
        @Override
        public void onSuccess(Object rawData) {
            ResidenceCardHelperResult result = (ResidenceCardHelperResult) rawData;
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new ChipReadStartRunnable(ChipIdentificationFragment.this, result));
            }
        }

        @Override
        public void onError(ChipEvent3 error) {
            presenter.onCardEvent(error);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // As ChipVerificationFragment: an existing presenter is kept across re-attachment.
        if (this.presenter == null) {
            this.presenter = ChipFactory.createPresenter(context);
        }
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            this.session = ChipComponentFactory.create(activity, this);
            if (this.presenter != null) {
                this.presenter.view = this;
                if (activity instanceof FlowListener) {
                    this.presenter.resultSender = (FlowListener) activity;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_chip_identification, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.headerView = view.findViewById(ViewIds.liquid_header_view);
        this.pinInputState = new ProgressDialog2();
        final ChipMyNumberCardView cardView = view.findViewById(ViewIds.liquid_chip_my_number_card_view);
        cardView.setNextButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNext(cardView);
            }
        });
        if (savedInstanceState == null) {
            connect();
        }
    }

    /**
     * The start of the flow, the part the left-out ConnectTask and NfcCheckCallback do for another
     * version of the presenter: the progress dialog, then the client is created and the document
     * started (RequestHandler); with NFC on, the chip flow starts (ScanTask), else, or on a failure,
     * the error is shown.
     */
    public void connect() {
        final FlowState state = presenter.stateHub.cardHolder.state;
        state.documentType = DocumentType2.MY_NUMBER_CARD;
        FragmentUtils.runOnUi(this, new ProgressDialogPresenter2(this));
        RemoteVerifier verifier = presenter.stateHub.verifyPoller.client;
        AbstractResultHandler adapter = new ChipPublisherAdapter(new RequestHandler(verifier, SingletonHolder2.getInstance().authInfo, state.documentType));
        adapter.createWrapper(ProcessorRegistry.getNetworkMainProcessor(LogTag.chip)).onResult(new TaskCallback() {
            @Override
            public void onSuccess() {
                finishReading();
                if (!((NfcReader) session).isNfcEnabled()) {
                    presenter.stateHub.errorSink.reportError(ChipError.NOT_ENABLE_NFC);
                    presenter.showScreenForState(state);
                } else {
                    new ScanTask(ChipIdentificationFragment.this).run();
                }
            }

            @Override
            public void onError(Throwable e) {
                finishReading();
                presenter.stateHub.errorSink.reportFailure(ExceptionMapper2.mapError((Exception) e), e);
                presenter.showScreenForState(state);
            }
        });
    }

    /**
     * The card view's next button: on the PIN step the signing PIN typed goes to the flow's state,
     * where the send step reads it; each press moves the flow one step on.
     */
    public void onNext(ChipMyNumberCardView cardView) {
        NamedSource input = cardView.getNextInfo();
        if (input != null) {
            presenter.stateHub.cardHolder.state.documentNumber = input.name;
        }
        presenter.stop();
    }

    /**
     * A card touched while the reading screen asks for it: the reader takes its tag, and the flow
     * moves on to reading it (the send step waits for readStarted).
     */
    @Override
    public void handleIntent(Intent intent) {
        ((NfcReader) session).onIntent(intent);
        presenter.stateHub.current.state.readStarted = true;
        presenter.stop();
    }

    /**
     * The error dialog's button. After NFC was off the flow starts again; after a wrong signing PIN
     * (the card keeps its tag) it goes back to the PIN input, and the card is read again.
     */
    @Override
    public void onRestartFlow(ChipDialogError error) {
        FlowState state = presenter.stateHub.current.state;
        state.error = null;
        state.cardChecked = false;
        state.readStarted = false;
        refresh();
        if (state.state == ChipReadPhase.INIT_START) {
            connect();
            return;
        }
        // stop() moves the flow on from the guideline to the PIN input
        state.currentStep = ChipFlowStep2.CHIP_READING_GUIDELINE;
        presenter.stop();
    }

    /**
     * The error dialog cancelled: the flow ends without a result.
     */
    @Override
    public void onConfirm() {
        presenter.resultSender.onEvent(DialogResult.CANCEL);
    }

    @Override
    public void onResume() {
        super.onResume();
        CrashHandler handler = new CrashHandler(this);
        Thread.setDefaultUncaughtExceptionHandler(handler);
        ProcessorRegistry.setUncaughtHandler(LogTag.chip, handler);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.previousExceptionHandler != null) {
            Thread.setDefaultUncaughtExceptionHandler(this.previousExceptionHandler);
        }
        ProcessorRegistry.clearUncaughtHandler(LogTag.chip);
    }

    /**
     * Takes the reading dialog down on the UI thread; dropped while detached.
     */
    public void refresh() {
        Runnable task = new ShowReadingRunnable(this);
        Activity activity = this.getActivity();
        if (activity != null) {
            activity.runOnUiThread(task);
        }
    }

    /**
     * Stops NFC dispatch; a mapped result is reported as onComplete.
     */
    public void clear() {
        NfcReader reader = (NfcReader) this.session;
        reader.reporter.getClass();
        ChipEvent3 event = ResultMapper.fromCode(reader.cardSession.stopNfcDispatch(), reader.lastState);
        if (event != null) {
            reader.dispatcher.onComplete(event);
        }
    }

    /**
     * Takes down the progress dialog that ConnectTask showed.
     */
    public void finishReading() {
        FragmentUtils.postDelayed2(this, new Runnable() {
            @Override
            public void run() {
                pinInputState.dismissDialog();
            }
        }, 0);
    }

    @Override
    public void onFailure(ChipEvent3 event) {
        Objects.toString(event.payload);
        this.logger.getClass();
        this.presenter.onCardEvent(event);
    }

    @Override
    public void onRetry(ChipEvent3 event) {
        Objects.toString(event.payload);
        this.logger.getClass();
        this.presenter.onCardEvent(event);
    }

    @Override
    public void onCancel(ChipEvent3 event) {
        Objects.toString(event.payload);
        this.logger.getClass();
        this.presenter.onCardEvent(event);
    }

    @Override
    public void onComplete(ChipEvent3 event) {
        Objects.toString(event.payload);
        this.logger.getClass();
    }

    /**
     * Inferred: nothing shows what the reading dialog's button does here, so it only takes the
     * dialog down.
     */
    @Override
    public void onReadingStateSelected(ChipReadingState state) {
        refresh();
    }
}
