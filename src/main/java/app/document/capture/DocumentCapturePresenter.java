package app.document.capture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;

import java.util.Objects;

import app.document.scan.CardType;
import app.ekyc.document.ui.view.guide.type.DocumentNotice2;
import app.ekyc.document.ui.view.guide.type.DocumentNotice3;
import app.document.scan.DocumentSide;
import app.document.scan.FatalError;
import app.ekyc.document.ui.view.guide.type.RecoverableError;

public class DocumentCapturePresenter implements FrameCallback, ChipStepCallback {
    public final FrameAdapter captureHub;
    public SegmentSelection session;
    public ScanSettings settings;
    public Observer2 eventReporter;
    public FlowSignal flowSignal;
    public CaptureNavigator navigator;
    public TimeoutConfig timerClock;
    public ProcessingStep timer;
    public final ScanDependencies2 handlers;
    public ConfigEntry documentType = ConfigFactory.forTag(LogTag.document);
    public final Tracker tracker;
    public DocumentView view;

    public DocumentCapturePresenter(
            SegmentSelection session,
            ScanSettings settings,
            TimeoutConfig documentInfo,
            ProcessingStep timer,
            Tracker tracker,
            FrameAdapter captureHub,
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

    @Override
    public void onFrame(ByteCursor frame) {
        // controller.ready is set under the controller's lock at the start and cleared under the
        // same lock at the end. Code that synchronises on the controller sees it true while a
        // frame is being handled.
        CameraController controller = (CameraController) ((DocumentVerificationFragment) view).controller;
        // advance is decided near the end of the frame by the stepper switch. The step reached
        // there only takes effect from the next frame.
        boolean advance;
        synchronized (controller) {
            // advance stays true unless the step switch below changes it. Step ordinals 1, 5 and 7
            // never touch it, so those steps move on at the end of every frame they are seen in.
            // Ordinal 5 therefore becomes VERIFY_WAIT right after the verification request is
            // sent.
            advance = true;
            controller.ready = true;
        }
        // The timeout check runs before anything else in the frame. Once it fails the session,
        // that failure can show up as a flow error in the UI checks below.
        CaptureDependencies cp = (CaptureDependencies) captureHub.permissions;
        cp.getClass();
        try {
            // report a screen timeout once per document task
            if (!cp.session.status.isFinished() && cp.timeouts.isExpired(TaskType.DOCUMENT)) {
                // The session is failed before the timing event is built. The event is only logged
                // if the status still reports started afterwards.
                cp.session.fail(ErrorCode.SCREEN_TIMEOUT);
                if (cp.session.status.isStarted()) {
                    TimingEvent timingEventType = null;
                    // The phase ordinal picks the event: 0 guide, 1 pre, 2 high, 3 middle. Any
                    // other phase logs nothing. All ordinal switches in this class depend on the
                    // declaration order of their enums, so reordering an enum changes these
                    // mappings.
                    switch (((PhaseTimer) cp.timer).currentPhase().ordinal()) {
                        case 0:
                            timingEventType = TimingEvent.EVENT_CV_GUIDE_TIMEOUT;
                            break;
                        case 1:
                            timingEventType = TimingEvent.EVENT_CV_PRE_TIMEOUT;
                            break;
                        case 2:
                            timingEventType = TimingEvent.EVENT_CV_HIGH_TIMEOUT;
                            break;
                        case 3:
                            timingEventType = TimingEvent.EVENT_CV_MIDDLE_TIMEOUT;
                            break;
                        default:
                            break;
                    }
                    if (timingEventType != null) {
                        DocumentCode documentCode = null;
                        // Ordinal 2 has no document code here, so that kind logs no timeout timing
                        // event.
                        switch (cp.session.status.documentKind.ordinal()) {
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
                            long elapsedTime = ((PhaseTimer) cp.timer).totalElapsed();
                            long detailedTime = ((PhaseTimer) cp.timer).phaseElapsed();
                            cp.settings.getTimeoutSeconds();
                            EventPayload documentParams = new EventPayload(whenMillis, elapsedTime, detailedTime, 15, documentCode.code);
                            EventEnvelope event = new EventEnvelope(timingEventType, documentParams);
                            ((KpiLogger) h).logTiming(event);
                        }
                    }
                }
            }
        } catch (asia.liquidinc.ekyc.repackage.rr e) {
            cp.session.failWith(ErrorCode.UNEXPECTED, e);
        }

        VerificationFlowState2 flowState = captureHub.flow.repository.state;
        if (flowState.hasError()) {
            ScanTask2 error = flowState.error;
            // Errors already marked handled are skipped. This method does not set the flag itself.
            if (!error.handled) {
                // Codes with a recoverable mapping get a toast after a 50 ms delay. Any other code
                // becomes a fatal error dialog with the error's detail and message copied in. Both
                // paths raise the analyzer sensitivity.
                RecoverableError recoverable = RecoverableError.fromCode(error.code);
                if (recoverable != null) {
                    DocumentVerificationFragment fragment = (DocumentVerificationFragment) view;
                    UiPoster.postDelayed(fragment, new ShowErrorToastTask(fragment, recoverable), 50);
                    fragment.component.camera.analyzer.sensitivity.raise();
                } else {
                    FatalError e = FatalError.fromCode(error.code);
                    String detail = error.detail;
                    String message = error.message;
                    e.detail = detail;
                    e.message = message;
                    DocumentVerificationFragment fragment = (DocumentVerificationFragment) view;
                    UiPoster.post(fragment, new ShowErrorDialogTask(fragment, e));
                    fragment.component.camera.analyzer.sensitivity.raise();
                }
            }
        } else {
            // Diagonal START triggers the vibration and TOAST_DISMISSED shows the verification
            // buttons. Every UI task here is dropped if the fragment has no activity.
            if (flowState.isDiagonalStep() && flowState.diagonal.state == ChipFlowState.START) {
                DocumentVerificationFragment fragment = (DocumentVerificationFragment) view;
                StartVibrationTask task = new StartVibrationTask(fragment);
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(task);
                }
            }
            if (flowState.isDiagonalStep() && flowState.diagonal.state == ChipFlowState.TOAST_DISMISSED) {
                DocumentVerificationFragment fragment = (DocumentVerificationFragment) view;
                ShowVerificationButtonsTask task = new ShowVerificationButtonsTask(fragment);
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(task);
                }
            }
            CardType ct = null;
            // The card toast is chosen from the flow's document type and is only shown while the
            // diagonal marker is in SHOW_TOAST.
            if (flowState.isDiagonalStep() && flowState.diagonal.state == ChipFlowState.SHOW_TOAST) {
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
                ShowCardToastTask task = new ShowCardToastTask(fragment, ct);
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    // The toast task is wrapped in SafeUiRunnable together with the activity,
                    // unlike the other tasks posted here.
                    activity.runOnUiThread(new SafeUiRunnable(task, activity));
                }
            }
            // Without a card rect from the layout, neither reveal animation runs.
            BoundingBox reveal = session.getLayout().cardRect;
            if (reveal != null) {
                final int cardLeft = reveal.left;
                final int cardTop = reveal.top;
                final int cardWidth = reveal.width;
                final int cardHeight = reveal.height;
                // && binds tighter than ||, so this reads as: front step showing its guide, or
                // back step showing its guide. The diagonal step never gets the oval reveal.
                if ((flowState.isFrontStep() && flowState.front.isShowingGuide()) || flowState.step == FlowStep.CARD_CAPTURE_BACK && flowState.back.isShowingGuide()) {
                    DocumentVerificationFragment fragment = (DocumentVerificationFragment) view;
                    // The reveal task takes left, top, right and bottom. For example, left 40, top
                    // 100, width 600, height 380 gives 40, 100, 640, 480.
                    OvalRevealTask task = new OvalRevealTask(fragment, cardLeft, cardTop, cardLeft + cardWidth, cardTop + cardHeight);
                    Activity activity = fragment.getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(task);
                    }
                } else if (flowState.isDiagonalStep() && flowState.diagonal.state == ChipFlowState.TOAST_DISMISSED) {
                    // The toast band is 0.3933 of the card width tall and centred vertically on
                    // the card. For example, card left 40, top 100, width 600, height 380: band
                    // height (int)235.98 = 235, top = 100 + (int)(190 - 117.5) = 172, bottom =
                    // 407.
                    final int toastTargetWidth = (int) (cardWidth * 0.3933);
                    final int toastTop = cardTop + (int) (cardHeight / 2.0F - toastTargetWidth / 2.0F);
                    DocumentVerificationFragment fragment = (DocumentVerificationFragment) view;
                    ToastRevealTask task = new ToastRevealTask(fragment, cardLeft, toastTop, cardLeft + cardWidth, toastTargetWidth + toastTop);
                    Activity activity = fragment.getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(task);
                    }
                }
            }
        }

        // The snapshot is cleared and rebuilt from the repository state on every frame, so nothing
        // from the previous frame carries over into the guide, photo, toast or dialog decisions.
        StateHolder chipStateEvaluator = captureHub.guideState;
        GuideSnapshot snapshot = chipStateEvaluator.snapshot;
        snapshot.step = null;
        snapshot.dialog = null;
        snapshot.error = null;
        snapshot.documentType = null;
        VerificationFlowState2 flh = chipStateEvaluator.repository.state;
        snapshot.documentType = flh.documentType;
        ChipFlowState front = flh.front.state;
        ChipFlowState diagonal = flh.diagonal.state;
        ChipFlowState back = flh.back.state;
        CaptureStep2 cs = null;
        // Flow step ordinals here: 0 start, 2 front, 3 diagonal, 4 back, 7 complete dialog. Inside
        // a capture step the marker's state ordinal picks the entry: 4 show toast, 10 success, 7
        // card off, 8 card on. Other combinations leave the step null, and then nothing below is
        // posted for this frame.
        switch (flh.step.ordinal()) {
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
        DialogState ds = null;
        // An error always maps to DISMISS. Otherwise step ordinal 5 shows the post-capture dialog,
        // 1 and 7 dismiss, and other steps leave the dialog state null, which leaves dialogs
        // untouched.
        if (flh.hasError()) {
            ds = DialogState.DISMISS;
        } else {
            switch (flh.step.ordinal()) {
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
        if ((current.error = flh.error) == null) {
            DocumentType2 dt = current.documentType;
            if (dt != null) {
                switch (dt.ordinal()) {
                    case 0: {
                        DocumentType s = DocumentType.FRONT_OFF;
                        CaptureStep2 cs2 = current.step;
                        if (cs2 != null) {
                            // Capture-step ordinals 1 to 4 are front, 5 to 8 back, and 9 to 12
                            // diagonal. Within each group, the first two mean card off, then card
                            // on, then success. Null means no guide update this frame.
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
                            GuideUpdater u = fragment.guideUpdater;
                            u.target = fragment.guideView;
                            u.driverLicenseGuide = s;
                            // The updater is shared per fragment, so the other guide fields are
                            // nulled to make sure only one guide type is applied.
                            u.myNumberGuide = null;
                            u.residenceGuide = null;
                            u.extraGuide = null;
                            Activity activity = fragment.getActivity();
                            if (activity != null) {
                                activity.runOnUiThread(u);
                            }
                        }
                        break;
                    }
                    case 1: {
                        DocumentSideLabel2 s = DocumentSideLabel2.FRONT_OFF;
                        CaptureStep2 cs2 = current.step;
                        if (cs2 != null) {
                            // The My Number mapping has no back entries (5 to 8), so those steps
                            // give null and no guide update.
                            switch (cs2.ordinal()) {
                                case 1:
                                case 2:
                                    break;
                                case 3:
                                    s = DocumentSideLabel2.FRONT_ON;
                                    break;
                                case 4:
                                    s = DocumentSideLabel2.FRONT_SUCCESS;
                                    break;
                                case 9:
                                case 10:
                                    s = DocumentSideLabel2.DIAGONAL_OFF;
                                    break;
                                case 11:
                                    s = DocumentSideLabel2.DIAGONAL_ON;
                                    break;
                                case 12:
                                    s = DocumentSideLabel2.DIAGONAL_SUCCESS;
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
                            GuideUpdater u = fragment.guideUpdater;
                            u.target = fragment.guideView;
                            u.driverLicenseGuide = null;
                            u.myNumberGuide = s;
                            u.residenceGuide = null;
                            u.extraGuide = null;
                            Activity activity = fragment.getActivity();
                            if (activity != null) {
                                activity.runOnUiThread(u);
                            }
                        }
                        break;
                    }
                    case 2: {
                        DocumentSideLabel3 s = DocumentSideLabel3.FRONT_OFF;
                        CaptureStep2 cs2 = current.step;
                        if (cs2 != null) {
                            switch (cs2.ordinal()) {
                                case 1:
                                case 2:
                                    break;
                                case 3:
                                    s = DocumentSideLabel3.FRONT_ON;
                                    break;
                                case 4:
                                    s = DocumentSideLabel3.FRONT_SUCCESS;
                                    break;
                                case 5:
                                case 6:
                                    s = DocumentSideLabel3.BACK_OFF;
                                    break;
                                case 7:
                                    s = DocumentSideLabel3.BACK_ON;
                                    break;
                                case 8:
                                    s = DocumentSideLabel3.BACK_SUCCESS;
                                    break;
                                case 9:
                                case 10:
                                    s = DocumentSideLabel3.DIAGONAL_OFF;
                                    break;
                                case 11:
                                    s = DocumentSideLabel3.DIAGONAL_ON;
                                    break;
                                case 12:
                                    s = DocumentSideLabel3.DIAGONAL_SUCCESS;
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
                            GuideUpdater u = fragment.guideUpdater;
                            u.target = fragment.guideView;
                            u.driverLicenseGuide = null;
                            u.myNumberGuide = null;
                            u.residenceGuide = s;
                            u.extraGuide = null;
                            Activity activity = fragment.getActivity();
                            if (activity != null) {
                                activity.runOnUiThread(u);
                            }
                        }
                        break;
                    }
                    case 3: {
                        DrivingHistoryGuide s = DrivingHistoryGuide.FRONT_OFF;
                        CaptureStep2 cs2 = current.step;
                        if (cs2 != null) {
                            switch (cs2.ordinal()) {
                                case 1:
                                case 2:
                                    break;
                                case 3:
                                    s = DrivingHistoryGuide.FRONT_ON;
                                    break;
                                case 4:
                                    s = DrivingHistoryGuide.FRONT_SUCCESS;
                                    break;
                                case 5:
                                case 6:
                                    s = DrivingHistoryGuide.BACK_OFF;
                                    break;
                                case 7:
                                    s = DrivingHistoryGuide.BACK_ON;
                                    break;
                                case 8:
                                    s = DrivingHistoryGuide.BACK_SUCCESS;
                                    break;
                                case 9:
                                case 10:
                                    s = DrivingHistoryGuide.DIAGONAL_OFF;
                                    break;
                                case 11:
                                    s = DrivingHistoryGuide.DIAGONAL_ON;
                                    break;
                                case 12:
                                    s = DrivingHistoryGuide.DIAGONAL_SUCCESS;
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
                            // Driving-history cards use the voice guide task instead of the shared
                            // guide updater.
                            VoiceGuideTask task = new VoiceGuideTask(fragment, s);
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

            // The photo sequence only starts at capture-step ordinals 1, 5 and 9, the first entry
            // of the front, back and diagonal groups. The initial value covers a driver licence at
            // ordinal 1.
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
                        // My Number has no back entry, so no back photo sequence is started for
                        // it.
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
            // Capture toasts are only shown for the front (1) and the back (5). The diagonal gets
            // none, and My Number gets no back toast.
            DocumentNotice2 toastType = DocumentNotice2.DRIVER_LICENSE_FRONT;
            CaptureStep2 cs3 = current.step;
            if (cs3 != null) {
                DocumentType2 noticeType = current.documentType;
                switch (cs3.ordinal()) {
                    case 1:
                        switch (noticeType.ordinal()) {
                            case 0:
                                break;
                            case 1:
                                toastType = DocumentNotice2.MY_NUMBER_CARD_FRONT;
                                break;
                            case 2:
                                toastType = DocumentNotice2.RESIDENCE_CARD_FRONT;
                                break;
                            case 3:
                                toastType = DocumentNotice2.DRIVING_HISTORY_CARD_FRONT;
                                break;
                            default:
                                toastType = null;
                                break;
                        }
                        break;
                    case 5:
                        switch (noticeType.ordinal()) {
                            case 0:
                                toastType = DocumentNotice2.DRIVER_LICENSE_BACK;
                                break;
                            case 2:
                                toastType = DocumentNotice2.RESIDENCE_CARD_BACK;
                                break;
                            case 3:
                                toastType = DocumentNotice2.DRIVING_HISTORY_CARD_BACK;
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
                CaptureToastTask task = new CaptureToastTask(fragment, toastType);
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new SafeUiRunnable(task, activity));
                }
            }
            DialogState dialogType = current.dialog;
            if (dialogType != null) {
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

        // Outside the front, diagonal and back steps the notice is hidden. While the card is off,
        // a highlight, dark or blur result picks the matching hint, and any other result keeps the
        // position-adjustment request. Every other marker state hides the notice.
        DocumentNotice3 message = DocumentNotice3.REQUEST_POSITION_ADJUSTMENT;
        ChipStateMarker marker;
        switch (flowState.step.ordinal()) {
            case 2:
                marker = flowState.front;
                break;
            case 3:
                marker = flowState.diagonal;
                break;
            case 4:
                marker = flowState.back;
                break;
            default:
                marker = null;
                break;
        }
        if (marker == null) {
            message = DocumentNotice3.GONE;
        } else {
            ChipFlowState cardState = marker.state;
            DetectionResult cr = marker.result;
            if (cardState == ChipFlowState.CARD_OFF) {
                if (cr == DetectionResult.HAS_HIGHLIGHT) {
                    message = DocumentNotice3.HAS_LIGHTINGS;
                } else if (cr == DetectionResult.IS_DARK) {
                    message = DocumentNotice3.TOO_DARK;
                } else if (cr == DetectionResult.IS_BLUR) {
                    message = DocumentNotice3.BLURRED;
                }
            } else {
                message = DocumentNotice3.GONE;
            }
        }
        DocumentVerificationFragment fragment = (DocumentVerificationFragment) view;
        // The overlay updater is shared per fragment and is posted on every frame, errors
        // included.
        OverlayUpdater overlay = fragment.overlayUpdater;
        overlay.target = fragment.previewView;
        overlay.notice = message;
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(overlay);
        }
        // The per-step work uses the step read at the start of the frame, before the stepper below
        // may move it on.
        switch (flowState.step.ordinal()) {
            case 2:
                processSide(frame, CaptureSide.FRONT);
                break;
            case 3:
                processSide(frame, CaptureSide.DIAGONAL);
                break;
            case 4:
                processSide(frame, CaptureSide.BACK);
                break;
            case 5: {
                DocumentType2 t = flowState.documentType;
                if (t != null) {
                    switch (t.ordinal()) {
                        case 0: {
                            Observer2 logTag = eventReporter;
                            ChipEvent ce = ErrorMapper.create(ScanEvent.EVENT_DOCUMENT_VERIFICATION_START_DRIVER_LICENSE, null);
                            ((KpiLogger) logTag).logEvent(ce);
                            break;
                        }
                        case 1: {
                            Observer2 logTag = eventReporter;
                            ChipEvent ce = ErrorMapper.create(ScanEvent.EVENT_DOCUMENT_VERIFICATION_START_MY_NUMBER_CARD, null);
                            ((KpiLogger) logTag).logEvent(ce);
                            break;
                        }
                        case 2: {
                            Observer2 logTag = eventReporter;
                            ChipEvent ce = ErrorMapper.create(ScanEvent.EVENT_DOCUMENT_VERIFICATION_START_RESIDENCE_CARD, null);
                            ((KpiLogger) logTag).logEvent(ce);
                            break;
                        }
                        case 3: {
                            Observer2 logTag = eventReporter;
                            ChipEvent ce = ErrorMapper.create(ScanEvent.EVENT_DOCUMENT_VERIFICATION_START_DRIVING_HISTORY_CARD, null);
                            ((KpiLogger) logTag).logEvent(ce);
                            break;
                        }
                        default:
                            break;
                    }
                }
                // poll the verification result: up to 60 attempts, one second apart
                VerificationRequester verifier = (VerificationRequester) handlers.verifier;
                VerificationApi api = verifier.api;
                ConfigEntry ioConfig = verifier.ioConfig;
                ConfigEntry mainConfig = verifier.mainConfig;
                VerificationRequest request = verifier.request;
                VerificationClient client = (VerificationClient) api;
                client.getClass();
                VerifyCall call = new VerifyCall(client, request);
                RetryTask callTask = new CallTask(call);
                callTask.intervalMillis = 1000L;
                callTask.maxRetries = 60;
                StatusPoller poller = (StatusPoller) (callTask.source = new StatusPoller(client));
                RetryTask retryTask = new RepeatingTask(callTask, ioConfig, 60, 1000L, poller);
                int maxRetries = retryTask.maxRetries;
                PollSource source = retryTask.source;
                // The result of the polling reaches VerificationResultHandler. Nothing here waits
                // for it, and the frame continues right away.
                VerificationResultHandler resultHandler = new VerificationResultHandler(verifier);
                retryTask.subscribe(new RetryRunner.Attempt(retryTask, resultHandler, mainConfig, maxRetries, source));
                break;
            }
            case 7: {
                DocumentType2 t = flowState.documentType;
                if (t != null) {
                    switch (t.ordinal()) {
                        case 0: {
                            Observer2 logTag = eventReporter;
                            ChipEvent ce = ErrorMapper.create(ScanEvent.EVENT_DOCUMENT_FUNCTION_INTERFACE_SUCCESS_DRIVER_LICENSE, null);
                            ((KpiLogger) logTag).logEvent(ce);
                            break;
                        }
                        case 1: {
                            Observer2 logTag = eventReporter;
                            ChipEvent ce = ErrorMapper.create(ScanEvent.EVENT_DOCUMENT_FUNCTION_INTERFACE_SUCCESS_MY_NUMBER_CARD, null);
                            ((KpiLogger) logTag).logEvent(ce);
                            break;
                        }
                        case 2: {
                            Observer2 logTag = eventReporter;
                            ChipEvent ce = ErrorMapper.create(ScanEvent.EVENT_DOCUMENT_FUNCTION_INTERFACE_SUCCESS_RESIDENCE_CARD, null);
                            ((KpiLogger) logTag).logEvent(ce);
                            break;
                        }
                        case 3: {
                            Observer2 logTag = eventReporter;
                            ChipEvent ce = ErrorMapper.create(ScanEvent.EVENT_DOCUMENT_FUNCTION_INTERFACE_SUCCESS_DRIVING_HISTORY_CARD, null);
                            ((KpiLogger) logTag).logEvent(ce);
                            break;
                        }
                        default:
                            break;
                    }
                }
                // The verification is completed before the scan session is closed and the screen
                // finishes with OK.
                captureHub.verification.complete();
                captureHub.scanSession.close();
                navigator.finish(DialogResult2.OK);
                break;
            }
            default:
                break;
        }

        // move the flow to its next step once the current one is done
        VerificationFlowState2 flh2 = captureHub.stepper.repository.state;
        if (flh2.error == null) {
            switch (flh2.step.ordinal()) {
                case 0:
                    // Leaving the first step needs both started and configured.
                    advance = flh2.started && flh2.configured;
                    break;
                case 1:
                case 5:
                case 7:
                    break;
                case 2:
                    advance = flh2.front.isComplete();
                    break;
                case 3:
                    advance = flh2.diagonal.isComplete();
                    break;
                case 4:
                    advance = flh2.back.isComplete();
                    break;
                // Ordinal 6 waits until the verification result has set verified.
                case 6:
                    advance = flh2.verified;
                    break;
                // Ordinals past 7 never advance, so NOP is the last step.
                default:
                    advance = false;
                    break;
            }
            if (advance) {
                FlowStep cs5 = flh2.step;
                // ns starts as CARD_CAPTURE_DIAGONAL for two reasons. The line below compares
                // against it, and case 2 (front) leaves it unchanged. So the step after front
                // capture is always the diagonal shot, and back capture only comes after the
                // diagonal.
                FlowStep ns = FlowStep.CARD_CAPTURE_DIAGONAL;
                // A My Number card has no back side to capture, so after its diagonal shot the
                // flow jumps straight to VERIFY_START. The guide, photo-sequence, toast and
                // back-side event switches also have no My Number entry for the back, which
                // matches this jump.
                if (cs5 == ns && flh2.documentType == DocumentType2.MY_NUMBER_CARD) {
                    flh2.step = FlowStep.VERIFY_START;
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
                    flh2.step = ns;
                }
                FlowSignal cf = flh2.log;
                Objects.toString(flh2.step);
                cf.getClass();
            }
        }

        // Clears the ready flag set at the start of the frame.
        this.view.getClass();
        CameraController releasedController = (CameraController) ((DocumentVerificationFragment) view).controller;
        synchronized (releasedController) {
            releasedController.ready = false;
        }
    }

    /**
     * Logs the stage name with an empty message and then shows a fatal dialog. Stage ordinals 0
     * and 1 map to UNSUPPORTED_DEVICE_ERROR and every other stage to ERROR.
     */
    @Override
    public void onStepSuccess(CameraErrorType stage) {
        FlowSignal h = flowSignal;
        Objects.toString(stage);
        h.getClass();
        ((KpiLogger) eventReporter).logError(stage.name(), "");
        FatalError fallback = FatalError.MAINTENANCE;
        int ordinal = stage.ordinal();
        showError(ordinal != 0 && ordinal != 1 ? FatalError.ERROR : FatalError.UNSUPPORTED_DEVICE_ERROR);
    }

    /**
     * Logs the stage with its exception and always shows the generic ERROR dialog.
     */
    @Override
    public void onStepError(CameraErrorType stage, Throwable e) {
        FlowSignal h = flowSignal;
        Objects.toString(stage);
        Objects.toString(e);
        h.getClass();
        ((KpiLogger) eventReporter).logException(stage.name(), e);
        showError(FatalError.ERROR);
    }

    /**
     * The progress value is logged as a native error code, and the generic ERROR dialog is always
     * shown.
     */
    @Override
    public void onStepProgress(CameraErrorType stage, int progress) {
        FlowSignal h = flowSignal;
        Objects.toString(stage);
        h.getClass();
        ((KpiLogger) eventReporter).logError(stage.name(), "nativeErrorCode: " + progress);
        showError(FatalError.ERROR);
    }

    /**
     * Reports the refusal to the error handler, closes the permission dialog and ends the screen
     * with CANCEL.
     */
    public final void onCameraPermissionDenied() {
        FatalErrorHandler p = captureHub.errorHandler;
        FatalError f = FatalError.CAMERA_PERMISSION_REFUSED_NOW;
        p.report(5);
        ((CameraPermissionDialogFragment) captureHub.permissionDialog).close();
        navigator.finish(DialogResult2.CANCEL);
    }

    /**
     * Reports the error code before posting the dialog, then raises the analyzer sensitivity just
     * as the fatal path in onFrame does.
     */
    public final void showError(FatalError w) {
        captureHub.errorHandler.report(w.code);
        DocumentVerificationFragment fragment = (DocumentVerificationFragment) view;
        UiPoster.post(fragment, new ShowErrorDialogTask(fragment, w));
        fragment.component.camera.analyzer.sensitivity.raise();
    }

    /**
     * Handles one frame for one side, in a fixed order: progress UI, crop and scale, detection,
     * saving a successful side, OCR, then side events. Detection reads the images cropped earlier
     * in the same call. The save and OCR steps act on the state detection has just updated. Moving
     * a step changes which frame each step sees.
     */
    public final void processSide(ByteCursor ba, CaptureSide s) {
        // progress of consecutive successful frames
        ScanBundle2 c = (ScanBundle2) captureHub.progress;
        VerificationFlowState2 flowState = c.repository.state;
        // The progress counter only updates on a started flow in a capture step (ordinals 2 to 4)
        // where at least one side reports progress. Otherwise consecutiveSuccessCount stays null
        // and no task is posted.
        boolean progressChanged = (flowState.started &&
                (flowState.step.ordinal() == 2 ||
                        flowState.step.ordinal() == 3 ||
                        flowState.step.ordinal() == 4) &&
                (flowState.front.hasProgress() || flowState.back.hasProgress() || flowState.diagonal.hasProgress()));

        Integer consecutiveSuccessCount = null;
        if (progressChanged) {
            c.log.getClass();
            FrameRange range = c.history.snapshot();
            if (!range.isEmpty()) {
                c.log.getClass();
                int left = range.start;
                if (flowState.usesRange()) {
                    int right = range.end;
                    // A history range narrower than 20 frames shows no count. For example, start
                    // 100 and end 115 gives 15, so nothing is posted. With end 120,
                    // countBetween(100, 120) is used.
                    if (right - left < 20) {
                        c.log.getClass();
                    } else {
                        consecutiveSuccessCount = c.counter.countBetween(left, right);
                        c.log.getClass();
                        c.log.getClass();
                        c.log.getClass();
                    }
                } else {
                    consecutiveSuccessCount = c.history.snapshot().count;
                    c.log.getClass();
                }
            } else {
                c.log.getClass();
            }
        }
        if (consecutiveSuccessCount != null) {
            DocumentVerificationFragment fragment = (DocumentVerificationFragment) view;
            ProgressUpdateTask task = new ProgressUpdateTask(fragment, consecutiveSuccessCount);
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(task);
            }
        }

        // crop the card area and keep a 300 px wide copy
        ImageBuffers2 h = handlers.imageBuffers;
        if (h.repository.state.isCapturing()) {
            CapturedImage originalFrame = h.imageOps.toImage(ba);
            SizeInfo sizeInfo = h.layout.current();
            // ratio maps preview coordinates to bitmap pixels. A 1920 px wide frame over a 1080 px
            // preview gives about 1.78, so the card rect is scaled up by that factor before
            // cropping.
            float ratio = originalFrame.bitmap.getWidth() / (sizeInfo.previewWidth * 1f);
            BoundingBox r = sizeInfo.cardRect;
            if (r != null) {
                CapturedImage d = h.imageOps.crop(originalFrame, ratio, r);
                h.store.putCropped(d);
                h.notifier.notifyFrame();
                // The scaled copy is always 300 px wide, the same width the detectors below are
                // given. For example, a 1200 px crop gives a scale of 0.25. A crop of width 0
                // yields an infinite float here rather than an exception.
                float scale = 300 / (d.bitmap.getWidth() * 1f);
                CapturedImage d2 = h.imageOps.scale(d, scale);
                CaptureImages buffers = h.store.buffers;
                Bitmap scaledBitmap = d2.bitmap;
                buffers.preview.bitmap = scaledBitmap;
                ImageCache ct = h.cache;
                BoundingBox dr = sizeInfo.cardRect;
                BoundingBox rc = sizeInfo.guideRect;
                ImageSlot a = ct.slot;
                // The slot keeps the crop, the 300 px copy, both rects and both ratios together.
                // The detector reads its input from an ImageSlot (p.cache.slot) further down.
                a.cropped = d;
                a.scaled = d2;
                a.cardRect = dr;
                a.guideRect = rc;
                a.cropRatio = ratio;
                a.scaleRatio = scale;
            }
        }

        // card detection per document type
        ChipFlowContext p = (ChipFlowContext) handlers.detection;
        VerificationFlowState2 fs = p.repository.state;
        if (fs.isCapturing()) {
            ImageSlot d = p.cache.slot;
            DetectionResult rt;
            switch (fs.documentType.ordinal()) {
                case 0: {
                    // While the front side sits in the HIGH phase for more than 15000 ms (15 s),
                    // the phase drops to MIDDLE and a MIDDLE_START timing event is logged. The
                    // move from PRE to HIGH happens further down, when a card is first found.
                    if (s == CaptureSide.FRONT && ((PhaseTimer) p.timer).currentPhase() == PhaseLevels.PhaseLevel.HIGH) {
                        long elapsedTime = ((PhaseTimer) p.timer).phaseElapsed();
                        p.settings.getTimeoutSeconds();
                        if (elapsedTime > 15000L) {
                            ((PhaseTimer) p.timer).startMiddlePhase();
                            Observer2 h2 = p.eventReporter;
                            long whenMillis = System.currentTimeMillis();
                            long elapsedTime2 = ((PhaseTimer) p.timer).totalElapsed();
                            long detailedTime = ((PhaseTimer) p.timer).phaseElapsed();
                            p.settings.getTimeoutSeconds();
                            EventPayload progressParams = new EventPayload(whenMillis, elapsedTime2, detailedTime, 15, "01");
                            EventEnvelope event2 = new EventEnvelope(TimingEvent.EVENT_CV_MIDDLE_START, progressParams);
                            ((KpiLogger) h2).logTiming(event2);
                        }
                    }
                    CardDetector detector = p.detector;
                    p.settings.getTargetWidth();
                    // highPhase is read after the 15 s check above. The frame that switches HIGH
                    // to MIDDLE is therefore already judged as not high phase.
                    boolean highPhase = ((PhaseTimer) p.timer).currentPhase() == PhaseLevels.PhaseLevel.HIGH;
                    CardDetectorImpl impl = (CardDetectorImpl) detector;
                    impl.getClass();
                    switch (s.ordinal()) {
                        case 0:
                            rt = impl.detectEdges(CardTemplate.DRIVER_LICENSE_FRONT, d, 300);
                            // Image quality is only checked on the front, and only after the edge
                            // check succeeds.
                            if (rt == DetectionResult.SUCCESS) {
                                rt = impl.checkQuality(d, highPhase);
                            }
                            break;
                        case 1:
                            rt = impl.detectDiagonal(CardTemplate.DRIVER_LICENSE_FRONT, d, 300);
                            break;
                        case 2:
                            rt = impl.detectEdges(CardTemplate.DRIVER_LICENSE_BACK, d, 300);
                            break;
                        default:
                            rt = null;
                            break;
                    }
                    if (s == CaptureSide.FRONT) {
                        // The first frame with a card found on the front while the timer is still
                        // in PRE starts the HIGH phase. The 15 s MIDDLE check above then counts
                        // from this point.
                        if (rt.isCardFound() && ((PhaseTimer) p.timer).currentPhase() == PhaseLevels.PhaseLevel.PRE) {
                            ((PhaseTimer) p.timer).startHighPhase();
                            Observer2 h2 = p.eventReporter;
                            long whenMillis = System.currentTimeMillis();
                            long elapsedTime2 = ((PhaseTimer) p.timer).totalElapsed();
                            long detailedTime = ((PhaseTimer) p.timer).phaseElapsed();
                            p.settings.getTimeoutSeconds();
                            EventPayload progressParams = new EventPayload(whenMillis, elapsedTime2, detailedTime, 15, "01");
                            EventEnvelope event2 = new EventEnvelope(TimingEvent.EVENT_CV_HIGH_START, progressParams);
                            ((KpiLogger) h2).logTiming(event2);
                        }
                        // A success keeps the sharpest frame of the current streak: a sharper
                        // frame restarts the capture timer and stores its three quality labels.
                        // Any other result resets bestSharpness to 0 and clears the timer, so the
                        // labels logged at CARD_STABLE come from the best frame of the last
                        // unbroken run of successes.
                        if (rt == DetectionResult.SUCCESS) {
                            double sharpness = ((CardDetectorImpl) p.detector).sharpness;
                            CaptureTimer h3 = p.captureTimer;
                            if (sharpness > h3.bestSharpness) {
                                h3.bestSharpness = sharpness;
                                h3.restart();
                                CardDetectorImpl best = (CardDetectorImpl) p.detector;
                                p.captureTimer.brightnessLabel = best.levelLabel(best.brightnessLevel);
                                p.captureTimer.highlightLabel = best.levelLabel(best.highlightLevel);
                                p.captureTimer.sharpnessLabel = best.levelLabel(best.sharpnessLevel);
                            }
                        } else {
                            CaptureTimer h3 = p.captureTimer;
                            h3.bestSharpness = 0.0;
                            h3.clear();
                        }
                    }
                    break;
                }
                case 1: {
                    if (s == CaptureSide.FRONT && ((PhaseTimer) p.timer).currentPhase() == PhaseLevels.PhaseLevel.HIGH) {
                        long elapsedTime = ((PhaseTimer) p.timer).phaseElapsed();
                        p.settings.getTimeoutSeconds();
                        if (elapsedTime > 15000L) {
                            ((PhaseTimer) p.timer).startMiddlePhase();
                            Observer2 h2 = p.eventReporter;
                            long whenMillis = System.currentTimeMillis();
                            long elapsedTime2 = ((PhaseTimer) p.timer).totalElapsed();
                            long detailedTime = ((PhaseTimer) p.timer).phaseElapsed();
                            p.settings.getTimeoutSeconds();
                            EventPayload progressParams = new EventPayload(whenMillis, elapsedTime2, detailedTime, 15, "02");
                            EventEnvelope event2 = new EventEnvelope(TimingEvent.EVENT_CV_MIDDLE_START, progressParams);
                            ((KpiLogger) h2).logTiming(event2);
                        }
                    }
                    CardDetector detector = p.detector;
                    p.settings.getTargetWidth();
                    boolean highPhase;
                    if (((PhaseTimer) p.timer).currentPhase() == PhaseLevels.PhaseLevel.HIGH) {
                        highPhase = true;
                    } else {
                        highPhase = false;
                    }
                    CardDetectorImpl impl = (CardDetectorImpl) detector;
                    impl.getClass();
                    switch (s.ordinal()) {
                        case 0: {
                            // The My Number front runs its quality check inline instead of calling
                            // checkQuality. The measured sharpness and levels are stored on the
                            // detector for the best-frame tracking below.
                            rt = impl.detectEdges(CardTemplate.MY_NUMBER_CARD_FRONT, d, 300);
                            DetectionResult success = DetectionResult.SUCCESS;
                            if (rt == success) {
                                // rate brightness, highlights and sharpness of the card region
                                float croppedWidth = d.cropped.bitmap.getWidth();
                                BoundingBox cardRect = d.cardRect;
                                // The factor maps card-rect coordinates onto the crop. For
                                // example, a 1200 px crop of a 600 px wide card rect gives 2.0.
                                // The scaled rect below does the same for the 300 px copy, which
                                // is the region the quality metrics are measured on.
                                BoundingBox croppedRect = impl.mapRect(croppedWidth / (cardRect.width * 1.0F), cardRect, d.guideRect);
                                float scaledWidth = d.scaled.bitmap.getWidth();
                                BoundingBox scaledCardRect = d.cardRect;
                                BoundingBox scaledRect = impl.mapRect(scaledWidth / (scaledCardRect.width * 1.0F), scaledCardRect, d.guideRect);
                                Bitmap croppedBitmap = d.cropped.bitmap;
                                Cropper cropper = impl.cropper;
                                ((BitmapCropper) cropper).crop(croppedBitmap, croppedRect.left, croppedRect.top, croppedRect.width, croppedRect.height);
                                Bitmap scaledBitmap = d.scaled.bitmap;
                                Cropper scaledCropper = impl.cropper;
                                Bitmap region = ((BitmapCropper) scaledCropper).crop(scaledBitmap, scaledRect.left, scaledRect.top, scaledRect.width, scaledRect.height);
                                BitmapConverter converter = impl.converter;
                                converter.getClass();
                                ImageData image = Images.toImage(PixelBuffers.wrap(converter.toPixels(region)));
                                double brightness = ImageMetrics.brightness(image);
                                double highlightRatio = ImageMetrics.highlightRatio(image);
                                double sharpness = ImageMetrics.sharpness(image);
                                ValuePair highlightStats = ImageMetrics.highlightStats(image);
                                QualityLevel highlightLevel = QualityLevel.High;
                                QualityLevel brightnessLevel;
                                // Brightness below 0.45 is Low, 0.45 up to 0.55 is Middle, and
                                // 0.55 or more is High.
                                if (brightness < 0.45) {
                                    brightnessLevel = QualityLevel.Low;
                                } else if (brightness < 0.55) {
                                    brightnessLevel = QualityLevel.Middle;
                                } else {
                                    // highlightLevel still holds its initial High at this point,
                                    // so this assigns High. Both must be set before the highlight
                                    // checks below can lower highlightLevel.
                                    brightnessLevel = highlightLevel;
                                }
                                QualityLevel sharpnessLevel;
                                // Sharpness below 500 is Low, 500 up to 1500 is Middle, and 1500
                                // or more is High.
                                if (sharpness < 500.0) {
                                    sharpnessLevel = QualityLevel.Low;
                                } else if (sharpness < 1500.0) {
                                    sharpnessLevel = QualityLevel.Middle;
                                } else {
                                    // Same as for brightness: highlightLevel is still High here,
                                    // so sharpness of 1500 or more counts as High.
                                    sharpnessLevel = highlightLevel;
                                }
                                boolean bright = highlightRatio > 0.01;
                                boolean spread = ((Double) highlightStats.first).doubleValue() > 0.003;
                                boolean strong = ((Double) highlightStats.second).doubleValue() > 1.0;
                                // All three signals together give Low. Bright alone, or spread and
                                // strong together, give Middle. Anything else stays High. For
                                // example, a ratio of 0.02 with stats 0.001 and 2.0 gives Middle
                                // because bright is set and spread is not. The operands are plain
                                // booleans that are already computed, so the non-short-circuit &
                                // and | change nothing.
                                if (bright & spread & strong) {
                                    highlightLevel = QualityLevel.Low;
                                } else if ((strong & spread) | bright) {
                                    highlightLevel = QualityLevel.Middle;
                                }
                                impl.sharpness = sharpness;
                                impl.brightnessLevel = brightnessLevel;
                                impl.highlightLevel = highlightLevel;
                                impl.sharpnessLevel = sharpnessLevel;
                                brightnessLevel.toString();
                                highlightLevel.toString();
                                sharpnessLevel.toString();
                                // The checks run in a fixed order: brightness, then highlight,
                                // then sharpness. The first level that is not acceptable decides
                                // the result, so a frame that is both dark and blurred is reported
                                // as IS_DARK.
                                if (!impl.isAcceptable(brightnessLevel, highPhase)) {
                                    impl.log.getClass();
                                    rt = DetectionResult.IS_DARK;
                                } else if (!impl.isAcceptable(highlightLevel, highPhase)) {
                                    impl.log.getClass();
                                    rt = DetectionResult.HAS_HIGHLIGHT;
                                } else if (!impl.isAcceptable(sharpnessLevel, highPhase)) {
                                    impl.log.getClass();
                                    rt = DetectionResult.IS_BLUR;
                                } else {
                                    impl.log.getClass();
                                    rt = success;
                                }
                            }
                            break;
                        }
                        case 1:
                            rt = impl.detectDiagonal(CardTemplate.MY_NUMBER_CARD_FRONT, d, 300);
                            break;
                        default:
                            rt = null;
                            break;
                    }
                    if (s == CaptureSide.FRONT) {
                        if (rt.isCardFound() && ((PhaseTimer) p.timer).currentPhase() == PhaseLevels.PhaseLevel.PRE) {
                            ((PhaseTimer) p.timer).startHighPhase();
                            Observer2 h2 = p.eventReporter;
                            long whenMillis = System.currentTimeMillis();
                            long elapsedTime2 = ((PhaseTimer) p.timer).totalElapsed();
                            long detailedTime = ((PhaseTimer) p.timer).phaseElapsed();
                            p.settings.getTimeoutSeconds();
                            EventPayload progressParams = new EventPayload(whenMillis, elapsedTime2, detailedTime, 15, "02");
                            EventEnvelope event2 = new EventEnvelope(TimingEvent.EVENT_CV_HIGH_START, progressParams);
                            ((KpiLogger) h2).logTiming(event2);
                        }
                        if (rt == DetectionResult.SUCCESS) {
                            double sharpness = ((CardDetectorImpl) p.detector).sharpness;
                            CaptureTimer h3 = p.captureTimer;
                            if (sharpness > h3.bestSharpness) {
                                h3.bestSharpness = sharpness;
                                h3.restart();
                                CardDetectorImpl best = (CardDetectorImpl) p.detector;
                                p.captureTimer.brightnessLabel = best.levelLabel(best.brightnessLevel);
                                p.captureTimer.highlightLabel = best.levelLabel(best.highlightLevel);
                                p.captureTimer.sharpnessLabel = best.levelLabel(best.sharpnessLevel);
                            }
                        } else {
                            CaptureTimer h3 = p.captureTimer;
                            h3.bestSharpness = 0.0;
                            h3.clear();
                        }
                    }
                    break;
                }
                // Residence cards go through detectSide with no phase changes and no
                // best-sharpness tracking, so none of the CV timing events are logged for them
                // here.
                case 2: {
                    CardDetector detector = p.detector;
                    p.settings.getTargetWidth();
                    rt = ((CardDetectorImpl) detector).detectSide(s, d, 300);
                    break;
                }
                // Driving-history cards run the same phase logic as driver licences and use the
                // driver-licence templates for all three sides. Only the code string sent in the
                // timing events differs.
                case 3: {
                    if (s == CaptureSide.FRONT && ((PhaseTimer) p.timer).currentPhase() == PhaseLevels.PhaseLevel.HIGH) {
                        long elapsedTime = ((PhaseTimer) p.timer).phaseElapsed();
                        p.settings.getTimeoutSeconds();
                        if (elapsedTime > 15000L) {
                            ((PhaseTimer) p.timer).startMiddlePhase();
                            Observer2 h2 = p.eventReporter;
                            long whenMillis = System.currentTimeMillis();
                            long elapsedTime2 = ((PhaseTimer) p.timer).totalElapsed();
                            long detailedTime = ((PhaseTimer) p.timer).phaseElapsed();
                            p.settings.getTimeoutSeconds();
                            EventPayload progressParams = new EventPayload(whenMillis, elapsedTime2, detailedTime, 15, "06");
                            EventEnvelope event2 = new EventEnvelope(TimingEvent.EVENT_CV_MIDDLE_START, progressParams);
                            ((KpiLogger) h2).logTiming(event2);
                        }
                    }
                    CardDetector detector = p.detector;
                    p.settings.getTargetWidth();
                    boolean highPhase = ((PhaseTimer) p.timer).currentPhase() == PhaseLevels.PhaseLevel.HIGH;
                    CardDetectorImpl impl = (CardDetectorImpl) detector;
                    impl.getClass();
                    switch (s.ordinal()) {
                        case 0:
                            rt = impl.detectEdges(CardTemplate.DRIVER_LICENSE_FRONT, d, 300);
                            if (rt == DetectionResult.SUCCESS) {
                                rt = impl.checkQuality(d, highPhase);
                            }
                            break;
                        case 1:
                            rt = impl.detectDiagonal(CardTemplate.DRIVER_LICENSE_FRONT, d, 300);
                            break;
                        case 2:
                            rt = impl.detectEdges(CardTemplate.DRIVER_LICENSE_BACK, d, 300);
                            break;
                        default:
                            rt = null;
                            break;
                    }
                    if (s == CaptureSide.FRONT) {
                        if (rt.isCardFound() && ((PhaseTimer) p.timer).currentPhase() == PhaseLevels.PhaseLevel.PRE) {
                            ((PhaseTimer) p.timer).startHighPhase();
                            Observer2 h2 = p.eventReporter;
                            long whenMillis = System.currentTimeMillis();
                            long elapsedTime2 = ((PhaseTimer) p.timer).totalElapsed();
                            long detailedTime = ((PhaseTimer) p.timer).phaseElapsed();
                            p.settings.getTimeoutSeconds();
                            EventPayload progressParams = new EventPayload(whenMillis, elapsedTime2, detailedTime, 15, "06");
                            EventEnvelope event2 = new EventEnvelope(TimingEvent.EVENT_CV_HIGH_START, progressParams);
                            ((KpiLogger) h2).logTiming(event2);
                        }
                        if (rt == DetectionResult.SUCCESS) {
                            double sharpness = ((CardDetectorImpl) p.detector).sharpness;
                            CaptureTimer h3 = p.captureTimer;
                            if (sharpness > h3.bestSharpness) {
                                h3.bestSharpness = sharpness;
                                h3.restart();
                                CardDetectorImpl best = (CardDetectorImpl) p.detector;
                                p.captureTimer.brightnessLabel = best.levelLabel(best.brightnessLevel);
                                p.captureTimer.highlightLabel = best.levelLabel(best.highlightLevel);
                                p.captureTimer.sharpnessLabel = best.levelLabel(best.sharpnessLevel);
                            }
                        } else {
                            CaptureTimer h3 = p.captureTimer;
                            h3.bestSharpness = 0.0;
                            h3.clear();
                        }
                    }
                    break;
                }
                default:
                    // A document type outside the four handled ordinals aborts frame processing
                    // with an exception.
                    throw new IllegalStateException("Unexpected value: " + fs.documentType);
            }
            // rt is recorded on the marker of the side being processed. For a side a type does not
            // define, such as the My Number back, rt is null at this point.
            switch (s.ordinal()) {
                case 0:
                    p.repository.state.front.update(rt);
                    break;
                case 1:
                    p.repository.state.diagonal.update(rt);
                    break;
                case 2:
                    p.repository.state.back.update(rt);
                    break;
                default:
                    break;
            }
        }

        CardFrameHeightStep cardFrameHeightHandler = handlers.successStep;
        VerificationFlowState2 cs3 = cardFrameHeightHandler.repository.state;
        FlowStep successStep = cs3.step;
        // A side is saved only in the frame whose marker reads SUCCESS for the current step. The
        // diagonal takes the latest buffer's bitmap rather than calling a save method.
        if (successStep == FlowStep.CARD_CAPTURE_FRONT && cs3.front.state == ChipFlowState.SUCCESS) {
            cardFrameHeightHandler.store.saveFront();
        } else if (successStep == FlowStep.CARD_CAPTURE_DIAGONAL && cs3.diagonal.state == ChipFlowState.SUCCESS) {
            CaptureImages b = cardFrameHeightHandler.store.buffers;
            b.diagonal.bitmap = b.latest.bitmap;
        } else if (successStep == FlowStep.CARD_CAPTURE_BACK && cs3.back.state == ChipFlowState.SUCCESS) {
            cardFrameHeightHandler.store.saveBack();
        }

        ScanDependencies3 ocr = (ScanDependencies3) handlers.ocr;
        VerificationFlowState2 fl = ocr.repository.state;
        FlowStep ocrStep = fl.step;
        CaptureImages images = ocr.store.buffers;
        // OCR runs for the side of the current step whenever its marker asks for it, on the image
        // buffer saved for that side.
        switch (ocrStep.ordinal()) {
            case 2:
                if (fl.front.needsOcr()) {
                    ocr.recognize(images.front, SideFlag.FRONT);
                }
                break;
            case 3:
                if (fl.diagonal.needsOcr()) {
                    ocr.recognize(images.diagonal, SideFlag.DIAGONAL);
                }
                break;
            case 4:
                if (fl.back.needsOcr()) {
                    ocr.recognize(images.back, SideFlag.BACK);
                }
                break;
            default:
                break;
        }

        // Runs last, so side state changes are driven by this frame's detection result.
        reportSideEvents(s);
    }

    /**
     * Per-side state machine, driven by the marker's state ordinal. 0 is start: refresh and log
     * side start. 4 is guide: refresh and log guide start. 10 is success: delayed refresh. 7 is
     * card off: move to CARD_ON when a card is detected. 8 is card on: drop to CARD_OFF or promote
     * to CARD_STABLE. Anything else is just refreshed.
     */
    public final void reportSideEvents(CaptureSide s) {
        switch (s.ordinal()) {
            case 2: {
                // The back side has no My Number events, matching the flow skipping back capture
                // for that card.
                BackSideHandler t = (BackSideHandler) handlers.back;
                VerificationFlowState2 fl = t.repository.state;
                ChipStateMarker dc = fl.back;
                DocumentType2 dt = fl.documentType;
                t.settings.getStableThreshold();

                switch (dc.state.ordinal()) {
                    case 0:
                        t.repository.refreshBack();
                        if (dt != null) {
                            switch (dt.ordinal()) {
                                case 0: {
                                    Observer2 logTag = t.eventReporter;
                                    ChipEvent ce = ErrorMapper.create(ScanEvent.EVENT_DOCUMENT_BACK_SIDE_START_DRIVER_LICENSE, null);
                                    ((KpiLogger) logTag).logEvent(ce);
                                    break;
                                }
                                case 2: {
                                    Observer2 logTag = t.eventReporter;
                                    ChipEvent ce = ErrorMapper.create(ScanEvent.EVENT_DOCUMENT_BACK_SIDE_START_RESIDENCE_CARD, null);
                                    ((KpiLogger) logTag).logEvent(ce);
                                    break;
                                }
                                case 3: {
                                    Observer2 logTag = t.eventReporter;
                                    ChipEvent ce = ErrorMapper.create(ScanEvent.EVENT_DOCUMENT_BACK_SIDE_START_DRIVING_HISTORY_CARD, null);
                                    ((KpiLogger) logTag).logEvent(ce);
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                        break;
                    case 4:
                        t.repository.refreshBack();
                        if (dt != null) {
                            switch (dt.ordinal()) {
                                case 0: {
                                    Observer2 logTag = t.eventReporter;
                                    ChipEvent ce = ErrorMapper.create(ScanEvent.EVENT_DOCUMENT_BACK_SIDE_GUIDE_START_DRIVER_LICENSE, null);
                                    ((KpiLogger) logTag).logEvent(ce);
                                    break;
                                }
                                case 2: {
                                    Observer2 logTag = t.eventReporter;
                                    ChipEvent ce = ErrorMapper.create(ScanEvent.EVENT_DOCUMENT_BACK_SIDE_GUIDE_START_RESIDENCE_CARD, null);
                                    ((KpiLogger) logTag).logEvent(ce);
                                    break;
                                }
                                case 3: {
                                    Observer2 logTag = t.eventReporter;
                                    ChipEvent ce = ErrorMapper.create(ScanEvent.EVENT_DOCUMENT_BACK_SIDE_GUIDE_START_DRIVING_HISTORY_CARD, null);
                                    ((KpiLogger) logTag).logEvent(ce);
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                        break;
                    case 10: {
                        // start a delay on the first success, refresh once it has elapsed
                        CaptureSide a = CaptureSide.BACK;
                        // Same delay rule as the front side: record the time once, refresh after
                        // it has elapsed, and remove the key so the next success restarts it.
                        if (!t.delays.startTimes.containsKey(a)) {
                            ((ToastTimer) t.toastTimer).start();
                            DelayTracker d1 = t.delays;
                            d1.clock.getClass();
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            d1.startTimes.put(a, elapsedRealtime);
                        } else if (t.delays.hasElapsed(a)) {
                            t.delays.startTimes.remove(a);
                            t.repository.refreshBack();
                        }
                        break;
                    }
                    case 7:
                        // A card seen while CARD_OFF moves the marker to CARD_ON. The first such
                        // detection is logged once.
                        if (dc.isCardDetected()) {
                            t.repository.state.back.state = ChipFlowState.CARD_ON;
                            // firstDetection is cleared before logging, so the back
                            // FIRST_DETECTION event is logged at most once per marker.
                            if (dc.firstDetection) {
                                dc.firstDetection = false;
                                if (dt != null) {
                                    switch (dt.ordinal()) {
                                        case 0: {
                                            Observer2 logTag = t.eventReporter;
                                            ChipEvent ce = ErrorMapper.create(ScanEvent.EVENT_DOCUMENT_BACK_SIDE_FIRST_DETECTION_DRIVER_LICENSE, null);
                                            ((KpiLogger) logTag).logEvent(ce);
                                            break;
                                        }
                                        case 2: {
                                            Observer2 logTag = t.eventReporter;
                                            ChipEvent ce = ErrorMapper.create(ScanEvent.EVENT_DOCUMENT_BACK_SIDE_FIRST_DETECTION_RESIDENCE_CARD, null);
                                            ((KpiLogger) logTag).logEvent(ce);
                                            break;
                                        }
                                        case 3: {
                                            Observer2 logTag = t.eventReporter;
                                            ChipEvent ce = ErrorMapper.create(ScanEvent.EVENT_DOCUMENT_BACK_SIDE_FIRST_DETECTION_DRIVING_HISTORY_CARD, null);
                                            ((KpiLogger) logTag).logEvent(ce);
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
                        // Losing the card drops back to CARD_OFF. Three or more stable detections
                        // give CARD_STABLE. In between, the state stays CARD_ON.
                        if (!dc.isCardDetected()) {
                            t.repository.state.back.state = ChipFlowState.CARD_OFF;
                        } else if (dc.stableCount >= 3) {
                            t.repository.state.back.state = ChipFlowState.CARD_STABLE;
                        }
                        break;
                    default:
                        t.repository.refreshBack();
                        break;
                }
            }
            break;
            case 1: {
                DiagonalHandler t = (DiagonalHandler) handlers.diagonal;
                VerificationFlowState2 fl = t.repository.state;
                ChipStateMarker dc = fl.diagonal;
                DocumentType2 dt = fl.documentType;
                t.settings.getStableThreshold();

                switch (dc.state.ordinal()) {
                    case 0:
                        t.repository.refreshDiagonal();
                        if (dt != null) {
                            switch (dt.ordinal()) {
                                case 0: {
                                    Observer2 logTag = t.eventReporter;
                                    ChipEvent ce = ErrorMapper.create(ScanEvent.EVENT_DOCUMENT_DIAGONAL_SIDE_START_DRIVER_LICENSE, null);
                                    ((KpiLogger) logTag).logEvent(ce);
                                    break;
                                }
                                case 1: {
                                    Observer2 logTag = t.eventReporter;
                                    ChipEvent ce = ErrorMapper.create(ScanEvent.EVENT_DOCUMENT_DIAGONAL_SIDE_START_MY_NUMBER_CARD, null);
                                    ((KpiLogger) logTag).logEvent(ce);
                                    break;
                                }
                                case 2: {
                                    Observer2 logTag = t.eventReporter;
                                    ChipEvent ce = ErrorMapper.create(ScanEvent.EVENT_DOCUMENT_DIAGONAL_SIDE_START_RESIDENCE_CARD, null);
                                    ((KpiLogger) logTag).logEvent(ce);
                                    break;
                                }
                                case 3: {
                                    Observer2 logTag = t.eventReporter;
                                    ChipEvent ce = ErrorMapper.create(ScanEvent.EVENT_DOCUMENT_DIAGONAL_SIDE_START_DRIVING_HISTORY_CARD, null);
                                    ((KpiLogger) logTag).logEvent(ce);
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                        break;
                    case 4:
                        t.repository.refreshDiagonal();
                        if (dt != null) {
                            switch (dt.ordinal()) {
                                case 0: {
                                    Observer2 logTag = t.eventReporter;
                                    ChipEvent ce = ErrorMapper.create(ScanEvent.EVENT_DOCUMENT_DIAGONAL_SIDE_GUIDE_START_DRIVER_LICENSE, null);
                                    ((KpiLogger) logTag).logEvent(ce);
                                    break;
                                }
                                case 1: {
                                    Observer2 logTag = t.eventReporter;
                                    ChipEvent ce = ErrorMapper.create(ScanEvent.EVENT_DOCUMENT_DIAGONAL_SIDE_GUIDE_START_MY_NUMBER_CARD, null);
                                    ((KpiLogger) logTag).logEvent(ce);
                                    break;
                                }
                                case 2: {
                                    Observer2 logTag = t.eventReporter;
                                    ChipEvent ce = ErrorMapper.create(ScanEvent.EVENT_DOCUMENT_DIAGONAL_SIDE_GUIDE_START_RESIDENCE_CARD, null);
                                    ((KpiLogger) logTag).logEvent(ce);
                                    break;
                                }
                                case 3: {
                                    Observer2 logTag = t.eventReporter;
                                    ChipEvent ce = ErrorMapper.create(ScanEvent.EVENT_DOCUMENT_DIAGONAL_SIDE_GUIDE_START_DRIVING_HISTORY_CARD, null);
                                    ((KpiLogger) logTag).logEvent(ce);
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                        break;
                    case 10: {
                        // start a delay on the first success, refresh once it has elapsed
                        CaptureSide a = CaptureSide.DIAGONAL;
                        // Same delay rule as the front side: record the time once, refresh after
                        // it has elapsed, and remove the key so the next success restarts it.
                        if (!t.delays.startTimes.containsKey(a)) {
                            ((ToastTimer) t.toastTimer).start();
                            DelayTracker d1 = t.delays;
                            d1.clock.getClass();
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            d1.startTimes.put(a, elapsedRealtime);
                        } else if (t.delays.hasElapsed(a)) {
                            t.delays.startTimes.remove(a);
                            t.repository.refreshDiagonal();
                        }
                        break;
                    }
                    case 7:
                        if (dc.isCardDetected()) {
                            t.repository.state.diagonal.state = ChipFlowState.CARD_ON;
                            // firstDetection is cleared before logging, so the diagonal
                            // FIRST_DETECTION event is logged at most once per marker.
                            if (dc.firstDetection) {
                                dc.firstDetection = false;
                                if (dt != null) {
                                    switch (dt.ordinal()) {
                                        case 0: {
                                            Observer2 logTag = t.eventReporter;
                                            ChipEvent ce = ErrorMapper.create(ScanEvent.EVENT_DOCUMENT_DIAGONAL_SIDE_FIRST_DETECTION_DRIVER_LICENSE, null);
                                            ((KpiLogger) logTag).logEvent(ce);
                                            break;
                                        }
                                        case 1: {
                                            Observer2 logTag = t.eventReporter;
                                            ChipEvent ce = ErrorMapper.create(ScanEvent.EVENT_DOCUMENT_DIAGONAL_SIDE_FIRST_DETECTION_MY_NUMBER_CARD, null);
                                            ((KpiLogger) logTag).logEvent(ce);
                                            break;
                                        }
                                        case 2: {
                                            Observer2 logTag = t.eventReporter;
                                            ChipEvent ce = ErrorMapper.create(ScanEvent.EVENT_DOCUMENT_DIAGONAL_SIDE_FIRST_DETECTION_RESIDENCE_CARD, null);
                                            ((KpiLogger) logTag).logEvent(ce);
                                            break;
                                        }
                                        case 3: {
                                            Observer2 logTag = t.eventReporter;
                                            ChipEvent ce = ErrorMapper.create(ScanEvent.EVENT_DOCUMENT_DIAGONAL_SIDE_FIRST_DETECTION_DRIVING_HISTORY_CARD, null);
                                            ((KpiLogger) logTag).logEvent(ce);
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
                        // Losing the card drops back to CARD_OFF. Three or more stable detections
                        // give CARD_STABLE. In between, the state stays CARD_ON.
                        if (!dc.isCardDetected()) {
                            t.repository.state.diagonal.state = ChipFlowState.CARD_OFF;
                        } else if (dc.stableCount >= 3) {
                            t.repository.state.diagonal.state = ChipFlowState.CARD_STABLE;
                        }
                        break;
                    default:
                        t.repository.refreshDiagonal();
                        break;
                }
            }
            break;
            case 0: {
                FrontHandler t = (FrontHandler) handlers.front;
                VerificationFlowState2 fl = t.repository.state;
                ChipStateMarker dc = fl.front;
                DocumentType2 dt = fl.documentType;
                t.settings.getStableThreshold();

                switch (dc.state.ordinal()) {
                    case 0:
                        t.repository.refreshFront();
                        if (dt != null) {
                            switch (dt.ordinal()) {
                                case 0: {
                                    Observer2 logTag = t.eventReporter;
                                    ChipEvent ce = ErrorMapper.create(ScanEvent.EVENT_DOCUMENT_FRONT_SIDE_START_DRIVER_LICENSE, null);
                                    ((KpiLogger) logTag).logEvent(ce);
                                    break;
                                }
                                case 1: {
                                    Observer2 logTag = t.eventReporter;
                                    ChipEvent ce = ErrorMapper.create(ScanEvent.EVENT_DOCUMENT_FRONT_SIDE_START_MY_NUMBER_CARD, null);
                                    ((KpiLogger) logTag).logEvent(ce);
                                    break;
                                }
                                case 2: {
                                    Observer2 logTag = t.eventReporter;
                                    ChipEvent ce = ErrorMapper.create(ScanEvent.EVENT_DOCUMENT_FRONT_SIDE_START_RESIDENCE_CARD, null);
                                    ((KpiLogger) logTag).logEvent(ce);
                                    break;
                                }
                                case 3: {
                                    Observer2 logTag = t.eventReporter;
                                    ChipEvent ce = ErrorMapper.create(ScanEvent.EVENT_DOCUMENT_FRONT_SIDE_START_DRIVING_HISTORY_CARD, null);
                                    ((KpiLogger) logTag).logEvent(ce);
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                        break;
                    case 4: {
                        t.repository.refreshFront();
                        // the guide phase starts now
                        PhaseTimer phaseTimer = (PhaseTimer) t.timer;
                        // Every entry to the guide state replaces the PhaseLevels with a new
                        // instance stamped with elapsedRealtime. Timing from any earlier attempt
                        // at the front side is dropped before GUIDE_START is logged.
                        PhaseLevels levels = phaseTimer.levels = new PhaseLevels();
                        phaseTimer.clock.getClass();
                        levels.startedAt = SystemClock.elapsedRealtime();
                        DocumentType2 currentType = t.repository.state.documentType;
                        DocumentCode tp = t.documentCode();
                        if (tp != null) {
                            Observer2 h2 = t.eventReporter;
                            TimingEvent s4 = TimingEvent.EVENT_CV_GUIDE_START;
                            long whenMillis = System.currentTimeMillis();
                            long elapsedTime = ((PhaseTimer) t.timer).totalElapsed();
                            long detailedTime = ((PhaseTimer) t.timer).phaseElapsed();
                            t.settings.getTimeoutSeconds();
                            EventPayload progressParams = new EventPayload(whenMillis, elapsedTime, detailedTime, 15, tp.code);
                            EventEnvelope event2 = new EventEnvelope(s4, progressParams);
                            ((KpiLogger) h2).logTiming(event2);
                        }
                        if (dt != null) {
                            switch (dt.ordinal()) {
                                case 0: {
                                    Observer2 logTag = t.eventReporter;
                                    ChipEvent ce = ErrorMapper.create(ScanEvent.EVENT_DOCUMENT_FRONT_SIDE_GUIDE_START_DRIVER_LICENSE, null);
                                    ((KpiLogger) logTag).logEvent(ce);
                                    break;
                                }
                                case 1: {
                                    Observer2 logTag = t.eventReporter;
                                    ChipEvent ce = ErrorMapper.create(ScanEvent.EVENT_DOCUMENT_FRONT_SIDE_GUIDE_START_MY_NUMBER_CARD, null);
                                    ((KpiLogger) logTag).logEvent(ce);
                                    break;
                                }
                                case 2: {
                                    Observer2 logTag = t.eventReporter;
                                    ChipEvent ce = ErrorMapper.create(ScanEvent.EVENT_DOCUMENT_FRONT_SIDE_GUIDE_START_RESIDENCE_CARD, null);
                                    ((KpiLogger) logTag).logEvent(ce);
                                    break;
                                }
                                case 3: {
                                    Observer2 logTag = t.eventReporter;
                                    ChipEvent ce = ErrorMapper.create(ScanEvent.EVENT_DOCUMENT_FRONT_SIDE_GUIDE_START_DRIVING_HISTORY_CARD, null);
                                    ((KpiLogger) logTag).logEvent(ce);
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
                        CaptureSide a = CaptureSide.FRONT;
                        // On the first success frame, the start time is recorded and the toast
                        // timer starts. Later frames wait until the delay has passed, then remove
                        // the key and refresh. Removing the key means the next success of this
                        // side starts a fresh delay. SystemClock.elapsedRealtime is monotonic, so
                        // changes to the wall clock do not shorten or lengthen the wait.
                        if (!t.delays.startTimes.containsKey(a)) {
                            ((ToastTimer) t.toastTimer).start();
                            DelayTracker d1 = t.delays;
                            d1.clock.getClass();
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            d1.startTimes.put(a, elapsedRealtime);
                        } else if (t.delays.hasElapsed(a)) {
                            t.delays.startTimes.remove(a);
                            t.repository.refreshFront();
                        }
                        break;
                    }
                    case 7:
                        if (dc.isCardDetected()) {
                            t.repository.state.front.state = ChipFlowState.CARD_ON;
                            // firstDetection is cleared before logging, so the FIRST_DETECTION
                            // event is logged at most once per marker until something sets the
                            // flag again.
                            if (dc.firstDetection) {
                                dc.firstDetection = false;
                                if (dt != null) {
                                    switch (dt.ordinal()) {
                                        case 0: {
                                            Observer2 logTag = t.eventReporter;
                                            ChipEvent ce = ErrorMapper.create(ScanEvent.EVENT_DOCUMENT_FRONT_SIDE_FIRST_DETECTION_DRIVER_LICENSE, null);
                                            ((KpiLogger) logTag).logEvent(ce);
                                            break;
                                        }
                                        case 1: {
                                            Observer2 logTag = t.eventReporter;
                                            ChipEvent ce = ErrorMapper.create(ScanEvent.EVENT_DOCUMENT_FRONT_SIDE_FIRST_DETECTION_MY_NUMBER_CARD, null);
                                            ((KpiLogger) logTag).logEvent(ce);
                                            break;
                                        }
                                        case 2: {
                                            Observer2 logTag = t.eventReporter;
                                            ChipEvent ce = ErrorMapper.create(ScanEvent.EVENT_DOCUMENT_FRONT_SIDE_FIRST_DETECTION_RESIDENCE_CARD, null);
                                            ((KpiLogger) logTag).logEvent(ce);
                                            break;
                                        }
                                        case 3: {
                                            Observer2 logTag = t.eventReporter;
                                            ChipEvent ce = ErrorMapper.create(ScanEvent.EVENT_DOCUMENT_FRONT_SIDE_FIRST_DETECTION_DRIVING_HISTORY_CARD, null);
                                            ((KpiLogger) logTag).logEvent(ce);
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
                            t.repository.state.front.state = ChipFlowState.CARD_OFF;
                        } else if (dc.stableCount >= 3) {
                            t.repository.state.front.state = ChipFlowState.CARD_STABLE;
                            TimingEvent ev = ((PhaseTimer) t.timer).currentPhase() == PhaseLevels.PhaseLevel.HIGH ? TimingEvent.EVENT_CV_HIGH_COMPLETE
                                    : TimingEvent.EVENT_CV_MIDDLE_COMPLETE;
                            DocumentType2 currentType = t.repository.state.documentType;
                            DocumentCode tp = t.documentCode();
                            if (tp != null) {
                                Observer2 h2 = t.eventReporter;
                                long whenMillis = System.currentTimeMillis();
                                long elapsedTime = ((PhaseTimer) t.timer).totalElapsed();
                                long detailedTime = ((PhaseTimer) t.timer).phaseElapsed();
                                t.settings.getTimeoutSeconds();
                                String brightness = FrontHandler.formatLevel(t.captureTimer.brightnessLabel);
                                String highlight = FrontHandler.formatLevel(t.captureTimer.highlightLabel);
                                String sharpness = FrontHandler.formatLevel(t.captureTimer.sharpnessLabel);
                                EventPayload progressParams = new EventPayload(whenMillis, elapsedTime, detailedTime, 15, brightness, highlight, sharpness, tp.code);
                                EventEnvelope event2 = new EventEnvelope(ev, progressParams);
                                ((KpiLogger) h2).logTiming(event2);
                            }
                        }
                        break;
                    default:
                        t.repository.refreshFront();
                        break;
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Same phase and document mappings as the timeout event in onFrame. A document type with
     * ordinal 2 gets no code and logs nothing.
     */
    public final void cancelTiming(VerificationFlowState2 fl) {
        int ordinal = ((PhaseTimer) timer).currentPhase().ordinal();
        DocumentCode documentCode = null;
        TimingEvent timingEventType = null;
        switch (ordinal) {
            case 0:
                timingEventType = TimingEvent.EVENT_CV_GUIDE_CANCEL;
                break;
            case 1:
                timingEventType = TimingEvent.EVENT_CV_PRE_CANCEL;
                break;
            case 2:
                timingEventType = TimingEvent.EVENT_CV_HIGH_CANCEL;
                break;
            case 3:
                timingEventType = TimingEvent.EVENT_CV_MIDDLE_CANCEL;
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
                long elapsedTime = ((PhaseTimer) timer).totalElapsed();
                long detailedTime = ((PhaseTimer) timer).phaseElapsed();
                timerClock.getTimeoutSeconds();
                EventPayload documentParams = new EventPayload(whenMillis, elapsedTime, detailedTime, 15, documentCode.code);
                EventEnvelope event = new EventEnvelope(timingEventType, documentParams);
                ((KpiLogger) h).logTiming(event);
            }
        }
    }

    /**
     * The capture timing is only cancelled during the front step. The function-interface error is
     * logged before the canceller runs and the session is closed. The screen then ends with
     * CANCEL.
     */
    public void cancelCapture() {
        VerificationFlowState2 fl = captureHub.flow.repository.state;
        if (fl.step == FlowStep.CARD_CAPTURE_FRONT) {
            cancelTiming(fl);
        }
        DocumentType2 t = fl.documentType;
        if (t != null) {
            switch (t.ordinal()) {
                case 0: {
                    Observer2 logTag = eventReporter;
                    ChipEvent ce = ErrorMapper.create(ScanEvent.EVENT_DOCUMENT_FUNCTION_INTERFACE_ERROR_DRIVER_LICENSE, "SE80001");
                    ((KpiLogger) logTag).logEvent(ce);
                    break;
                }
                case 1: {
                    Observer2 logTag = eventReporter;
                    ChipEvent ce = ErrorMapper.create(ScanEvent.EVENT_DOCUMENT_FUNCTION_INTERFACE_ERROR_MY_NUMBER_CARD, "SE80001");
                    ((KpiLogger) logTag).logEvent(ce);
                    break;
                }
                case 2: {
                    Observer2 logTag = eventReporter;
                    ChipEvent ce = ErrorMapper.create(ScanEvent.EVENT_DOCUMENT_FUNCTION_INTERFACE_ERROR_RESIDENCE_CARD, "SE80001");
                    ((KpiLogger) logTag).logEvent(ce);
                    break;
                }
                case 3: {
                    Observer2 logTag = eventReporter;
                    ChipEvent ce = ErrorMapper.create(ScanEvent.EVENT_DOCUMENT_FUNCTION_INTERFACE_ERROR_DRIVING_HISTORY_CARD, "SE80001");
                    ((KpiLogger) logTag).logEvent(ce);
                    break;
                }
                default:
                    break;
            }
        }

        captureHub.canceller.cancel();
        captureHub.scanSession.close();
        navigator.finish(DialogResult2.CANCEL);
    }

}
