/*
 * Drives the residence-card back-side capture, one camera frame per onFrame call. Each call reads
 * the shared chip session and posts UI updates (side guide, card state, toast, highlight, error
 * dialogs, notice bubble) through the fragment's activity. It then does the work of the current
 * session stage: image capture, quality check, state tracking with KPI events and image upload in
 * stage 2, and progress, result fetch and finish in stages 3, 4 and 6. The three camera step
 * callbacks each log the failure and route it to showFatalError. A ready flag on the camera
 * controller is set at entry and cleared at the end under the controller's lock.
 */
package app.document.capture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;

import app.chip.error.ChipDialogError;
import app.chip.error.ChipFatalError;
import app.document.scan.DocumentNotice;
import app.document.scan.DocumentSide;
import app.document.scan.DocumentToastType;

public class CardBackCaptureFlow implements FrameCallback, ChipStepCallback {
    public final PermissionResultChecker chipController;
    /**
     * Holds every collaborator that onFrame reaches: sessions, frame settings, the light meter,
     * image capture, verifier, tracker, sender, fetcher and finisher.
     */
    public final CaptureDependencies dependencies;
    public ConfigEntry chipState = ProcessorRegistry.getConfig(LogTag.chip);
    /**
     * Not set by the constructor. onFrame and showFatalError cast it to DocumentCaptureFragment2,
     * so it must be assigned before the first frame or error arrives.
     */
    public DocumentVerificationView presenter;
    /**
     * Also assigned after construction. It is used when stage 6 completes and when capture
     * restarts.
     */
    public CaptureCallback2 stepListener;
    public FlowSignal log = Loggers.flowSignal();
    /**
     * Cast to KpiLogger by the three step callbacks for their warning and error logs.
     */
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
        // Writing ready inside a lock on the controller object makes the write visible to any
        // thread that later locks the same object, and the reset at the end uses the same lock.
        // The flag is cleared only when the method reaches its end normally.
        synchronized (frameProcessor) {
            frameProcessor.ready = true;
        }
        // The session is read once here and drives all UI decisions and the stage switch. The
        // tracker below can change detection.state during this call, and that change shows only
        // from the next frame.
        final ChipSession3 session = ((ChipSessionController) dependencies.sessions.session).state;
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
            // A new TaskRunner is created and posted on every frame whose state is SHOW_TOAST, not
            // only on the first such frame.
            TaskRunner sideGuideTask = new TaskRunner(fragment, documentSide);
            Activity activity = fragment.getActivity();
            // getActivity() returns null while the fragment is detached. The update is then
            // dropped for this frame, not queued, and every UI post in this method uses the same
            // guard.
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
                // Ordinal 8 is the state that the tracker switch below moves to CARD_OFF or
                // CARD_STABLE, and 7 is the one it moves to CARD_ON. Ordinal 10 is where the
                // tracker records the success time.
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
                // The fragment owns one cardStateTask that is reused across frames. Its fields are
                // overwritten here on the frame thread before each post, so a run still queued on
                // the UI thread reads whatever was written last.
                DocumentFrameUpdater cardStateTask = fragment.cardStateTask;
                cardStateTask.frame = fragment.frameView;
                // documentType, overlay and layout are nulled so that values from an earlier use
                // of this shared task are not carried into this run.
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
            // As with the side guide, a new toast task is built and posted on each frame that
            // reaches this point in SHOW_TOAST. 4000L is passed to ToastAnimationStep unchanged.
            ToastAnimationStep toastTask = new ToastAnimationStep(fragment, documentToastType, 4000L);
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new ToastRunnableAlt(toastTask, activity));
            }
        }

        // Calculate the highlight area
        highlight = dependencies.frameSettings.data.toSegment().guideRect;

        if (highlight != null) {

            int x = highlight.left;
            int y = highlight.top;
            int width = highlight.width;
            int height = highlight.height;

            // The highlight is posted only while detection reports that the guide is showing, even
            // when a guideRect exists.
            if (session.detection.isShowingGuide()) {
                DocumentCaptureFragment2 fragment = (DocumentCaptureFragment2) presenter;
                // HighlightTask takes two corners, so width and height become right and bottom.
                // For example, left 40, top 100, width 560 and height 350 give (40, 100, 600,
                // 450).
                HighlightTask highlightTask = new HighlightTask(fragment, x, y, x + width, y + height);
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(highlightTask);
                }
            }
        }

        // Show an error dialog for an unhandled session error
        ReadRequest error = session.request;
        // A dialog-type mapping is preferred. Only when none exists is the fatal error used. Both
        // paths then close the progress dialog.
        if (error != null && !error.cancelled) {
            // This check runs on every frame. While the request stays set and not cancelled, the
            // dialog and PollTask are posted again on each frame.
            ChipDialogError chipDialogError = ChipDialogError.fromState(session);
            if (chipDialogError != null) {
                DocumentCaptureFragment2 fragment = (DocumentCaptureFragment2) presenter;
                FragmentUtils.runOnUiDelayed(fragment, new ChipRestartPresenter(fragment, chipDialogError), 50);
                FragmentUtils.postDelayed2(fragment, new PollTask(fragment), 0);
            } else {
                ChipFatalError chipFatalError = ChipFatalError.fromState(session);
                // Copy the error details from the session
                chipFatalError.title = error.name;
                chipFatalError.message = error.label;
                DocumentCaptureFragment2 fragment = (DocumentCaptureFragment2) presenter;
                // Show error dialog
                FragmentUtils.runOnUi(fragment, new ChipFatalErrorPresenter(fragment, chipFatalError));
                FragmentUtils.postDelayed2(fragment, new PollTask(fragment), 0);
            }
        }

        // REQUEST_POSITION_ADJUSTMENT is kept only in CARD_OFF when the result is none of
        // HAS_HIGHLIGHT, IS_DARK or IS_BLUR. For example, CARD_OFF with IS_DARK shows TOO_DARK,
        // and any other state hides the bubble with GONE.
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
        // Like cardStateTask, noticeTask is one shared object whose fields are rewritten before
        // every post.
        DocumentNoticeUpdater noticeTask = noticeFragment.noticeTask;
        noticeTask.textView = noticeFragment.noticeTextView;
        noticeTask.notice = messageBubble;
        Activity noticeActivity = noticeFragment.getActivity();
        if (noticeActivity != null) {
            noticeActivity.runOnUiThread(noticeTask);
        }

        // Only stage ordinals 2, 3, 4 and 6 do work here. Any other ordinal, including 5, goes
        // straight to the session check after the switch.
        switch (session.stage.ordinal()) {
            case 2: {
                // Per-frame capture pipeline for the card back
                ServiceBundle3 lightMeter = dependencies.lightMeter;
                ChipSession3 lightSession = ((ChipSessionController) lightMeter.config).state;

                Integer averageLightTransmission = null;
                // The frame count is shown only when all four conditions hold. Otherwise
                // averageLightTransmission stays null and no count is posted.
                boolean measureLight = lightSession.captureStarted
                        && lightSession.documentType == DocumentType2.RESIDENCE_CARD
                        && lightSession.step == ResidenceCardStep.CAPTURE_DURING
                        && lightSession.detection.hasProgress();
                if (measureLight) {
                    lightMeter.source.getClass();
                    FrameRange range = lightMeter.api.snapshot();
                    // An empty snapshot means no count is taken this frame.
                    if (range.isEmpty()) {
                        lightMeter.source.getClass();
                    } else {
                        lightMeter.source.getClass();
                        int end = range.end;
                        int start = range.start;
                        lightMeter.source.getClass();
                        // The recorded frames must span at least 20 frame numbers. With start=5
                        // and end=24 the span is 19, so no count is taken this frame.
                        if (end - start >= 20) {
                            averageLightTransmission = lightMeter.api.countBetween(start, end);
                            lightMeter.source.getClass();
                        } else {
                            lightMeter.source.getClass();
                        }
                    }
                }

                if (averageLightTransmission != null) {
                    // The value posted is whatever countBetween returned for the range. It goes to
                    // ProgressUpdateTask together with the fragment's annotateTextView.
                    final int brightnessLevel = averageLightTransmission.intValue();
                    DocumentCaptureFragment2 fragment = (DocumentCaptureFragment2) presenter;
                    ProgressUpdateTask brightnessTask = new ProgressUpdateTask(fragment.annotateTextView, brightnessLevel);
                    Activity activity = fragment.getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(brightnessTask);
                    }
                }

                // DOCUMENT IMAGE CAPTURE
                ComponentBundle imageCapture = dependencies.imageCapture;
                // The crop runs only while detection reports capturing. The frame is first
                // converted from YUV to a bitmap at full camera size.
                if (((ChipSessionController) imageCapture.session).state.detection.isCapturing()) {
                    CapturedImage image = imageCapture.imageProcessor.convertYuvToBitmap(frame);
                    Segment cropSpec = imageCapture.segmentSelection.toSegment();
                    // f maps preview coordinates onto the bitmap: a 1920-wide bitmap over a
                    // 1080-wide preview gives f ≈ 1.778, and cropBitmap scales cardRect by it. The
                    // division is done in float, so a previewWidth of 0 gives Infinity, not an
                    // exception.
                    float f = ((float) image.bitmap.getWidth()) / (1.0f * ((float) cropSpec.previewWidth));
                    IntRect cropArea = cropSpec.cardRect;
                    // Without a cardRect, nothing is cropped or stored this frame, and the slot
                    // keeps its earlier contents.
                    if (cropArea != null) {
                        CapturedImage cropped = imageCapture.imageProcessor.cropBitmap(image, f, cropArea);
                        // The input buffer receives the full-resolution crop. Only the scaled
                        // version goes into the seventh buffer.
                        imageCapture.imageBuffers.setInput(cropped);
                        imageCapture.timeoutConfig.getClass();
                        // f2 brings the crop to a width of 300: a crop 960 wide gives f2 = 0.3125,
                        // so the scaled image is 300 wide.
                        float f2 = ((float) 300) / (((float) cropped.bitmap.getWidth()) * 1.0f);
                        CapturedImage scaled = imageCapture.imageProcessor.scaleBitmap(cropped, f2);
                        ProcessorSet preview = imageCapture.imageBuffers.buffers;
                        Bitmap bitmap = scaled.bitmap;
                        preview.seventh.bitmap = bitmap;
                        ImageCache captureResult = imageCapture.tracker;
                        IntRect cropRect = cropSpec.cardRect;
                        IntRect guideRect = cropSpec.guideRect;
                        // The slot records both images together with the card and guide rectangles
                        // and the two factors f and f2 that produced them.
                        ScanData images = captureResult.slot;
                        images.primaryImage = cropped;
                        images.secondaryImage = scaled;
                        images.sourceRect = cropRect;
                        images.targetRect = guideRect;
                        images.scaleX = f;
                        images.scaleY = f2;
                    }
                }

                // BACKGROUND VERIFIER
                ServiceBundle qualityVerifier = dependencies.qualityVerifier;
                // The verifier grades the back side from its tracker's slot, using the same
                // literal 300 as the scaled width above. It writes the result back into detection
                // through update.
                if (((ChipSessionController) qualityVerifier.delegate).state.detection.isCapturing()) {
                    CardSide side = CardSide.RESIDENCE_CARD_BACK;
                    ScanData images = qualityVerifier.tracker.slot;
                    Callback evaluator = qualityVerifier.callback;
                    qualityVerifier.scanController.getClass();
                    DetectionStatus imageQuality = ((CardDetector) evaluator).detectBack(side, images, 300);
                    ((ChipSessionController) qualityVerifier.delegate).state.detection.update(imageQuality);
                }

                ScanPair2 successNotifier = dependencies.successNotifier;
                // Once detection reaches SUCCESS, the back output is selected again on every frame
                // that still sees that state.
                if (((ChipSessionController) successNotifier.chipDelegate).state.detection.state == ChipFlowState.SUCCESS) {
                    successNotifier.imageBuffers.selectBackOutput();
                }

                // Update the detection state and log capture events
                ProcessorBundle tracker = dependencies.eventTracker;

                // The rest of this switch is a small state machine over one detection object: it
                // reads state, changes it in place and logs KPI events.
                CaptureProgress mrtdSendMeasure = ((ChipSessionController) tracker.config).state.detection;
                tracker.logger.getClass();
                ChipSession3 trackedSession = ((ChipSessionController) tracker.config).state;
                ChipType issuingAuthority = trackedSession.chipType;
                ChipRecord documentData = trackedSession.record;

                ScanEvent kpiCaptureFlow1;
                switch (mrtdSendMeasure.state.ordinal()) {
                    // Event choice, used the same way in all three logging cases: with no record
                    // and a non-null chipType, ordinals 0 to 4 each have an event. With a record
                    // not from the device, only ordinals 0 and 2 have one. A record from the
                    // device, a null chipType or any other ordinal logs nothing. Unlike the other
                    // two cases, this case logs on every frame that sees the state.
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
                        // A null event logs nothing, for example chipType ordinal 1 with a record
                        // not from the device.
                        if (kpiCaptureFlow1 != null) {
                            ChipEvent event = ErrorMapper.mapError(kpiCaptureFlow1, null);
                            ((KpiLogger) tracker.reporter).logKpi(event);
                        }
                        break;
                    case 10: {
                        // detection succeeded
                        CaptureFrame backSide = CaptureFrame.BACK;
                        // The start time for BACK works as a once-per-pass guard. The first frame
                        // in this state starts the repository, stamps the time with
                        // elapsedRealtime (which keeps counting through wall-clock changes) and
                        // logs success. Later frames only check the timeout; when it fires, the
                        // entry is removed and detection restarts, so a later success is logged
                        // again.
                        if (!tracker.tracker.startTimes.containsKey(backSide)) {
                            tracker.repository.start();
                            CaptureTimer sideTimer = tracker.tracker;
                            sideTimer.marker.getClass();
                            long currentTimeMillis = SystemClock.elapsedRealtime();
                            sideTimer.startTimes.put(backSide, Long.valueOf(currentTimeMillis));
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
                                ((KpiLogger) tracker.reporter).logKpi(event);
                            }
                        } else if (tracker.tracker.isTimedOut(backSide)) {
                            // detection finished
                            tracker.tracker.startTimes.remove(backSide);
                            ((ChipSessionController) tracker.config).state.detection.start();
                        }
                        break;
                    }
                    case 8:
                        // Moving to CARD_STABLE needs a stableCount of at least 3. With a count of
                        // 2 the state stays as it is for this frame, and a lost card goes back to
                        // CARD_OFF whatever the count.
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
                                // The flag is cleared before the event is chosen, so a null event
                                // still uses up the one first detection.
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
                                    ((KpiLogger) tracker.reporter).logKpi(event);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }

                // DOCUMENT DATA SEND
                ChipStarter imageSender = dependencies.imageSender;
                // connectionState is set to CONNECTING on the frame thread before the send task is
                // created. The image sent is the sixth buffer of the sender's store, and the
                // result goes to ImageSendCallback.
                if (((ChipSessionController) imageSender.session).state.detection.needsOcr()) {
                    CapturedImage image = imageSender.store.buffers.sixth;
                    ((ChipSessionController) imageSender.session).state.connectionState = ConnectionState.CONNECTING;
                    ((ChipRequester) imageSender.api).createSendTask(CaptureFrame.BACK, image, imageSender.subscribeOn, imageSender.observeOn)
                            .onResult(new ImageSendCallback(imageSender));
                }
                break;
            }
            case 3: {
                // Each frame that sees stage 3 posts the progress dialog and calls
                // imageExchanger.start() again. Nothing here limits this to one run.
                DocumentCaptureFragment2 fragment = (DocumentCaptureFragment2) presenter;
                FragmentUtils.runOnUi(fragment, new ProgressDialogPresenter(fragment));
                dependencies.imageExchanger.start();
                break;
            }
            case 4: {
                // In the same way, a new fetch task is created and subscribed on each frame in
                // stage 4.
                SessionHolder5 fetcher = dependencies.visualResultFetcher;
                ((ChipRequester) fetcher.sink).createFetchTask(fetcher.primaryHandler, fetcher.secondaryHandler)
                        .subscribe(new CaptureResultCallback(fetcher));
                break;
            }
            case 6: {
                DocumentCaptureFragment2 fragment = (DocumentCaptureFragment2) presenter;
                PollTask finishTask = new PollTask(fragment);
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(finishTask);
                }
                // onEvent(OK) is called on the frame thread right after the finish task is posted,
                // without waiting for that task to run. stepListener must already be set.
                stepListener.onEvent(DialogResult.OK);
                break;
            }
            default:
                break;
        }

        // The session is read again here so that changes made in the stage switch are seen.
        ChipSession3 latestSession = ((ChipSessionController) dependencies.sessions.session).state;
        boolean captureSetupStep;
        if (latestSession.documentType == DocumentType2.RESIDENCE_CARD) {
            int phaseOrdinal = latestSession.stage.ordinal();
            // The finisher runs only for a residence card in phases 2 to 6 whose step ordinal is
            // 9 or 10 (CAPTURE_DURING, END).
            if (phaseOrdinal != 2 && phaseOrdinal != 3 && phaseOrdinal != 4 && phaseOrdinal != 5 && phaseOrdinal != 6) {
                log.getClass();
                captureSetupStep = false;
            } else {
                // The cast assumes that a residence-card session in these phases holds a
                // ResidenceCardStep. Any other step type would throw ClassCastException.
                int stageOrdinal = ((ResidenceCardStep) latestSession.step).ordinal();
                if (stageOrdinal == 9 || stageOrdinal == 10) {
                    captureSetupStep = true;
                } else {
                    log.getClass();
                    captureSetupStep = false;
                }
            }
        } else {
            captureSetupStep = false;
        }

        if (captureSetupStep) {
            // update() runs on every frame that qualifies, not once.
            dependencies.backCaptureFinisher.update();
        }

        // Release the frame processor for the next frame
        CameraController finishedProcessor = (CameraController) ((DocumentCaptureFragment2) presenter).presenter;
        synchronized (finishedProcessor) {
            finishedProcessor.ready = false;
        }
    }

    /**
     * Unlike the error path in onFrame, this method reports the error code to the counter before
     * the dialog and PollTask are posted. All three step callbacks end here.
     */
    public final void showFatalError(ChipFatalError chipError) {
        dependencies.counter.report(chipError.code);

        DocumentCaptureFragment2 fragment = (DocumentCaptureFragment2) presenter;
        FragmentUtils.runOnUi(fragment, new ChipFatalErrorPresenter(fragment, chipError));
        FragmentUtils.postDelayed2(fragment, new PollTask(fragment), 0);
    }

    /**
     * Logs the step name as a warning with an empty message, then shows a fatal error. Step
     * ordinals 0 and 1 give UNSUPPORTED_DEVICE_ERROR, and every other ordinal gives ERROR.
     */
    @Override
    public void onStepSuccess(CameraErrorType step) {
        Observer2 eventLogger = this.eventLogger;
        ((KpiLogger) eventLogger).logWarning(step.name(), "");

        ChipFatalError chipError;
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

    /**
     * Logs the throwable under the step name and always shows ERROR, whatever the step.
     */
    @Override
    public void onStepError(CameraErrorType step, Throwable throwable) {
        Observer2 eventLogger = this.eventLogger;
        ((KpiLogger) eventLogger).logError(step.name(), throwable);

        ChipFatalError chipError = ChipFatalError.ERROR;
        showFatalError(chipError);
    }

    /**
     * The native code is only logged, as text such as "nativeErrorCode: -5". The dialog is ERROR
     * for every code.
     */
    @Override
    public void onStepProgress(CameraErrorType step, int nativeErrorCode) {
        Observer2 eventLogger = this.eventLogger;
        ((KpiLogger) eventLogger).logWarning(step.name(), "nativeErrorCode: " + nativeErrorCode);
        ChipFatalError chipFatalError = ChipFatalError.ERROR;
        showFatalError(chipFatalError);
    }


    /**
     * Does nothing unless the session is on its camera step. The view is moved using the
     * session read before the detection reset.
     */
    public void restartCapture() {
        final ChipSession3 session = ((ChipSessionController) dependencies.sessions.session).state;
        if (session.getStep() != null && session.getStep().usesCamera()) {
            ((ChipSessionController) dependencies.sessions.session).state.detection.reset();
            // Detection is reset before captureStarter.start(), so capture resumes from a cleared
            // detection state.
            dependencies.captureStarter.start();

            stepListener.onStarted(ChipAction.CAPTURE, session);
        }
    }
}
