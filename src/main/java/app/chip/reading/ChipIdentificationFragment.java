package app.chip.reading;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import asia.liquidinc.ekyc.applicant.document.chip.wa.ui.ChipHeaderView;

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
public class ChipIdentificationFragment extends Fragment implements ChipView, ErrorListener, ChipReadingDialogFragment.ChipReadingListener {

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
