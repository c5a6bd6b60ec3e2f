package app.document.capture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;

import app.chip.error.ChipDialogError;
import app.chip.error.ChipFatalError;
import app.document.scan.DocumentNotice;
import app.document.scan.DocumentSide;
import app.document.scan.DocumentToastType;

/**
 * Handles each camera frame for the residence card back side and turns chip step failures into a
 * fatal dialog. All UI updates are posted to the activity's UI thread and skipped when the
 * fragment has no activity.
 */
public class CardBackCaptureFlow implements FrameCallback, ChipStepCallback {
    public final PermissionResultChecker chipController;
    public final CaptureDependencies dependencies;
    public FlowSignal chipState = Loggers.flowSignal();
    public DocumentVerificationView presenter;
    public CaptureCallback2 stepListener;
    public FlowSignal log = Loggers.flowSignal();
    public Observer2 eventLogger;

    public CardBackCaptureFlow(PermissionResultChecker chipController,
                               CaptureDependencies dependencies, Observer2 eventLogger) {
        this.chipController = chipController;
        this.dependencies = dependencies;
        this.eventLogger = eventLogger;
    }

    @Override
    public void onFrame(final ByteCursor frame) {
        // Mark the frame processor busy while this frame is handled
        CameraController frameProcessor = (CameraController) ((DocumentCaptureFragment2) presenter).presenter;
        // Held under the processor's own monitor so the flag is seen across threads. It is set
        // back to false only at the end of this method.
        synchronized (frameProcessor) {
            frameProcessor.ready = true;
        }
        // Read once for the UI part of the frame. Steps below can change the detection and phase,
        // so the final check fetches the session again.
        final ChipSession3 session = dependencies.sessions.current();
        final DocumentSide documentSide;
        final ResidenceCardState residenceCardState;
        final DocumentToastType documentToastType;
        IntRect highlight;

        // Show the back-side guide while the toast step is active
        documentSide = (session.detection.state == ChipFlowState.SHOW_TOAST
                ? DocumentSide.CHIP_RESIDENCE_CARD_BACKSIDE
                : null);

        if (documentSide != null) {
            DocumentCaptureFragment2 fragment = (DocumentCaptureFragment2) presenter;
            TaskRunner sideGuideTask = new TaskRunner(fragment, documentSide);
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(sideGuideTask);
            }
        }

