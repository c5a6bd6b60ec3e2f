/*
 * Drives the chip-reading screen as a state machine over FlowState objects held in a StateHub, and
 * the constructor registers the presenter with the hub for state, data, UI, capture and lifecycle
 * callbacks. runStateMachine posts one pass that may advance the previous state's phase, runs side
 * effects for the current phase and reading sub-step, then redraws through showReadProgress and
 * showScreenForState. The lifecycle callbacks refresh the fragment and either redraw or rerun the
 * machine, and onCardEvent reports a read error and redraws. Every UI path casts view to
 * ChipIdentificationFragment, so view must hold one before any callback.
 */
package app.document.capture;

import android.app.Activity;

import app.chip.error.ChipDialogError;
import app.chip.error.ChipFatalError;
import app.chip.MyNumberGuideStep;
import app.chip.reading.ChipIdentificationFragment;
import app.chip.reading.ChipReadingState;

import java.util.Objects;

public class ChipReadPresenter implements ChipStepListener, DataSource, UiCallback, Lifecycle, CaptureCallback {
    public final FlowSignal debugLog;
    /**
     * Execution slot for state machine passes, fetched from the processor registry under the chip
     * tag when the presenter is built. Each runStateMachine call posts one ChipStep here.
     */
    public ConfigEntry chipRequestSlot = ProcessorRegistry.getConfig(LogTag.chip);
    public final Observer2 executor;
    public StateHub stateHub;
    /**
     * Must hold a ChipIdentificationFragment because every UI method casts it without a check:
     * another type throws ClassCastException, and null throws NullPointerException.
     */
    public ChipView view;
    /**
     * Receives DialogResult.OK when a pass finds the current phase at ordinal 6, so it must be
     * assigned before that happens.
     */
    public FlowListener resultSender;

    public ChipReadPresenter(FlowSignal debugLog, Observer2 executor, StateHub stateHub) {
        this.debugLog = debugLog;
        this.executor = executor;
        this.stateHub = stateHub;
        // Once registered, the hub may call back while view and resultSender are still unassigned.
        stateHub.addStateListener(this);
        this.stateHub.addDataListener(this);
        this.stateHub.addUiListener(this);
        this.stateHub.addCaptureListener(this);
        this.stateHub.addLifecycleListener(this);
    }

    /**
     * start and onStop only refresh and redraw from the current state. onStart and stop rerun the
     * state machine instead, and that also redraws at the end of its pass.
     */
    @Override
    public void start() {
        ((ChipIdentificationFragment) view).refresh();
        showScreenForState(stateHub.current.state);
    }

    @Override
    public void onStart() {
        ((ChipIdentificationFragment) view).refresh();
        runStateMachine();
    }

    @Override
    public void onStop() {
        ((ChipIdentificationFragment) view).refresh();
        showScreenForState(stateHub.current.state);
    }

    /**
     * Unlike onStart, this does not refresh the fragment before rerunning.
     */
    @Override
    public void stop() {
        runStateMachine();
    }

