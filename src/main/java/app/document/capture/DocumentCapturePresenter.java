/*
 * Drives a card-capture flow one camera frame at a time. onFrame reads the shared verification
 * flow state and surfaces any session error. Otherwise it pushes guide, toast, notice and dialog
 * updates to the fragment's UI thread, does the work of the current flow step, and finally
 * advances the flow step when that step is done. For the three capture steps, processSide crops
 * and scales the frame into a shared ScanData slot, rates it per document type and feeds the
 * result into that side's progress. It then selects output images, requests OCR and calls
 * reportSideEvents, which moves the side's progress state and logs KPI events. Camera-step
 * callbacks, permission denial and cancelCapture end in an error dialog or a navigator result.
 * Nearly every decision branches on enum ordinals, so reordering any of those enums changes
 * behaviour throughout.
 */
package app.document.capture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;

import java.util.Objects;

import app.document.scan.CardType;
import app.document.scan.DocumentToastType;
import app.document.scan.DocumentNotice;
import app.document.scan.DocumentSide;
import app.document.scan.FatalError;
import app.document.scan.ScanError;

/**
 * Receives frames through onFrame and camera-stage failures through the three onStep methods.
 * Every UI update casts view to DocumentVerificationFragment, so view must hold one. The
 * constructor sets neither view nor navigator.
 */
public class DocumentCapturePresenter implements FrameCallback, ChipStepCallback {
    /**
     * Collaborator hub that onFrame and the cancel paths reach into: two flow-state holders
     * (network and prefs), the snapshot storage, the permission and client-info presenters, the
     * event source, the card reader and the logger.
     */
    public final ComponentHolder captureHub;
    /**
     * Its current segment supplies the card rect that onFrame uses for the reveal animation and
     * the diagonal overlay band.
     */
    public SegmentSelection session;
    public EmptyMarker settings;
    /**
     * Every KPI call in this class casts this reporter to KpiLogger, so the object passed in must
     * be one.
     */
    public Observer2 eventReporter;
    /**
     * Read only by the three onStep callbacks, before they log and show an error.
     */
    public FlowSignal flowSignal;
    /**
     * Receives ResultCode.OK at the end of a successful flow, and ResultCode.CANCEL from both
     * onCameraPermissionDenied and cancelCapture.
     */
    public EventHandler navigator;
    /**
     * Set from the constructor's documentInfo argument. cancelTiming calls getDelayMs on it before
     * building the cancel event.
     */
    public TimeoutConfig timerClock;
    /**
     * cancelTiming casts this to TimerTracker. Its current phase decides which cancel event, if
     * any, is logged.
     */
    public ProcessingStep timer;
    /**
     * Supplies the per-stage collaborators used by processSide, reportSideEvents and the polling
     * in onFrame: the result sink with the image pipeline, the uploader holding the detector, the
     * output timer, the OCR controller, and one session object per side. Each is cast to a
     * concrete type before use.
     */
    public final ScanDependencies2 handlers;
    public ConfigEntry documentType = ProcessorRegistry.getConfig(LogTag.document);
    public final FlowSignal tracker;
    public DocumentVerificationView view;

    /**
     * Only stores its arguments; no work starts here. onFrame casts view on its first statement,
     * so view has to be assigned before the first frame arrives.
     */
    public DocumentCapturePresenter(
            SegmentSelection session,
            EmptyMarker settings,
            TimeoutConfig documentInfo,
            ProcessingStep timer,
            FlowSignal tracker,
            ComponentHolder captureHub,
            ScanDependencies2 handlers,
            FlowSignal flowSignal,
            Observer2 eventReporter
    ) {

        this.session = session;
        this.settings = settings;
        this.timerClock = documentInfo;
        this.timer = timer;
        this.tracker = tracker;
        this.captureHub = captureHub;
        this.handlers = handlers;
        this.flowSignal = flowSignal;
        this.eventReporter = eventReporter;
    }