        {
            // Notify the UI what state the card back is in
            switch (session.detection.state.ordinal()) {
                // These ordinals follow the declaration order of ChipFlowState, and the
                // tracker switch below uses the same numbers. Reordering the enum silently changes
                // both mappings.
                case 4:
                case 7:
                    residenceCardState = ResidenceCardState.BACK_OFF;
                    break;
                case 8:
                    residenceCardState = ResidenceCardState.BACK_ON;
                    break;
                case 10:
                    residenceCardState = ResidenceCardState.BACK_SUCCESS;
                    break;
                default:
                    residenceCardState = null;
                    break;
            }

            if (residenceCardState != null) {
                DocumentCaptureFragment2 fragment = (DocumentCaptureFragment2) presenter;
                // The same task instance is reused on every frame. Its fields are overwritten
                // before each post, so a run still pending on the UI thread shows the newest
                // values.
                DocumentFrameUpdater cardStateTask = fragment.cardStateTask;
                cardStateTask.frame = fragment.frameView;
                cardStateTask.documentType = null;
                cardStateTask.overlay = null;
                cardStateTask.residence = residenceCardState;
                cardStateTask.layout = null;
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(cardStateTask);
                }
            }
        }

        // Toast for the card back
        documentToastType = (session.detection.state == ChipFlowState.SHOW_TOAST
                ? DocumentToastType.RESIDENCE_CARD_BACK : null);
        if (documentToastType != null) {
            DocumentCaptureFragment2 fragment = (DocumentCaptureFragment2) presenter;
            ToastTask toastTask = new ToastTask(fragment, documentToastType, 4000L);
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new ToastRunner(toastTask, activity));
            }
        }

        // Calculate the highlight area
        highlight = dependencies.frameSettings.config.layout().guideArea;

        // With no guide area configured, no highlight is drawn for this frame.
        if (highlight != null) {

            int x = highlight.left;
            int y = highlight.top;
            int width = highlight.width;
            int height = highlight.height;

            if (session.detection.isShowingGuide()) {
                DocumentCaptureFragment2 fragment = (DocumentCaptureFragment2) presenter;
                // Converted to left, top, right, bottom. For example x=40, y=100, width=560,
                // height=350 gives (40, 100, 600, 450).
                HighlightTask highlightTask = new HighlightTask(fragment, x, y, x + width, y + height);
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(highlightTask);
                }
            }
        }

        // Show an error dialog for an unhandled session error
        SessionError error = session.error;
        // A dialog-type mapping is preferred. Only when none exists is the fatal error used. Both
        // paths stop the session holder.
        if (error != null && !error.handled) {
            ChipDialogError chipDialogError = ChipDialogError.from(session);
            if (chipDialogError != null) {
                DocumentCaptureFragment2 fragment = (DocumentCaptureFragment2) presenter;
                FragmentUtils.runOnUiDelayed(fragment, new ChipRestartPresenter(fragment, chipDialogError), 50);
                ((SessionHolder) fragment.controller.context.sessionRef.holder).stop();
            } else {
                // The session error's title and message replace whatever the fatal error mapping
                // provided.
                ChipFatalError chipFatalError = ChipFatalError.from(session);
                // Copy the error details from the session
                chipFatalError.title = error.title;
                chipFatalError.message = error.message;
                DocumentCaptureFragment2 fragment = (DocumentCaptureFragment2) presenter;
                // Show error dialog
                FragmentUtils.runOnUi(fragment, new ChipFatalErrorPresenter(fragment, chipFatalError));
                ((SessionHolder) fragment.controller.context.sessionRef.holder).stop();
            }
        }

        // While the card is off, a bubble is shown only for the three named quality problems. Any
        // other quality keeps the position-adjustment prompt. Every other detection state hides
        // the bubble.
        DocumentNotice messageBubble = DocumentNotice.REQUEST_POSITION_ADJUSTMENT;
        CaptureProgress noticeDetection = session.detection;
        ChipFlowState noticeState = noticeDetection.state;
        DetectionStatus noticeQuality = noticeDetection.result;
        if (noticeState == ChipFlowState.CARD_OFF) {
            if (noticeQuality == DetectionStatus.HAS_HIGHLIGHT) {
                messageBubble = DocumentNotice.HAS_LIGHTINGS;
            } else if (noticeQuality == DetectionStatus.IS_DARK) {
                messageBubble = DocumentNotice.TOO_DARK;
            } else if (noticeQuality == DetectionStatus.IS_BLUR) {
                messageBubble = DocumentNotice.BLURRED;
            }
        } else {
            messageBubble = DocumentNotice.GONE;
        }

        // Update message bubble
        DocumentCaptureFragment2 noticeFragment = (DocumentCaptureFragment2) presenter;
        // Reused shared task, like the card state task. The last value written before the UI
        // thread runs is the one shown.
        DocumentNoticeUpdater noticeTask = noticeFragment.noticeTask;
        noticeTask.textView = noticeFragment.noticeTextView;
        noticeTask.notice = messageBubble;
        Activity noticeActivity = noticeFragment.getActivity();
        if (noticeActivity != null) {
            noticeActivity.runOnUiThread(noticeTask);
        }

        // Phase ordinals: 2 runs the per-frame capture pipeline, 3 starts the image exchange, 4
        // fetches the visual result and 6 finishes the step. Every other phase does nothing here.
        // This also depends on the enum order.
        switch (session.phase.ordinal()) {
            case 2: {
                // Per-frame capture pipeline for the card back
                LightTransmissionMeter lightMeter = (LightTransmissionMeter) dependencies.lightMeter;
                ChipSession3 lightSession = ((SessionHolder) lightMeter.sessionHolder).session;

                Integer averageLightTransmission = null;
                // The average is shown only when all four conditions hold. Otherwise
                // averageLightTransmission stays null and no brightness task is posted.
                boolean measureLight = lightSession.lightCheckEnabled
                        && lightSession.documentType == DocumentType2.RESIDENCE_CARD
                        && lightSession.captureStage() == CaptureStage.CAPTURE_DURING
                        && lightSession.detection.hasProgress();
                if (measureLight) {
                    lightMeter.log.getClass();
                    SampleRange range = lightMeter.samples.snapshot();
                    if (range.isEmpty()) {
                        lightMeter.log.getClass();
                    } else {
                        lightMeter.log.getClass();
                        int end = range.end;
                        int start = range.start;
                        lightMeter.log.getClass();
                        // At least 20 samples are needed. With start=5 and end=24 the span is 19,
                        // so no average is taken this frame.
                        if (end - start >= 20) {
                            averageLightTransmission = lightMeter.averager.average(start, end);
                            lightMeter.log.getClass();
                        } else {
                            lightMeter.log.getClass();
                        }
                    }
                }

                if (averageLightTransmission != null) {
                    final int brightnessLevel = averageLightTransmission.intValue();
                    DocumentCaptureFragment2 fragment = (DocumentCaptureFragment2) presenter;
                    BrightnessTask brightnessTask = new BrightnessTask(fragment, brightnessLevel);
                    Activity activity = fragment.getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(brightnessTask);
                    }
                }

                // DOCUMENT IMAGE CAPTURE
                CardImageCapture imageCapture = dependencies.imageCapture;
                if (((SessionHolder) imageCapture.sessionHolder).session.detection.hasProgress()) {
                    Image image = imageCapture.processor.toImage(frame);
                    CropSpec cropSpec = imageCapture.cropSpecs.current();
                    // Ratio of captured bitmap pixels to preview frame units, used to map the crop
                    // area onto the bitmap. For example 1920 / 1280 = 1.5.
                    float f = ((float) image.bitmap.getWidth()) / (1.0f * ((float) cropSpec.frameWidth));
                    IntRect cropArea = cropSpec.cropArea;
                    // Without a crop area nothing is stored or notified, and the previous capture
                    // images stay as they were.
                    if (cropArea != null) {
                        Image cropped = imageCapture.processor.crop(image, f, cropArea);
                        imageCapture.imageStore.store(cropped);
                        imageCapture.captureNotifier.notifyCaptured();
                        // Scales the crop to 300 pixels wide for the preview. For example, a
                        // 1200-pixel crop gives 0.25.
                        float f2 = ((float) 300) / (((float) cropped.bitmap.getWidth()) * 1.0f);
                        Image scaled = imageCapture.processor.scale(cropped, f2);
                        PreviewImage preview = imageCapture.imageStore.preview;
                        Bitmap bitmap = scaled.bitmap;
                        preview.view.bitmap = bitmap;
                        CaptureResult captureResult = imageCapture.captureResult;
                        IntRect cropRect = cropSpec.cropArea;
                        IntRect guideRect = cropSpec.guideArea;
                        // Both scale factors are kept alongside the images so the crop and preview
                        // can be mapped back to frame coordinates.
                        CardCaptureImages images = captureResult.images;
                        images.cropped = cropped;
                        images.scaled = scaled;
                        images.cropArea = cropRect;
                        images.guideArea = guideRect;
                        images.cropScale = f;
                        images.scale = f2;
                    }
                }

                // BACKGROUND VERIFIER
                QualityVerifier qualityVerifier = dependencies.qualityVerifier;
                if (((SessionHolder) qualityVerifier.sessionHolder).session.detection.hasProgress()) {
                    CardSide side = CardSide.RESIDENCE_CARD_BACK;
                    CardCaptureImages images = qualityVerifier.captureResult.images;
                    QualityEvaluator evaluator = qualityVerifier.evaluator;
                    qualityVerifier.timer.start();
                    // The new quality only reaches the message bubble on the next frame, because
                    // the bubble was chosen earlier in this frame.
                    DetectionStatus imageQuality = ((QualityAnalyzer) evaluator).evaluate(side, images, 300);
                    ((SessionHolder) qualityVerifier.sessionHolder).session.detection.update(imageQuality);
                }

                SuccessNotifier successNotifier = dependencies.successNotifier;
                if (((SessionHolder) successNotifier.sessionHolder).session.detection.state == ChipFlowState.SUCCESS) {
                    successNotifier.feedback.play();
                }

                // Update the detection state and log capture events
                CaptureEventTracker tracker = (CaptureEventTracker) dependencies.eventTracker;

                CaptureProgress mrtdSendMeasure = ((SessionHolder) tracker.sessionHolder).session.detection;
                tracker.frameCounter.increment();
                ChipSession3 trackedSession = ((SessionHolder) tracker.sessionHolder).session;
                ChipType issuingAuthority = trackedSession.chipType;
                ChipRecord documentData = trackedSession.record;

                ScanEvent kpiCaptureFlow1;
                switch (mrtdSendMeasure.state.ordinal()) {
                    // The event depends on the issuer. Without document data, five issuers have an
                    // event. With unconfirmed data, only two have one. With confirmed data, or an
                    // issuer with no case, nothing is logged.
                    case 4:
                        kpiCaptureFlow1 = null;
                        if (documentData == null && issuingAuthority != null) {
                            switch (issuingAuthority.ordinal()) {
                                case 0: // HE1
                                    kpiCaptureFlow1 = ScanEvent.EVENT_CHIP_HE1_BACK_SIDE_CAPTURE_RESIDENCE_CARD_GUIDE_START;
                                    break;

                                case 1: // HE2
                                    kpiCaptureFlow1 = ScanEvent.EVENT_CHIP_HE2_BACK_SIDE_CAPTURE_RESIDENCE_CARD_GUIDE_START;
                                    break;

                                case 2: // TO1
                                    kpiCaptureFlow1 = ScanEvent.EVENT_CHIP_TO1_BACK_SIDE_CAPTURE_RESIDENCE_CARD_GUIDE_START;
                                    break;

                                case 3: // CH1
                                    kpiCaptureFlow1 = ScanEvent.EVENT_CHIP_CH1_BACK_SIDE_CAPTURE_RESIDENCE_CARD_GUIDE_START;
                                    break;

                                case 4: // TO2
                                    kpiCaptureFlow1 = ScanEvent.EVENT_CHIP_TO2_BACK_SIDE_CAPTURE_RESIDENCE_CARD_GUIDE_START;
                                    break;

                                default:
                                    break;
                            }
                        } else if (documentData != null &&
                                !documentData.fromDevice && issuingAuthority != null) {
                            switch (issuingAuthority.ordinal()) {
                                case 0: // HE1
                                    kpiCaptureFlow1 = ScanEvent.EVENT_CHIP_HE3_BACK_SIDE_CAPTURE_RESIDENCE_CARD_GUIDE_START;
                                    break;

                                case 2: // TO1
                                    kpiCaptureFlow1 = ScanEvent.EVENT_CHIP_TO3_BACK_SIDE_CAPTURE_RESIDENCE_CARD_GUIDE_START;
                                    break;

                                default:
                                    break;
                            }
                        }
                        if (kpiCaptureFlow1 != null) {
                            ChipEvent event = ErrorMapper.mapError(kpiCaptureFlow1, null);
                            ((KpiLogger) tracker.eventLogger).logKpi(event);
                        }
                        break;
                    case 10: {
                        // detection succeeded
                        CardSide backSide = CardSide.RESIDENCE_CARD_BACK;
                        // The first success frame records the time for the back side and logs
                        // once. Later frames wait for the timer to expire, then remove the entry
                        // so a later success logs again.
                        if (!tracker.sideTimer.times.containsKey(backSide)) {
                            ((SuccessHandler) tracker.successHandler).handle();
                            SideTimer sideTimer = tracker.sideTimer;
                            sideTimer.clock.getClass();
                            long currentTimeMillis = SystemClock.elapsedRealtime();
                            sideTimer.times.put(backSide, Long.valueOf(currentTimeMillis));
                            kpiCaptureFlow1 = null;
                            if (documentData == null && issuingAuthority != null) {
                                switch (issuingAuthority.ordinal()) {
                                    case 0: // HE1
                                        kpiCaptureFlow1 = ScanEvent.EVENT_CHIP_HE1_BACK_SIDE_CAPTURE_RESIDENCE_CARD_SUCCESS;
                                        break;

                                    case 1: // HE2
                                        kpiCaptureFlow1 = ScanEvent.EVENT_CHIP_HE2_BACK_SIDE_CAPTURE_RESIDENCE_CARD_SUCCESS;
                                        break;

                                    case 2: // TO1
                                        kpiCaptureFlow1 = ScanEvent.EVENT_CHIP_TO1_BACK_SIDE_CAPTURE_RESIDENCE_CARD_SUCCESS;
                                        break;

                                    case 3: // CH1
                                        kpiCaptureFlow1 = ScanEvent.EVENT_CHIP_CH1_BACK_SIDE_CAPTURE_RESIDENCE_CARD_SUCCESS;
                                        break;

                                    case 4: // TO2
                                        kpiCaptureFlow1 = ScanEvent.EVENT_CHIP_TO2_BACK_SIDE_CAPTURE_RESIDENCE_CARD_SUCCESS;
                                        break;

                                    default:
                                        break;
                                }
                            } else if (documentData != null &&
                                    !documentData.fromDevice && issuingAuthority != null) {
                                switch (issuingAuthority.ordinal()) {
                                    case 0: // HE1
                                        kpiCaptureFlow1 = ScanEvent.EVENT_CHIP_HE3_BACK_SIDE_CAPTURE_RESIDENCE_CARD_SUCCESS;
                                        break;

                                    case 2: // TO1
                                        kpiCaptureFlow1 = ScanEvent.EVENT_CHIP_TO3_BACK_SIDE_CAPTURE_RESIDENCE_CARD_SUCCESS;
                                        break;

                                    default:
                                        break;
                                }
                            }
                            if (kpiCaptureFlow1 != null) {
                                ChipEvent event = ErrorMapper.mapError(kpiCaptureFlow1, null);
                                ((KpiLogger) tracker.eventLogger).logKpi(event);
                            }
                        } else if (tracker.sideTimer.isExpired(backSide)) {
                            // detection finished
                            tracker.sideTimer.times.remove(backSide);
                            ((SessionHolder) tracker.sessionHolder).session.detection.start();
                        }
                        break;
                    }
                    case 8:
                        // A detected card needs at least 3 stable frames before it counts as
                        // stable. Losing the card returns it to off.
                        if (!mrtdSendMeasure.isCardDetected()) {
                            // card lost -> card off
                            mrtdSendMeasure.state = ChipFlowState.CARD_OFF;
                        } else if (mrtdSendMeasure.stableCount >= 3) {
                            // card on -> card stable
                            mrtdSendMeasure.state = ChipFlowState.CARD_STABLE;
                        }
                        break;
                    case 7:
                        if (mrtdSendMeasure.isCardDetected()) {
                            // card off -> card on
                            mrtdSendMeasure.state = ChipFlowState.CARD_ON;
                            // log the first detection only once
                            if (mrtdSendMeasure.firstDetection) {
                                // Cleared before logging so the first-detection event is sent only
                                // once for this detection.
                                mrtdSendMeasure.firstDetection = false;
                                kpiCaptureFlow1 = null;
                                if (documentData == null && issuingAuthority != null) {
                                    switch (issuingAuthority.ordinal()) {
                                        case 0: // HE1
                                            kpiCaptureFlow1 = ScanEvent.EVENT_CHIP_HE1_BACK_SIDE_CAPTURE_RESIDENCE_CARD_FIRST_DETECTION;
                                            break;

                                        case 1: // HE2
                                            kpiCaptureFlow1 = ScanEvent.EVENT_CHIP_HE2_BACK_SIDE_CAPTURE_RESIDENCE_CARD_FIRST_DETECTION;
                                            break;

                                        case 2: // TO1
                                            kpiCaptureFlow1 = ScanEvent.EVENT_CHIP_TO1_BACK_SIDE_CAPTURE_RESIDENCE_CARD_FIRST_DETECTION;
                                            break;

                                        case 3: // CH1
                                            kpiCaptureFlow1 = ScanEvent.EVENT_CHIP_CH1_BACK_SIDE_CAPTURE_RESIDENCE_CARD_FIRST_DETECTION;
                                            break;

                                        case 4: // TO2
                                            kpiCaptureFlow1 = ScanEvent.EVENT_CHIP_TO2_BACK_SIDE_CAPTURE_RESIDENCE_CARD_FIRST_DETECTION;
                                            break;

                                        default:
                                            break;
                                    }
                                } else if (documentData != null &&
                                        !documentData.fromDevice && issuingAuthority != null) {
                                    switch (issuingAuthority.ordinal()) {
                                        case 0: // HE1
                                            kpiCaptureFlow1 = ScanEvent.EVENT_CHIP_HE3_BACK_SIDE_CAPTURE_RESIDENCE_CARD_FIRST_DETECTION;
                                            break;

                                        case 2: // TO1
                                            kpiCaptureFlow1 = ScanEvent.EVENT_CHIP_TO3_BACK_SIDE_CAPTURE_RESIDENCE_CARD_FIRST_DETECTION;
                                            break;

                                        default:
                                            break;
                                    }
                                }
                                if (kpiCaptureFlow1 != null) {
                                    ChipEvent event = ErrorMapper.mapError(kpiCaptureFlow1, null);
                                    ((KpiLogger) tracker.eventLogger).logKpi(event);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }

                // DOCUMENT DATA SEND
                ImageSender imageSender = (ImageSender) dependencies.imageSender;
                // The connection is marked as connecting before the upload is queued. The result
                // arrives later in ImageSendCallback.
                if (((SessionHolder) imageSender.sessionHolder).session.detection.needsOcr()) {
                    Image image = imageSender.captureResult.images.backImage;
                    ((SessionHolder) imageSender.sessionHolder).session.connection = ConnectionState.CONNECTING;
                    ((ChipApiClient) imageSender.api).sendImage(UploadSide.BACK, image, imageSender.requestLogger, imageSender.responseLogger)
                            .enqueue(new ImageSendCallback(imageSender));
                }
                break;
            }
            case 3: {
                DocumentCaptureFragment2 fragment = (DocumentCaptureFragment2) presenter;
                FragmentUtils.runOnUi(fragment, new ProgressDialogPresenter(fragment));
                ((ImageExchanger) dependencies.imageExchanger).start();
                break;
            }
            case 4: {
                VisualResultFetcher fetcher = (VisualResultFetcher) dependencies.visualResultFetcher;
                ((ChipApiClient) fetcher.api).fetchVisualResult(fetcher.requestLogger, fetcher.responseLogger)
                        .subscribe(new VisualResultCallback(fetcher));
                break;
            }
            case 6: {
                DocumentCaptureFragment2 fragment = (DocumentCaptureFragment2) presenter;
                FinishTask finishTask = new FinishTask(fragment);
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(finishTask);
                }
                // Called right after FinishTask is posted, not after it has run.
                stepListener.onEvent(DialogResult.OK);
                break;
            }
            default:
                break;
        }

        // Fetched again so that phase or stage changes made during this frame are seen.
        ChipSession3 latestSession = dependencies.sessions.current();
        boolean captureSetupStep;
        if (latestSession.documentType == DocumentType2.RESIDENCE_CARD) {
            int phaseOrdinal = latestSession.phase.ordinal();
            // The finisher runs only for a residence card in phases 2 to 6 whose stage ordinal is
            // 9 or 10.
            if (phaseOrdinal != 2 && phaseOrdinal != 3 && phaseOrdinal != 4 && phaseOrdinal != 5 && phaseOrdinal != 6) {
                latestSession.log.getClass();
                captureSetupStep = false;
            } else {
                int stageOrdinal = ((CaptureStage) latestSession.stage).ordinal();
                if (stageOrdinal == 9 || stageOrdinal == 10) {
                    captureSetupStep = true;
                } else {
                    latestSession.log.getClass();
                    captureSetupStep = false;
                }
            }
        } else {
            captureSetupStep = false;
        }

        if (captureSetupStep) {
            dependencies.backCaptureFinisher.finish();
        }

        // Release the frame processor for the next frame
        CameraController finishedProcessor = (CameraController) ((DocumentCaptureFragment2) presenter).presenter;
        synchronized (finishedProcessor) {
            finishedProcessor.ready = false;
        }
    }

    /**
     * Reports the error code first, then shows the dialog and stops the session.
     */
    public final void showFatalError(ChipFatalError chipError) {
        dependencies.errorReporter.report(chipError.code);

        DocumentCaptureFragment2 fragment = (DocumentCaptureFragment2) presenter;
        FragmentUtils.runOnUi(fragment, new ChipFatalErrorPresenter(fragment, chipError));
        ((SessionHolder) fragment.controller.context.sessionRef.holder).stop();
    }

    @Override
    public void onStepSuccess(CameraErrorType step) {
        Observer2 eventLogger = this.eventLogger;
        ((KpiLogger) eventLogger).logWarning(step.name(), "");

        ChipFatalError chipError;
        // Step ordinals 0 and 1 mean the device is unsupported. Every other step gets the generic
        // error.
        switch (step.ordinal()) {
            case 0:
            case 1:
                chipError = ChipFatalError.UNSUPPORTED_DEVICE_ERROR;
                break;
            default:
                chipError = ChipFatalError.ERROR;
                break;
        }
        showFatalError(chipError);
    }

    @Override
    public void onStepError(CameraErrorType step, Throwable throwable) {
        Observer2 eventLogger = this.eventLogger;
        ((KpiLogger) eventLogger).logError(step.name(), throwable);

        // The throwable is only logged. The user always sees the generic error.
        ChipFatalError chipError = ChipFatalError.ERROR;
        showFatalError(chipError);
    }

    @Override
    public void onStepProgress(CameraErrorType step, int nativeErrorCode) {
        Observer2 eventLogger = this.eventLogger;
        ((KpiLogger) eventLogger).logWarning(step.name(), "nativeErrorCode: " + nativeErrorCode);
        ChipFatalError chipFatalError = ChipFatalError.ERROR;
        showFatalError(chipFatalError);
    }


    /**
     * Does nothing unless the session allows a capture to start. The view is moved using the
     * session read before the detection reset.
     */
    public void restartCapture() {
        final ChipSession3 session = dependencies.sessions.current();
        if (session.canStartCapture()) {
            ((SessionHolder) dependencies.sessionRef.holder).session.detection.reset();
            dependencies.captureStarter.start();

            stepListener.onStarted(ChipAction.CAPTURE, session);
        }
    }
}