    /**
     * A state with no error shows nothing. Otherwise the payload ordinal first picks a retryable
     * dialog, and an ordinal the first switch does not accept reaches the fatal switch, which
     * gives a specific fatal screen or the generic ERROR. Example: ordinal 3 gives the
     * WA_DISABLE_NFC dialog, while ordinal 19 skips the dialog and gives SCREEN_TIMEOUT.
     */
    public final void showScreenForState(FlowState cardInfo) {
        ReadRequest error = cardInfo.error;
        if (error == null) {
            return;
        }

        // Errors the user can retry from are shown as a dialog
        ChipDialogError dialogError = ChipDialogError.FRONT_AND_DIAGONAL_NOT_MATCH;
        boolean isShowDialogError = true;
        if (error != null) {
            switch (error.payload.ordinal()) {
                // Ordinal 0 keeps the FRONT_AND_DIAGONAL_NOT_MATCH default.
                case 0:
                    break;
                case 1:
                case 2:
                    dialogError = ChipDialogError.NETWORK_ERROR_INIT;
                    break;
                case 3:
                    dialogError = ChipDialogError.WA_DISABLE_NFC;
                    break;
                // A locked PIN becomes a dialog only for document type ordinal 1, and it copies
                // the error's retry count onto the shared enum constant. For other types, ordinal
                // 4 reaches the fatal switch and gets ERROR.
                case 4:
                    if (cardInfo.documentType.ordinal() == 1) {
                        dialogError = ChipDialogError.WA_CHIP_PIN_ERROR_MY_NUMBER_LOCKED;
                        dialogError.retryCount = error.retryCount;
                    } else {
                        isShowDialogError = false;
                    }
                    break;
                case 5:
                    dialogError = ChipDialogError.CHIP_PIN_ERROR_RESIDENCE;
                    break;
                case 6:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                    dialogError = ChipDialogError.CHIP_READ_ERROR;
                    break;
                case 7:
                case 8:
                case 37:
                    dialogError = ChipDialogError.CHIP_PIN_FORMAT_ERROR;
                    break;
                default:
                    isShowDialogError = false;
                    break;
            }
        } else {
            isShowDialogError = false;
        }

        if (isShowDialogError) {
            ChipIdentificationFragment fragment = (ChipIdentificationFragment) view;
            // Posted to the fragment's UI thread after 50 ms through a restart dialog handler. The
            // method then returns, so no fatal screen is shown as well.
            FragmentUtils.runOnUiDelayed(fragment, new ChipRestartDialogHandler(fragment, dialogError), 50);
            fragment.presenter.getClass();
            return;
        }

        // Everything else ends the flow with a fatal error screen
        ChipFatalError fatalError = ChipFatalError.MAINTENANCE;
        if (error == null) {
            fatalError = ChipFatalError.ERROR;
        } else {
            // Ordinals 15 and 16 keep MAINTENANCE. Any ordinal not named here, such as 18 or 21 to
            // 28, gets ERROR.
            switch (error.payload.ordinal()) {
                // メンテナンス
                case 15:
                case 16:
                    break;
                case 17:
                    fatalError = ChipFatalError.CAMERA_PERMISSION_REFUSED;
                    break;
                case 19:
                    fatalError = ChipFatalError.SCREEN_TIMEOUT;
                    break;
                case 20:
                    fatalError = ChipFatalError.TOKEN_EXPIRED;
                    break;
                // Lock errors 29 and 30 choose the screen by document type ordinal: 0 and 1 each
                // have their own screen, and any other type gets ERROR.
                case 29:
                case 30:
                    switch (cardInfo.documentType.ordinal()) {
                        case 0:
                            fatalError = ChipFatalError.IC_CHIP_LOCKED_DRIVER_LICENSE;
                            break;
                        case 1:
                            fatalError = ChipFatalError.IC_CHIP_LOCKED_MY_NUMBER;
                            break;
                        default:
                            fatalError = ChipFatalError.ERROR;
                            break;
                    }
                    break;
                case 31:
                    fatalError = ChipFatalError.IC_SPECIAL_DRIVER_LICENSE;
                    break;
                case 32:
                    fatalError = ChipFatalError.INVALID_RESIDENCE_CARD_UNDER_SIX_TEEN;
                    break;
                case 33:
                    fatalError = ChipFatalError.INVALID_DIGITAL_SIGN_VERIFY;
                    break;
                case 34:
                case 35:
                    fatalError = ChipFatalError.INVALID_RESIDENCE_CARD_NOT_DIGITAL_SIGN;
                    break;
                case 36:
                    fatalError = ChipFatalError.INVALID_IC_EXTERNAL_CHARACTER_SIZE;
                    break;
                case 38:
                    fatalError = ChipFatalError.INVALID_IC_EXPIRED_DATE;
                    break;
                case 39:
                    fatalError = ChipFatalError.WA_NFC_UNSUPPORTED_DEVICE;
                    break;
                case 50:
                    fatalError = ChipFatalError.IC_CHIP_LOCKED_RESIDENCE_CARD;
                    break;
                case 63:
                    fatalError = ChipFatalError.WA_CHIP_IDENTIFY_DENIED;
                    break;
                case 64:
                    fatalError = ChipFatalError.WA_CHIP_IDENTIFY_ERROR;
                    break;
                default:
                    fatalError = ChipFatalError.ERROR;
                    break;
            }
        }

        // The enum constant is shared, so each fatal error overwrites the title and message it
        // carries.
        fatalError.title = error.name;
        fatalError.message = error.label;
        ChipIdentificationFragment fragment = (ChipIdentificationFragment) view;
        // Unlike the retry dialog, this is posted to the UI thread with no delay.
        FragmentUtils.runOnUi(fragment, new FatalDialogPresenter(fragment, fatalError));
        fragment.presenter.getClass();
    }