    /**
     * Runs once per frame in a fixed order. First it marks the camera controller busy, checks the
     * document timeout and shows either a session error or the card-area UI. It then rebuilds the
     * guide snapshot, pushes the resulting UI changes and updates the notice text. Next it does
     * the current step's work: process a side, start verification polling, or finish the flow.
     * Finally it advances the flow step and clears the busy flag. The runOnUiThread posts are
     * skipped whenever getActivity returns null.
     */
    @Override
    public void onFrame(ByteCursor frame) {
        // The ready flag is set under the controller's own monitor, and the end of onFrame clears
        // it the same way, so code synchronizing on the controller sees it true while this frame
        // is handled. advance starts as true; the step switch near the end overrides it only for
        // some flow ordinals.
        CameraController controller = (CameraController) ((DocumentVerificationFragment) view).cameraController;
        boolean advance;
        synchronized (controller) {
            advance = true;
            controller.ready = true;
        }
        // Timeout handling reads the repository, the timer, the settings (cast to TimerTracker),
        // the config and the event reporter from this CaptureDependencies object.
        CaptureDependencies cp = (CaptureDependencies) captureHub.permissions;
        cp.getClass();
        try {
            // report a screen timeout once per document task
            if (!cp.repository.state.finished && cp.timer.isExpired(TimedStep.DOCUMENT)) {
                // onStateChanged runs whenever the document timer has expired and the task isn't
                // finished. The KPI timeout event below is added only if the view is also ready.
                cp.repository.onStateChanged(ErrorCode.SCREEN_TIMEOUT);
                if (cp.repository.state.viewReady) {
                    CvEvent timingEventType = null;
                    // Phase ordinals 0 to 3 give the guide, pre, high and middle timeout events.
                    // Any other ordinal leaves the event null and nothing is logged.
                    switch (((TimerTracker) cp.settings).currentPhase().ordinal()) {
                        case 0:
                            timingEventType = CvEvent.EVENT_CV_GUIDE_TIMEOUT;
                            break;
                        case 1:
                            timingEventType = CvEvent.EVENT_CV_PRE_TIMEOUT;
                            break;
                        case 2:
                            timingEventType = CvEvent.EVENT_CV_HIGH_TIMEOUT;
                            break;
                        case 3:
                            timingEventType = CvEvent.EVENT_CV_MIDDLE_TIMEOUT;
                            break;
                        default:
                            break;
                    }
                    if (timingEventType != null) {
                        DocumentCode documentCode = null;
                        // Document-type ordinals 0, 1 and 3 get a DocumentCode. Ordinal 2, which
                        // the CardType switch further down maps to RESIDENCE, gets none, so no
                        // timeout event is logged for it.
                        switch (cp.repository.state.documentType.ordinal()) {
                            case 0:
                                documentCode = DocumentCode.DRIVER_LICENSE;
                                break;
                            case 1:
                                documentCode = DocumentCode.MY_NUMBER_CARD;
                                break;
                            case 3:
                                documentCode = DocumentCode.DRIVING_HISTORY_CARD;
                                break;
                            default:
                                break;
                        }
                        if (documentCode != null) {
                            Observer2 h = cp.eventReporter;
                            long whenMillis = System.currentTimeMillis();
                            long elapsedTime = ((TimerTracker) cp.settings).elapsedSinceStart();
                            long detailedTime = ((TimerTracker) cp.settings).elapsedInPhase();
                            cp.config.getDelayMs();
                            // The timing payload carries wall-clock millis, time since the timer
                            // started, time in the current phase, the constant 15 and the document
                            // code string.
                            ProcessingTiming documentParams = new ProcessingTiming(whenMillis, elapsedTime, detailedTime, 15, documentCode.code);
                            HeaderBodyPair event = new HeaderBodyPair(timingEventType, documentParams);
                            ((KpiLogger) h).logCvHighKpi(event);
                        }
                    }
                }
            }
        } catch (asia.liquidinc.ekyc.repackage.NoTimestampException e) {
            // A NoTimestampException from any of the timing calls becomes an UNEXPECTED state
            // error. The rest of onFrame still runs afterwards.
            cp.repository.onStateError(ErrorCode.UNEXPECTED, e);
        }

        // The flow state held by captureHub.network decides whether this frame shows a session
        // error or the card-area UI; the two branches exclude each other.
        VerificationFlowState2 flowState = captureHub.network.handler.state;
        if (flowState.hasSession()) {
            ScanTask2 error = flowState.session;
            // The check runs on every frame, and nothing in this method marks the session
            // finished. Codes that ScanError.fromErrorCode recognises get a restart dialog posted
            // with a 50 ms delay. Any other code becomes a FatalError dialog. In both cases
            // dismissAllDialogs is called right after posting.
            if (!error.finished) {
                ScanError recoverable = ScanError.fromErrorCode(error.request);
                if (recoverable != null) {
                    DocumentVerificationFragment fragment = (DocumentVerificationFragment) view;
                    FragmentUtils.runOnUiDelayed(fragment, new DocumentRestartDialogHandler(fragment, recoverable), 50);
                    fragment.dismissAllDialogs();
                } else {
                    FatalError e = FatalError.fromErrorCode(error.request);
                    // The session's description becomes the dialog message and its label becomes
                    // the title, overwriting the texts on the FatalError returned by
                    // fromErrorCode.
                    String detail = error.description;
                    String message = error.label;
                    e.messageText = detail;
                    e.titleText = message;
                    DocumentVerificationFragment fragment = (DocumentVerificationFragment) view;
                    FragmentUtils.runOnUi(fragment, new ShowErrorDialogTask(fragment, e));
                    fragment.dismissAllDialogs();
                }
            }
        } else {
            // Three diagonal progress states pick a UI action. START posts ResultViewsRunnable,
            // TOAST_DISMISSED posts ShowViewsRunnable, and SHOW_TOAST shows a hand toast for the
            // card type chosen below.
            if (flowState.isDiagonal() && flowState.diagonalProgress.state == ChipFlowState.START) {
                DocumentVerificationFragment fragment = (DocumentVerificationFragment) view;
                ResultViewsRunnable task = new ResultViewsRunnable(fragment);
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(task);
                }
            }
            if (flowState.isDiagonal() && flowState.diagonalProgress.state == ChipFlowState.TOAST_DISMISSED) {
                DocumentVerificationFragment fragment = (DocumentVerificationFragment) view;
                ShowViewsRunnable task = new ShowViewsRunnable(fragment);
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(task);
                }
            }
            // Document-type ordinals 0 to 3 map to the four CardType values. ct stays null outside
            // SHOW_TOAST or for any other ordinal, and a null ct suppresses the hand toast.
            CardType ct = null;
            if (flowState.isDiagonal() && flowState.diagonalProgress.state == ChipFlowState.SHOW_TOAST) {
                switch (flowState.documentType.ordinal()) {
                    case 0:
                        ct = CardType.DRIVER_LICENCE;
                        break;
                    case 1:
                        ct = CardType.MY_NUMBER_CARD;
                        break;
                    case 2:
                        ct = CardType.RESIDENCE;
                        break;
                    case 3:
                        ct = CardType.DRIVING_HISTORY_CARD;
                        break;
                    default:
                        break;
                }
            }
            if (ct != null) {
                DocumentVerificationFragment fragment = (DocumentVerificationFragment) view;
                HandToastPresenter task = new HandToastPresenter(fragment, ct);
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new ToastRunnableAlt(task, activity));
                }
            }
            // The card rect is in preview coordinates. When the segment has no card rect, neither
            // the reveal animation nor the overlay band is posted.
            IntRect reveal = session.toSegment().cardRect;
            if (reveal != null) {
                final int cardLeft = reveal.left;
                final int cardTop = reveal.top;
                final int cardWidth = reveal.width;
                final int cardHeight = reveal.height;
                // While the guide shows on the front or back side, the reveal animation receives
                // the card rect as left, top, right, bottom. For example, left 40, top 300, width
                // 1000 and height 630 give (40, 300, 1040, 930).
                if ((flowState.isFront() && flowState.frontProgress.isShowingGuide()) || flowState.flowState == FlowStep.CARD_CAPTURE_BACK && flowState.backProgress.isShowingGuide()) {
                    DocumentVerificationFragment fragment = (DocumentVerificationFragment) view;
                    RevealAnimation task = new RevealAnimation(fragment, cardLeft, cardTop, cardLeft + cardWidth, cardTop + cardHeight);
                    Activity activity = fragment.getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(task);
                    }
                } else if (flowState.isDiagonal() && flowState.diagonalProgress.state == ChipFlowState.TOAST_DISMISSED) {
                    // After the diagonal toast is dismissed, the overlay is a band spanning the
                    // card's width, 0.3933 of the card width tall, centred vertically on the card.
                    // Width 1000, height 630 and top 100 give toastTargetWidth 393 and toastTop
                    // 100 + (int)(315 - 196.5) = 218, so the band runs from 218 to 611.
                    final int toastTargetWidth = (int) (cardWidth * 0.3933);
                    final int toastTop = cardTop + (int) (cardHeight / 2.0F - toastTargetWidth / 2.0F);
                    DocumentVerificationFragment fragment = (DocumentVerificationFragment) view;
                    OverlayUpdateRunnable task = new OverlayUpdateRunnable(fragment, cardLeft, toastTop, cardLeft + cardWidth, toastTargetWidth + toastTop);
                    Activity activity = fragment.getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(task);
                    }
                }
            }
        }

        // The guide snapshot in captureHub.storage is rebuilt from scratch on each frame. All four
        // fields are cleared first, so no step, dialog, error or type from the previous frame
        // carries over.
        StateHolder chipStateEvaluator = captureHub.storage;
        GuideSnapshot snapshot = chipStateEvaluator.snapshot;
        snapshot.step = null;
        snapshot.dialog = null;
        snapshot.error = null;
        snapshot.documentType = null;
        // The step, dialog and error below all come from the flow state held by the storage's
        // repository.
        VerificationFlowState2 flh = chipStateEvaluator.repository.state;
        snapshot.documentType = flh.documentType;
        ChipFlowState front = flh.frontProgress.state;
        ChipFlowState diagonal = flh.diagonalProgress.state;
        ChipFlowState back = flh.backProgress.state;
        CaptureStep2 cs = null;
        // Flow ordinal 0 gives START and ordinal 7 gives SHOW_COMPLETE_DIALOG. Ordinals 2, 3 and 4
        // use their side's progress: progress ordinals 4, 10, 7 and 8 become that side's
        // SHOW_TOAST, SUCCESS, OFF and ON steps. Every other combination leaves the step null,
        // which suppresses the guide, photo-sequence and toast updates further down.
        switch (flh.flowState.ordinal()) {
            case 0:
                cs = CaptureStep2.START;
                break;
            case 2:
                switch (front.ordinal()) {
                    case 4:
                        cs = CaptureStep2.CAPTURE_FRONT_SHOW_TOAST;
                        break;
                    case 10:
                        cs = CaptureStep2.CAPTURE_FRONT_SUCCESS;
                        break;
                    case 7:
                        cs = CaptureStep2.CAPTURE_FRONT_OFF;
                        break;
                    case 8:
                        cs = CaptureStep2.CAPTURE_FRONT_ON;
                        break;
                    default:
                        break;
                }
                break;
            case 3:
                switch (diagonal.ordinal()) {
                    case 4:
                        cs = CaptureStep2.CAPTURE_DIAGONAL_SHOW_TOAST;
                        break;
                    case 10:
                        cs = CaptureStep2.CAPTURE_DIAGONAL_SUCCESS;
                        break;
                    case 7:
                        cs = CaptureStep2.CAPTURE_DIAGONAL_OFF;
                        break;
                    case 8:
                        cs = CaptureStep2.CAPTURE_DIAGONAL_ON;
                        break;
                    default:
                        break;
                }
                break;
            case 4:
                switch (back.ordinal()) {
                    case 4:
                        cs = CaptureStep2.CAPTURE_BACK_SHOW_TOAST;
                        break;
                    case 10:
                        cs = CaptureStep2.CAPTURE_BACK_SUCCESS;
                        break;
                    case 7:
                        cs = CaptureStep2.CAPTURE_BACK_OFF;
                        break;
                    case 8:
                        cs = CaptureStep2.CAPTURE_BACK_ON;
                        break;
                    default:
                        break;
                }
                break;
            case 7:
                cs = CaptureStep2.SHOW_COMPLETE_DIALOG;
                break;
            default:
                break;
        }
        chipStateEvaluator.snapshot.step = cs;
        // With a session error the dialog is always dismissed. Without one, flow ordinal 5 shows
        // the dialog, ordinals 1 and 7 dismiss it, and any other ordinal leaves dialog null so no
        // dialog call is made.
        DialogState ds = null;
        if (flh.hasSession()) {
            ds = DialogState.DISMISS;
        } else {
            switch (flh.flowState.ordinal()) {
                case 1:
                    ds = DialogState.DISMISS;
                    break;
                case 5:
                    ds = DialogState.SHOW;
                    break;
                case 7:
                    ds = DialogState.DISMISS;
                    break;
                default:
                    break;
            }
        }

        GuideSnapshot current = chipStateEvaluator.snapshot;
        current.dialog = ds;
        // guides are only updated while there is no error
        if ((current.error = flh.session) == null) {
            // The assignment inside the condition also stores the session error in the snapshot,
            // so error is set even on frames that skip this branch.
            DocumentType2 dt = current.documentType;
            if (dt != null) {
                // Each document-type ordinal has its own guide enum, and the step ordinals map the
                // same way in each. Ordinals 1 and 2 keep the initial FRONT_OFF, 3 gives FRONT_ON
                // and 4 FRONT_SUCCESS. Ordinals 5 and 6 give BACK_OFF, 7 BACK_ON and 8
                // BACK_SUCCESS. Ordinals 9 and 10 give DIAGONAL_OFF, 11 DIAGONAL_ON and 12
                // DIAGONAL_SUCCESS. Any other ordinal, including 0, gives no update.
                switch (dt.ordinal()) {
                    case 0: {
                        DocumentType s = DocumentType.FRONT_OFF;
                        CaptureStep2 cs2 = current.step;
                        if (cs2 != null) {
                            switch (cs2.ordinal()) {
                                case 1:
                                case 2:
                                    break;
                                case 3:
                                    s = DocumentType.FRONT_ON;
                                    break;
                                case 4:
                                    s = DocumentType.FRONT_SUCCESS;
                                    break;
                                case 5:
                                case 6:
                                    s = DocumentType.BACK_OFF;
                                    break;
                                case 7:
                                    s = DocumentType.BACK_ON;
                                    break;
                                case 8:
                                    s = DocumentType.BACK_SUCCESS;
                                    break;
                                case 9:
                                case 10:
                                    s = DocumentType.DIAGONAL_OFF;
                                    break;
                                case 11:
                                    s = DocumentType.DIAGONAL_ON;
                                    break;
                                case 12:
                                    s = DocumentType.DIAGONAL_SUCCESS;
                                    break;
                                default:
                                    s = null;
                                    break;
                            }
                        } else {
                            s = null;
                        }
                        if (s != null) {
                            DocumentVerificationFragment fragment = (DocumentVerificationFragment) view;
                            // The fragment's DocumentFrameUpdater is one shared instance. Exactly
                            // one of its four state fields is set and the other three are nulled,
                            // so a value written on an earlier frame is never left behind when it
                            // runs.
                            DocumentFrameUpdater u = fragment.tracker;
                            u.frame = fragment.frameView;
                            u.documentType = s;
                            u.overlay = null;
                            u.residence = null;
                            u.layout = null;
                            Activity activity = fragment.getActivity();
                            if (activity != null) {
                                activity.runOnUiThread(u);
                            }
                        }
                        break;
                    }
                    // Ordinal 1 has no back guide states: step ordinals 5 to 8 fall into default
                    // and produce no update.
                    case 1: {
                        OverlayStep s = OverlayStep.FRONT_OFF;
                        CaptureStep2 cs2 = current.step;
                        if (cs2 != null) {
                            switch (cs2.ordinal()) {
                                case 1:
                                case 2:
                                    break;
                                case 3:
                                    s = OverlayStep.FRONT_ON;
                                    break;
                                case 4:
                                    s = OverlayStep.FRONT_SUCCESS;
                                    break;
                                case 9:
                                case 10:
                                    s = OverlayStep.DIAGONAL_OFF;
                                    break;
                                case 11:
                                    s = OverlayStep.DIAGONAL_ON;
                                    break;
                                case 12:
                                    s = OverlayStep.DIAGONAL_SUCCESS;
                                    break;
                                default:
                                    s = null;
                                    break;
                            }
                        } else {
                            s = null;
                        }
                        if (s != null) {
                            DocumentVerificationFragment fragment = (DocumentVerificationFragment) view;
                            DocumentFrameUpdater u = fragment.tracker;
                            u.frame = fragment.frameView;
                            u.documentType = null;
                            u.overlay = s;
                            u.residence = null;
                            u.layout = null;
                            Activity activity = fragment.getActivity();
                            if (activity != null) {
                                activity.runOnUiThread(u);
                            }
                        }
                        break;
                    }
                    // The residence guide uses the same step mapping as ordinal 0, but goes
                    // through the updater's residence field.
                    case 2: {
                        ResidenceCardState s = ResidenceCardState.FRONT_OFF;
                        CaptureStep2 cs2 = current.step;
                        if (cs2 != null) {
                            switch (cs2.ordinal()) {
                                case 1:
                                case 2:
                                    break;
                                case 3:
                                    s = ResidenceCardState.FRONT_ON;
                                    break;
                                case 4:
                                    s = ResidenceCardState.FRONT_SUCCESS;
                                    break;
                                case 5:
                                case 6:
                                    s = ResidenceCardState.BACK_OFF;
                                    break;
                                case 7:
                                    s = ResidenceCardState.BACK_ON;
                                    break;
                                case 8:
                                    s = ResidenceCardState.BACK_SUCCESS;
                                    break;
                                case 9:
                                case 10:
                                    s = ResidenceCardState.DIAGONAL_OFF;
                                    break;
                                case 11:
                                    s = ResidenceCardState.DIAGONAL_ON;
                                    break;
                                case 12:
                                    s = ResidenceCardState.DIAGONAL_SUCCESS;
                                    break;
                                default:
                                    s = null;
                                    break;
                            }
                        } else {
                            s = null;
                        }
                        if (s != null) {
                            DocumentVerificationFragment fragment = (DocumentVerificationFragment) view;
                            DocumentFrameUpdater u = fragment.tracker;
                            u.frame = fragment.frameView;
                            u.documentType = null;
                            u.overlay = null;
                            u.residence = s;
                            u.layout = null;
                            Activity activity = fragment.getActivity();
                            if (activity != null) {
                                activity.runOnUiThread(u);
                            }
                        }
                        break;
                    }
                    // Ordinal 3 creates a new FrameStateUpdater for each update instead of reusing
                    // the shared updater.
                    case 3: {
                        DriverLicenseCaptureStep s = DriverLicenseCaptureStep.FRONT_OFF;
                        CaptureStep2 cs2 = current.step;
                        if (cs2 != null) {
                            switch (cs2.ordinal()) {
                                case 1:
                                case 2:
                                    break;
                                case 3:
                                    s = DriverLicenseCaptureStep.FRONT_ON;
                                    break;
                                case 4:
                                    s = DriverLicenseCaptureStep.FRONT_SUCCESS;
                                    break;
                                case 5:
                                case 6:
                                    s = DriverLicenseCaptureStep.BACK_OFF;
                                    break;
                                case 7:
                                    s = DriverLicenseCaptureStep.BACK_ON;
                                    break;
                                case 8:
                                    s = DriverLicenseCaptureStep.BACK_SUCCESS;
                                    break;
                                case 9:
                                case 10:
                                    s = DriverLicenseCaptureStep.DIAGONAL_OFF;
                                    break;
                                case 11:
                                    s = DriverLicenseCaptureStep.DIAGONAL_ON;
                                    break;
                                case 12:
                                    s = DriverLicenseCaptureStep.DIAGONAL_SUCCESS;
                                    break;
                                default:
                                    s = null;
                                    break;
                            }
                        } else {
                            s = null;
                        }
                        if (s != null) {
                            DocumentVerificationFragment fragment = (DocumentVerificationFragment) view;
                            FrameStateUpdater task = new FrameStateUpdater(fragment, s);
                            Activity activity = fragment.getActivity();
                            if (activity != null) {
                                activity.runOnUiThread(task);
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            }

            // The photo sequence starts only at step ordinals 1 (front), 5 (back) and 9
            // (diagonal). At step 1 with document ordinal 0, side keeps its initial
            // DRIVER_LICENSE_FRONT. Document ordinal 1 has no back entry, so step 5 gives null for
            // it.
            DocumentSide side = DocumentSide.DRIVER_LICENSE_FRONT;
            CaptureStep2 cs2 = current.step;
            if (cs2 != null) {
                switch (cs2.ordinal()) {
                    case 1:
                        switch (current.documentType.ordinal()) {
                            case 0:
                                break;
                            case 1:
                                side = DocumentSide.MY_NUMBER_CARD_FRONT;
                                break;
                            case 2:
                                side = DocumentSide.RESIDENCE_CARD_FRONT;
                                break;
                            case 3:
                                side = DocumentSide.DRIVING_HISTORY_CARD_FRONT;
                                break;
                            default:
                                side = null;
                                break;
                        }
                        break;
                    case 5:
                        switch (current.documentType.ordinal()) {
                            case 0:
                                side = DocumentSide.DRIVER_LICENSE_BACK;
                                break;
                            case 2:
                                side = DocumentSide.RESIDENCE_CARD_BACK;
                                break;
                            case 3:
                                side = DocumentSide.DRIVING_HISTORY_CARD_BACK;
                                break;
                            default:
                                side = null;
                                break;
                        }
                        break;
                    case 9:
                        switch (current.documentType.ordinal()) {
                            case 0:
                                side = DocumentSide.DRIVER_LICENSE_DIAGONAL;
                                break;
                            case 1:
                                side = DocumentSide.MY_NUMBER_CARD_DIAGONAL;
                                break;
                            case 2:
                                side = DocumentSide.RESIDENCE_CARD_DIAGONAL;
                                break;
                            case 3:
                                side = DocumentSide.DRIVING_HISTORY_CARD_DIAGONAL;
                                break;
                            default:
                                side = null;
                                break;
                        }
                        break;
                    default:
                        side = null;
                        break;
                }
            } else {
                side = null;
            }
            if (side != null) {
                DocumentVerificationFragment fragment = (DocumentVerificationFragment) view;
                PhotoSequenceTask task = new PhotoSequenceTask(fragment, side);
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(task);
                }
            }
            // Side toasts exist only for step ordinals 1 and 5. The diagonal side instead gets the
            // hand toast posted earlier in onFrame, and document ordinal 1 again has no back
            // toast.
            DocumentToastType toastType = DocumentToastType.DRIVER_LICENSE_FRONT;
            CaptureStep2 cs3 = current.step;
            if (cs3 != null) {
                DocumentType2 noticeType = current.documentType;
                switch (cs3.ordinal()) {
                    case 1:
                        switch (noticeType.ordinal()) {
                            case 0:
                                break;
                            case 1:
                                toastType = DocumentToastType.MY_NUMBER_CARD_FRONT;
                                break;
                            case 2:
                                toastType = DocumentToastType.RESIDENCE_CARD_FRONT;
                                break;
                            case 3:
                                toastType = DocumentToastType.DRIVING_HISTORY_CARD_FRONT;
                                break;
                            default:
                                toastType = null;
                                break;
                        }
                        break;
                    case 5:
                        switch (noticeType.ordinal()) {
                            case 0:
                                toastType = DocumentToastType.DRIVER_LICENSE_BACK;
                                break;
                            case 2:
                                toastType = DocumentToastType.RESIDENCE_CARD_BACK;
                                break;
                            case 3:
                                toastType = DocumentToastType.DRIVING_HISTORY_CARD_BACK;
                                break;
                            default:
                                toastType = null;
                                break;
                        }
                        break;
                    default:
                        toastType = null;
                        break;
                }
            } else {
                toastType = null;
            }
            if (toastType != null) {
                DocumentVerificationFragment fragment = (DocumentVerificationFragment) view;
                ToastPresenter task = new ToastPresenter(fragment, toastType);
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    // The presenter is wrapped with the activity in a ToastRunnableAlt before
                    // posting, as with the hand toast.
                    activity.runOnUiThread(new ToastRunnableAlt(task, activity));
                }
            }
            DialogState dialogType = current.dialog;
            if (dialogType != null) {
                // Dialog ordinal 0 calls dismissAllDialogs directly on the calling thread, while
                // ordinal 1 posts PostCaptureDialogTask to the UI thread.
                switch (dialogType.ordinal()) {
                    case 0:
                        ((DocumentVerificationFragment) view).dismissAllDialogs();
                        break;
                    case 1: {
                        DocumentVerificationFragment fragment = (DocumentVerificationFragment) view;
                        PostCaptureDialogTask task = new PostCaptureDialogTask(fragment);
                        Activity activity = fragment.getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(task);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }

        // The notice starts as REQUEST_POSITION_ADJUSTMENT, and only the side currently being
        // captured counts. Outside flow ordinals 2 to 4 the notice becomes GONE. While that side
        // is CARD_OFF, the detection result picks a highlight, darkness or blur hint, and any
        // other result keeps the position request. Every other card state hides the notice.
        DocumentNotice message = DocumentNotice.REQUEST_POSITION_ADJUSTMENT;
        CaptureProgress marker;
        switch (flowState.flowState.ordinal()) {
            case 2:
                marker = flowState.frontProgress;
                break;
            case 3:
                marker = flowState.diagonalProgress;
                break;
            case 4:
                marker = flowState.backProgress;
                break;
            default:
                marker = null;
                break;
        }
        if (marker == null) {
            message = DocumentNotice.GONE;
        } else {
            ChipFlowState cardState = marker.state;
            DetectionStatus cr = marker.result;
            if (cardState == ChipFlowState.CARD_OFF) {
                if (cr == DetectionStatus.HAS_HIGHLIGHT) {
                    message = DocumentNotice.HAS_LIGHTINGS;
                } else if (cr == DetectionStatus.IS_DARK) {
                    message = DocumentNotice.TOO_DARK;
                } else if (cr == DetectionStatus.IS_BLUR) {
                    message = DocumentNotice.BLURRED;
                }
            } else {
                message = DocumentNotice.GONE;
            }
        }
        DocumentVerificationFragment fragment = (DocumentVerificationFragment) view;
        // Like the frame updater, the notice updater is a shared fragment instance whose fields
        // are overwritten on each frame before it is posted.
        DocumentNoticeUpdater overlay = fragment.monitor;
        overlay.textView = fragment.noticeTextView;
        overlay.notice = message;
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(overlay);
        }
        // The step work reads flowState.flowState again at this point. The step change made at the
        // end of onFrame therefore takes effect only on the next frame.
        switch (flowState.flowState.ordinal()) {
            case 2:
                processSide(frame, CaptureFrame.FRONT);
                break;
            case 3:
                processSide(frame, CaptureFrame.DIAGONAL);
                break;
            case 4:
                processSide(frame, CaptureFrame.BACK);
                break;
            // Flow ordinal 5 logs a verification-start event for the document type and then starts
            // polling the verification call.
            case 5: {
                DocumentType2 t = flowState.documentType;
                if (t != null) {
                    switch (t.ordinal()) {
                        case 0: {
                            Observer2 logTag = eventReporter;
                            // mapError gets null as its second argument here. cancelCapture passes
                            // a code in that position for its error events.
                            ChipEvent ce = ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_VERIFICATION_START_DRIVER_LICENSE, null);
                            ((KpiLogger) logTag).logKpi(ce);
                            break;
                        }
                        case 1: {
                            Observer2 logTag = eventReporter;
                            ChipEvent ce = ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_VERIFICATION_START_MY_NUMBER_CARD, null);
                            ((KpiLogger) logTag).logKpi(ce);
                            break;
                        }
                        case 2: {
                            Observer2 logTag = eventReporter;
                            ChipEvent ce = ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_VERIFICATION_START_RESIDENCE_CARD, null);
                            ((KpiLogger) logTag).logKpi(ce);
                            break;
                        }
                        case 3: {
                            Observer2 logTag = eventReporter;
                            ChipEvent ce = ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_VERIFICATION_START_DRIVING_HISTORY_CARD, null);
                            ((KpiLogger) logTag).logKpi(ce);
                            break;
                        }
                        default:
                            break;
                    }
                }
                // poll the verification result: up to 60 attempts, one second apart
                ImageCaptureRunner verifier = (ImageCaptureRunner) handlers.detector;
                // The detector handler is an ImageCaptureRunner. Its cameraProvider is the
                // ChipRequester that VerifyCall wraps, frontUseCase goes to the DelayedPublisher,
                // and fallbackUseCase goes to the final subscriber.
                ChipDataSource api = verifier.cameraProvider;
                ConfigEntry ioConfig = verifier.frontUseCase;
                ConfigEntry mainConfig = verifier.fallbackUseCase;
                ChipRequester client = (ChipRequester) api;
                client.getClass();
                VerifyCall call = new VerifyCall(client);
                ObservableSource<ChipResult> callTask = new ObservableAdapter<>(call);
                // The adapter gets a 1000 ms timeout, 60 retries, and the VerifyCall itself as
                // error handler. DelayedPublisher is built with the same 60 and 1000 ms and the
                // same handler. Its retry count and handler are then read back and handed to the
                // subscriber.
                callTask.timeoutMillis = 1000L;
                callTask.retryCount = 60;
                ErrorHandler poller = callTask.errorHandler = call;
                ObservableSource<ChipResult> retryTask = new DelayedPublisher<>(callTask, ioConfig, 60, 1000L, poller);
                int maxRetries = retryTask.retryCount;
                ErrorHandler source = retryTask.errorHandler;
                // The result of the polling reaches ChipSendStep. Nothing here waits for it, and
                // the frame continues right away.
                ChipSendStep resultHandler = new ChipSendStep(verifier);
                retryTask.subscribe(new RetryingPublisher.Subscriber<>(retryTask, resultHandler, mainConfig, maxRetries, source));
                break;
            }
            // Flow ordinal 7 logs function-interface success for the document type, calls populate
            // on the logger, resets the card reader and sends ResultCode.OK to the navigator.
            case 7: {
                DocumentType2 t = flowState.documentType;
                if (t != null) {
                    switch (t.ordinal()) {
                        case 0: {
                            Observer2 logTag = eventReporter;
                            ChipEvent ce = ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_FUNCTION_INTERFACE_SUCCESS_DRIVER_LICENSE, null);
                            ((KpiLogger) logTag).logKpi(ce);
                            break;
                        }
                        case 1: {
                            Observer2 logTag = eventReporter;
                            ChipEvent ce = ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_FUNCTION_INTERFACE_SUCCESS_MY_NUMBER_CARD, null);
                            ((KpiLogger) logTag).logKpi(ce);
                            break;
                        }
                        case 2: {
                            Observer2 logTag = eventReporter;
                            ChipEvent ce = ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_FUNCTION_INTERFACE_SUCCESS_RESIDENCE_CARD, null);
                            ((KpiLogger) logTag).logKpi(ce);
                            break;
                        }
                        case 3: {
                            Observer2 logTag = eventReporter;
                            ChipEvent ce = ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_FUNCTION_INTERFACE_SUCCESS_DRIVING_HISTORY_CARD, null);
                            ((KpiLogger) logTag).logKpi(ce);
                            break;
                        }
                        default:
                            break;
                    }
                }
                captureHub.logger.populate();
                captureHub.cardReader.reset();
                navigator.onEvent(ResultCode.OK);
                break;
            }
            default:
                break;
        }

        // move the flow to its next step once the current one is done
        VerificationFlowState2 flh2 = captureHub.prefs.handler.state;
        // No step advances while a session error is set. Ordinal 0 needs both viewReady and
        // finished, ordinals 2 to 4 wait until their side's progress is complete, and ordinal 6
        // waits for verified. Ordinals 1, 5 and 7 keep the initial true, so they move on at the
        // end of the first error-free frame processed in them. Any ordinal above 7 sets advance to
        // false and stays put.
        if (flh2.session == null) {
            switch (flh2.flowState.ordinal()) {
                case 0:
                    advance = flh2.viewReady && flh2.finished;
                    break;
                case 1:
                case 5:
                case 7:
                    break;
                case 2:
                    advance = flh2.frontProgress.isComplete();
                    break;
                case 3:
                    advance = flh2.diagonalProgress.isComplete();
                    break;
                case 4:
                    advance = flh2.backProgress.isComplete();
                    break;
                case 6:
                    advance = flh2.verified;
                    break;
                default:
                    advance = false;
                    break;
            }
            // The next step follows the current one: 0 to INIT_END, 1 to CARD_CAPTURE_FRONT, 2
            // keeps ns at CARD_CAPTURE_DIAGONAL, 3 to CARD_CAPTURE_BACK, 4 to VERIFY_START, 5 to
            // VERIFY_WAIT, 6 to END and 7 to NOP. A My Number card in the diagonal step skips the
            // back side and goes straight to VERIFY_START.
            if (advance) {
                FlowStep cs5 = flh2.flowState;
                FlowStep ns = FlowStep.CARD_CAPTURE_DIAGONAL;
                if (cs5 == ns && flh2.documentType == DocumentType2.MY_NUMBER_CARD) {
                    flh2.flowState = FlowStep.VERIFY_START;
                } else {
                    switch (cs5.ordinal()) {
                        case 0:
                            ns = FlowStep.INIT_END;
                            break;
                        case 1:
                            ns = FlowStep.CARD_CAPTURE_FRONT;
                            break;
                        case 2:
                            break;
                        case 3:
                            ns = FlowStep.CARD_CAPTURE_BACK;
                            break;
                        case 4:
                            ns = FlowStep.VERIFY_START;
                            break;
                        case 5:
                            ns = FlowStep.VERIFY_WAIT;
                            break;
                        case 6:
                            ns = FlowStep.END;
                            break;
                        case 7:
                            ns = FlowStep.NOP;
                            break;
                        default:
                            throw new IllegalStateException("Unexpected value: " + cs5);
                    }
                    flh2.flowState = ns;
                }
                FlowSignal cf = flh2.clock;
                Objects.toString(flh2.flowState);
                cf.getClass();
            }
        }

        this.view.getClass();
        // The controller is fetched again from the view, and ready is cleared under its monitor,
        // pairing with the set at the start of the frame.
        CameraController releasedController = (CameraController) ((DocumentVerificationFragment) view).cameraController;
        synchronized (releasedController) {
            releasedController.ready = false;
        }
    }

    /**
     * Logs the stage name as a warning with an empty message, then shows a fatal error through
     * showError. Stage ordinals 0 and 1 give UNSUPPORTED_DEVICE_ERROR; any other ordinal gives
     * ERROR.
     */
    @Override
    public void onStepSuccess(CameraErrorType stage) {
        FlowSignal h = flowSignal;
        Objects.toString(stage);
        h.getClass();
        ((KpiLogger) eventReporter).logWarning(stage.name(), "");
        FatalError fallback = FatalError.MAINTENANCE;
        int ordinal = stage.ordinal();
        showError(ordinal != 0 && ordinal != 1 ? FatalError.ERROR : FatalError.UNSUPPORTED_DEVICE_ERROR);
    }

    /**
     * Logs the stage name together with the throwable as an error, then always shows
     * FatalError.ERROR.
     */
    @Override
    public void onStepError(CameraErrorType stage, Throwable e) {
        FlowSignal h = flowSignal;
        Objects.toString(stage);
        Objects.toString(e);
        h.getClass();
        ((KpiLogger) eventReporter).logError(stage.name(), e);
        showError(FatalError.ERROR);
    }

    /**
     * Logs the stage with the value appended as text, so progress 3 gives "nativeErrorCode: 3". It
     * then always shows FatalError.ERROR.
     */
    @Override
    public void onStepProgress(CameraErrorType stage, int progress) {
        FlowSignal h = flowSignal;
        Objects.toString(stage);
        h.getClass();
        ((KpiLogger) eventReporter).logWarning(stage.name(), "nativeErrorCode: " + progress);
        showError(FatalError.ERROR);
    }

    /**
     * Reports result 5 to the client-info presenter, completes the event source and sends CANCEL
     * to the navigator. No error dialog is shown and no KPI event is logged on this path.
     */
    public final void onCameraPermissionDenied() {
        CameraPermissionPresenter p = captureHub.clientInfo;
        FatalError f = FatalError.CAMERA_PERMISSION_REFUSED_NOW;
        p.onPermissionResult(5);
        ((AccountNumberScreen) captureHub.eventSource).onComplete();
        navigator.onEvent(ResultCode.CANCEL);
    }

    /**
     * First passes the error's code to the client-info presenter, then posts the error dialog
     * through FragmentUtils and dismisses the fragment's dialogs. All three onStep callbacks end
     * here.
     */
    public final void showError(FatalError w) {
        captureHub.clientInfo.onPermissionResult(w.errorCode);
        DocumentVerificationFragment fragment = (DocumentVerificationFragment) view;
        FragmentUtils.runOnUi(fragment, new ShowErrorDialogTask(fragment, w));
        fragment.dismissAllDialogs();
    }

    /**
     * Handles one frame for side s in a fixed order: progress counter, crop and scale into the
     * shared slot, detection and rating, progress update, output selection, OCR, and finally
     * reportSideEvents. Detection reads the ScanData slot that the crop step fills, so cropping
     * has to come first. The crop and the detection each check for the three capture steps on
     * their own flow-state reference.
     */
    public final void processSide(ByteCursor ba, CaptureFrame s) {
        // progress of consecutive successful frames
        CaptureDependencies c = (CaptureDependencies) captureHub.tracker;
        VerificationFlowState2 flowState = c.controller.state;
        // The counter is shown only when the view is ready, the flow is at ordinal 2, 3 or 4, and
        // at least one side reports progress. Otherwise consecutiveSuccessCount stays null and
        // nothing is posted.
        boolean progressChanged = (flowState.viewReady &&
                (flowState.flowState.ordinal() == 2 ||
                        flowState.flowState.ordinal() == 3 ||
                        flowState.flowState.ordinal() == 4) &&
                (flowState.frontProgress.hasProgress() || flowState.backProgress.hasProgress() || flowState.diagonalProgress.hasProgress()));

        Integer consecutiveSuccessCount = null;
        if (progressChanged) {
            c.tracker.getClass();
            // An empty history range shows nothing. On the diagonal, the range must span at least
            // 20 frames before countBetween is used: start 5 and end 30 span 25 and are counted,
            // while end 24 spans 19 and is not. The other sides take the count from a fresh
            // snapshot.
            FrameRange range = c.history.snapshot();
            if (!range.isEmpty()) {
                c.tracker.getClass();
                int left = range.start;
                if (flowState.isDiagonal()) {
                    int right = range.end;
                    if (right - left < 20) {
                        c.tracker.getClass();
                    } else {
                        consecutiveSuccessCount = c.history.countBetween(left, right);
                        c.tracker.getClass();
                        c.tracker.getClass();
                        c.tracker.getClass();
                    }
                } else {
                    consecutiveSuccessCount = c.history.snapshot().count;
                    c.tracker.getClass();
                }
            } else {
                c.tracker.getClass();
            }
        }
        // ProgressUpdateTask writes the count into the fragment's annotate text view on the UI
        // thread.
        if (consecutiveSuccessCount != null) {
            DocumentVerificationFragment fragment = (DocumentVerificationFragment) view;
            ProgressUpdateTask task = new ProgressUpdateTask(fragment.annotateTextView, consecutiveSuccessCount);
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(task);
            }
        }

        // crop the card area and keep a 300 px wide copy
        ComponentBundle h = handlers.resultSink;
        if (h.sessionFlow.state.isFront() || h.sessionFlow.state.isDiagonal() || h.sessionFlow.state.flowState == FlowStep.CARD_CAPTURE_BACK) {
            CapturedImage originalFrame = h.imageProcessor.convertYuvToBitmap(ba);
            Segment sizeInfo = h.segmentSelection.toSegment();
            // ratio converts preview coordinates to bitmap pixels, and cropBitmap applies it to
            // the card rect. A 1920 px wide bitmap from a 1080 px wide preview gives about 1.778.
            float ratio = originalFrame.bitmap.getWidth() / (sizeInfo.previewWidth * 1f);
            IntRect r = sizeInfo.cardRect;
            if (r != null) {
                CapturedImage d = h.imageProcessor.cropBitmap(originalFrame, ratio, r);
                // The full-resolution crop becomes the buffers' input, and the scaled copy goes
                // into the seventh buffer. The scale is 300 over the crop width, so an 800 px wide
                // crop gives 0.375.
                h.imageBuffers.setInput(d);
                h.timeoutConfig.getClass();
                float scale = 300 / (d.bitmap.getWidth() * 1f);
                CapturedImage d2 = h.imageProcessor.scaleBitmap(d, scale);
                ProcessorSet buffers = h.imageBuffers.buffers;
                Bitmap scaledBitmap = d2.bitmap;
                buffers.seventh.bitmap = scaledBitmap;
                ImageCache ct = h.tracker;
                IntRect dr = sizeInfo.cardRect;
                IntRect rc = sizeInfo.guideRect;
                ScanData a = ct.slot;
                // The slot keeps the crop, the 300 px copy, both rects and both ratios together.
                // The detector reads its input from an ScanData (p.cache.slot) further down.
                a.primaryImage = d;
                a.secondaryImage = d2;
                a.sourceRect = dr;
                a.targetRect = rc;
                // scaleX receives the preview-to-bitmap ratio and scaleY the downscale factor to
                // 300 px.
                a.scaleX = ratio;
                a.scaleY = scale;
            }
        }

        // card detection per document type
        ChipFlowContext p = (ChipFlowContext) handlers.uploader;
        VerificationFlowState2 fs = p.repository.state;
        // Detection runs only in the three capture steps and branches on the document-type
        // ordinal. An ordinal outside 0 to 3 throws IllegalStateException.
        if (fs.isFront() || fs.isDiagonal() || fs.flowState == FlowStep.CARD_CAPTURE_BACK) {
            ScanData d = p.cache.slot;
            DetectionStatus rt;
            switch (fs.documentType.ordinal()) {
                // Ordinals 0 and 3 run the same logic on the driver-licence card sides and differ
                // only in the code string sent with timing events. On front frames the timer moves
                // through its phases: a card found in PRE switches to HIGH, and more than 15000 ms
                // spent in HIGH switches to MIDDLE.
                case 0: {
                    // This check runs before highPhase is computed below, so the phase used for
                    // quality rating is read after any switch to MIDDLE on this frame.
                    if (s == CaptureFrame.FRONT && ((TimerTracker) p.timer).currentPhase() == TimeMarks.Phase.HIGH) {
                        long elapsedTime = ((TimerTracker) p.timer).elapsedInPhase();
                        p.settings.getDelayMs();
                        if (elapsedTime > 15000L) {
                            ((TimerTracker) p.timer).markMiddle();
                            Observer2 h2 = p.eventReporter;
                            long whenMillis = System.currentTimeMillis();
                            long elapsedTime2 = ((TimerTracker) p.timer).elapsedSinceStart();
                            long detailedTime = ((TimerTracker) p.timer).elapsedInPhase();
                            p.settings.getDelayMs();
                            ProcessingTiming progressParams = new ProcessingTiming(whenMillis, elapsedTime2, detailedTime, 15, "01");
                            HeaderBodyPair event2 = new HeaderBodyPair(CvEvent.EVENT_CV_MIDDLE_START, progressParams);
                            ((KpiLogger) h2).logCvHighKpi(event2);
                        }
                    }
                    Callback detector = p.detector;
                    p.settings.getTimeoutMs();
                    boolean highPhase = ((TimerTracker) p.timer).currentPhase() == TimeMarks.Phase.HIGH;
                    CardDetector impl = (CardDetector) detector;
                    impl.getClass();
                    // FRONT frames go through detectBack with the front card side, then through
                    // assessQuality only when that returns SUCCESS. DIAGONAL uses detectFront and
                    // BACK uses detectBack with the back side. Each call is given the same 300
                    // used for the scaled copy.
                    switch (s.ordinal()) {
                        case 0:
                            rt = impl.detectBack(CardSide.DRIVER_LICENSE_FRONT, d, 300);
                            if (rt == DetectionStatus.SUCCESS) {
                                rt = impl.assessQuality(d, highPhase);
                            }
                            break;
                        case 1:
                            rt = impl.detectFront(CardSide.DRIVER_LICENSE_FRONT, d, 300);
                            break;
                        case 2:
                            rt = impl.detectBack(CardSide.DRIVER_LICENSE_BACK, d, 300);
                            break;
                        default:
                            rt = null;
                            break;
                    }
                    // Only the front side drives the timing phases and the best-frame selection.
                    if (s == CaptureFrame.FRONT) {
                        if (rt.isCardFound() && ((TimerTracker) p.timer).currentPhase() == TimeMarks.Phase.PRE) {
                            ((TimerTracker) p.timer).markHigh();
                            Observer2 h2 = p.eventReporter;
                            long whenMillis = System.currentTimeMillis();
                            long elapsedTime2 = ((TimerTracker) p.timer).elapsedSinceStart();
                            long detailedTime = ((TimerTracker) p.timer).elapsedInPhase();
                            p.settings.getDelayMs();
                            ProcessingTiming progressParams = new ProcessingTiming(whenMillis, elapsedTime2, detailedTime, 15, "01");
                            HeaderBodyPair event2 = new HeaderBodyPair(CvEvent.EVENT_CV_HIGH_START, progressParams);
                            ((KpiLogger) h2).logCvHighKpi(event2);
                        }
                        // captureTimer.zoomRatio holds the best sharpness within the current run
                        // of successful front frames. Scores 800, 1200 and 900 keep the 1200 frame
                        // and its three quality codes. Any non-SUCCESS frame resets the score to 0
                        // and clears the capture, so the next success with a score above 0 is
                        // kept.
                        if (rt == DetectionStatus.SUCCESS) {
                            double sharpness = ((CardDetector) p.detector).lastScore;
                            ImageBuffers h3 = p.captureTimer;
                            if (sharpness > h3.zoomRatio) {
                                h3.zoomRatio = sharpness;
                                h3.copyInputToCapture();
                                CardDetector best = (CardDetector) p.detector;
                                p.captureTimer.captureQuality = best.toLevelCode(best.frontLevel);
                                p.captureTimer.outputQuality = best.toLevelCode(best.highlightLevel);
                                p.captureTimer.previewQuality = best.toLevelCode(best.blurLevel);
                            }
                        } else {
                            ImageBuffers h3 = p.captureTimer;
                            // A zero score means the next successful frame always replaces the
                            // cleared capture if its score is positive.
                            h3.zoomRatio = 0.0;
                            h3.clearCapture();
                        }
                    }
                    break;
                }
                // Ordinal 1 has no back branch: a BACK frame reaches default and leaves rt null,
                // and backProgress.update receives that null. Front quality is rated inline here
                // instead of through assessQuality.
                case 1: {
                    if (s == CaptureFrame.FRONT && ((TimerTracker) p.timer).currentPhase() == TimeMarks.Phase.HIGH) {
                        long elapsedTime = ((TimerTracker) p.timer).elapsedInPhase();
                        p.settings.getDelayMs();
                        if (elapsedTime > 15000L) {
                            ((TimerTracker) p.timer).markMiddle();
                            Observer2 h2 = p.eventReporter;
                            long whenMillis = System.currentTimeMillis();
                            long elapsedTime2 = ((TimerTracker) p.timer).elapsedSinceStart();
                            long detailedTime = ((TimerTracker) p.timer).elapsedInPhase();
                            p.settings.getDelayMs();
                            ProcessingTiming progressParams = new ProcessingTiming(whenMillis, elapsedTime2, detailedTime, 15, "02");
                            HeaderBodyPair event2 = new HeaderBodyPair(CvEvent.EVENT_CV_MIDDLE_START, progressParams);
                            ((KpiLogger) h2).logCvHighKpi(event2);
                        }
                    }
                    Callback detector = p.detector;
                    p.settings.getTimeoutMs();
                    boolean highPhase;
                    if (((TimerTracker) p.timer).currentPhase() == TimeMarks.Phase.HIGH) {
                        highPhase = true;
                    } else {
                        highPhase = false;
                    }
                    CardDetector impl = (CardDetector) detector;
                    impl.getClass();
                    switch (s.ordinal()) {
                        case 0: {
                            rt = impl.detectBack(CardSide.MY_NUMBER_CARD_FRONT, d, 300);
                            DetectionStatus success = DetectionStatus.SUCCESS;
                            if (rt == success) {
                                // rate brightness, highlights and sharpness of the card region
                                float croppedWidth = d.primaryImage.bitmap.getWidth();
                                IntRect cardRect = d.sourceRect;
                                IntRect croppedRect = impl.scaleBox(croppedWidth / (cardRect.width * 1.0F), cardRect, d.targetRect);
                                float scaledWidth = d.secondaryImage.bitmap.getWidth();
                                IntRect scaledCardRect = d.sourceRect;
                                IntRect scaledRect = impl.scaleBox(scaledWidth / (scaledCardRect.width * 1.0F), scaledCardRect, d.targetRect);
                                Bitmap croppedBitmap = d.primaryImage.bitmap;
                                DocumentFlowMarker cropper = impl.imageCropper;
                                ((BitmapTransformer) cropper).crop(croppedBitmap, croppedRect.left, croppedRect.top, croppedRect.width, croppedRect.height);
                                Bitmap scaledBitmap = d.secondaryImage.bitmap;
                                DocumentFlowMarker scaledCropper = impl.imageCropper;
                                Bitmap region = ((BitmapTransformer) scaledCropper).crop(scaledBitmap, scaledRect.left, scaledRect.top, scaledRect.width, scaledRect.height);
                                FeatureEngine converter = impl.engine;
                                converter.getClass();
                                // The region goes through feature extraction, conversion to pixel
                                // objects and grayscale before the statistics are computed.
                                ByteGrayArray image = GrayscaleConverter.toGrayscale(BitmapPixelConverter.toPixelObjects(converter.extractFeatures(region)));
                                double brightness = ImageStats.darkRatio(image);
                                double highlightRatio = ImageStats.highlightRatio(image);
                                double sharpness = ImageStats.blurScore(image);
                                ObjectPair highlightStats = ImageStats.spots(image);
                                QualityLevel highlightLevel = QualityLevel.High;
                                QualityLevel brightnessLevel;
                                // Brightness below 0.45 rates Low, below 0.55 Middle, and
                                // otherwise High. Sharpness below 500 rates Low, below 1500
                                // Middle, and otherwise High. For example, brightness 0.5 and
                                // sharpness 1200 both rate Middle.
                                if (brightness < 0.45) {
                                    brightnessLevel = QualityLevel.Low;
                                } else if (brightness < 0.55) {
                                    brightnessLevel = QualityLevel.Middle;
                                } else {
                                    brightnessLevel = highlightLevel;
                                }
                                QualityLevel sharpnessLevel;
                                if (sharpness < 500.0) {
                                    sharpnessLevel = QualityLevel.Low;
                                } else if (sharpness < 1500.0) {
                                    sharpnessLevel = QualityLevel.Middle;
                                } else {
                                    sharpnessLevel = highlightLevel;
                                }
                                // Highlights rate Low only when bright, spread and strong all
                                // hold. They rate Middle when bright holds, or when spread and
                                // strong both hold, and stay High otherwise. For example, ratio
                                // 0.02, first stat 0.001 and second stat 2.0 give Middle.
                                boolean bright = highlightRatio > 0.01;
                                boolean spread = ((Double) highlightStats.first).doubleValue() > 0.003;
                                boolean strong = ((Double) highlightStats.second).doubleValue() > 1.0;
                                if (bright & spread & strong) {
                                    highlightLevel = QualityLevel.Low;
                                } else if ((strong & spread) | bright) {
                                    highlightLevel = QualityLevel.Middle;
                                }
                                // The score and levels are stored on the detector so the
                                // best-frame step below can copy them into captureTimer.
                                impl.lastScore = sharpness;
                                impl.frontLevel = brightnessLevel;
                                impl.highlightLevel = highlightLevel;
                                impl.blurLevel = sharpnessLevel;
                                brightnessLevel.toString();
                                highlightLevel.toString();
                                sharpnessLevel.toString();
                                // Levels are checked in the order brightness, highlights,
                                // sharpness against the current phase. The first level that
                                // isAcceptable rejects decides rt; if none is rejected, rt stays
                                // SUCCESS.
                                if (!impl.isAcceptable(brightnessLevel, highPhase)) {
                                    impl.logger.getClass();
                                    rt = DetectionStatus.IS_DARK;
                                } else if (!impl.isAcceptable(highlightLevel, highPhase)) {
                                    impl.logger.getClass();
                                    rt = DetectionStatus.HAS_HIGHLIGHT;
                                } else if (!impl.isAcceptable(sharpnessLevel, highPhase)) {
                                    impl.logger.getClass();
                                    rt = DetectionStatus.IS_BLUR;
                                } else {
                                    impl.logger.getClass();
                                    rt = success;
                                }
                            }
                            break;
                        }
                        case 1:
                            rt = impl.detectFront(CardSide.MY_NUMBER_CARD_FRONT, d, 300);
                            break;
                        default:
                            rt = null;
                            break;
                    }
                    if (s == CaptureFrame.FRONT) {
                        if (rt.isCardFound() && ((TimerTracker) p.timer).currentPhase() == TimeMarks.Phase.PRE) {
                            ((TimerTracker) p.timer).markHigh();
                            Observer2 h2 = p.eventReporter;
                            long whenMillis = System.currentTimeMillis();
                            long elapsedTime2 = ((TimerTracker) p.timer).elapsedSinceStart();
                            long detailedTime = ((TimerTracker) p.timer).elapsedInPhase();
                            p.settings.getDelayMs();
                            ProcessingTiming progressParams = new ProcessingTiming(whenMillis, elapsedTime2, detailedTime, 15, "02");
                            HeaderBodyPair event2 = new HeaderBodyPair(CvEvent.EVENT_CV_HIGH_START, progressParams);
                            ((KpiLogger) h2).logCvHighKpi(event2);
                        }
                        if (rt == DetectionStatus.SUCCESS) {
                            double sharpness = ((CardDetector) p.detector).lastScore;
                            ImageBuffers h3 = p.captureTimer;
                            if (sharpness > h3.zoomRatio) {
                                h3.zoomRatio = sharpness;
                                h3.copyInputToCapture();
                                CardDetector best = (CardDetector) p.detector;
                                p.captureTimer.captureQuality = best.toLevelCode(best.frontLevel);
                                p.captureTimer.outputQuality = best.toLevelCode(best.highlightLevel);
                                p.captureTimer.previewQuality = best.toLevelCode(best.blurLevel);
                            }
                        } else {
                            ImageBuffers h3 = p.captureTimer;
                            h3.zoomRatio = 0.0;
                            h3.clearCapture();
                        }
                    }
                    break;
                }
                // Ordinal 2 hands every side to detectSide, with no timing phases and no
                // best-frame tracking.
                case 2: {
                    Callback detector = p.detector;
                    p.settings.getTimeoutMs();
                    rt = ((CardDetector) detector).detectSide(s, d, 300);
                    break;
                }
                // Same as ordinal 0, including the driver-licence card sides, but timing events
                // carry "06" instead of "01".
                case 3: {
                    if (s == CaptureFrame.FRONT && ((TimerTracker) p.timer).currentPhase() == TimeMarks.Phase.HIGH) {
                        long elapsedTime = ((TimerTracker) p.timer).elapsedInPhase();
                        p.settings.getDelayMs();
                        if (elapsedTime > 15000L) {
                            ((TimerTracker) p.timer).markMiddle();
                            Observer2 h2 = p.eventReporter;
                            long whenMillis = System.currentTimeMillis();
                            long elapsedTime2 = ((TimerTracker) p.timer).elapsedSinceStart();
                            long detailedTime = ((TimerTracker) p.timer).elapsedInPhase();
                            p.settings.getDelayMs();
                            ProcessingTiming progressParams = new ProcessingTiming(whenMillis, elapsedTime2, detailedTime, 15, "06");
                            HeaderBodyPair event2 = new HeaderBodyPair(CvEvent.EVENT_CV_MIDDLE_START, progressParams);
                            ((KpiLogger) h2).logCvHighKpi(event2);
                        }
                    }
                    Callback detector = p.detector;
                    p.settings.getTimeoutMs();
                    boolean highPhase = ((TimerTracker) p.timer).currentPhase() == TimeMarks.Phase.HIGH;
                    CardDetector impl = (CardDetector) detector;
                    impl.getClass();
                    switch (s.ordinal()) {
                        case 0:
                            rt = impl.detectBack(CardSide.DRIVER_LICENSE_FRONT, d, 300);
                            if (rt == DetectionStatus.SUCCESS) {
                                rt = impl.assessQuality(d, highPhase);
                            }
                            break;
                        case 1:
                            rt = impl.detectFront(CardSide.DRIVER_LICENSE_FRONT, d, 300);
                            break;
                        case 2:
                            rt = impl.detectBack(CardSide.DRIVER_LICENSE_BACK, d, 300);
                            break;
                        default:
                            rt = null;
                            break;
                    }
                    if (s == CaptureFrame.FRONT) {
                        if (rt.isCardFound() && ((TimerTracker) p.timer).currentPhase() == TimeMarks.Phase.PRE) {
                            ((TimerTracker) p.timer).markHigh();
                            Observer2 h2 = p.eventReporter;
                            long whenMillis = System.currentTimeMillis();
                            long elapsedTime2 = ((TimerTracker) p.timer).elapsedSinceStart();
                            long detailedTime = ((TimerTracker) p.timer).elapsedInPhase();
                            p.settings.getDelayMs();
                            ProcessingTiming progressParams = new ProcessingTiming(whenMillis, elapsedTime2, detailedTime, 15, "06");
                            HeaderBodyPair event2 = new HeaderBodyPair(CvEvent.EVENT_CV_HIGH_START, progressParams);
                            ((KpiLogger) h2).logCvHighKpi(event2);
                        }
                        if (rt == DetectionStatus.SUCCESS) {
                            double sharpness = ((CardDetector) p.detector).lastScore;
                            ImageBuffers h3 = p.captureTimer;
                            if (sharpness > h3.zoomRatio) {
                                h3.zoomRatio = sharpness;
                                h3.copyInputToCapture();
                                CardDetector best = (CardDetector) p.detector;
                                p.captureTimer.captureQuality = best.toLevelCode(best.frontLevel);
                                p.captureTimer.outputQuality = best.toLevelCode(best.highlightLevel);
                                p.captureTimer.previewQuality = best.toLevelCode(best.blurLevel);
                            }
                        } else {
                            ImageBuffers h3 = p.captureTimer;
                            h3.zoomRatio = 0.0;
                            h3.clearCapture();
                        }
                    }
                    break;
                }
                default:
                    throw new IllegalStateException("Unexpected value: " + fs.documentType);
            }
            // The result goes into the progress of the side being processed: CaptureFrame ordinal
            // 0 is the front, 1 the diagonal and 2 the back.
            switch (s.ordinal()) {
                case 0:
                    p.repository.state.frontProgress.update(rt);
                    break;
                case 1:
                    p.repository.state.diagonalProgress.update(rt);
                    break;
                case 2:
                    p.repository.state.backProgress.update(rt);
                    break;
                default:
                    break;
            }
        }

        // Once the current side reaches SUCCESS, its output image is fixed. The front and back use
        // the store's select methods, while the diagonal copies the second buffer's bitmap into
        // the fourth.
        ScanTimer cardFrameHeightHandler = handlers.timer;
        VerificationFlowState2 cs3 = cardFrameHeightHandler.repository.state;
        FlowStep successStep = cs3.flowState;
        if (successStep == FlowStep.CARD_CAPTURE_FRONT && cs3.frontProgress.state == ChipFlowState.SUCCESS) {
            cardFrameHeightHandler.store.selectOutput();
        } else if (successStep == FlowStep.CARD_CAPTURE_DIAGONAL && cs3.diagonalProgress.state == ChipFlowState.SUCCESS) {
            ProcessorSet b = cardFrameHeightHandler.store.buffers;
            b.fourth.bitmap = b.second.bitmap;
        } else if (successStep == FlowStep.CARD_CAPTURE_BACK && cs3.backProgress.state == ChipFlowState.SUCCESS) {
            cardFrameHeightHandler.store.selectBackOutput();
        }

        ScanDependencies3 ocr = (ScanDependencies3) handlers.flashController;
        VerificationFlowState2 fl = ocr.repository.state;
        FlowStep ocrStep = fl.flowState;
        ProcessorSet images = ocr.store.buffers;
        // OCR runs on every frame where the current side's progress asks for it. It reads the
        // fifth buffer for the front, the fourth for the diagonal and the sixth for the back.
        switch (ocrStep.ordinal()) {
            case 2:
                if (fl.frontProgress.needsOcr()) {
                    ocr.recognize(images.fifth, CaptureFrame.FRONT);
                }
                break;
            case 3:
                if (fl.diagonalProgress.needsOcr()) {
                    ocr.recognize(images.fourth, CaptureFrame.DIAGONAL);
                }
                break;
            case 4:
                if (fl.backProgress.needsOcr()) {
                    ocr.recognize(images.sixth, CaptureFrame.BACK);
                }
                break;
            default:
                break;
        }

        reportSideEvents(s);
    }

    /**
     * Moves side s's progress state by one transition and logs KPI events. Progress ordinals 0 and
     * 4 restart progress and log a side-start or guide-start event, and 10 waits out a delay after
     * success. Ordinal 7 switches to CARD_ON once a card is detected, and 8 drops to CARD_OFF when
     * the card is lost or becomes CARD_STABLE after 3 stable frames. Any other ordinal restarts
     * progress. Each side reaches its state through a different handler object.
     */
    public final void reportSideEvents(CaptureFrame s) {
        switch (s.ordinal()) {
            case 2: {
                DocumentDependencies t = (DocumentDependencies) handlers.session;
                VerificationFlowState2 fl = t.errorHandler.state;
                CaptureProgress dc = fl.backProgress;
                DocumentType2 dt = fl.documentType;
                t.tracker.getRetryCount();

                // The back side logs no My Number events: document ordinal 1 falls to default in
                // each of its logging switches.
                switch (dc.state.ordinal()) {
                    case 0:
                        t.errorHandler.startBackProgress();
                        if (dt != null) {
                            switch (dt.ordinal()) {
                                case 0: {
                                    Observer2 logTag = t.logger;
                                    ChipEvent ce = ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_BACK_SIDE_START_DRIVER_LICENSE, null);
                                    ((KpiLogger) logTag).logKpi(ce);
                                    break;
                                }
                                case 2: {
                                    Observer2 logTag = t.logger;
                                    ChipEvent ce = ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_BACK_SIDE_START_RESIDENCE_CARD, null);
                                    ((KpiLogger) logTag).logKpi(ce);
                                    break;
                                }
                                case 3: {
                                    Observer2 logTag = t.logger;
                                    ChipEvent ce = ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_BACK_SIDE_START_DRIVING_HISTORY_CARD, null);
                                    ((KpiLogger) logTag).logKpi(ce);
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                        break;
                    case 4:
                        t.errorHandler.startBackProgress();
                        if (dt != null) {
                            switch (dt.ordinal()) {
                                case 0: {
                                    Observer2 logTag = t.logger;
                                    ChipEvent ce = ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_BACK_SIDE_GUIDE_START_DRIVER_LICENSE, null);
                                    ((KpiLogger) logTag).logKpi(ce);
                                    break;
                                }
                                case 2: {
                                    Observer2 logTag = t.logger;
                                    ChipEvent ce = ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_BACK_SIDE_GUIDE_START_RESIDENCE_CARD, null);
                                    ((KpiLogger) logTag).logKpi(ce);
                                    break;
                                }
                                case 3: {
                                    Observer2 logTag = t.logger;
                                    ChipEvent ce = ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_BACK_SIDE_GUIDE_START_DRIVING_HISTORY_CARD, null);
                                    ((KpiLogger) logTag).logKpi(ce);
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                        break;
                    case 10: {
                        // start a delay on the first success, refresh once it has elapsed
                        CaptureFrame a = CaptureFrame.BACK;
                        // The key's presence marks the delay as running. The first success frame
                        // starts the toast timer and records elapsedRealtime, and later frames do
                        // nothing until isTimedOut. Then the key is removed and progress restarts,
                        // so a later success starts a fresh delay.
                        if (!t.store.startTimes.containsKey(a)) {
                            ((ToastTimer) t.repository).start();
                            CaptureTimer d1 = t.store;
                            d1.marker.getClass();
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            d1.startTimes.put(a, elapsedRealtime);
                        } else if (t.store.isTimedOut(a)) {
                            t.store.startTimes.remove(a);
                            t.errorHandler.startBackProgress();
                        }
                        break;
                    }
                    case 7:
                        // The first-detection event is logged only while firstDetection is set,
                        // which is once per progress object; after that, CARD_ON is set without
                        // logging.
                        if (dc.isCardDetected()) {
                            t.errorHandler.state.backProgress.state = ChipFlowState.CARD_ON;
                            if (dc.firstDetection) {
                                dc.firstDetection = false;
                                if (dt != null) {
                                    switch (dt.ordinal()) {
                                        case 0: {
                                            Observer2 logTag = t.logger;
                                            ChipEvent ce = ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_BACK_SIDE_FIRST_DETECTION_DRIVER_LICENSE, null);
                                            ((KpiLogger) logTag).logKpi(ce);
                                            break;
                                        }
                                        case 2: {
                                            Observer2 logTag = t.logger;
                                            ChipEvent ce = ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_BACK_SIDE_FIRST_DETECTION_RESIDENCE_CARD, null);
                                            ((KpiLogger) logTag).logKpi(ce);
                                            break;
                                        }
                                        case 3: {
                                            Observer2 logTag = t.logger;
                                            ChipEvent ce = ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_BACK_SIDE_FIRST_DETECTION_DRIVING_HISTORY_CARD, null);
                                            ((KpiLogger) logTag).logKpi(ce);
                                            break;
                                        }
                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                        break;
                    case 8:
                        // A lost card drops back to CARD_OFF. A stableCount below 3, for example
                        // 2, leaves the state unchanged for another frame.
                        if (!dc.isCardDetected()) {
                            t.errorHandler.state.backProgress.state = ChipFlowState.CARD_OFF;
                        } else if (dc.stableCount >= 3) {
                            t.errorHandler.state.backProgress.state = ChipFlowState.CARD_STABLE;
                        }
                        break;
                    default:
                        t.errorHandler.startBackProgress();
                        break;
                }
            }
            break;
            case 1: {
                ScanSession t = (ScanSession) handlers.frameProvider;
                VerificationFlowState2 fl = t.settings.state;
                CaptureProgress dc = fl.diagonalProgress;
                DocumentType2 dt = fl.documentType;
                t.source.getRetryCount();

                // The diagonal side logs events for all four document types and restarts through
                // resumeFlow instead of startBackProgress.
                switch (dc.state.ordinal()) {
                    case 0:
                        t.settings.resumeFlow();
                        if (dt != null) {
                            switch (dt.ordinal()) {
                                case 0: {
                                    Observer2 logTag = t.helper;
                                    ChipEvent ce = ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_DIAGONAL_SIDE_START_DRIVER_LICENSE, null);
                                    ((KpiLogger) logTag).logKpi(ce);
                                    break;
                                }
                                case 1: {
                                    Observer2 logTag = t.helper;
                                    ChipEvent ce = ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_DIAGONAL_SIDE_START_MY_NUMBER_CARD, null);
                                    ((KpiLogger) logTag).logKpi(ce);
                                    break;
                                }
                                case 2: {
                                    Observer2 logTag = t.helper;
                                    ChipEvent ce = ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_DIAGONAL_SIDE_START_RESIDENCE_CARD, null);
                                    ((KpiLogger) logTag).logKpi(ce);
                                    break;
                                }
                                case 3: {
                                    Observer2 logTag = t.helper;
                                    ChipEvent ce = ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_DIAGONAL_SIDE_START_DRIVING_HISTORY_CARD, null);
                                    ((KpiLogger) logTag).logKpi(ce);
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                        break;
                    case 4:
                        t.settings.resumeFlow();
                        if (dt != null) {
                            switch (dt.ordinal()) {
                                case 0: {
                                    Observer2 logTag = t.helper;
                                    ChipEvent ce = ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_DIAGONAL_SIDE_GUIDE_START_DRIVER_LICENSE, null);
                                    ((KpiLogger) logTag).logKpi(ce);
                                    break;
                                }
                                case 1: {
                                    Observer2 logTag = t.helper;
                                    ChipEvent ce = ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_DIAGONAL_SIDE_GUIDE_START_MY_NUMBER_CARD, null);
                                    ((KpiLogger) logTag).logKpi(ce);
                                    break;
                                }
                                case 2: {
                                    Observer2 logTag = t.helper;
                                    ChipEvent ce = ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_DIAGONAL_SIDE_GUIDE_START_RESIDENCE_CARD, null);
                                    ((KpiLogger) logTag).logKpi(ce);
                                    break;
                                }
                                case 3: {
                                    Observer2 logTag = t.helper;
                                    ChipEvent ce = ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_DIAGONAL_SIDE_GUIDE_START_DRIVING_HISTORY_CARD, null);
                                    ((KpiLogger) logTag).logKpi(ce);
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                        break;
                    case 10: {
                        // start a delay on the first success, refresh once it has elapsed
                        CaptureFrame a = CaptureFrame.DIAGONAL;
                        if (!t.store.startTimes.containsKey(a)) {
                            ((ToastTimer) t.processor).start();
                            CaptureTimer d1 = t.store;
                            d1.marker.getClass();
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            d1.startTimes.put(a, elapsedRealtime);
                        } else if (t.store.isTimedOut(a)) {
                            t.store.startTimes.remove(a);
                            t.settings.resumeFlow();
                        }
                        break;
                    }
                    case 7:
                        if (dc.isCardDetected()) {
                            t.settings.state.diagonalProgress.state = ChipFlowState.CARD_ON;
                            if (dc.firstDetection) {
                                dc.firstDetection = false;
                                if (dt != null) {
                                    switch (dt.ordinal()) {
                                        case 0: {
                                            Observer2 logTag = t.helper;
                                            ChipEvent ce = ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_DIAGONAL_SIDE_FIRST_DETECTION_DRIVER_LICENSE, null);
                                            ((KpiLogger) logTag).logKpi(ce);
                                            break;
                                        }
                                        case 1: {
                                            Observer2 logTag = t.helper;
                                            ChipEvent ce = ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_DIAGONAL_SIDE_FIRST_DETECTION_MY_NUMBER_CARD, null);
                                            ((KpiLogger) logTag).logKpi(ce);
                                            break;
                                        }
                                        case 2: {
                                            Observer2 logTag = t.helper;
                                            ChipEvent ce = ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_DIAGONAL_SIDE_FIRST_DETECTION_RESIDENCE_CARD, null);
                                            ((KpiLogger) logTag).logKpi(ce);
                                            break;
                                        }
                                        case 3: {
                                            Observer2 logTag = t.helper;
                                            ChipEvent ce = ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_DIAGONAL_SIDE_FIRST_DETECTION_DRIVING_HISTORY_CARD, null);
                                            ((KpiLogger) logTag).logKpi(ce);
                                            break;
                                        }
                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                        break;
                    case 8:
                        if (!dc.isCardDetected()) {
                            t.settings.state.diagonalProgress.state = ChipFlowState.CARD_OFF;
                        } else if (dc.stableCount >= 3) {
                            t.settings.state.diagonalProgress.state = ChipFlowState.CARD_STABLE;
                        }
                        break;
                    default:
                        t.settings.resumeFlow();
                        break;
                }
            }
            break;
            case 0: {
                CardRequestContext t = (CardRequestContext) handlers.cameraConfig;
                VerificationFlowState2 fl = t.cardInfo.state;
                CaptureProgress dc = fl.frontProgress;
                DocumentType2 dt = fl.documentType;
                t.logger.getRetryCount();

                // The front side restarts through cardInfo.startFlow, and its guide and stable
                // transitions also drive the timing events.
                switch (dc.state.ordinal()) {
                    case 0:
                        t.cardInfo.startFlow();
                        if (dt != null) {
                            switch (dt.ordinal()) {
                                case 0: {
                                    Observer2 logTag = t.executor;
                                    ChipEvent ce = ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_FRONT_SIDE_START_DRIVER_LICENSE, null);
                                    ((KpiLogger) logTag).logKpi(ce);
                                    break;
                                }
                                case 1: {
                                    Observer2 logTag = t.executor;
                                    ChipEvent ce = ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_FRONT_SIDE_START_MY_NUMBER_CARD, null);
                                    ((KpiLogger) logTag).logKpi(ce);
                                    break;
                                }
                                case 2: {
                                    Observer2 logTag = t.executor;
                                    ChipEvent ce = ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_FRONT_SIDE_START_RESIDENCE_CARD, null);
                                    ((KpiLogger) logTag).logKpi(ce);
                                    break;
                                }
                                case 3: {
                                    Observer2 logTag = t.executor;
                                    ChipEvent ce = ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_FRONT_SIDE_START_DRIVING_HISTORY_CARD, null);
                                    ((KpiLogger) logTag).logKpi(ce);
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                        break;
                    case 4: {
                        t.cardInfo.startFlow();
                        // the guide phase starts now
                        TimerTracker phaseTimer = (TimerTracker) t.cardStore;
                        // Every entry to the guide state replaces the TimeMarks with a new
                        // instance stamped with elapsedRealtime. Timing from any earlier attempt
                        // at the front side is dropped before GUIDE_START is logged.
                        TimeMarks levels = phaseTimer.marks = new TimeMarks();
                        phaseTimer.clock.getClass();
                        levels.guideStart = SystemClock.elapsedRealtime();
                        DocumentType2 currentType = t.cardInfo.state.documentType;
                        // When resolveCardType returns null, the CV guide-start event is skipped,
                        // but the per-type guide-start KPI below is still logged.
                        DocumentCode tp = t.resolveCardType();
                        if (tp != null) {
                            Observer2 h2 = t.executor;
                            CvEvent s4 = CvEvent.EVENT_CV_GUIDE_START;
                            long whenMillis = System.currentTimeMillis();
                            long elapsedTime = ((TimerTracker) t.cardStore).elapsedSinceStart();
                            long detailedTime = ((TimerTracker) t.cardStore).elapsedInPhase();
                            t.logger.getDelayMs();
                            ProcessingTiming progressParams = new ProcessingTiming(whenMillis, elapsedTime, detailedTime, 15, tp.code);
                            HeaderBodyPair event2 = new HeaderBodyPair(s4, progressParams);
                            ((KpiLogger) h2).logCvHighKpi(event2);
                        }
                        if (dt != null) {
                            switch (dt.ordinal()) {
                                case 0: {
                                    Observer2 logTag = t.executor;
                                    ChipEvent ce = ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_FRONT_SIDE_GUIDE_START_DRIVER_LICENSE, null);
                                    ((KpiLogger) logTag).logKpi(ce);
                                    break;
                                }
                                case 1: {
                                    Observer2 logTag = t.executor;
                                    ChipEvent ce = ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_FRONT_SIDE_GUIDE_START_MY_NUMBER_CARD, null);
                                    ((KpiLogger) logTag).logKpi(ce);
                                    break;
                                }
                                case 2: {
                                    Observer2 logTag = t.executor;
                                    ChipEvent ce = ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_FRONT_SIDE_GUIDE_START_RESIDENCE_CARD, null);
                                    ((KpiLogger) logTag).logKpi(ce);
                                    break;
                                }
                                case 3: {
                                    Observer2 logTag = t.executor;
                                    ChipEvent ce = ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_FRONT_SIDE_GUIDE_START_DRIVING_HISTORY_CARD, null);
                                    ((KpiLogger) logTag).logKpi(ce);
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                        break;
                    }
                    case 10: {
                        // start a delay on the first success, refresh once it has elapsed
                        CaptureFrame a = CaptureFrame.FRONT;
                        // For the front, the delay's start times live in resultHandler and the
                        // toast timer is readerConfig.
                        if (!t.resultHandler.startTimes.containsKey(a)) {
                            ((ToastTimer) t.readerConfig).start();
                            CaptureTimer d1 = t.resultHandler;
                            d1.marker.getClass();
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            d1.startTimes.put(a, elapsedRealtime);
                        } else if (t.resultHandler.isTimedOut(a)) {
                            t.resultHandler.startTimes.remove(a);
                            t.cardInfo.startFlow();
                        }
                        break;
                    }
                    case 7:
                        if (dc.isCardDetected()) {
                            t.cardInfo.state.frontProgress.state = ChipFlowState.CARD_ON;
                            if (dc.firstDetection) {
                                dc.firstDetection = false;
                                if (dt != null) {
                                    switch (dt.ordinal()) {
                                        case 0: {
                                            Observer2 logTag = t.executor;
                                            ChipEvent ce = ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_FRONT_SIDE_FIRST_DETECTION_DRIVER_LICENSE, null);
                                            ((KpiLogger) logTag).logKpi(ce);
                                            break;
                                        }
                                        case 1: {
                                            Observer2 logTag = t.executor;
                                            ChipEvent ce = ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_FRONT_SIDE_FIRST_DETECTION_MY_NUMBER_CARD, null);
                                            ((KpiLogger) logTag).logKpi(ce);
                                            break;
                                        }
                                        case 2: {
                                            Observer2 logTag = t.executor;
                                            ChipEvent ce = ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_FRONT_SIDE_FIRST_DETECTION_RESIDENCE_CARD, null);
                                            ((KpiLogger) logTag).logKpi(ce);
                                            break;
                                        }
                                        case 3: {
                                            Observer2 logTag = t.executor;
                                            ChipEvent ce = ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_FRONT_SIDE_FIRST_DETECTION_DRIVING_HISTORY_CARD, null);
                                            ((KpiLogger) logTag).logKpi(ce);
                                            break;
                                        }
                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                        break;
                    case 8:
                        if (!dc.isCardDetected()) {
                            t.cardInfo.state.frontProgress.state = ChipFlowState.CARD_OFF;
                        } else if (dc.stableCount >= 3) {
                            // Becoming stable on the front also logs a completion event:
                            // HIGH_COMPLETE while the timer is in HIGH, otherwise MIDDLE_COMPLETE.
                            // The event carries screenRouter's three quality values converted by
                            // riskLevelName.
                            t.cardInfo.state.frontProgress.state = ChipFlowState.CARD_STABLE;
                            CvEvent ev = ((TimerTracker) t.cardStore).currentPhase() == TimeMarks.Phase.HIGH ? CvEvent.EVENT_CV_HIGH_COMPLETE
                                    : CvEvent.EVENT_CV_MIDDLE_COMPLETE;
                            DocumentType2 currentType = t.cardInfo.state.documentType;
                            DocumentCode tp = t.resolveCardType();
                            if (tp != null) {
                                Observer2 h2 = t.executor;
                                long whenMillis = System.currentTimeMillis();
                                long elapsedTime = ((TimerTracker) t.cardStore).elapsedSinceStart();
                                long detailedTime = ((TimerTracker) t.cardStore).elapsedInPhase();
                                t.logger.getDelayMs();
                                String brightness = CardRequestContext.riskLevelName(t.screenRouter.captureQuality);
                                String highlight = CardRequestContext.riskLevelName(t.screenRouter.outputQuality);
                                String sharpness = CardRequestContext.riskLevelName(t.screenRouter.previewQuality);
                                ProcessingTiming progressParams = new ProcessingTiming(whenMillis, elapsedTime, detailedTime, 15, brightness, highlight, sharpness, tp.code);
                                HeaderBodyPair event2 = new HeaderBodyPair(ev, progressParams);
                                ((KpiLogger) h2).logCvHighKpi(event2);
                            }
                        }
                        break;
                    default:
                        t.cardInfo.startFlow();
                        break;
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Logs a cancel event for the current timing phase, with phase ordinals 0 to 3 giving guide,
     * pre, high and middle. Nothing is logged when the phase is null or has no matching event.
     * Document ordinal 2 has no DocumentCode, so nothing is logged for it either.
     */
    public final void cancelTiming(VerificationFlowState2 fl) {
        // Before the guide has started no timing runs, so there is nothing to cancel.
        TimeMarks.Phase phase = ((TimerTracker) timer).currentPhase();
        if (phase == null) {
            return;
        }
        int ordinal = phase.ordinal();
        DocumentCode documentCode = null;
        CvEvent timingEventType = null;
        switch (ordinal) {
            case 0:
                timingEventType = CvEvent.EVENT_CV_GUIDE_CANCEL;
                break;
            case 1:
                timingEventType = CvEvent.EVENT_CV_PRE_CANCEL;
                break;
            case 2:
                timingEventType = CvEvent.EVENT_CV_HIGH_CANCEL;
                break;
            case 3:
                timingEventType = CvEvent.EVENT_CV_MIDDLE_CANCEL;
                break;
            default:
                break;
        }
        if (timingEventType != null) {
            switch (fl.documentType.ordinal()) {
                case 0:
                    documentCode = DocumentCode.DRIVER_LICENSE;
                    break;
                case 1:
                    documentCode = DocumentCode.MY_NUMBER_CARD;
                    break;
                case 3:
                    documentCode = DocumentCode.DRIVING_HISTORY_CARD;
                    break;
                default:
                    break;
            }
            if (documentCode != null) {
                Observer2 h = eventReporter;
                long whenMillis = System.currentTimeMillis();
                long elapsedTime = ((TimerTracker) timer).elapsedSinceStart();
                long detailedTime = ((TimerTracker) timer).elapsedInPhase();
                timerClock.getDelayMs();
                ProcessingTiming documentParams = new ProcessingTiming(whenMillis, elapsedTime, detailedTime, 15, documentCode.code);
                HeaderBodyPair event = new HeaderBodyPair(timingEventType, documentParams);
                ((KpiLogger) h).logCvHighKpi(event);
            }
        }
    }

    /**
     * Cancels the whole capture. Timing is cancelled only while on the front step. An
     * interface-error event with the fixed code SE80001 is logged for each of the four document
     * types. Then the event source completes, the card reader resets and CANCEL goes to the
     * navigator.
     */
    public void cancelCapture() {
        VerificationFlowState2 fl = captureHub.network.handler.state;
        if (fl.flowState == FlowStep.CARD_CAPTURE_FRONT) {
            cancelTiming(fl);
        }
        DocumentType2 t = fl.documentType;
        if (t != null) {
            switch (t.ordinal()) {
                case 0: {
                    Observer2 logTag = eventReporter;
                    ChipEvent ce = ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_FUNCTION_INTERFACE_ERROR_DRIVER_LICENSE, "SE80001");
                    ((KpiLogger) logTag).logKpi(ce);
                    break;
                }
                case 1: {
                    Observer2 logTag = eventReporter;
                    ChipEvent ce = ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_FUNCTION_INTERFACE_ERROR_MY_NUMBER_CARD, "SE80001");
                    ((KpiLogger) logTag).logKpi(ce);
                    break;
                }
                case 2: {
                    Observer2 logTag = eventReporter;
                    ChipEvent ce = ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_FUNCTION_INTERFACE_ERROR_RESIDENCE_CARD, "SE80001");
                    ((KpiLogger) logTag).logKpi(ce);
                    break;
                }
                case 3: {
                    Observer2 logTag = eventReporter;
                    ChipEvent ce = ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_FUNCTION_INTERFACE_ERROR_DRIVING_HISTORY_CARD, "SE80001");
                    ((KpiLogger) logTag).logKpi(ce);
                    break;
                }
                default:
                    break;
            }
        }

        ((AccountNumberScreen) captureHub.eventSource).onComplete();
        captureHub.cardReader.reset();
        // CANCEL is sent last, after the event source and card reader have been handled, as in the
        // OK path at the end of the flow.
        navigator.onEvent(ResultCode.CANCEL);
    }

}
