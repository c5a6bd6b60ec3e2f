/*
 * Hosts the face verification screen. The first attach builds shared singletons, use cases and a
 * FaceSessionController; each attach then binds this fragment and the host activity to that
 * controller. View creation binds the camera views and layout listeners, stamps the face step's
 * start time, and either asks for camera permission or shows progress and starts capture. Resume
 * installs a crash handler and, when permission is granted, sets zoom to 1.0 and reopens or awaits
 * the front camera; pause undoes these and records a home-button interruption. Dialog callbacks
 * lead to the controller's cancel, retry and permission paths.
 */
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
import asia.liquidinc.ekyc.repackage.NoPreviewSizeException;
import asia.liquidinc.ekyc.repackage.PreviewSizeException;

import face.verification.ui.ErrorDialog;
import face.verification.ui.FatalErrorType;

import app.res.R;
import app.res.ViewIds;

import java.io.IOException;

public class FaceVerificationFragment extends Fragment implements
        FaceVerificationView,
        CameraPermissionDialogFragment.Listener,
        RestartDialogFragment.Listener,
        Listener2,
        FaceFatalDialogFragment.Listener {

    /**
     * Holds the default handler present when the fragment was constructed. onResume overwrites it
     * with the then-current default just before installing CrashHandler2, and onPause puts back
     * whatever it holds.
     */
    public Thread.UncaughtExceptionHandler defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();

    /**
     * Built once in onAttach and kept across detach and re-attach. The lifecycle methods and
     * callbacks below dereference it without a null check, so it must exist before onViewCreated
     * runs.
     */
    public FaceSessionController presenter;

    /**
     * Created by CaptureFactory in onAttach. Lifecycle code casts it to CameraController to open,
     * reopen and close the camera and to start the preview, so the factory must return that type.
     */
    @Nullable public IntroSubScreen2Fragment cameraController;

    /**
     * All view fields are filled from the inflated layout in onViewCreated. onResume and
     * onProgress then use previewView without a null check, so they rely on that order.
     */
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
     * A single dialog instance is reused for every progress display; showProgressDialog skips
     * showing it while it is already added to a fragment manager.
     */
    public ProgressDialog2 progressDialog = new ProgressDialog2();

    // Listener
    public OnBackPressedCallback backPressCallback;

    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    public ViewTreeObserver.OnDrawListener          drawListener;

    /**
     * The four layout listeners are kept in fields so onDestroyView can remove exactly the
     * instances added in onViewCreated. A lost reference would leave that listener registered on
     * the old view tree.
     */
    private ViewTreeObserver.OnGlobalLayoutListener previewLayoutListener;
    private ViewTreeObserver.OnGlobalLayoutListener headerLayoutListener;
    private ViewTreeObserver.OnGlobalLayoutListener frameLayoutListener;
    private ViewTreeObserver.OnGlobalLayoutListener containerLayoutListener;

    public FlowSignal flowSignal = Loggers.flowSignal();

    public ShowFaceHeaderRunnable screenRunnable = new ShowFaceHeaderRunnable();
    public GuideRunnable guideRunnable = new GuideRunnable();
    public ProgressRunnable progressRunnable = new ProgressRunnable();
    public NoticeRunnable noticeRunnable = new NoticeRunnable();

    @Override
    public void onAttach(@NonNull Context context) {

        super.onAttach(context);

        // The presenter survives detach and re-attach, so this whole graph is built only on the
        // first attach. Later attaches skip to the UI binding below and reuse the same use cases
        // and camera.
        if (this.presenter == null) {
            final Context applicationContext = context.getApplicationContext();

            final SessionConfig faceHost = new SessionConfig();
            final Context appContext = applicationContext.getApplicationContext();

            // shared singletons
            if (ErrorHandlerHolder.errorHandler == null) {
                // The error handler is process-wide: it is created once, with its own FlowSignal
                // and the SDK analytics, and then reused by later fragments that build their own
                // graph.
                FlowSignal errorExecutor = new FlowSignal();
                Observer2 errorAnalytics = ServiceLocator.getSdk(appContext);
                ErrorHandlerHolder.errorHandler = new FlowStateController(errorExecutor, errorAnalytics);
            }
            FlowStateController errorHandler = ErrorHandlerHolder.errorHandler;
            DataStoreHolder sessionState = new DataStoreHolder();
            // The upload service is process-wide too. When it is missing, it is rebuilt around the
            // FaceApiClient in FaceApiHolder, which is itself created only if absent, so one API
            // client can outlive a rebuilt service.
            if (ServiceHolder3.service == null) {
                FlowSignal uploadExecutor = new FlowSignal();
                RequestFactory httpClient = new RequestFactory();
                EnvironmentKeyProvider jsonParser = new EnvironmentKeyProvider();
                if (FaceApiHolder.instance == null) {
                    FaceApiHolder.instance = new FaceApiClient(uploadExecutor, httpClient, jsonParser);
                }
                FaceApiClient apiClient = FaceApiHolder.instance;
                BitmapTransformer tokenStore = new BitmapTransformer(appContext);
                CryptoHelper encryptor = new CryptoHelper();
                ChallengeParser compressor = ChallengeParserHolder.getParser();
                DeviceInfoProvider requestBuilder = new DeviceInfoProvider();
                MaintenanceParser responseParser = new MaintenanceParser();
                MaintenanceMessageFormatter connectivityChecker = new MaintenanceMessageFormatter(appContext.getApplicationContext());
                ServiceHolder3.service = new ChipDataUploader(apiClient, tokenStore, uploadExecutor, encryptor,
                        compressor, requestBuilder, responseParser, connectivityChecker);
            }
            ImageProcessor imageProcessor = ServiceLocator3.getInstance(appContext);
            LogTag face = LogTag.face;
            ConfigEntry captureTracker = ProcessorRegistry.getNetworkMainProcessor(face);
            ConfigEntry livenessTracker = ProcessorRegistry.getNetworkSub1Processor(face);
            ConfigEntry resultTracker = ProcessorRegistry.getNetworkSub2Processor(face);
            ConfigEntry defaultTracker = ProcessorRegistry.getImageProcessor(face);
            FlowSignal executor = new FlowSignal();
            FaceStateHolder attemptCounter = new FaceStateHolder();
            RetryCount thresholds = new RetryCount();
            // Shared RetryCounter from ResourcesHolder: the Resources of whichever caller reaches
            // it first decide its configuration for the whole process.
            RetryCounter retryCounter = ResourcesHolder.getResourcesConfig(applicationContext.getResources());
            TimestampTracker timestampTracker = TimestampTrackerProvider.get(appContext);
            // The pose estimator and frame analyzer are process-wide and are filled in dependency
            // order, since the analyzer wraps the estimator taken from LensHolder. Swapping the
            // two blocks would pass a null estimator on the first run.
            if (LensHolder.instance == null) {
                LensHolder.instance = new PoseEstimator(appContext.getAssets());
            }
            if (EngineHolder.instance == null) {
                PoseEstimator captureConfig = LensHolder.instance;
                EmptyMarker marker = new EmptyMarker();
                EngineHolder.instance = new FaceFrameAnalyzer(captureConfig, marker);
            }
            FaceFrameAnalyzer frameChecker = EngineHolder.instance;
            SessionRecorder recorder = new SessionRecorder();
            Observer2 analytics = ServiceLocator.getSdk(appContext);
            // One TimeoutClock is shared by the step notifier, the muscle timeout watcher and the
            // controller, so all three observe the same clock.
            TimeoutClock muscleClock = new TimeoutClock(new EmptyMarker(), new EmptyMarker());
            StepNotifier notifier = new StepNotifier(muscleClock);

            // use cases
            FaceUseCases useCases = new FaceUseCases();
            // The use cases that take them share one errorHandler, sessionState, frame analyzer
            // and notifier, so state that one writes is visible to the others.
            useCases.screenTimeout = new ScreenTimeoutChecker(errorHandler, timestampTracker);
            useCases.frameHolder = new FrameHolder(errorHandler, imageProcessor, sessionState);
            useCases.sessionState = new SessionState(errorHandler);
            useCases.faceRectTracker = new FaceRectTracker(errorHandler, sessionState, frameChecker);
            useCases.frontFlow = new FrontFlow(errorHandler, sessionState, frameChecker, notifier);
            useCases.frameOutWatcher = new FrameOutWatcher(errorHandler, sessionState, frameChecker);
            useCases.muscleFlow = new MuscleFlow(errorHandler, sessionState, frameChecker, notifier);
            useCases.stepTimer = new FlashStateHolder(errorHandler, new FrameTimer(new EmptyMarker(), new EmptyMarker()));
            useCases.flashFlow = new FlashFlow(errorHandler, sessionState, frameChecker, thresholds, imageProcessor, retryCounter, notifier);
            useCases.flashController = new RetryTracker(errorHandler, thresholds, retryCounter, analytics);
            useCases.resultDispatcher = new FaceResultDispatcher(errorHandler, recorder, executor);
            useCases.eventReporter = new EventReporter(recorder, analytics, executor);
            useCases.completionHandler = new CompletionHandler(errorHandler, sessionState, attemptCounter, FaceVerifierHolder.instance);
            useCases.uploadFlow = new FaceVerificationFlow(errorHandler, ServiceHolder3.service, sessionState, captureTracker,
                    livenessTracker, resultTracker, defaultTracker, attemptCounter, new ItemHolder(), analytics);
            useCases.eventHandler = new FaceEventHandler(errorHandler, analytics);
            useCases.errorReporter = new ErrorReporter2(errorHandler);
            useCases.cancelListener = new FlagSetter(recorder);
            // flashView gets a SessionState instance separate from useCases.sessionState, built on
            // the same error handler.
            useCases.flashView = new SessionState(errorHandler);
            useCases.sessionStopper = new ChipSessionStopper(recorder, executor);
            // A second FlagSetter over the same recorder as cancelListener; handleError calls this
            // one before finishing the session.
            useCases.flagSetter = new FlagSetter(recorder);
            useCases.resultSender = new ResultHolder(FaceVerifierHolder.instance);
            useCases.sessionCloser = new SessionCloser(recorder);
            useCases.muscleTimeoutWatcher = new MuscleTimeoutWatcher(errorHandler, muscleClock);
            // The SDK analytics object is cast to KpiReporter here, so whatever ServiceLocator
            // returns must implement it, or the first attach fails with ClassCastException.
            useCases.startCapture = new StartVerification(errorHandler, defaultTracker, ServiceHolder3.service,
                    SingletonHolder2.getInstance(), captureTracker, defaultTracker, new ServiceHandle(), (KpiReporter) analytics);
            // Both holders start empty. They receive the camera controller only after
            // CaptureFactory has created it, because the capture needs the finished presenter.
            useCases.previewHolder = new PreviewHolder();
            useCases.surfaceConfig = new CameraHolder();

            // controller
            FlowSignal controllerExecutor = new FlowSignal();
            Observer2 controllerAnalytics = ServiceLocator.getSdk(applicationContext);
            LogTag faceTag = LogTag.face;
            ConfigEntry controllerTracker = ProcessorRegistry.getImageProcessor(faceTag);
            // ResourcesHolder already built its counter during the earlier call, so these
            // Resources are ignored and the same RetryCounter instance comes back.
            RetryCounter controllerRetryCounter = ResourcesHolder.getResourcesConfig(context.getResources());
            TimestampTracker controllerTimestamps = TimestampTrackerProvider.get(applicationContext);
            final FaceSessionController presenter = new FaceSessionController(faceHost, useCases, controllerExecutor,
                    controllerAnalytics, frameChecker, controllerTracker, controllerRetryCounter,
                    controllerTimestamps, muscleClock);
            this.presenter = presenter;
            // The controller is passed for both callback parameters, and the factory also needs
            // this fragment and the face tag, so the capture can only be made once the presenter
            // exists.
            this.cameraController = CaptureFactory.createCapture(
                        this,
                        presenter,
                        presenter,
                        faceTag);
            useCases.previewHolder.preview = this.cameraController;
            useCases.surfaceConfig.controller = this.cameraController;
        }

        // UI
        FragmentActivity activity = getActivity();
        // Without an activity, nothing is rebound. A host that does not implement FrameListener
        // gets a fatal error and a warning log; one that does must also implement ZoomControl, or
        // the cast throws.
        if (activity != null) {
            if (activity instanceof FrameListener) {
                FaceSessionController presenter = this.presenter;
                presenter.view = this;
                presenter.callback = (FrameListener) activity;
                presenter.presenter = (ZoomControl) activity;
            } else {
                this.presenter.showFatalError(FatalErrorType.ERROR);
                ((KpiLogger) this.presenter.analytics).logWarning("OnAttachError", "");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_face_verification, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Removes any callback from an earlier onActivityCreated, so repeated calls do not stack
        // several back handlers on the dispatcher.
        if (this.backPressCallback != null) {
            this.backPressCallback.remove();
        }
        // Created enabled, so system back always reaches cancelByUser while this callback stays
        // registered; onDestroy removes it.
        this.backPressCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                FaceVerificationFragment.this.presenter.cancelByUser();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(backPressCallback);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Read once up front; it decides below between showing the permission dialog and starting
        // capture straight away.
        final boolean isPermissionMissing = CameraPermissions.isMissing(requireContext());

        // UI
        FaceSessionController presenter = this.presenter;
        FaceVerificationFragment fragment = (FaceVerificationFragment) presenter.view;
        View root = fragment.getView();
        if (root != null) {
            // Each lookup assumes the layout has the id. For views that get a layout listener, a
            // missing id leaves the field null and the registration that follows throws.
            fragment.previewView = (FullWidthTextureView) root.findViewById(ViewIds.liquid_preview_view);
            fragment.previewLayoutListener = new PreviewLayoutListener3(fragment);
            fragment.previewView.getViewTreeObserver().addOnGlobalLayoutListener(fragment.previewLayoutListener);
            fragment.headerView = (FaceHeaderView) root.findViewById(ViewIds.liquid_header_view);
            fragment.headerView.setBackButtonListener(new BackButtonListener(fragment));
            fragment.headerLayoutListener = new HeaderLayoutListener(fragment);
            fragment.headerView.getViewTreeObserver().addOnGlobalLayoutListener(fragment.headerLayoutListener);
            fragment.frameView = (FaceFrameView) root.findViewById(ViewIds.liquid_face_frame_view);
            fragment.frameLayoutListener = new FrameLayoutListener(fragment);
            fragment.frameView.getViewTreeObserver().addOnGlobalLayoutListener(fragment.frameLayoutListener);
            fragment.overlayView = (OvalCroppedOverlayView) root.findViewById(ViewIds.liquid_overlay_view);
            fragment.toastTextView = (TextView) root.findViewById(ViewIds.face_frame_toast_text_view);
            fragment.flashView = (FlashView) root.findViewById(ViewIds.liquid_flash_view);
            fragment.containerView = root.findViewById(ViewIds.liquid_container);
            fragment.containerLayoutListener = new LayoutListener4(fragment);
            fragment.containerView.getViewTreeObserver().addOnGlobalLayoutListener(fragment.containerLayoutListener);
            fragment.frameNoticeTextView = (TextView) root.findViewById(ViewIds.liquid_face_frame_notice_text_view);
            fragment.annotateTextView = (TextView) root.findViewById(ViewIds.liquid_annotate_text_view);
        }

        // remember when the face step started
        TimestampTracker timestampTracker = presenter.stateHolder;
        TimedStep step = TimedStep.FACE;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Stamps the face step's start in elapsed realtime, a clock that keeps counting through
        // sleep and ignores wall-clock changes, so intervals measured against it stay valid.
        timestampTracker.timestamps.put(step, elapsedRealtime);

        // Without permission, capture waits: the permission dialog is shown through FragmentUtils,
        // and start happens only after a grant in onRequestPermissionsResult. With permission,
        // progress is shown before startCapture runs.
        if (isPermissionMissing) {
            FaceVerificationFragment target = (FaceVerificationFragment) presenter.view;
            FragmentUtils.runOnUi(target, new CameraPermissionDialogAction(target));
        } else {
            // progress
            ((FaceVerificationFragment) presenter.view).showProgressDialog();

            // START
            presenter.components.startCapture.start();
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        final boolean isPermissionMissing = CameraPermissions.isMissing(requireContext());

        // install the crash handler while the screen is visible
        FaceSessionController presenter = this.presenter;
        FaceVerificationFragment fragment = (FaceVerificationFragment) presenter.view;
        fragment.defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        CrashHandler2 crashHandler = new CrashHandler2(fragment);
        // Installed both as the JVM default and for the face processor, so uncaught exceptions on
        // either path go to CrashHandler2 while the screen is resumed.
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        ProcessorRegistry.setUncaughtHandler(LogTag.face, crashHandler);

        if (!isPermissionMissing) {
            // Caches the host zoom before forcing 1.0. For example, a zoom of 1.3 is stored and
            // 1.0 is set; onPause later sets 1.3 back and clears the cache.
            presenter.cachedScale = presenter.presenter.getZoom();
            presenter.presenter.setZoom(1.0F);
        }

        if (isPermissionMissing) {
            // カメラのパーミッションなし
            return;
        }

        // The surface listener is set in both branches, so later surface events reach this
        // fragment. Only an already available texture lets the camera reopen right away; otherwise
        // opening waits for those events.
        if (this.previewView.isAvailable()) {

            this.previewView.setSurfaceTextureListener(new SurfaceListener(this));

            // Camera の再開
            final Context context = getContext();
            if (context != null) {
                ((CameraController) this.cameraController).reopen(context, CameraFacing.FRONT);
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
        ChipSessionStopper interruptRecording = presenter.components.sessionStopper;
        // Only a recording that is neither completed nor cancelled is aborted and tagged
        // PRESS_HOME_BUTTON, so finished sessions keep their status. Any exception is swallowed so
        // that pausing continues.
        try {
            SessionRecorder recorder = interruptRecording.source;
            if (!((SessionRecorder) recorder).completed && !((SessionRecorder) recorder).cancelled) {
                ((SessionRecorder) recorder).abort();
                SessionRecorder interruptedRecorder = interruptRecording.source;
                ResultStatus reason = ResultStatus.PRESS_HOME_BUTTON;
                ((SessionRecorder) interruptedRecorder).session().status = reason;
            }
        } catch (Exception e) {
            // ignored
        }

        EventReporter sendInterruptLog = presenter.components.eventReporter;
        // Must run after the abort above, because the status it tests may have just been set to
        // PRESS_HOME_BUTTON there. Exceptions are swallowed here too.
        try {
            // Kind ordinals 0, 1 and 2 pick the front, facial muscle and flash log, and any other
            // kind sends nothing. Reordering UploadKind changes which log is sent.
            if (((SessionRecorder) sendInterruptLog.source).session().status == ResultStatus.PRESS_HOME_BUTTON) {
                String log = ((SessionRecorder) sendInterruptLog.source).resultId();
                int ordinal = ((SessionRecorder) sendInterruptLog.source).kind.ordinal();
                if (ordinal == 0) {
                    ((KpiLogger) sendInterruptLog.events).logFacePhotosFront(log);
                } else if (ordinal == 1) {
                    ((KpiLogger) sendInterruptLog.events).logFacePhotosFacialMuscle(log);
                } else if (ordinal == 2) {
                    ((KpiLogger) sendInterruptLog.events).logFaceFlash(log);
                }
            }
        } catch (Exception e) {
            // ignored
        }

        // Restores the zoom saved in onResume only when one was cached. Nulling it stops a later
        // pause without a matching resume from applying it again.
        Float savedZoom = presenter.cachedScale;
        if (savedZoom != null) {
            presenter.presenter.setZoom(savedZoom);
            presenter.cachedScale = null;
        }

        FaceVerificationFragment fragment = (FaceVerificationFragment) presenter.view;
        // Null only when no default handler existed at resume; CrashHandler2 then stays the JVM
        // default after this pause.
        Thread.UncaughtExceptionHandler handler = fragment.defaultExceptionHandler;
        if (handler != null) {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        ProcessorRegistry.clearUncaughtHandler(LogTag.face);

        // Camera を一時停止
        ((CameraController) this.cameraController).close();
    }

    @Override
    public void onDestroyView() {
        // The null checks cover views that were never bound because the root was missing in
        // onViewCreated.
        if (this.previewView != null) {
            this.previewView.getViewTreeObserver().removeOnGlobalLayoutListener(this.previewLayoutListener);
        }
        if (this.headerView != null) {
            this.headerView.getViewTreeObserver().removeOnGlobalLayoutListener(this.headerLayoutListener);
        }
        if (this.frameView != null) {
            this.frameView.getViewTreeObserver().removeOnGlobalLayoutListener(this.frameLayoutListener);
        }
        if (this.containerView != null) {
            this.containerView.getViewTreeObserver().removeOnGlobalLayoutListener(this.containerLayoutListener);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {

        // Removes the back callback added in onActivityCreated, so the dispatcher stops routing
        // back presses into this destroyed fragment.
        this.backPressCallback.remove();
        super.onDestroy();
    }

    @Override
    public void onProgress(int width, int height) {

        // Reconfigures when width matches neither preview dimension, or height matches neither, so
        // a swapped pair counts as matching. With a 1080x1920 preview, 1920x1080 falls through to
        // opening the camera, while 720x1280 reconfigures.
        if (this.previewView.getPreviewWidth() != width && this.previewView.getPreviewWidth() != height ||
            this.previewView.getPreviewHeight() != height && this.previewView.getPreviewHeight() != width) {

            configurePreviewSize(width, height);
        } else {

            final Context context = getContext();
            if (context != null) {
                ((CameraController) this.cameraController).open(context, CameraFacing.FRONT);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Read at callback time. False after a denial means the system will not show the prompt
        // again, which sends a refusal to the fatal error path.
        final boolean isSecondFail = !shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);

        FaceSessionController presenter = this.presenter;
        if (requestCode == 200) {
            // A grant repeats the normal start path of progress then startCapture, with a
            // permission-granted KPI event logged in between.
            if (new PermissionResultChecker().isGranted(grantResults)) {
                ((FaceVerificationFragment) presenter.view).showProgressDialog();
                Observer2 analytics = presenter.analytics;
                ChipEvent event = ErrorMapper.mapError(ScanEvent.EVENT_FACE_FRONT_PERMISSION_GRANTED, null);
                ((KpiLogger) analytics).logKpi(event);
                presenter.components.startCapture.start();
            } else if (isSecondFail) {
                // A permanent refusal is fatal, while a denial that can still be asked again
                // cancels the session with the permission reason.
                presenter.showFatalError(FatalErrorType.CAMERA_PERMISSION_REFUSED);
            } else {
                presenter.cancelForPermission();
            }
        }
    }

    @Override
    public void onConfirm() {
        // Confirming this dialog cancels exactly as the system back button does.
        this.presenter.cancelByUser();
    }

    @Override
    public void onCancel() {
        // Ends the session through the same permission-cancel path as a denial that can still be
        // asked again.
        this.presenter.cancelForPermission();
    }

    /**
     * Starts the preview on the view's current surface texture; NoPreviewSizeException is passed
     * to the caller rather than handled here.
     */
    @Override
    public void onFinished() throws NoPreviewSizeException {

        ((CameraController) this.cameraController).startPreview(this.previewView.getSurfaceTexture());
    }

    @Override
    public void onConfirm2() {
        Fragment fragment = (FaceVerificationFragment) this.presenter.view;
        // Requests with code 200, so the answer arrives in the handled branch of
        // onRequestPermissionsResult.
        fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, 200);
    }

    /**
     * Every fatal error ends the same way: the recording is marked cancelled and the session
     * finished. Then the host finishes with CANCEL whatever the error type.
     */
    @Override
    public void handleError(FatalErrorType error) {
        FaceSessionController presenter = this.presenter;
        presenter.components.flagSetter.set();
        presenter.finishSession();
        presenter.callback.onFrame(ResultCode.CANCEL);
    }

    /**
     * Shows progress first, then posts RetryTask to the controller's executor instead of running
     * it inside this callback.
     */
    @Override
    public void onCancel(ErrorDialog dialog) {
        FaceSessionController presenter = this.presenter;
        ((FaceVerificationFragment) presenter.view).showProgressDialog();
        presenter.timer.post(new RetryTask(presenter));
    }

    /**
     * Verification runs on the server from here on; the progress dialog stays up until the
     * session completes or fails.
     */
    public void onVerificationStart() {
        showProgressDialog();
    }

    /**
     * Runs through FragmentUtils, which supplies the activity and fragment manager. The isAdded
     * check stops the single dialog instance from being shown twice.
     */
    public void showProgressDialog() {

        FragmentUtils.runOnUi(this, new ChipStepAction() {
            @Override
            public void perform(Activity activity, FragmentManager manager) {
                ProgressDialog2 dialog = progressDialog;
                if (!dialog.isAdded()) {
                    dialog.show(manager, "common.ui.ProgressDialogFragment");
                }
            }
        });
    }

    public final void configurePreviewSize(int width, int height) {

        // Returns without change when the view is unbound or the fragment is detached, because
        // rotation is read from the activity's display.
        if (this.previewView == null || getActivity() == null) {
            return;
        }
        // Rotation is the display's turn, and orientation is the configuration's portrait or
        // landscape; the transform uses the first, the aspect ratio the second.
        int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
        int orientation = getResources().getConfiguration().orientation;

        int previewWidth = width;
        int previewHeight = height;
        final FullWidthTextureView previewView = this.previewView;

        // The transform is applied first, so it stays in place even when the aspect ratio step
        // fails below.
        previewView.configureTransform(previewWidth, previewHeight, rotation);

        try {
            previewView.configureAspectRatio(previewWidth, previewHeight, orientation);
        } catch (PreviewSizeException e) {

            // An unusable preview size becomes a fatal error plus an error log carrying the
            // exception, instead of propagating out of this method.
            this.presenter.showFatalError(FatalErrorType.ERROR);

            ((KpiLogger) this.presenter.analytics).logError("ConfigurePreviewSizeError", e);
        }
    }
}