    /**
     * Returns when the document type is unknown. For type ordinal 1 a guide step is posted first.
     * Then, for any type, reading sub-steps 4 and 5 pick a reading dialog state, and when none is
     * picked the plain reading screen is posted instead.
     */
    public final void showReadProgress(FlowState cardInfo) {
        if (cardInfo.documentType == null) {
            return;
        }
        ChipReadingState chipReadState = null;
        if (cardInfo.documentType.ordinal() == 1) {
            // Phases 0 and 1 keep this default guide. Phase 2 picks a guide by sub-step ordinal: 0
            // and 1 keep the default, 2 to 5 map to PIN input and the three explanations, and any
            // other sub-step clears it. Any other phase also clears it. Example: phase 2 with
            // sub-step 4 shows CHIP_READING_EXPLANATION_SECOND.
            MyNumberGuideStep step = MyNumberGuideStep.CHIP_READING_GUIDELINE;

            ChipReadPhase phase = cardInfo.state;
            // Cast before the switch, so for type ordinal 1 the reading step must be a
            // ChipFlowStep2, and in phase 2 it must also be non-null.
            ChipFlowStep2 flowStep = (ChipFlowStep2) cardInfo.getReadingStep();

            switch (phase.ordinal()) {
                case 0:
                case 1:
                    break;
                case 2:
                    switch (flowStep.ordinal()) {
                        case 0:
                        case 1:
                            break;
                        case 2:
                            step = MyNumberGuideStep.CHIP_PIN_INPUT;
                            break;
                        case 3:
                            step = MyNumberGuideStep.CHIP_READING_EXPLANATION_FIRST;
                            break;
                        case 4:
                            step = MyNumberGuideStep.CHIP_READING_EXPLANATION_SECOND;
                            break;
                        case 5:
                            step = MyNumberGuideStep.CHIP_READING_EXPLANATION_THIRD;
                            break;
                        default:
                            step = null;
                            break;
                    }
                    break;
                default:
                    step = null;
                    break;
            }

            if (step != null) {
                ChipIdentificationFragment fragment = (ChipIdentificationFragment) view;
                GuidanceRunnable guidance = new GuidanceRunnable(fragment, step, cardInfo);
                Activity activity = fragment.getActivity();
                // Nothing is shown when the fragment has no activity attached.
                if (activity != null) {
                    activity.runOnUiThread(guidance);
                }
            }
        }

        ChipStepState readingStep = cardInfo.getReadingStep();
        if (readingStep != null) {
            ChipFlowStep2 flowStep = (ChipFlowStep2) readingStep;
            // Sub-step 4 gives READ_START. Sub-step 5 gives a state only if it is a sending step:
            // READ_SUCCESS once the card is checked, READ_ERROR if an error is set, and
            // READ_WAITING otherwise. Any other sub-step, or a null one, leaves no state.
            boolean isReading = flowStep.ordinal() == 4 || flowStep.ordinal() == 5;
            if (isReading) {
                if (flowStep.ordinal() == 4) {
                    chipReadState = ChipReadingState.READ_START;
                } else if (flowStep.isSendChipData()) {
                    if (cardInfo.cardChecked) {
                        chipReadState = ChipReadingState.READ_SUCCESS;
                    } else if (cardInfo.error != null) {
                        chipReadState = ChipReadingState.READ_ERROR;
                    } else {
                        chipReadState = ChipReadingState.READ_WAITING;
                    }
                }
            }
        }

        // A reading dialog state takes priority. Otherwise the plain reading view is posted, and
        // only while an activity is attached.
        if (chipReadState != null) {
            FlowSignal log = this.debugLog;
            chipReadState.toString();
            log.getClass();

            ChipIdentificationFragment fragmentToShow = (ChipIdentificationFragment) view;
            FragmentUtils.runOnUi(fragmentToShow, new ChipReadingDialogAction(fragmentToShow, chipReadState));
            fragmentToShow.presenter.getClass();
        } else {
            ChipIdentificationFragment fragmentToShow = (ChipIdentificationFragment) view;
            ShowReadingRunnable showReading = new ShowReadingRunnable(fragmentToShow);
            Activity activity = fragmentToShow.getActivity();
            if (activity != null) {
                activity.runOnUiThread(showReading);
            }
        }
    }

