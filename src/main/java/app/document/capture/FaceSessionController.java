/*
 * Runs one face-verification session one camera frame at a time. Each frame is converted and
 * scaled, the face is detected and mapped onto the preview, and the current phase is checked:
 * front pose, facial-muscle movement, or the flash color sequence. Results are then dispatched and
 * uploaded, and at VERIFICATION_START a polling request starts. Each component holds its own
 * CaptureStateMachine, and the checks mostly set frame-on, frame-off or next-step requests. Near
 * the end of onFrame the event handler applies at most one request, clears all three flags, and
 * passes the session state to updateUi, which drives the screen, flash color, toast, notice and
 * error dialog. The cancel and camera-error callbacks report through the error reporter and
 * analytics, and end the session through finishSession or a fatal-error screen.
 */
package app.document.capture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import asia.liquidinc.ekyc.repackage.NoTimestampException;
import face.verification.ui.FatalErrorType;
import face.verification.ui.FaceVerificationScreen;
import face.verification.ui.FlashColor;
import face.verification.ui.NoticeMessage;
import face.verification.ui.ErrorDialog;
import face.verification.ui.ToastMessage;
import face.verification.ui.FaceAreaState;
import face.verification.result.detail.Quality;
import face.verification.result.detail.Confidence;
import face.verification.result.detail.ConfidenceLevel;
import face.verification.result.detail.MatchResult;
import face.verification.result.detail.Comparison;
import face.verification.result.face.FaceResultStatus;

/**
 * Drives one face-verification session frame by frame. Phase and step checks switch on enum
 * ordinals, so reordering CapturePhase, CaptureStep, FaceFlowStep, VerifyFlow, FaceCheckResult,
 * ProgressState, FaceErrorType or DisplayMode changes behaviour silently. From the phase switch in
 * onFrame, phase ordinal 1 is INIT_END, 2 FACE_FRONT, 3 FACE_MUSCLE, 4 FACE_FLASH, 5
 * VERIFICATION_START, 6 VERIFICATION_WAIT_COMPLETED and 7 COMPLETE.
 */
public class FaceSessionController implements FrameCallback, ChipStepCallback {
    /**
     * Cast to FaceVerificationFragment at every use, so anything assigned here must be of that
     * type or the frame and UI paths throw ClassCastException.
     */
    public FaceVerificationView view;

    /**
     * Used only by finishSession, which restores the cached zoom scale through it.
     */
    public ZoomControl presenter;

    public SessionConfig config;

    /**
     * Every collaborator the frame pipeline uses is reached through this object: frame holder,
     * trackers, per-phase flows, dispatcher, uploader, event handler, error reporter and session
     * closer.
     */
    public FaceUseCases components;

    public FlowSignal logger;

    public Observer2 analytics;

    public FaceFrameAnalyzer analyzer;

    public ConfigEntry timer;

    /**
     * Read by updateUi to choose flash colors. Its randomColor is reused for the random flash, so
     * the color stays the same across frames and is not picked again.
     */
    public RetryCounter flashSettings;

    public TimestampTracker stateHolder;

    /**
     * Receives ResultCode.OK when the COMPLETE phase is handled and ResultCode.CANCEL from either
     * cancel path.
     */
    public FrameListener callback;

    /**
     * Zoom scale to restore when the session ends. Null means there is nothing to restore, and
     * finishSession sets it back to null once it has been applied.
     */
    public Float cachedScale = null;

    /**
     * view, presenter and callback are not set here. They must be assigned before onFrame,
     * finishSession or the cancel paths run, or those calls throw NullPointerException.
     */
    public FaceSessionController(SessionConfig config, FaceUseCases components, FlowSignal logger, Observer2 analytics, FaceFrameAnalyzer analyzer, ConfigEntry timer, RetryCounter flashSettings, TimestampTracker stateHolder, TimeoutClock extras) {
        this.config = config;
        this.components = components;
        this.logger = logger;
        this.analytics = analytics;
        this.analyzer = analyzer;
        this.timer = timer;
        this.flashSettings = flashSettings;
        this.stateHolder = stateHolder;
    }

    /**
     * Checks whether the state's phase matches the toast: toast ordinal 0 needs the face-front
     * phase, 1 the muscle phase, 2 the flash phase, and any other ordinal gives false.
     * controller.getClass() throws NullPointerException for a null controller and has no other
     * effect.
     */
    public static boolean isPhaseFor(FaceSessionController controller, ToastMessage toast, CaptureStateMachine state) {
        controller.getClass();
        CapturePhase phase = state.phase;
        switch (toast.ordinal()) {
            case 0:
                return phase.isFaceFront();
            case 1:
                return phase.isFaceMuscle();
            case 2:
                return phase.isFaceFlash();
            default:
                return false;
        }
    }

