package app.document.capture;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import asia.liquidinc.ekyc.applicant.common.ui.FullWidthTextureView;
import asia.liquidinc.ekyc.applicant.common.ui.OvalCroppedOverlayView;
import asia.liquidinc.ekyc.applicant.face.ui.FaceFrameView;
import asia.liquidinc.ekyc.applicant.face.ui.FaceHeaderView;
import asia.liquidinc.ekyc.applicant.face.ui.FlashView;
import asia.liquidinc.ekyc.repackage.CameraException;
import asia.liquidinc.ekyc.repackage.PreviewSizeException;

import face.verification.ui.ErrorDialog;
import face.verification.ui.FatalErrorType;

import sdk.resources.Layouts;
import app.res.ViewIds;

import java.io.IOException;

/**
 * Front-camera face capture screen. It is the view for FaceSessionController, the listener for the
 * permission, exit and fatal error dialogs, and the host of the preview surface.
 */
public class FaceVerificationFragment extends Fragment implements
        FaceVerificationView,
        CameraPermissionDialogFragment.Listener,
        ConfirmExitDialogFragment.Listener,
        PreviewSurfaceHost,
        FatalErrorDialogFragment.Listener {

    /**
     * The default handler from before CrashHandler is installed in onResume. onPause puts this one
     * back if it is not null.
     */
    public Thread.UncaughtExceptionHandler defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();

    /**
     * Built once in onAttach. A non-null presenter skips the whole build on later attaches.
     */
    public FaceSessionController presenter;

    @Nullable public IntroSubScreen2Fragment cameraController;

    @Nullable public FullWidthTextureView previewView    = null;
    @Nullable public FaceHeaderView headerView;
    @Nullable public FaceFrameView frameView;
    @Nullable public OvalCroppedOverlayView overlayView;
    @Nullable public TextView toastTextView;
    @Nullable public FlashView flashView;
    @Nullable public View containerView;
    @Nullable public TextView frameNoticeTextView;
    @Nullable public TextView annotateTextView;

    /**
     * One dialog instance serves the whole fragment, so the isAdded check in showProgressDialog
     * can keep it from being shown twice.
     */
    public ProgressDialog2 progressDialog = new ProgressDialog2();

    // Listener
    public OnBackPressedCallback backPressCallback;

    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    public ViewTreeObserver.OnDrawListener          drawListener;

    public MainExecutor logger = Loggers.getDefault();

    public FaceStateHolder sessionHolder = new FaceStateHolder();
    public TimeoutTracker timeoutTracker = new TimeoutTracker();
    public FaceCacheHolder faceCache = new FaceCacheHolder();
    public FaceInitializer faceInitializer = new FaceInitializer();

    /**
     * Builds the controller and its use cases on the first attach only. It then binds this
     * fragment, the activity host and the zoom control on every attach.
     */
    @Override
    public void onAttach(@NonNull Context context) {

        super.onAttach(context);

        if (this.presenter == null) {
            final Context applicationContext = context.getApplicationContext();

            final FaceHost faceHost = new FaceHost();
            final Context appContext = applicationContext.getApplicationContext();

            // shared singletons
            if (ErrorHandlerHolder.instance == null) {
                MainExecutor errorExecutor = new MainExecutor();
                Analytics errorAnalytics = AnalyticsProvider.get(appContext);
                ErrorHandlerHolder.instance = new ErrorHandlerImpl(errorExecutor, errorAnalytics);
            }
            ErrorHandlerImpl errorHandler = ErrorHandlerHolder.instance;
            if (SessionStateHolder.instance == null) {
                SessionStateHolder.instance = new SessionState();
            }
            SessionState sessionState = SessionStateHolder.instance;
            FlowSettings flowSettings = FlowSettingsProvider.get(appContext);
            if (SessionStateHolder.instance == null) {
                SessionStateHolder.instance = new SessionState();
            }
            SessionState sharedSessionState = SessionStateHolder.instance;
            DocumentStore documentStore = DocumentStoreProvider.get(appContext);
            if (RequestQueueHolder.instance == null) {
                RequestQueueHolder.instance = new DefaultRequestQueue();
            }
            RequestQueue requestQueue = RequestQueueHolder.instance;
            DeviceInfo deviceInfo = DeviceInfoProvider.get(applicationContext);
            if (UploaderHolder.instance == null) {
                MainExecutor uploadExecutor = new MainExecutor();
                HttpClient httpClient = HttpClientProvider.get();
                JsonParser jsonParser = JsonParserProvider.get();
                if (ApiClientHolder.instance == null) {
                    ApiClientHolder.instance = new ApiClient(uploadExecutor, httpClient, jsonParser);
                }
                ApiClient apiClient = ApiClientHolder.instance;
                TokenStore tokenStore = new TokenStore(appContext);
                Encryptor encryptor = EncryptorProvider.get();
                Compressor compressor = CompressorProvider.get();
                RequestBuilder requestBuilder = new RequestBuilder();
                ResponseParser responseParser = new ResponseParser();
                ConnectivityChecker connectivityChecker = new ConnectivityChecker(appContext.getApplicationContext());
                UploaderHolder.instance = new DefaultUploader(apiClient, tokenStore, uploadExecutor, encryptor,
                        compressor, requestBuilder, responseParser, connectivityChecker);
            }
            Uploader uploader = UploaderHolder.instance;
            ImageProcessor imageProcessor = ImageProcessorProvider.get();
            LogTag face = LogTag.face;
            EventTracker captureTracker = EventTrackers.captureTracker(face);
            EventTracker livenessTracker = EventTrackers.livenessTracker(face);
            EventTracker resultTracker = EventTrackers.resultTracker(face);
            EventTracker defaultTracker = EventTrackers.defaultTracker(face);
            MainExecutor executor = new MainExecutor();
            if (AttemptCounterHolder.instance == null) {
                AttemptCounterHolder.instance = new AttemptCounter();
            }
            AttemptCounter attemptCounter = AttemptCounterHolder.instance;
            if (attemptCounter == null) {
                AttemptCounterHolder.instance = new AttemptCounter();
            }
            AttemptCounter sharedAttemptCounter = AttemptCounterHolder.instance;
            if (ThresholdsHolder.instance == null) {
                ThresholdsHolder.instance = new Thresholds();
            }
            Thresholds thresholds = ThresholdsHolder.instance;
            // Returns one process-wide counter built from the first Resources passed in. Later
            // Resources are ignored.
            RetryCounter retryCounter = ResourcesHolder.getResourcesConfig(applicationContext.getResources());
            if (FrameBufferHolder.instance == null) {
                FrameBufferHolder.instance = new FrameBuffer();
            }
            FrameBuffer frameBuffer = FrameBufferHolder.instance;
            TimestampTracker timestampTracker = TimestampTrackerProvider.get(appContext);
            if (FrameCheckerHolder.instance == null) {
                CaptureConfig captureConfig = new CaptureConfig(appContext);
                EmptyMarker marker = new EmptyMarker();
                FrameCheckerHolder.instance = new FrameChecker(captureConfig, marker);
            }
            FrameChecker frameChecker = FrameCheckerHolder.instance;
            ImageCache imageCache = ImageCacheProvider.get(appContext);
            if (RecorderHolder.instance == null) {
                try {
                    RecordStore recordStore = RecordStoreProvider.get(appContext.getApplicationContext());
                    if (RecordFormatHolder.instance == null) {
                        RecordFormatHolder.instance = new RecordFormat();
                    }
                    RecordFormat recordFormat = RecordFormatHolder.instance;
                    RecorderHolder.instance = new SessionRecorder(recordStore, recordFormat);
                } catch (IOException e) {
                    // without storage the recorder runs empty
                    RecorderHolder.instance = new SessionRecorder(null, null);
                }
            }
            Recorder recorder = RecorderHolder.instance;
            Analytics analytics = AnalyticsProvider.get(appContext);

            // use cases
            LoadSettingsUseCase loadSettings = new LoadSettingsUseCase(flowSettings, deviceInfo, errorHandler, sessionState, documentStore);
            CheckFrameUseCase checkFrame = new CheckFrameUseCase(errorHandler, frameChecker);
            ReportErrorUseCase reportError = new ReportErrorUseCase(errorHandler, analytics);
            StartCaptureUseCase startCapture = new StartCaptureUseCase(errorHandler, flowSettings, uploader, imageProcessor,
                    captureTracker, defaultTracker, recorder, analytics);
            PrepareSessionUseCase prepareSession = new PrepareSessionUseCase(flowSettings, deviceInfo, sharedSessionState, errorHandler, documentStore);
            ConfigureCaptureUseCase configureCapture = new ConfigureCaptureUseCase(flowSettings, deviceInfo, errorHandler,
                    sharedSessionState, thresholds, retryCounter, documentStore);
            CheckDeviceUseCase checkDevice = new CheckDeviceUseCase(deviceInfo, sessionState, errorHandler);
            SubmitRequestUseCase submitRequest = new SubmitRequestUseCase(errorHandler, sessionState, requestQueue, attemptCounter);
            UploadImagesUseCase uploadImages = new UploadImagesUseCase(errorHandler, uploader, sessionState, captureTracker,
                    livenessTracker, resultTracker, defaultTracker, attemptCounter, frameBuffer, analytics);
            ReportCompletionUseCase reportCompletion = new ReportCompletionUseCase(errorHandler, analytics);
            RetryCaptureUseCase retryCapture = new RetryCaptureUseCase(errorHandler, thresholds, retryCounter, analytics);
            LogErrorUseCase logError = new LogErrorUseCase(errorHandler, executor);
            ClearQueueUseCase clearQueue = new ClearQueueUseCase(requestQueue, errorHandler, analytics);
            ObserveQueueUseCase observeQueue = new ObserveQueueUseCase(requestQueue);
            SaveImageUseCase saveImage = new SaveImageUseCase(errorHandler, sharedSessionState, sharedAttemptCounter,
                    flowSettings, imageCache, recorder);
            CacheImageUseCase cacheImage = new CacheImageUseCase(errorHandler, sharedSessionState, sharedAttemptCounter, imageCache);
            ReportTimeoutUseCase reportTimeout = new ReportTimeoutUseCase(errorHandler);
            ErrorReporter2 errorReporter = new ErrorReporter2(errorHandler);
            TrackTimingUseCase trackTiming = new TrackTimingUseCase(errorHandler, timestampTracker);
            ReportCancelUseCase reportCancel = new ReportCancelUseCase(errorHandler);
            LoadGuidanceUseCase loadGuidance = new LoadGuidanceUseCase(flowSettings, deviceInfo, sharedSessionState, errorHandler);
            LoadMessagesUseCase loadMessages = new LoadMessagesUseCase(flowSettings, sharedSessionState, errorHandler);
            ClearImageCacheUseCase clearImageCache = new ClearImageCacheUseCase(errorHandler, imageCache);
            ReadImageCacheUseCase readImageCache = new ReadImageCacheUseCase(errorHandler, imageCache);
            StartRecordingUseCase startRecording = new StartRecordingUseCase(recorder, executor);
            RecordFrameUseCase recordFrame = new RecordFrameUseCase(recorder, executor);
            RecordResultUseCase recordResult = new RecordResultUseCase(recorder, flowSettings, errorHandler, sharedSessionState, executor);
            CancelUploadUseCase cancelUpload = new CancelUploadUseCase(errorHandler, requestQueue, recorder, executor);
            RecordEventUseCase recordEvent = new RecordEventUseCase(recorder, executor);
            InterruptRecordingUseCase interruptRecording = new InterruptRecordingUseCase(recorder, executor);
            FinishRecordingUseCase finishRecording = new FinishRecordingUseCase(recorder, analytics, executor);
            SendInterruptLogUseCase sendInterruptLog = new SendInterruptLogUseCase(recorder, analytics, executor);
            SendRecordingUseCase sendRecording = new SendRecordingUseCase(recorder, analytics, executor);
            FaceUseCases useCases = new FaceUseCases(loadSettings, checkFrame, reportError, startCapture, prepareSession,
                    configureCapture, checkDevice, submitRequest, uploadImages, reportCompletion, retryCapture, logError,
                    clearQueue, observeQueue, saveImage, cacheImage, reportTimeout, errorReporter, trackTiming, reportCancel,
                    loadGuidance, loadMessages, clearImageCache, readImageCache, startRecording, recordFrame, recordResult,
                    cancelUpload, recordEvent, interruptRecording, finishRecording, sendInterruptLog, sendRecording);

            // controller
            MainExecutor controllerExecutor = new MainExecutor();
            Analytics controllerAnalytics = AnalyticsProvider.get(applicationContext);
            FlowSettings controllerSettings = FlowSettingsProvider.get(applicationContext);
            LogTag faceTag = LogTag.face;
            EventTracker controllerTracker = EventTrackers.defaultTracker(faceTag);
            RetryCounter controllerRetryCounter = ResourcesHolder.getResourcesConfig(context.getResources());
            TimestampTracker controllerTimestamps = TimestampTrackerProvider.get(applicationContext);
            ImageCache controllerImageCache = ImageCacheProvider.get(applicationContext);
            final FaceSessionController presenter = new FaceSessionController(faceHost, useCases, controllerExecutor,
                    controllerAnalytics, controllerSettings, controllerTracker, controllerRetryCounter,
                    controllerTimestamps, controllerImageCache);
            this.presenter = presenter;
            this.cameraController = CaptureFactory.create(
                        this,
                        presenter,
                        presenter,
                        faceTag);
        }

        // UI
        FragmentActivity activity = getActivity();
        // Without an activity nothing is bound. An activity that implements Listener must also
        // implement ZoomControl, or the cast throws ClassCastException.
        if (activity != null) {
            if (activity instanceof Listener) {
                FaceSessionController presenter = this.presenter;
                presenter.view = this;
                presenter.host = (Listener) activity;
                presenter.zoomControl = (ZoomControl) activity;
            } else {
                // Any other activity ends the flow with a generic ERROR result and an
                // "OnAttachError" report.
                this.presenter.showResult(FatalErrorType.ERROR);
                ((AnalyticsLogger) this.presenter.analytics).sendErrorMessage("OnAttachError", "");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(Layouts.fragment_face_verification, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Enabled from creation, so the system back button goes to presenter.onCancel for as long
        // as the callback is registered.
        this.backPressCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                FaceVerificationFragment.this.presenter.onCancel();
            }
        };
        // Added without a lifecycle owner, so it stays registered until onDestroy removes it.
        requireActivity().getOnBackPressedDispatcher().addCallback(backPressCallback);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        final boolean isPermissionMissing = CameraPermissions.isMissing(requireContext());

        // UI
        FaceSessionController presenter = this.presenter;
        // presenter.view is this fragment, set in onAttach, and the view fields are filled through
        // it.
        FaceVerificationFragment fragment = (FaceVerificationFragment) presenter.view;
        View root = fragment.getView();
        // With no root view, all the view fields below stay null.
        if (root != null) {
            fragment.previewView = (FullWidthTextureView) root.findViewById(ViewIds.liquid_preview_view);
            // Layout listeners on the preview, header, frame and container report their geometry
            // after each layout pass.
            fragment.previewView.getViewTreeObserver().addOnGlobalLayoutListener(new PreviewLayoutListener3(fragment));
            fragment.headerView = (FaceHeaderView) root.findViewById(ViewIds.liquid_header_view);
            fragment.headerView.setBackButtonListener(new BackButtonListener(fragment));
            fragment.headerView.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(fragment));
            fragment.frameView = (FaceFrameView) root.findViewById(ViewIds.liquid_face_frame_view);
            fragment.frameView.getViewTreeObserver().addOnGlobalLayoutListener(new FrameLayoutListener(fragment));
            fragment.overlayView = (OvalCroppedOverlayView) root.findViewById(ViewIds.liquid_overlay_view);
            fragment.toastTextView = (TextView) root.findViewById(ViewIds.face_frame_toast_text_view);
            fragment.flashView = (FlashView) root.findViewById(ViewIds.liquid_flash_view);
            fragment.containerView = root.findViewById(ViewIds.liquid_container);
            fragment.containerView.getViewTreeObserver().addOnGlobalLayoutListener(new ContainerLayoutListener(fragment));
            fragment.frameNoticeTextView = (TextView) root.findViewById(ViewIds.liquid_face_frame_notice_text_view);
            fragment.annotateTextView = (TextView) root.findViewById(ViewIds.liquid_annotate_text_view);
        }

        // remember when the face step started
        TimestampTracker timestampTracker = presenter.timestampTracker;
        TimedStep step = TimedStep.FACE;
        // elapsedRealtime is monotonic, so wall clock changes do not skew the step's duration. It
        // is recorded before the permission branch, so time spent in the permission dialog is
        // counted too.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        timestampTracker.startTimes.put(step, elapsedRealtime);

        // Without permission, capture is started later from onRequestPermissionsResult instead of
        // here.
        if (isPermissionMissing) {
            FaceVerificationFragment target = (FaceVerificationFragment) presenter.view;
            FragmentActions.run(target, new CameraPermissionDialogAction(target));
        } else {
            // progress
            ((FaceVerificationFragment) presenter.view).showProgressDialog();

            // START
            ((StartCaptureUseCase) presenter.useCases.startCapture).execute();
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        final boolean isPermissionMissing = CameraPermissions.isMissing(requireContext());

        // install the crash handler while the screen is visible
        FaceSessionController presenter = this.presenter;
        FaceVerificationFragment fragment = (FaceVerificationFragment) presenter.view;
        // Refreshed on every resume, so onPause restores the handler that was current just before
        // this screen installed its own.
        fragment.defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        CrashHandler crashHandler = new CrashHandler(fragment);
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        // The same CrashHandler is also registered for the face log tag, and onPause clears it.
        EventTrackers.setCrashHandler(LogTag.face, crashHandler);

        // Only with permission: remember the activity's zoom level and force 1.0 while the camera
        // runs. onPause restores it and clears savedZoom.
        if (!isPermissionMissing) {
            presenter.savedZoom = presenter.zoomControl.getLevel();
            presenter.zoomControl.setLevel(1.0F);
        }

        if (isPermissionMissing) {
            // カメラのパーミッションなし
            return;
        }

        // If the surface already exists, as on a return from the background, the camera resumes at
        // once. Otherwise only the listener is set, and the camera waits for the surface. The
        // listener is set in both cases.
        if (this.previewView.isAvailable()) {

            this.previewView.setSurfaceTextureListener(new SurfaceListener(this));

            // Camera の再開
            final Context context = getContext();
            // A detached fragment has no context, and then the camera is not resumed.
            if (context != null) {
                ((CameraController) this.cameraController).resume(context, CameraFacing.FRONT);
            }
        } else {

            this.previewView.setSurfaceTextureListener(new SurfaceListener(this));
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        FaceSessionController presenter = this.presenter;

        // mark a running recording as interrupted by the home button
        InterruptRecordingUseCase interruptRecording = presenter.useCases.interruptRecording;
        // The recording is interrupted only while it is neither completed nor cancelled. Any
        // exception here is swallowed, so the zoom, crash handler and camera steps below still
        // run.
        try {
            Recorder recorder = interruptRecording.recorder;
            if (!((SessionRecorder) recorder).completed && !((SessionRecorder) recorder).cancelled) {
                ((SessionRecorder) recorder).interrupt();
                Recorder interruptedRecorder = interruptRecording.recorder;
                InterruptReason reason = InterruptReason.PRESS_HOME_BUTTON;
                ((SessionRecorder) interruptedRecorder).currentSession().interruptReason = reason;
            }
        } catch (Exception e) {
            // ignored
        }

        SendInterruptLogUseCase sendInterruptLog = (SendInterruptLogUseCase) presenter.useCases.sendInterruptLog;
        try {
            // Stage ordinals 0, 1 and 2 pick the start, capture and result log, and any other
            // stage sends nothing. Reordering the stage enum changes which log is sent.
            if (((SessionRecorder) sendInterruptLog.recorder).currentSession().interruptReason == InterruptReason.PRESS_HOME_BUTTON) {
                String log = ((SessionRecorder) sendInterruptLog.recorder).serialize();
                int ordinal = ((SessionRecorder) sendInterruptLog.recorder).stage.ordinal();
                if (ordinal == 0) {
                    ((AnalyticsLogger) sendInterruptLog.analytics).sendStartLog(log);
                } else if (ordinal == 1) {
                    ((AnalyticsLogger) sendInterruptLog.analytics).sendCaptureLog(log);
                } else if (ordinal == 2) {
                    ((AnalyticsLogger) sendInterruptLog.analytics).sendResultLog(log);
                }
            }
        } catch (Exception e) {
            // ignored
        }

        // Restored only when onResume saved a level. It is then cleared so that a second pause
        // does not restore it again.
        Float savedZoom = presenter.savedZoom;
        if (savedZoom != null) {
            presenter.zoomControl.setLevel(savedZoom);
            presenter.savedZoom = null;
        }

        // Restores the handler saved in onResume before dropping the tag's crash handler.
        FaceVerificationFragment fragment = (FaceVerificationFragment) presenter.view;
        Thread.UncaughtExceptionHandler handler = fragment.defaultExceptionHandler;
        if (handler != null) {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        EventTrackers.clearCrashHandler(LogTag.face);

        // Camera を一時停止
        ((CameraController) this.cameraController).pause();
    }

    @Override
    public void onDestroy() {

        // Removed before super.onDestroy, so back presses stop reaching the presenter.
        this.backPressCallback.remove();
        super.onDestroy();
    }

    @Override
    public void onProgress(int width, int height) {

        // Reconfigures unless both preview width and height match the given size in either
        // orientation. Preview 1080x1920 with 1920x1080 counts as a match and starts the camera.
        // Preview 720x1280 with 1080x1920 is reconfigured first.
        if (this.previewView.getPreviewWidth() != width && this.previewView.getPreviewWidth() != height ||
            this.previewView.getPreviewHeight() != height && this.previewView.getPreviewHeight() != width) {

            configurePreviewSize(width, height);
        } else {

            final Context context = getContext();
            if (context != null) {
                ((CameraController) this.cameraController).start(context, CameraFacing.FRONT);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Read after the denial. A false value then means the system will not show the camera
        // prompt again, so the refusal is final.
        final boolean isSecondFail = !shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);

        FaceSessionController presenter = this.presenter;
        // 200 is the request code sent in onConfirm2.
        if (requestCode == 200) {
            // Granted starts capture as onViewCreated does and logs a granted event. A final
            // refusal ends with CAMERA_PERMISSION_REFUSED, and a first refusal goes back to
            // presenter.onConfirm.
            if (presenter.permissionChecker.isGranted(grantResults)) {
                ((FaceVerificationFragment) presenter.view).showProgressDialog();
                Analytics analytics = presenter.analytics;
                Event event = EventFactory.create(EventType.EVENT_FACE_FRONT_PERMISSION_GRANTED, null);
                ((AnalyticsLogger) analytics).sendEvent(event);
                ((StartCaptureUseCase) presenter.useCases.startCapture).execute();
            } else if (isSecondFail) {
                presenter.showResult(FatalErrorType.CAMERA_PERMISSION_REFUSED);
            } else {
                presenter.onConfirm();
            }
        }
    }

    @Override
    public void onConfirm() {
        this.presenter.onConfirm();
    }

    @Override
    public void onCancel() {
        this.presenter.onCancel();
    }

    /**
     * Hands the preview's SurfaceTexture to the camera. A CameraException from attaching
     * propagates to the caller.
     */
    @Override
    public void onFinished() throws CameraException {

        ((CameraController) this.cameraController).attachSurface(this.previewView.getSurfaceTexture());
    }

    @Override
    public void onConfirm2() {
        Fragment fragment = (FaceVerificationFragment) this.presenter.view;
        // The request code 200 must match the check in onRequestPermissionsResult.
        fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, 200);
    }

    /**
     * Every fatal error ends the same way: the upload is cancelled, the recording finished, the
     * queue cleared and the session stopped. Then the host finishes with CANCEL whatever the error
     * type.
     */
    @Override
    public void handleError(FatalErrorType error) {
        FaceSessionController presenter = this.presenter;
        ((CancelUploadUseCase) presenter.useCases.cancelUpload).execute();
        ((FinishRecordingUseCase) presenter.useCases.finishRecording).execute();
        ((ClearQueueUseCase) presenter.useCases.clearQueue).execute();
        presenter.stopSession();
        presenter.host.onFinish(FinishReason.CANCEL);
    }

    /**
     * Shows progress first, then runs RetryTask on the controller's executor instead of inside
     * this callback.
     */
    @Override
    public void onCancel(ErrorDialog dialog) {
        FaceSessionController presenter = this.presenter;
        ((FaceVerificationFragment) presenter.view).showProgressDialog();
        presenter.executor.execute(new RetryTask(presenter));
    }

    /**
     * Runs through FragmentActions, which supplies the activity and fragment manager. The isAdded
     * check stops the single dialog instance from being shown twice.
     */
    public void showProgressDialog() {

        FragmentActions.run(this, new ChipStepAction() {
            @Override
            public void run(Activity activity, FragmentManager manager) {
                ProgressDialog2 dialog = progressDialog;
                if (!dialog.isAdded()) {
                    dialog.show(manager, "common.ui.ProgressDialogFragment");
                }
            }
        });
    }

    /**
     * Does nothing without a preview view or an activity. The transform is applied before the
     * aspect ratio and stays applied if that step fails. The failure ends the flow with ERROR and
     * reports the exception.
     */
    public final void configurePreviewSize(int width, int height) {

        if (this.previewView == null || getActivity() == null) {
            return;
        }
        int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
        int orientation = getResources().getConfiguration().orientation;

        int previewWidth = width;
        int previewHeight = height;
        final FullWidthTextureView previewView = this.previewView;

        previewView.configureTransform(previewWidth, previewHeight, rotation);

        try {
            previewView.configureAspectRatio(previewWidth, previewHeight, orientation);
        } catch (PreviewSizeException e) {

            this.presenter.showResult(FatalErrorType.ERROR);

            ((AnalyticsLogger) this.presenter.analytics).sendError("ConfigurePreviewSizeError", e);
        }
    }
}