    /**
     * Returns at once because the work is a ChipStep posted to chipRequestSlot. Each pass reads
     * the hub's current and previous FlowStates, may advance the previous one's phase, acts on the
     * current one and redraws it. It then posts another pass while the current state waits for
     * input.
     */
    public final void runStateMachine() {
        this.chipRequestSlot.post(new ChipStep() {
            @Override
            public void perform() {
                FlowState currentState = stateHub.current.state;
                FlowState previousState = stateHub.previous.state;

                if (previousState.error == null // previousStateにエラーが無い場合のみ次の処理を開始する
                        && previousState.error == null) {
                    // The exit condition for each phase ordinal is: 0 needs restarted, 2 needs the
                    // END reading step, 3 needs finishedAll, and 5 needs inputReady. Any other
                    // ordinal advances at once.
                    boolean isReadyToNext;
                    switch (previousState.state.ordinal()) {
                        case 0:
                            isReadyToNext = previousState.restarted;
                            break;
                        case 2: {
                            // Phase 2 requires a non-null ChipFlowStep2 reading step.
                            ChipFlowStep2 step = (ChipFlowStep2) previousState.getReadingStep();
                            step.getClass();
                            if (step == ChipFlowStep2.END) {
                                isReadyToNext = true;
                            } else {
                                // Before END, only document type ordinal 1 moves the sub-step on,
                                // and a sending step first waits for readStarted. In every case
                                // the phase itself stays the same on this pass.
                                ChipStepState flowStep = previousState.getReadingStep();
                                // 次のステップへ
                                if (flowStep != null && previousState.documentType.ordinal() == 1) {
                                    ChipFlowStep2 chipStep = (ChipFlowStep2) flowStep;
                                    if (chipStep.isSendChipData()) {
                                        // while sending, advance only once reading has started
                                        if (previousState.readStarted) {
                                            previousState.currentStep = chipStep.nextStep();
                                        }
                                    } else {
                                        previousState.currentStep = chipStep.nextStep();
                                    }
                                    FlowSignal stepLogger = previousState.logger;
                                    Objects.toString(previousState.currentStep);
                                    stepLogger.getClass();
                                }
                                isReadyToNext = false;
                            }
                            break;
                        }
                        case 3:
                            isReadyToNext = previousState.finishedAll;
                            break;
                        case 5:
                            isReadyToNext = previousState.inputReady;
                            break;
                        default:
                            isReadyToNext = true;
                            break;
                    }

                    if (isReadyToNext) {
                        // Stateを次のフェーズへ
                        ChipReadPhase phase;
                        // Each phase ordinal moves to the next phase, from 0 to INIT_END up to 6
                        // to NOP, and any ordinal above 6 throws IllegalStateException. Example:
                        // phase 2 whose sub-step has reached END becomes CHECK_SEND_STATUS_WAIT.
                        switch (previousState.state.ordinal()) {
                            case 0:
                                phase = ChipReadPhase.INIT_END;
                                break;
                            case 1:
                                phase = ChipReadPhase.CHIP_READING;
                                break;
                            case 2:
                                phase = ChipReadPhase.CHECK_SEND_STATUS_WAIT;
                                break;
                            case 3:
                                phase = ChipReadPhase.VERIFY_START;
                                break;
                            case 4:
                                phase = ChipReadPhase.VERIFY_WAIT;
                                break;
                            case 5:
                                phase = ChipReadPhase.END;
                                break;
                            case 6:
                                phase = ChipReadPhase.NOP;
                                break;
                            default:
                                throw new IllegalStateException("Unexpected value: " + previousState.state);
                        }
                        // Stored in previousState itself, while the UI switch below reads
                        // currentState's phase.
                        previousState.state = phase;
                        FlowSignal phaseLogger = previousState.logger;
                        Objects.toString(phase);
                        phaseLogger.getClass();
                    }
                }

                // UIを更新する
                switch (currentState.state.ordinal()) {
                    // Phase 3 shows a progress dialog and then starts processing once. The
                    // cancelled flag guards against repeat passes, and it is cleared again only
                    // when an error sends control to the dialog callback. With no error and
                    // finishedAll unset, type ordinal 1 first logs a verification KPI, and then
                    // the state is processed.
                    case 3: {
                        ChipIdentificationFragment fragment = (ChipIdentificationFragment) view;
                        FragmentUtils.runOnUi(fragment, new ProgressDialogPresenter2(fragment));
                        ProcessFlowHandler processFlowHandler = (ProcessFlowHandler) stateHub.processFlow;
                        FlowState stateHolder = processFlowHandler.stateHolder.state;
                        if (!stateHolder.cancelled) {
                            stateHolder.cancelled = true;
                            if (stateHolder.error != null) {
                                processFlowHandler.getDialogCallback().start();
                                processFlowHandler.stateHolder.state.cancelled = false;
                            } else if (!stateHolder.finishedAll) {
                                DocumentType2 documentType = stateHolder.documentType;
                                if (documentType != null) {
                                    ChipEvent verificationEvent;
                                    if (documentType.ordinal() != 1) {
                                        verificationEvent = null;
                                    } else {
                                        verificationEvent = ErrorMapper.mapError(
                                                ScanEvent.EVENT_CHIP_IDENTIFICATION_VERIFICATION,
                                                null);
                                    }
                                    if (verificationEvent != null) {
                                        ((KpiLogger) processFlowHandler.eventSink)
                                                .logKpi(verificationEvent);
                                    }
                                }
                                processFlowHandler.processState();
                            }
                        }
                        break;
                    }
                    // Phase 4 resets the retry count and schedules the first verify poll 3000 ms
                    // later.
                    case 4: {
                        VerifyPoller poller = (VerifyPoller) stateHub.verifyPoller;
                        poller.stateHolder.state.retryCount = 0;
                        poller.scheduler.postDelayed(new VerifyPollTask(poller), 3000L);
                        break;
                    }
                    case 6:
                        resultSender.onEvent(DialogResult.OK);
                        break;
                }

                ChipStepState readingStep = currentState.getReadingStep();
                if (readingStep != null) {
                    ChipFlowStep2 flowStep = (ChipFlowStep2) readingStep;
                    // Remote verification of the card data with both processors starts once per
                    // send. Setting CONNECTING before subscribing makes later passes skip this
                    // block while the state stays free of errors, and the repository's presenter
                    // is rerun right after.
                    if (flowStep == ChipFlowStep2.SEND_CHIP_DATA) {
                        ChipFlowDependencies chipFlowDependencies = (ChipFlowDependencies) stateHub.flowDeps;
                        FlowState state = chipFlowDependencies.processorHolder.state;
                        if (state.error == null && state.connectionState != ConnectionState3.CONNECTING) {
                            ResidenceCardHelperResult activeCardData = chipFlowDependencies.cardLogger.cardData;
                            state.connectionState = ConnectionState3.CONNECTING;
                            RemoteVerifier remoteVerifier = (RemoteVerifier) chipFlowDependencies.store;
                            remoteVerifier.verifyAsync(activeCardData, chipFlowDependencies.frontProcessor, chipFlowDependencies.backProcessor)
                                    .subscribe(new ChipResultCallback((ProcessFlowHandler) stateHub.processFlow));
                            ((ChipReadPresenter) chipFlowDependencies.repository.presenter).runStateMachine();
                        }
                    }
                    // The second explanation step extends the card session read timeout to 180000
                    // ms, which is three minutes, and then enables NFC dispatch. A non-null event
                    // mapped from that call's result code goes to the dispatcher's onRetry.
                    if (flowStep == ChipFlowStep2.CHIP_READING_EXPLANATION_SECOND) {
                        stateHub.timerHolder.state.logger.getClass();
                        ChipIdentificationFragment fragment = (ChipIdentificationFragment) view;
                        NfcReader verificationFlow = (NfcReader) fragment.session;
                        verificationFlow.reporter.getClass();
                        verificationFlow.cardSession.setReadTimeout(180000);
                        NfcReader verificationFlow2 = (NfcReader) fragment.session;
                        verificationFlow2.reporter.getClass();
                        ChipEvent3 chipEvent = ResultMapper.fromCode(verificationFlow2.cardSession.enableNfcDispatch(), verificationFlow2.lastState);
                        if (chipEvent != null) {
                            verificationFlow2.dispatcher.onRetry(chipEvent);
                        }
                    }

                    // Until the card is checked, every error-free pass on a sending step repeats this. Type
                    // ordinal 1 asks the reader for the PIN and queues a token request; other
                    // types are only logged.
                    if (!currentState.cardChecked && flowStep.isSendChipData()
                            && stateHub.cardHolder.state.error == null) {
                        // The outer condition already requires the card holder state to have no
                        // error, so the check below always passes and errInfo is never null here.
                        ErrorInfo errInfo = null;

                        FlowState cardInfo = stateHub.cardHolder.state;
                        if (cardInfo.error == null) {
                            errInfo = new ErrorInfo(cardInfo.documentType, cardInfo.documentNumber, cardInfo.sessionId);
                        }

                        ChipIdentificationFragment chipReadingFragment = (ChipIdentificationFragment) view;
                        chipReadingFragment.getClass();

                        String pinTitle = errInfo.title;
                        if (errInfo.error.ordinal() == 1) {
                            NfcReader nfcReader = (NfcReader) chipReadingFragment.session;
                            nfcReader.requestPin(DocumentType3.MY_NUMBER_CARD_IDENTIFY_ID, pinTitle);
                        }

                        DocumentType2 documentType = errInfo.error;
                        String requestId = errInfo.message;
                        if (documentType.ordinal() != 1) {
                            FlowSignal logger = chipReadingFragment.logger;
                            documentType.toString();
                            logger.getClass();
                        } else {
                            NfcReader nfcReader = (NfcReader) chipReadingFragment.session;
                            ResultCallback4 resultListener = chipReadingFragment.resultListener;
                            nfcReader.callback.post(new TokenRequestTask(nfcReader, requestId, resultListener));
                        }
                    }
                }

                // Drawn after the side effects above so the fragment shows the result of this
                // pass.
                ChipReadPresenter.this.showReadProgress(currentState);
                ChipReadPresenter.this.showScreenForState(currentState);

                // Posts another pass, so a state waiting for input is polled through the slot
                // until it no longer reports waiting.
                if (currentState.isWaitingForInput()) {
                    ChipReadPresenter.this.runStateMachine();
                }
            }
        });
    }