    @Override
    public void onFrame(ByteCursor frame) {
        // The camera controller is marked ready under its own lock for the length of this frame
        // and cleared again at the end of onFrame, so code that locks the same controller sees
        // ready only while a frame is being processed.
        CameraController cameraController = (CameraController) ((FaceVerificationFragment) view).cameraController;
        boolean advance;
        synchronized (cameraController) {
            // advance starts true. The event-handler block below sets it to false when the state
            // has failed and to nextRequested when the current step is gated. Otherwise it stays
            // true, and the step or phase moves on this frame.
            advance = true;
            cameraController.ready = true;
        }

        ScreenTimeoutChecker screenTimeout = components.screenTimeout;
        // The timeout check is skipped once the state has failed, so fail is not entered again. A
        // NoTimestampException is turned into UNEXPECTED and keeps its cause.
        if (!screenTimeout.stateController.state.isFailed()) {
            try {
                // isExpired can throw NoTimestampException when no start time was recorded for
                // TimedStep.FACE. The catch below handles that case.
                if (screenTimeout.sessionTimer.isExpired(TimedStep.FACE)) {
                    screenTimeout.stateController.fail(FaceErrorType.SCREEN_TIMEOUT);
                }
            } catch (NoTimestampException ex) {
                screenTimeout.stateController.failWithCause(FaceErrorType.UNEXPECTED, ex);
            }
        }

        FrameHolder frameHolder = components.frameHolder;
        // Frames are converted and stored only while the frame holder's state is active. Otherwise
        // current and scaled keep whatever the last active frame left there.
        if (frameHolder.stateController.state.isActive()) {
            CapturedImage image = frameHolder.converter.convertYuvToBitmap(frame);
            ImageProcessor converter = frameHolder.converter;
            converter.getClass();
            // Scale the frame to a height of 640 px, keeping its aspect ratio
            int width = image.bitmap.getWidth();
            // Example: a 1280x720 frame gives 640 / 720.0 * 1280 = 1137.8, which the int cast
            // truncates to 1137, so the scaled bitmap is 1137x640.
            int scaledWidth = (int) (640 / (image.bitmap.getHeight() * 1.0F) * width);
            DocumentFlowMarker scaler = converter.context;
            Bitmap source = image.bitmap;
            ((BitmapTransformer) scaler).getClass();
            Bitmap bitmap = Bitmap.createScaledBitmap(source, scaledWidth, 640, true);
            // The scaled bitmap goes into the converter's scaledFrame object and is not wrapped in
            // a new CapturedImage. The store's scaled entry then points at that object.
            CapturedImage scaledImage = converter.scaledFrame;
            scaledImage.bitmap = bitmap;
            // current keeps the full-size frame, which is used for stored captures, and scaled
            // keeps the 640-high copy, which every detector and analyzer below reads.
            DataStore frames = frameHolder.frameStore.store;
            frames.current = image;
            frames.scaled = scaledImage;
        }

        CaptureStateMachine state = components.sessionState.stateController.state;
        CapturePhase phase = state.phase;

        if (phase.isCapturing()) {
            FaceRectTracker tracker = (FaceRectTracker) components.faceRectTracker;
            CaptureStateMachine trackerState = tracker.stateController.state;
            // Face tracking runs only while the tracker's state is active and not failed.
            // Otherwise faceRect and guideRect keep their last values.
            if (trackerState.isActive() && !trackerState.isFailed()) {
                boolean flashFrame = false;
                if (trackerState.phase == CapturePhase.FACE_FLASH) {
                    int stepOrdinal = ((CaptureStep) trackerState.currentStep()).ordinal();
                    // Flash steps 6 to 8 are the color flash steps (updateUi shows cyan, black and
                    // random for them). Detection is skipped there, so the face and guide rects
                    // stay as they were before the flashes.
                    flashFrame = stepOrdinal == 6 || stepOrdinal == 7 || stepOrdinal == 8;
                }
                if (!flashFrame) {
                    CapturedImage scaled = tracker.frameStore.store.scaled;
                    FaceFrameAnalyzer frameAnalyzer = (FaceFrameAnalyzer) tracker.analyzer;
                    FrameRect faceRect = frameAnalyzer.faceRect;
                    HeadPose detector = frameAnalyzer.analyzer;
                    Bitmap bitmap = scaled.bitmap;
                    // A null result empties faceRect. The muscle phase's frame-out watcher counts
                    // an empty faceRect as a miss, and the guide rect mapped below becomes a zero
                    // rect.
                    Rect rect = ((PoseEstimator) detector).detectFace(bitmap, 0.5F, "Default");
                    if (rect != null) {
                        faceRect.rect.set(rect);
                    } else {
                        faceRect.rect.setEmpty();
                    }

                    // Map the detected face from image coordinates to preview coordinates
                    RectMapper mapper = frameAnalyzer.rectMapper;
                    FrameRect sourceRect = frameAnalyzer.faceRect;
                    FrameRect previewRect = frameAnalyzer.frameRect;
                    int width = scaled.bitmap.getWidth();
                    int height = scaled.bitmap.getHeight();
                    mapper.rectF.set(sourceRect.rect);
                    RectF mapped = mapper.rectF;
                    float previewWidth = previewRect.rect.width();
                    float previewHeight = previewRect.rect.height();
                    float imageWidth = width;
                    float imageHeight = height;
                    mapper.matrix.reset();
                    // Example: a 1080x1920 preview over a 360x640 image scales x and y by 3.0, so
                    // a face at (100,200,200,300) becomes (300,600,600,900).
                    mapper.matrix.postScale(previewWidth / imageWidth, previewHeight / imageHeight);
                    mapper.matrix.mapRect(mapped);
                    RectF adjusted = mapper.rectF;
                    float previewAspect = (float) previewRect.rect.width() / previewRect.rect.height();
                    // Aspect ratios that differ by 0.05 or more narrow the rect by the same amount
                    // on each side. Example: preview aspect 1080/1920 = 0.5625 against an image
                    // aspect of 1137/640 = 1.78, with a mapped width of 400, gives excess 175.
                    // left moves in by 87.5 and right by 87.5, leaving a width of 225, which is
                    // 400 * 0.5625.
                    if (!(Math.abs(previewAspect - imageWidth / imageHeight) < 0.05F)) {
                        float excess = adjusted.width() - adjusted.width() * previewAspect;
                        float left = adjusted.left;
                        float half = excess / 2.0F;
                        adjusted.left = left + half;
                        adjusted.right -= half;
                    }
                    FrameRect result = mapper.result;
                    RectF finalRect = mapper.rectF;
                    // The int casts truncate toward zero, so 87.5 becomes 87 in the stored result.
                    int left = (int) finalRect.left;
                    int top = (int) finalRect.top;
                    int right = (int) finalRect.right;
                    int bottom = (int) finalRect.bottom;
                    result.rect.set(left, top, right, bottom);
                    FrameRect mappedResult = mapper.result;
                    // guideRect receives the preview-space rect. The muscle phase passes it to
                    // getFrameStatus to judge the face's size and position.
                    FrameRect target = frameAnalyzer.guideRect;
                    if (mappedResult != null) {
                        target.rect.set(mappedResult.rect);
                    } else {
                        target.rect.setEmpty();
                    }
                }
            }

            int phaseOrdinal = phase.ordinal();
            // Ordinal 2 is FACE_FRONT. The front flow evaluates pose in base mode and stores the
            // result in checkResult, which updateUi turns into a notice.
            if (phaseOrdinal == 2) {
                FrontFlow frontFlow = (FrontFlow) components.frontFlow;
                CaptureStateMachine frontState = frontFlow.stateController.state;
                if (frontState.phase.isFaceFront() && frontState.isActive()) {
                    CapturedImage current = frontFlow.frameStore.store.current;
                    if (current != null && !current.isEmpty()) {
                        CapturedImage scaled = frontFlow.frameStore.store.scaled;
                        FaceFrameAnalyzer frontAnalyzer = frontFlow.analyzer;
                        HeadPose.CaptureMode base = HeadPose.CaptureMode.base;
                        FaceCheckResult result = ((FaceFrameAnalyzer) frontAnalyzer).evaluateFace(scaled, base);
                        frontFlow.stateController.state.checkResult = result;
                        // Result ordinals 0 to 6 and 9 switch the frame off if it is on. Ordinal 8
                        // only switches it on. Ordinal 7 switches it on and, once the step reads
                        // as frame-on, stores the full-size front image, notifies the listener and
                        // requests the next step.
                        switch (result.ordinal()) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 9:
                                if (frontState.currentStep().isFrameOn()) {
                                    frontFlow.stateController.requestFrameOff();
                                }
                                break;
                            case 7:
                                if (frontState.currentStep().isFrameOff()) {
                                    frontFlow.stateController.requestFrameOn();
                                }
                                // The step is read again after requesting frame-on, so the front
                                // image is captured on a frame where the step already reports
                                // frame-on, not on the frame that asked for it.
                                if (frontState.currentStep().isFrameOn()) {
                                    frontFlow.frameStore.store.frontImage = current.bitmap;
                                    ((StepNotifier) frontFlow.completionListener).notifyStep();
                                    frontFlow.stateController.requestNextStep();
                                }
                                break;
                            case 8:
                                if (frontState.currentStep().isFrameOff()) {
                                    frontFlow.stateController.requestFrameOn();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            } else if (phaseOrdinal == 3) {
                FrameOutWatcher frameOutWatcher = components.frameOutWatcher;
                CaptureStateMachine watcherState = frameOutWatcher.stateController.state;
                if (watcherState.phase.isFaceMuscle() && watcherState.isActive() && !watcherState.isFailed()) {
                    CapturedImage scaled = frameOutWatcher.frameStore.store.scaled;
                    // missCount changes only on frames that have a non-empty scaled image. Frames
                    // without one neither raise nor reset it.
                    if (scaled != null && !scaled.isEmpty()) {
                        if (((FaceFrameAnalyzer) frameOutWatcher.analyzer).faceRect.rect.isEmpty()) {
                            // The count is of consecutive misses. Example: empty, empty, face,
                            // empty gives 1, 2, 0, 1 and no failure, while three empty frames in a
                            // row fail with FACE_FRAME_OUT.
                            frameOutWatcher.missCount++;
                        } else {
                            frameOutWatcher.missCount = 0;
                        }
                        if (frameOutWatcher.missCount >= 3) {
                            frameOutWatcher.stateController.fail(FaceErrorType.FACE_FRAME_OUT);
                        }
                    }
                }

                MuscleFlow muscle = (MuscleFlow) components.muscleFlow;
                CaptureStateMachine muscleState = muscle.stateController.state;
                if (muscleState.phase.isFaceMuscle() && muscleState.isActive() && !muscleState.isFailed()) {
                    int stepOrdinal = ((FaceFlowStep) muscleState.currentStep()).ordinal();
                    // The first two FaceFlowStep ordinals are not evaluated. On those steps,
                    // progress and checkResult keep their previous values.
                    if (stepOrdinal != 0 && stepOrdinal != 1) {
                        CapturedImage current = muscle.frameStore.store.current;
                        if (current != null && !current.isEmpty()) {
                            CapturedImage scaled = muscle.frameStore.store.scaled;
                            FaceFrameAnalyzer frameAnalyzer = (FaceFrameAnalyzer) muscle.analyzer;
                            HeadPose detector = frameAnalyzer.analyzer;
                            Bitmap bitmap = scaled.bitmap;
                            PoseEstimator estimator = (PoseEstimator) detector;
                            ProgressState progress;
                            // Without a stored base pose there is nothing to compare against, so
                            // the run of OK frames restarts and progress is nobase.
                            if (!estimator.hasBase) {
                                estimator.okCount = 0;
                                progress = ProgressState.nobase;
                            } else {
                                Rect rect = estimator.detectFace(bitmap, 0.5F, "3DDFA");
                                if (rect == null) {
                                    estimator.okCount = 0;
                                    progress = ProgressState.noface;
                                } else {
                                    // Landmarks are estimated on the face crop only. The result's
                                    // rotationMatrices are kept in lastPoints even when null.
                                    HeadPose.PoseBounds landmarks = estimator.estimateLandmarks(FaceCropper.crop(bitmap, rect));
                                    float[][] points = landmarks.rotationMatrices;
                                    estimator.lastPoints = points;
                                    // Null points also clear faceLostCount, which the other
                                    // no-face branch above leaves alone.
                                    if (points == null) {
                                        estimator.okCount = 0;
                                        estimator.faceLostCount = 0;
                                        progress = ProgressState.noface;
                                    } else if (!landmarks.isWithinBounds(HeadPose.CaptureMode.muscle)) {
                                        estimator.okCount = 0;
                                        progress = ProgressState.lookingAway;
                                    } else {
                                        // Both adjustPoints calls run on the points before the
                                        // feature-distance test, so that test sees the adjusted
                                        // data.
                                        estimator.adjustPoints(points, 62, 66);
                                        estimator.adjustPoints(points, 30, 33);
                                        HeadPose.PoseBounds baseLandmarks = estimator.baseLandmarks;
                                        // Compare the distance between features 52 and 55 with the base pose
                                        boolean movedEnough;
                                        if (baseLandmarks != null) {
                                            float[] features = landmarks.angles;
                                            float distance = features[52] - features[55];
                                            float[] baseFeatures = baseLandmarks.angles;
                                            // Example: a current difference of 10.0 against a base
                                            // difference of 12.0 gives -2.0, which is below -1.7,
                                            // so the face counts as moved. A current difference of
                                            // 11.0 gives -1.0 and does not count.
                                            movedEnough = distance - (baseFeatures[52] - baseFeatures[55]) < -1.7;
                                        } else {
                                            movedEnough = false;
                                        }
                                        if (!movedEnough) {
                                            estimator.okCount = 0;
                                            progress = ProgressState.notAhhh;
                                        } else {
                                            // okCount counts consecutive moved frames, and every
                                            // other outcome above resets it to 0. With counts 1,
                                            // 2, 3, 4 the results are firstOK (only the first time
                                            // this estimator reaches it, then ahhh), ahhh, lastOK,
                                            // ahhh. Only an exact count of 3 gives lastOK.
                                            int count = estimator.okCount + 1;
                                            estimator.okCount = count;
                                            if (count == 1 && !estimator.firstOkReported) {
                                                estimator.firstOkReported = true;
                                                progress = ProgressState.firstOK;
                                            } else if (count == 3) {
                                                progress = ProgressState.lastOK;
                                            } else {
                                                progress = ProgressState.ahhh;
                                            }
                                        }
                                    }
                                }
                            }
                            // The progress is stored on the analyzer, and the default branch below
                            // reads it back from there, not from the local.
                            frameAnalyzer.progress = progress;

                            FaceCheckResult result;
                            if (progress == ProgressState.noface) {
                                result = FaceCheckResult.NO_FACE;
                            } else {
                                // Size and position problems found from guideRect (status ordinals
                                // 1 to 5) take precedence over the progress. Any other status maps
                                // the progress instead. Only noface skips the status check
                                // entirely.
                                switch ((frameAnalyzer.frameStatus = frameAnalyzer.getFrameStatus(frameAnalyzer.guideRect)).ordinal()) {
                                    case 1:
                                        result = FaceCheckResult.SMALL_NG;
                                        break;
                                    case 2:
                                        result = FaceCheckResult.TOO_SMALL_NG;
                                        break;
                                    case 3:
                                        result = FaceCheckResult.LARGE_NG;
                                        break;
                                    case 4:
                                        result = FaceCheckResult.TOO_LARGE_NG;
                                        break;
                                    case 5:
                                        result = FaceCheckResult.OUT_OF_FRAME_NG;
                                        break;
                                    default:
                                        // The mapping follows ProgressState declaration order, 0
                                        // notAhhh through 6 lastOK, so reordering that enum
                                        // changes the results. An ordinal outside 0 to 6 throws
                                        // IllegalStateException.
                                        switch (frameAnalyzer.progress.ordinal()) {
                                            case 0:
                                                result = FaceCheckResult.NOT_AHHH;
                                                break;
                                            case 1:
                                                result = FaceCheckResult.AHHH;
                                                break;
                                            case 2:
                                                result = FaceCheckResult.NO_FACE;
                                                break;
                                            case 3:
                                                result = FaceCheckResult.LOOKING_AWAY;
                                                break;
                                            case 4:
                                                result = FaceCheckResult.NO_BASE;
                                                break;
                                            case 5:
                                                result = FaceCheckResult.FIRST_OK;
                                                break;
                                            case 6:
                                                result = FaceCheckResult.LAST_OK;
                                                break;
                                            default:
                                                throw new IllegalStateException("Unexpected value: " + frameAnalyzer.progress);
                                        }
                                        break;
                                }
                            }

                            muscle.stateController.state.checkResult = result;
                            // Result ordinals 0 to 6 switch the frame off, and 10 and 11 switch it
                            // on. 13 saves the result with the full-size frame. 14 saves it as
                            // well, requests the next step and notifies the listener. Other
                            // ordinals change nothing.
                            switch (result.ordinal()) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                    if (muscleState.currentStep().isFrameOn()) {
                                        muscle.stateController.requestFrameOff();
                                    }
                                    break;
                                case 10:
                                case 11:
                                    if (muscleState.currentStep().isFrameOff()) {
                                        muscle.stateController.requestFrameOn();
                                    }
                                    break;
                                case 13:
                                    result.toString();
                                    muscle.saveResult(muscleState, result, current);
                                    break;
                                case 14:
                                    result.toString();
                                    muscle.saveResult(muscleState, result, current);
                                    muscle.stateController.requestNextStep();
                                    ((StepNotifier) muscle.completionListener).notifyStep();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }

                // Steps that advance on their own after one second
                FlashStateHolder stepTimer = components.stepTimer;
                CaptureStateMachine timerState = stepTimer.stateController.state;
                // The timer runs only in capture phases other than flash, on steps marked
                // auto-advance, and it is checked once per frame.
                if (!timerState.phase.isFaceFlash() && timerState.phase.isCapturing() && timerState.currentStep().isAutoAdvance()) {
                    FrameTimer frameTimer = stepTimer.timer;
                    // The first qualifying frame only records the start time. A later frame more
                    // than 1000 ms after it clears the time and requests the next step. Example:
                    // start 5000, a frame at 5800 does nothing, a frame at 6001 advances because
                    // 1001 > 1000.
                    if (frameTimer.startTime == null) {
                        frameTimer.ticker.getClass();
                        frameTimer.startTime = SystemClock.elapsedRealtime();
                    } else {
                        frameTimer.clock.getClass();
                        frameTimer.ticker.getClass();
                        if (SystemClock.elapsedRealtime() - frameTimer.startTime.longValue() > 1000L) {
                            // Clearing startTime lets the next auto-advance step measure its own
                            // second from its first frame.
                            stepTimer.timer.startTime = null;
                            stepTimer.stateController.requestNextStep();
                        }
                    }
                }
            } else if (phaseOrdinal == 4) {
                FlashFlow flashFlow = (FlashFlow) components.flashFlow;
                CaptureStateMachine flashState = flashFlow.stateController.state;
                if (flashState.phase.isFaceFlash() && flashState.isActive()) {
                    CapturedImage current = flashFlow.frameStore.store.current;
                    if (current != null && !current.isEmpty()) {
                        CapturedImage scaled = flashFlow.frameStore.store.scaled;
                        // Flash steps 3 and 4 check the face in flash mode, steps 6 to 8 capture
                        // the color frames, and step 9 notifies the completion listener on every
                        // frame that reaches it with a non-empty image.
                        switch (((CaptureStep) flashState.currentStep()).ordinal()) {
                            case 3:
                            case 4: {
                                FaceFrameAnalyzer flashAnalyzer = flashFlow.analyzer;
                                HeadPose.CaptureMode flash = HeadPose.CaptureMode.flash;
                                FaceCheckResult result = ((FaceFrameAnalyzer) flashAnalyzer).evaluateFace(scaled, flash);
                                flashFlow.stateController.state.checkResult = result;
                                // Only result ordinals 7 and 8 switch the frame on. All the others
                                // listed switch it off, and 7 also requests the next step once the
                                // frame reads as on.
                                switch (result.ordinal()) {
                                    case 0:
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 4:
                                    case 5:
                                    case 6:
                                    case 9:
                                    case 10:
                                    case 11:
                                    case 12:
                                    case 13:
                                    case 14:
                                        if (flashState.currentStep().isFrameOn()) {
                                            flashFlow.stateController.requestFrameOff();
                                        }
                                        break;
                                    case 7:
                                        if (flashState.currentStep().isFrameOff()) {
                                            flashFlow.stateController.requestFrameOn();
                                        }
                                        if (flashState.currentStep().isFrameOn()) {
                                            flashFlow.stateController.requestNextStep();
                                        }
                                        break;
                                    case 8:
                                        if (flashState.currentStep().isFrameOff()) {
                                            flashFlow.stateController.requestFrameOn();
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            }
                            case 6:
                            case 7:
                            case 8: {
                                DisplayMode mode = flashState.displayMode;
                                // The shown color must match the current flash step
                                boolean matches = false;
                                if (flashState.currentStep() != null && mode != null) {
                                    CaptureStep step = (CaptureStep) flashState.currentStep();
                                    switch (mode.ordinal()) {
                                        case 1:
                                            if (step == CaptureStep.FRAME_CYAN) {
                                                matches = true;
                                                break;
                                            }
                                            // fall through
                                        case 2:
                                            if (step == CaptureStep.FRAME_BLACK) {
                                                matches = true;
                                                break;
                                            }
                                            // fall through
                                        case 3:
                                            matches = step == CaptureStep.FRAME_RANDOM;
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                if (matches) {
                                    // Frames are kept only at counter values 3, 6 and 9, each
                                    // resized to a width of 540. Other counts, and frames whose
                                    // display mode does not match the step, are skipped.
                                    int frameCount = flashFlow.frameCounter.value;
                                    if (frameCount == 3) {
                                        CapturedImage resized = flashFlow.resizer.resizeToWidth(current, 540);
                                        flashFlow.frameStore.store.firstFlashImage = resized.bitmap;
                                    } else if (frameCount == 6) {
                                        CapturedImage resized = flashFlow.resizer.resizeToWidth(current, 540);
                                        flashFlow.frameStore.store.secondFlashImage = resized.bitmap;
                                    } else if (frameCount == 9) {
                                        CapturedImage resized = flashFlow.resizer.resizeToWidth(current, 540);
                                        DataStoreHolder store = flashFlow.frameStore;
                                        store.store.thirdFlashImage = resized.bitmap;
                                        String color = String.format("#%06x",
                                                Integer.valueOf(flashFlow.colorSource.randomColor & 0xffffff));
                                        store.store.flashColorHex = color;
                                    }
                                }
                                break;
                            }
                            case 9:
                                ((StepNotifier) flashFlow.completionListener).notifyStep();
                                break;
                            default:
                                break;
                        }
                    }
                }

                RetryTracker flashController = (RetryTracker) components.flashController;
                CaptureStateMachine controllerState = flashController.controller.state;
                if (controllerState.phase.isFaceFlash()) {
                    DisplayMode mode = controllerState.displayMode;
                    // This controller follows the display mode set by setDisplayMode. It keeps the
                    // flash steps in sync with the mode being shown instead of advancing on a
                    // timer.
                    switch (((CaptureStep) controllerState.currentStep()).ordinal()) {
                        case 5:
                            // When step 5 sees SHOW, the counter restarts at 1, a random flash
                            // color is picked once, the next step is requested and the
                            // emission-start KPI is logged. Any other mode waits.
                            if (mode == DisplayMode.SHOW) {
                                flashController.counter.value = 1;
                                RetryCounter counter = flashController.retryCounter;
                                // updateUi uses the randomColor held in flashSettings for the
                                // random flash, so that color is not picked again on later frames.
                                counter.randomColor = counter.colorPicker.pick(FlashColor.FLASH_RANDOM.colorRes, true);
                                flashController.controller.requestNextStep();
                                Observer2 events = flashController.observer;
                                ChipEvent event = ErrorMapper.mapError(ScanEvent.EVENT_FACE_FLASH_EMISSION_START, null);
                                ((KpiLogger) events).logKpi(event);
                            }
                            break;
                        case 6:
                            // Each color step acts only when the shown mode matches it. It then
                            // calls checkLimit with the mode's value and increments. A mismatched
                            // or null mode leaves the step waiting.
                            if (mode == DisplayMode.CYAN) {
                                flashController.checkLimit(mode.value);
                                flashController.increment();
                            }
                            break;
                        case 7:
                            if (mode == DisplayMode.BLACK) {
                                flashController.checkLimit(mode.value);
                                flashController.increment();
                            }
                            break;
                        case 8:
                            if (mode == DisplayMode.RANDOM) {
                                flashController.checkLimit(mode.value);
                                flashController.increment();
                            }
                            break;
                        // Steps 10 and 11 request the next step on every flash frame, with no
                        // condition.
                        case 10:
                        case 11:
                            flashController.controller.requestNextStep();
                            break;
                        default:
                            break;
                    }
                }
            }

            FaceResultDispatcher dispatcher = (FaceResultDispatcher) components.resultDispatcher;
            CaptureStateMachine dispatchState = dispatcher.stateController.state;
            // Dispatch runs once per frame for phases 2, 3 and 4, unless the dispatcher's state
            // has failed. Any Exception is caught so the rest of the frame still runs, and only
            // its message is read.
            if (!dispatchState.isFailed()) {
                try {
                    int dispatchOrdinal = dispatchState.phase.ordinal();
                    if (dispatchOrdinal == 2) {
                        dispatcher.dispatchFront(dispatchState);
                    } else if (dispatchOrdinal == 3) {
                        dispatcher.dispatchMuscle(dispatchState);
                    } else if (dispatchOrdinal == 4) {
                        dispatcher.dispatchFlash(dispatchState);
                    }
                } catch (Exception e) {
                    FlowSignal dispatchLogger = dispatcher.logger;
                    e.getMessage();
                    dispatchLogger.getClass();
                }
            }

            EventReporter reporter = (EventReporter) components.eventReporter;
            reporter.getClass();
            try {
                // On a SUCCESS session, kind ordinal 0 logs front photos, 1 muscle photos and 2
                // flash, and the recorder is then marked reported. The check repeats on every
                // capture frame. Exceptions are caught as in the dispatch above.
                if (((SessionRecorder) reporter.source).session().status == ResultStatus.SUCCESS) {
                    String resultId = ((SessionRecorder) reporter.source).resultId();
                    int kind = ((SessionRecorder) reporter.source).kind.ordinal();
                    if (kind == 0) {
                        ((KpiLogger) reporter.events).logFacePhotosFront(resultId);
                    } else if (kind == 1) {
                        ((KpiLogger) reporter.events).logFacePhotosFacialMuscle(resultId);
                    } else if (kind == 2) {
                        ((KpiLogger) reporter.events).logFaceFlash(resultId);
                    }
                    ((SessionRecorder) reporter.source).reported = true;
                }
            } catch (Exception e) {
                FlowSignal reporterLogger = reporter.logger;
                e.getMessage();
                reporterLogger.getClass();
            }
        } else if (phase == CapturePhase.COMPLETE) {
            CompletionHandler completion = components.completionHandler;
            CaptureStateMachine completionState = completion.stateController.state;
            // completionHandled makes the result images and comparison build only once, even if
            // COMPLETE is seen on several frames.
            if (completionState.phase == CapturePhase.COMPLETE && !completionState.completionHandled) {
                DataStore frames = completion.frameStore.store;
                FaceVerificationResponse response = completion.verification.response;
                SessionObserver sink = completion.resultSink;
                Bitmap frontImage = frames.frontImage;
                ((ChipResultBuilder) sink).image = frontImage;
                // The list order is muscle image, then first, second and third flash images.
                // Entries can be null when a capture did not happen, because ArrayList accepts
                // nulls.
                ArrayList<Bitmap> list = new ArrayList<>();
                list.add(frames.muscleImage);
                list.add(frames.firstFlashImage);
                list.add(frames.secondFlashImage);
                list.add(frames.thirdFlashImage);
                ChipResultBuilder builder = (ChipResultBuilder) completion.resultSink;
                builder.images = list;
                completion.stateController.state.completionHandled = true;

                FaceVerificationDetail score = response.result;
                Comparison comparison = null;
                if (score != null) {
                    int[] kinds = score.completedProcess;
                    boolean valid = false;
                    // The comparison is built only when completedProcess holds exactly two
                    // different entries, each 1 or 2. [1,2] and [2,1] pass, while [1,1], [2] and
                    // [1,2,3] give an empty Comparison(null, null).
                    if (kinds.length == 2) {
                        int first = kinds[0];
                        int second = kinds[1];
                        valid = first != second && (first == 1 || first == 2) && (second == 1 || second == 2);
                    }
                    if (valid) {
                        int faceScore = score.selfieIDDocResult;
                        // Scores of 388 and above are HIGH, 332 to 387 MIDDLE, and below 332 LOW.
                        // Example: 350 gives MIDDLE.
                        Confidence confidence = new Confidence(faceScore >= 388 ? ConfidenceLevel.HIGH
                                : faceScore >= 332 ? ConfidenceLevel.MIDDLE : ConfidenceLevel.LOW, faceScore);
                        int matchScore = score.selfieMotionResult;
                        // Only scores of 388 and above are SAME. Example: 387 gives NOT_EQUAL.
                        Quality quality = new Quality(matchScore >= 388 ? MatchResult.SAME
                                : MatchResult.NOT_EQUAL, matchScore);
                        comparison = new Comparison(confidence, quality);
                    }
                }
                if (comparison == null) {
                    comparison = new Comparison(null, null);
                }
                builder.detail = comparison;
                // Status SUCCESS and code "SE00000" are written even when the comparison is empty.
                builder.status = FaceResultStatus.SUCCESS;
                builder.errorCode = "SE00000";
            }
            // These two calls sit outside the completionHandled guard, so they run on every frame
            // that sees COMPLETE.
            finishSession();
            callback.onFrame(ResultCode.OK);
        }

        FaceVerificationFlow uploadFlow = (FaceVerificationFlow) components.uploadFlow;
        CaptureStateMachine uploadState = uploadFlow.capture.state;
        CapturePhase uploadPhase = uploadState.phase;
        DataStore uploadFrames = uploadFlow.detector.store;
        int uploadOrdinal = uploadPhase.ordinal();
        // Phases 2 to 4 upload their own kind of data whenever the current step asks for it. Phase
        // 5 (VERIFICATION_START) builds the verification polling request.
        if (uploadOrdinal == 2) {
            if (uploadState.currentStep().shouldUpload()) {
                uploadFlow.upload(UploadKind.FRONT, uploadFrames);
            }
        } else if (uploadOrdinal == 3) {
            if (uploadState.currentStep().shouldUpload()) {
                uploadFlow.upload(UploadKind.MUSCLE, uploadFrames);
            }
        } else if (uploadOrdinal == 4) {
            if (uploadState.currentStep().shouldUpload()) {
                uploadFlow.upload(UploadKind.FLASH, uploadFrames);
            }
        } else if (uploadOrdinal == 5) {
            Observer api = uploadFlow.verifier;
            ConfigEntry pollConfig = uploadFlow.defaultScheduler;
            ConfigEntry callbackConfig = uploadFlow.mainScheduler;
            DataStore params = uploadFrames;
            ChipDataUploader client = (ChipDataUploader) api;
            client.getClass();
            VerifyFaceSource request = new VerifyFaceSource(client, params);
            ObservableSource task = new ObservableAdapter<>(request);
            // The request gets a 1000 ms timeout and a retry count of 60. The poller repeats both
            // values and uses a RetryCondition built on the same client as its error handler.
            // Results go to VerificationCallback on mainScheduler.
            task.timeoutMillis = 1000L;
            task.retryCount = 60;
            RetryCondition handler = (RetryCondition) (task.errorHandler = new RetryCondition(client));
            ObservableSource poller = new DelayedPublisher<>(task, pollConfig, 60, 1000L, handler);
            int maxAttempts = poller.retryCount;
            ErrorHandler scheduler = poller.errorHandler;
            VerificationCallback verificationCallback = new VerificationCallback(uploadFlow, uploadFrames);
            // A new pipeline is built and subscribed each time this branch runs.
            poller.subscribe(new RetryingPublisher.Subscriber<>(poller, verificationCallback, callbackConfig, maxAttempts, scheduler));
        }

        FaceEventHandler eventHandler = (FaceEventHandler) components.eventHandler;
        CaptureStateMachine eventState = eventHandler.analytics.state;
        // A failed state blocks step and phase advances. Frame-on and frame-off requests are still
        // checked in the branches that follow.
        if (eventState.isFailed()) {
            advance = false;
        } else {
            int eventOrdinal = eventState.phase.ordinal();
            boolean canAdvance;
            // Phases with ordinal 0, 6 and 7 have no per-step gate and may always advance. In any
            // other phase an active step (canAdvance() true) waits for a request, while a step
            // past that, or no step, advances on every frame.
            if (eventOrdinal != 0 && eventOrdinal != 6 && eventOrdinal != 7) {
                StepState step = eventState.currentStep();
                canAdvance = step != null && step.canAdvance();
            } else {
                canAdvance = true;
            }
            if (canAdvance) {
                // With a gated step, the step moves only on a frame where some check requested the
                // next step. Otherwise the request flag is simply cleared.
                advance = eventState.nextRequested;
            } else {
                eventState.nextRequested = false;
            }
        }

        if (advance) {
            FlowStateController controller = eventHandler.analytics;
            CaptureStateMachine currentState = controller.state;
            CapturePhase previousPhase = currentState.phase;
            StepState step = currentState.currentStep();
            // When a step has a successor, only the step field for the current phase (front,
            // muscle or flash) changes. In any other phase the step does not move. A null or last
            // step moves the phase instead.
            if (step != null && !step.isLastStep()) {
                CaptureStateMachine target = controller.state;
                StepState next = step.nextStep();
                int targetOrdinal = target.phase.ordinal();
                if (targetOrdinal == 2) {
                    target.frontStep = next;
                } else if (targetOrdinal == 3) {
                    target.muscleStep = next;
                } else if (targetOrdinal == 4) {
                    target.flashStep = next;
                }
                FlowSignal log = controller.logger;
                Objects.toString(previousPhase);
                step.toString();
                Objects.toString(previousPhase);
                Objects.toString(controller.state.currentStep());
                log.getClass();
            } else {
                CaptureStateMachine target = controller.state;
                CapturePhase nextPhase = target.phase;
                // Phases move forward by ordinal. Example: FACE_MUSCLE at its last step becomes
                // FACE_FLASH. COMPLETE stays COMPLETE, and an unknown ordinal throws
                // IllegalArgumentException.
                switch (nextPhase.ordinal()) {
                    case 0:
                        nextPhase = CapturePhase.INIT_END;
                        break;
                    case 1:
                        nextPhase = CapturePhase.FACE_FRONT;
                        break;
                    case 2:
                        nextPhase = CapturePhase.FACE_MUSCLE;
                        break;
                    case 3:
                        nextPhase = CapturePhase.FACE_FLASH;
                        break;
                    case 4:
                        nextPhase = CapturePhase.VERIFICATION_START;
                        break;
                    case 5:
                        nextPhase = CapturePhase.VERIFICATION_WAIT_COMPLETED;
                        break;
                    case 6:
                        nextPhase = CapturePhase.COMPLETE;
                        break;
                    case 7:
                        break;
                    default:
                        throw new IllegalArgumentException("Unexpected value: " + nextPhase);
                }
                target.phase = nextPhase;
                FlowSignal log = controller.logger;
                Objects.toString(previousPhase);
                Objects.toString(controller.state.phase);
                log.getClass();
            }
            // handleFaceEvent runs after every applied change, so it always sees the new step or
            // phase.
            eventHandler.handleFaceEvent(eventState);
        } else if (eventState.frameOnRequested) {
            CaptureStateMachine target = eventHandler.analytics.state;
            int targetOrdinal = target.phase.ordinal();
            if (targetOrdinal == 2) {
                target.frontStep = VerifyFlow.FACE_FRAME_ON;
            } else if (targetOrdinal == 3) {
                target.muscleStep = FaceFlowStep.FACE_FRAME_ON;
            } else if (targetOrdinal == 4) {
                target.flashStep = CaptureStep.FACE_FRAME_ON;
            }
            eventHandler.handleFaceEvent(eventState);
        } else if (eventState.frameOffRequested) {
            CaptureStateMachine target = eventHandler.analytics.state;
            int targetOrdinal = target.phase.ordinal();
            if (targetOrdinal == 2) {
                target.frontStep = VerifyFlow.FACE_FRAME_OFF;
            } else if (targetOrdinal == 3) {
                target.muscleStep = FaceFlowStep.FACE_FRAME_OFF;
            } else if (targetOrdinal == 4) {
                target.flashStep = CaptureStep.FACE_FRAME_OFF;
            }
            eventHandler.handleFaceEvent(eventState);
        }
        // All three request flags are cleared on every frame, so a request made on one frame is
        // never applied on a later one.
        CaptureStateMachine handledState = eventHandler.analytics.state;
        handledState.nextRequested = false;
        handledState.frameOnRequested = false;
        handledState.frameOffRequested = false;

        // updateUi runs after requests are applied, using the session state fetched at the start
        // of the frame.
        updateUi(state);
        view.getClass();

        // Clears the ready flag set at the start, under the same lock.
        CameraController releasedController = (CameraController) ((FaceVerificationFragment) view).cameraController;
        synchronized (releasedController) {
            releasedController.ready = false;
        }
    }

    /**
     * Despite its name, this shows a fatal screen: UNSUPPORTED_DEVICE_ERROR for signal ordinals 0
     * and 1, ERROR for every other signal. Unlike the two methods below, nothing is sent to
     * analytics.
     */
    @Override
    public void onStepSuccess(CameraErrorType signal) {
        FatalErrorType maintenance = FatalErrorType.MAINTENANCE;
        int ordinal = signal.ordinal();
        showFatalError(ordinal != 0 && ordinal != 1 ? FatalErrorType.ERROR : FatalErrorType.UNSUPPORTED_DEVICE_ERROR);
        FlowSignal log = logger;
        signal.name();
        log.getClass();
    }

    /**
     * Always shows the ERROR screen, then logs the signal's name with the throwable to analytics.
     */
    @Override
    public void onStepError(CameraErrorType signal, Throwable e1) {
        showFatalError(FatalErrorType.ERROR);
        FlowSignal log = logger;
        signal.name();
        log.getClass();
        Observer2 obs = analytics;
        String s2 = signal.name();
        ((KpiLogger) obs).logError(s2, e1);
    }

    /**
     * Always shows the ERROR screen, then logs a warning whose text carries the number. Example: i
     * = -3 gives "nativeErrorCode: -3".
     */
    @Override
    public void onStepProgress(CameraErrorType signal, int i) {
        showFatalError(FatalErrorType.ERROR);
        FlowSignal log = logger;
        signal.name();
        log.getClass();
        Observer2 obs = analytics;
        String s2 = signal.name();
        String s3 = "nativeErrorCode: " + i;
        ((KpiLogger) obs).logWarning(s2, s3);
    }

    /**
     * Reports camera error code 5, sets the cancel listener, then reports CANCEL to the callback.
     */
    public final void cancelForPermission() {
        ErrorReporter2 reporter = components.errorReporter;
        FatalErrorType type = FatalErrorType.CAMERA_PERMISSION_REFUSED_NOW;
        reporter.reportCameraError(5);
        components.cancelListener.set();
        callback.onFrame(ResultCode.CANCEL);
    }

    /**
     * Indices 0 to 4 map to SHOW, CYAN, BLACK, RANDOM and HIDE, and any other index stores null.
     * The flash handlers in onFrame treat a null mode as no match, so the flash steps then wait.
     */
    public void setDisplayMode(int modeIndex) {
        SessionState flashView = components.flashView;
        DisplayMode mode;
        switch (modeIndex) {
            case 0:
                mode = DisplayMode.SHOW;
                break;
            case 1:
                mode = DisplayMode.CYAN;
                break;
            case 2:
                mode = DisplayMode.BLACK;
                break;
            case 3:
                mode = DisplayMode.RANDOM;
                break;
            case 4:
                mode = DisplayMode.HIDE;
                break;
            default:
                mode = null;
                break;
        }

        flashView.stateController.state.displayMode = mode;
        // HIDE also posts a ToastRunnable with no delay.
        if (modeIndex == 4) {
            FaceVerificationFragment fragment = (FaceVerificationFragment) view;
            FragmentUtils.postDelayed2(fragment, new ToastRunnable(fragment), 0);
        }
    }

    /**
     * Reports the type's code, launches the fatal dialog on the UI thread, then closes the camera
     * preview.
     */
    public final void showFatalError(FatalErrorType type) {
        components.errorReporter.reportCameraError(type.code);
        FaceVerificationFragment fragment = (FaceVerificationFragment) view;
        FragmentUtils.runOnUi(fragment, new FaceFatalDialogLauncher(fragment, type));
        ((CameraController) fragment.presenter.components.previewHolder.preview).close();
    }

    public final void updateUi(CaptureStateMachine state) {
        // Nothing is shown unless the state is marked updated.
        if (!state.updated) {
            return;
        }
        boolean failed = state.isFailed();
        ToastMessage toastMessage = null;
        ErrorDialog dialog = null;
        // A failed state posts the fragment result first, then picks either an error dialog or a
        // fatal screen. It returns before any flash, screen, toast, notice or muscle-timeout
        // handling.
        if (failed) {
            FaceVerificationFragment fragment = (FaceVerificationFragment) view;
            FragmentResultRunnable runnable = new FragmentResultRunnable(fragment);
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(runnable);
            }

            ResultHolder2 holder = state.errorInfo;
            // The dialog is chosen only while the error is not yet marked handled. FaceErrorType
            // ordinals 0 to 7 map to dialogs. Any other ordinal becomes a fatal error screen.
            if (!holder.hasError) {
                FlowSignal log = logger;
                Objects.toString(holder.result);
                log.getClass();
                FaceErrorType error = (FaceErrorType) holder.result;
                ErrorDialog defaultDialog = ErrorDialog.FACE_VERIFICATION_ERROR;
                switch (error.ordinal()) {
                    case 0:
                    case 1:
                    case 2:
                        dialog = defaultDialog;
                        break;
                    case 3:
                        dialog = ErrorDialog.FACE_VERIFICATION_LIVENESS_ERROR;
                        break;
                    case 4:
                    case 5:
                        dialog = ErrorDialog.NETWORK_ERROR_INIT;
                        break;
                    case 6:
                        dialog = ErrorDialog.FACE_FRAME_OUT;
                        break;
                    case 7:
                        dialog = ErrorDialog.FACE_MUSCLE_TIMEOUT;
                        break;
                    default:
                        break;
                }

                if (dialog != null) {
                    FaceVerificationFragment dialogFragment = (FaceVerificationFragment) view;
                    // The dialog is posted with a 50 ms delay, and the preview is closed
                    // immediately after posting it.
                    FragmentUtils.runOnUiDelayed(dialogFragment, new DialogRunnable(dialogFragment, dialog), 50);
                    ((CameraController) dialogFragment.presenter.components.previewHolder.preview).close();
                } else {
                    FaceErrorType error2 = (FaceErrorType) holder.result;
                    FatalErrorType type = FatalErrorType.MAINTENANCE;
                    // Error ordinals 8 and 9 keep MAINTENANCE, and 10 to 13 map to their own
                    // screens. Everything else, including 14 to 18, becomes ERROR.
                    switch (error2.ordinal()) {
                        case 8:
                        case 9:
                            break;
                        case 10:
                            type = FatalErrorType.CAMERA_PERMISSION_REFUSED;
                            break;
                        case 11:
                            type = FatalErrorType.CAMERA_PERMISSION_REFUSED_NOW;
                            break;
                        case 12:
                            type = FatalErrorType.SCREEN_TIMEOUT;
                            break;
                        case 13:
                            type = FatalErrorType.TOKEN_EXPIRED;
                            break;
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                            type = FatalErrorType.ERROR;
                            break;
                        default:
                            type = FatalErrorType.ERROR;
                            break;
                    }
                    String c2 = holder.title;
                    String d1 = holder.message;
                    // The title and message are written onto the enum constant itself. Enum
                    // constants are shared, so this text stays on that type for any later use.
                    type.titleText = c2;
                    type.messageText = d1;
                    FaceVerificationFragment errorFragment = (FaceVerificationFragment) view;
                    FragmentUtils.runOnUi(errorFragment, new FaceFatalDialogLauncher(errorFragment, type));
                    ((CameraController) errorFragment.presenter.components.previewHolder.preview).close();
                }
            }
            return;
        }

        CapturePhase phase = state.phase;
        if (phase.isFaceFlash()) {
            CaptureStep step = (CaptureStep) state.currentStep();
            FlashColor flash = FlashColor.FLASH_SHOW;
            // Flash steps 0, 1, 3, 4, 10 and 11 hide the flash, 5 shows it, and 6 to 8 show cyan,
            // black and random. Other steps (2 and 9) leave the flash as it is.
            switch (step.ordinal()) {
                case 0:
                case 1:
                case 3:
                case 4:
                case 10:
                case 11:
                    flash = FlashColor.FLASH_HIDE;
                    break;
                case 5:
                    break;
                case 6:
                    flash = FlashColor.FLASH_CYAN;
                    break;
                case 7:
                    flash = FlashColor.FLASH_BLACK;
                    break;
                case 8:
                    flash = FlashColor.FLASH_RANDOM;
                    break;
                default:
                    flash = null;
                    break;
            }
            if (flash != null) {
                RetryCounter counter = flashSettings;
                counter.getClass();
                // FlashColor ordinal 3 takes the stored randomColor, and the others resolve their
                // color resource through the picker.
                int i2 = flash.ordinal() == 3 ? counter.randomColor : counter.colorPicker.pick(flash.colorRes, true);
                FaceVerificationFragment fragment = (FaceVerificationFragment) view;
                FragmentUtils.postDelayed2(fragment, new FlashRunnable(fragment, flash, i2), 0);
            }
        }

        // FACE_FRONT_OFF is the default only for the front phase's first three steps. Every branch
        // below replaces it with its own screen or null.
        FaceVerificationScreen screen = FaceVerificationScreen.FACE_FRONT_OFF;
        CapturePhase phase3 = state.phase;
        StepState step3 = state.currentStep();
        int screenOrdinal = phase3.ordinal();
        // Front steps 0 to 2 keep OFF, 3 is ON and 4 to 5 are OK. Muscle steps 0 to 2 are OFF, 3
        // ON and 4 or 6 OK. Phase 5 shows FLASH_OK and phase 7 COMPLETE. Any other step or phase
        // gives null, and nothing is shown.
        if (screenOrdinal == 2) {
            int stepOrdinal = ((VerifyFlow) step3).ordinal();
            if (stepOrdinal != 0 && stepOrdinal != 1 && stepOrdinal != 2) {
                if (stepOrdinal == 3) {
                    screen = FaceVerificationScreen.FACE_FRONT_ON;
                } else if (stepOrdinal == 4 || stepOrdinal == 5) {
                    screen = FaceVerificationScreen.FACE_FRONT_OK;
                } else {
                    screen = null;
                }
            }
        } else if (screenOrdinal == 3) {
            int stepOrdinal = ((FaceFlowStep) step3).ordinal();
            if (stepOrdinal == 0 || stepOrdinal == 1 || stepOrdinal == 2) {
                screen = FaceVerificationScreen.MUSCLE_OFF;
            } else if (stepOrdinal == 3) {
                screen = FaceVerificationScreen.MUSCLE_ON;
            } else if (stepOrdinal == 4 || stepOrdinal == 6) {
                screen = FaceVerificationScreen.MUSCLE_OK;
            } else {
                screen = null;
            }
        } else if (screenOrdinal == 4) {
            // Flash step 11 is OK, 0, 2, 3 and 5 are OFF, 1 plays the animation and 4 is ON. Steps
            // 6 to 10 show no new screen.
            switch (((CaptureStep) step3).ordinal()) {
                case 11:
                    screen = FaceVerificationScreen.FLASH_OK;
                    break;
                case 0:
                case 2:
                case 3:
                case 5:
                    screen = FaceVerificationScreen.FLASH_OFF;
                    break;
                case 1:
                    screen = FaceVerificationScreen.FLASH_ANIMATION;
                    break;
                case 4:
                    screen = FaceVerificationScreen.FLASH_ON;
                    break;
                default:
                    screen = null;
                    break;
            }
        } else if (screenOrdinal == 5) {
            screen = FaceVerificationScreen.FLASH_OK;
        } else if (screenOrdinal == 7) {
            screen = FaceVerificationScreen.COMPLETE;
        } else {
            screen = null;
        }

        // The fragment's runnables are reused: each is given new values and posted to the UI
        // thread, and each is skipped when the fragment has no activity.
        if (screen != null) {
            FaceVerificationFragment fragment = (FaceVerificationFragment) view;
            ShowFaceHeaderRunnable screenRunnable = fragment.screenRunnable;
            screenRunnable.header = fragment.headerView;
            screenRunnable.screen = screen;
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(screenRunnable);
            }

            int guide = screen.visibility;
            FaceVerificationFragment guideFragment = (FaceVerificationFragment) view;
            GuideRunnable guideRunnable = guideFragment.guideRunnable;
            guideRunnable.view = guideFragment.headerView.subTitleSecondText;
            guideRunnable.guide = guide;
            Activity guideActivity = guideFragment.getActivity();
            if (guideActivity != null) {
                guideActivity.runOnUiThread(guideRunnable);
            }

            FaceAreaState progress = screen.faceAreaState;
            FaceVerificationFragment progressFragment = (FaceVerificationFragment) view;
            ProgressRunnable progressRunnable = progressFragment.progressRunnable;
            progressRunnable.view = progressFragment.frameView;
            progressRunnable.progress = progress;
            Activity progressActivity = progressFragment.getActivity();
            if (progressActivity != null) {
                progressActivity.runOnUiThread(progressRunnable);
            }
        }

        // The outer check already requires showsGuide, so each case takes its own toast without
        // falling through: phase 2 gives FACE_FRONT, 3 MUSCLE and 4 FLASH.
        if (phase.isCapturing() && state.currentStep().showsGuide()) {
            ToastMessage frontToast = ToastMessage.FACE_FRONT;
            CapturePhase phase4 = state.phase;
            StepState step4 = state.currentStep();

            switch (phase4.ordinal()) {
                case 2:
                    if (step4.showsGuide()) {
                        toastMessage = frontToast;
                        break;
                    }
                    // fall through
                case 3:
                    if (step4.showsGuide()) {
                        toastMessage = ToastMessage.MUSCLE;
                        break;
                    }
                    // fall through
                case 4:
                    if (step4.showsGuide()) {
                        toastMessage = ToastMessage.FLASH;
                    }
                    break;
                default:
                    break;
            }

            if (toastMessage != null) {
                FaceVerificationFragment fragment = (FaceVerificationFragment) view;
                FaceToastPresenter toastPresenter = new FaceToastPresenter(fragment, toastMessage);
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new ToastRunnableAlt(toastPresenter, activity));
                }
            }
        }

        // Notices follow the last check result. Ordinal 1 is looking away, 2 small, 3 keeps
        // FACE_TOO_SMALL, 4 large and 5 too large. Any other result or null gives NOTHING.
        if (phase.isFaceFront() || phase.isFaceMuscle() || phase.isFaceFlash()) {
            NoticeMessage notice = NoticeMessage.FACE_TOO_SMALL;
            FaceCheckResult check = state.checkResult;
            if (check == null) {
                notice = NoticeMessage.NOTHING;
            } else {
                switch (check.ordinal()) {
                    case 1:
                        notice = NoticeMessage.FACE_LOOKING_AWAY;
                        break;
                    case 2:
                        notice = NoticeMessage.FACE_SMALL;
                        break;
                    case 3:
                        break;
                    case 4:
                        notice = NoticeMessage.FACE_LARGE;
                        break;
                    case 5:
                        notice = NoticeMessage.FACE_TOO_LARGE;
                        break;
                    default:
                        notice = NoticeMessage.NOTHING;
                        break;
                }
            }
            // NOTHING is replaced by the default message while the frame is off. Example: a null
            // check on a frame-off step shows DEFAULT_MESSAGE.
            NoticeMessage shownNotice = notice == NoticeMessage.NOTHING && state.currentStep().isFrameOff()
                    ? NoticeMessage.DEFAULT_MESSAGE : notice;

            FaceVerificationFragment fragment = (FaceVerificationFragment) view;
            NoticeRunnable noticeRunnable = fragment.noticeRunnable;
            noticeRunnable.view = fragment.frameNoticeTextView;
            noticeRunnable.message = shownNotice;
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(noticeRunnable);
            }
        }

        MuscleTimeoutWatcher watcher = components.muscleTimeoutWatcher;
        FlowStateController flowCtl = watcher.stateController;
        CaptureStateMachine st4 = flowCtl.state;
        // The muscle timeout is checked only on the FACE_FRAME_OFF, FACE_FRAME_ON and OK steps,
        // and only while the state has not failed.
        boolean flag1 = st4.phase == CapturePhase.FACE_MUSCLE && !st4.isFailed()
                && (flowCtl.state.currentStep() == FaceFlowStep.FACE_FRAME_OFF
                || flowCtl.state.currentStep() == FaceFlowStep.FACE_FRAME_ON
                || flowCtl.state.currentStep() == FaceFlowStep.OK);

        if (flag1) {
            try {
                TimeoutClock clock = watcher.clock;

                // A negative startTime counts as no start recorded. It fails with UNEXPECTED and,
                // unlike the screen timeout, without a cause.
                if (clock.startTime < 0L) {
                    throw new NoTimestampException();
                }

                clock.clock.getClass();
                long elapsedRealtime = SystemClock.elapsedRealtime();
                clock.ticker.getClass();
                // Example: start 10000 with now 40001 gives 30001, which is over 30000 ms, so the
                // state fails with FACE_MUSCLE_TIMEOUT. A failure set here shows on a later call,
                // because this call's failure check has already run.
                if (elapsedRealtime - clock.startTime > TimeUnit.SECONDS.toMillis(30L)) {
                    watcher.stateController.fail(FaceErrorType.FACE_MUSCLE_TIMEOUT);
                }
            } catch (NoTimestampException ex) {
                watcher.stateController.fail(FaceErrorType.UNEXPECTED);
            }
        }

        // Phase ordinal 1 (INIT_END) and 7 (COMPLETE) post the fragment result. Phase 5 calls
        // onVerificationStart directly on the calling thread. All other phases end here.
        int finalOrdinal = state.phase.ordinal();
        if (finalOrdinal != 1) {
            if (finalOrdinal == 5) {
                ((FaceVerificationFragment) view).onVerificationStart();
                return;
            }
            if (finalOrdinal != 7) {
                return;
            }
        }
        FaceVerificationFragment fragment = (FaceVerificationFragment) view;
        FragmentResultRunnable runnable = new FragmentResultRunnable(fragment);
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * Logs the cancel KPI, aborts the recorder and marks it as back-button pressed, sets the flag,
     * writes a USER_CANCEL result, then ends the session and reports CANCEL.
     */
    public void cancelByUser() {
        Observer2 obs = analytics;
        ChipEvent event = ErrorMapper.mapError(ScanEvent.EVENT_FACE_FUNCTION_INTERFACE_ERROR, "SE80001");
        ((KpiLogger) obs).logKpi(event);

        ChipSessionStopper stopper = components.sessionStopper;
        stopper.getClass();
        // A failure while aborting or setting the status is caught, so the cancel result below is
        // still written.
        try {
            ((SessionRecorder) stopper.source).abort();
            SessionRecorder source = stopper.source;
            ResultStatus status = ResultStatus.PRESS_BACK_BUTTON;
            ((SessionRecorder) source).session().status = status;
        } catch (Exception e) {
            FlowSignal log = stopper.logger;
            e.getMessage();
            log.getClass();
        }

        ((FlagSetter) components.flagSetter).set();
        ResultHolder senderHolder = components.resultSender;
        ((ChipResultBuilder) senderHolder.sink).reset();
        SessionObserver sink = senderHolder.sink;
        FaceResultStatus status2 = FaceResultStatus.USER_CANCEL;
        ChipResultBuilder builder = (ChipResultBuilder) sink;
        builder.status = status2;
        builder.errorCode = "SE80001";
        finishSession();
        callback.onFrame(ResultCode.CANCEL);
    }

    /**
     * The zoom is restored only if a scale was cached, and clearing it makes a second call skip
     * that step. The session closer runs on every call.
     */
    public final void finishSession() {
        Float f1 = cachedScale;
        if (f1 != null) {
            presenter.setZoom(f1);
            cachedScale = null;
        }
        components.sessionCloser.close();
    }
}