    /**
     * Treats a chip event as a read failure: it clears the fragment, reports an error built from
     * the event, with its data, to the hub's error sink, and redraws from the current state. The
     * current document type must be non-null here.
     */
    public void onCardEvent(ChipEvent3 event) {
        FlowSignal log = this.debugLog;
        Objects.toString(event);
        log.getClass();

        ((ChipIdentificationFragment) view).clear();
        ChipError error = ErrorFactory.create(event.error);
        this.stateHub.errorSink.report(error, event.data);

        FlowState cardInfo = this.stateHub.current.state;
        showReadProgress(cardInfo);
        showScreenForState(cardInfo);

        // Only document type ordinal 1 logs a read-error KPI. Its code is the current error's
        // payload name, or IT99999 when no error is set.
        ScanEvent eventType = null;
        String errorCode;
        if (cardInfo.documentType.ordinal() != 1) {
            errorCode = null;
        } else {
            eventType = ScanEvent.EVENT_CHIP_IDENTIFICATION_READ3_ERROR;
            if (cardInfo.error == null) {
                errorCode = "IT99999";
            } else {
                errorCode = cardInfo.error.payload.name();
            }
        }

        if (eventType != null && errorCode != null) {
            ChipEvent chipEvent = ErrorMapper.mapError(eventType, errorCode);
            ((KpiLogger) this.executor).logKpi(chipEvent);
        }
    }
}
