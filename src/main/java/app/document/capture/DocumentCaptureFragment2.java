/*
 * Hosts the card back-side capture screen. On first attach it builds a CardBackCaptureFlow and its
 * dependency bundle. On every attach it binds itself as the flow's presenter and the host activity
 * as the step listener. Lifecycle, permission, preview-size and dialog callbacks are passed on to
 * that flow and to the camera presenter. onViewCreated loads the card model, looks up views and
 * logs a start KPI. onResume installs a capture exception handler and loads back-camera
 * characteristics; onPause closes the camera and restores the previous handler. Shared singletons
 * such as the session controller live in static holders and are reused across fragment instances.
 */
package app.document.capture;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.chip.error.ChipDialogError;
import app.chip.error.ChipFatalError;
import app.res.LayoutIds;
import app.res.ViewIds;

import asia.liquidinc.ekyc.applicant.common.ui.FullWidthTextureView;
import asia.liquidinc.ekyc.applicant.common.ui.RoundRectCroppedOverlayView;
import asia.liquidinc.ekyc.applicant.document.common.ui.DocumentFrameView;
import asia.liquidinc.ekyc.applicant.document.common.ui.DocumentHeaderView;
import asia.liquidinc.ekyc.repackage.NoPreviewSizeException;
import asia.liquidinc.ekyc.repackage.ModelLoadException;
import asia.liquidinc.ekyc.repackage.PreviewSizeException;

import java.io.IOException;

/**
 * Implements several listener interfaces so that dialogs, the flow and the camera texture all call
 * back into one instance. Many callbacks reach that instance through controller.presenter, which
 * onAttach sets to this fragment.
 */
public class DocumentCaptureFragment2 extends Fragment implements FlowListener, Listener2, DocumentVerificationView, CameraPermissionDialogFragment.Listener, ChipRestartDialogFragment.Listener, ChipFatalDialogFragment.Listener {
    /**
     * Built once in onAttach and then kept, so a reattached instance reuses the same flow and
     * dependencies.
     */
    public CardBackCaptureFlow controller;
    /**
     * Registered in onActivityCreated and removed in onDestroy.
     */
    public OnBackPressedCallback backPressCallback;
    public DocumentHeaderView headerView;
    public DocumentFrameView frameView;
    /**
     * Camera presenter returned by CaptureFactory. The camera callbacks cast it to
     * CameraController to start, reopen, load or close the camera.
     */
    public IntroSubScreen2Fragment presenter;
    public DocumentFrameUpdater cardStateTask;
    public DocumentNoticeUpdater noticeTask;
    /**
     * Card frame corner radius in pixels, read from a dimension resource in onCreateView. It stays
     * 0 until then.
     */
    public float cardFrameRadius;
    public ProgressDialog2 overlayTracker;
    public TextView noticeTextView;
    public TextView annotateTextView;
    public TextView toastView;
    public RoundRectCroppedOverlayView overlayView;
    /**
     * Camera preview surface. It is null until onViewCreated finds it, so onProgress, onFinished
     * and onResume rely on the view having been created first.
     */
    public FullWidthTextureView previewView;
    /**
     * Handler that onPause restores. It is captured at construction and again in each onResume,
     * just before the capture handler replaces it.
     */
    public Thread.UncaughtExceptionHandler defaultExceptionHandler;
    public FlowSignal logger;

    /**
     * Sets defaults only. The flow and presenter wait for onAttach because building them needs a
     * Context.
     */
    public DocumentCaptureFragment2(){
        this.previewView = null;
        this.cardStateTask = new DocumentFrameUpdater();
        this.noticeTask = new DocumentNoticeUpdater();
        this.cardFrameRadius = 0.0f;
        this.defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.logger = Loggers.flowSignal();
    }

    /**
     * Restarts capture after the restart dialog. A PollTask for the presenter fragment runs on the
     * UI thread when an activity is present. The card session is then reset, and the step listener
     * is told that CAPTURE started, with the current session state.
     */
    @Override
    public void onRestartFlow(ChipDialogError errStatus) {
        final CardBackCaptureFlow controller = this.controller;
        DocumentCaptureFragment2 face2Fragment = (DocumentCaptureFragment2) controller.presenter;
        final PollTask asyncCall = new PollTask(face2Fragment);
        final Activity activity = face2Fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(asyncCall);
        }
        controller.dependencies.cardSession.reset();
        final ChipSession3 session = ((ChipSessionController) controller.dependencies.resultHolder.result).state;
        controller.stepListener.onStarted(ChipAction.CAPTURE, session);
    }

    /**
     * Compares the size it is given with the preview view's size, accepting either orientation,
     * and decides between resizing the preview and reopening the back camera.
     */
    @Override
    public void onProgress(int width, int height) {
        FlowSignal logger = this.logger;
        FullWidthTextureView skingetPreviewWidth = this.previewView;
        skingetPreviewWidth.getPreviewWidth();
        this.previewView.getPreviewHeight();
        logger.getClass();
        // A resize happens when either preview side matches neither given side. Example: a
        // 1080x1920 preview with width 1920 and height 1080 matches both ways, so the camera is
        // reopened. A 720x1280 preview against 1920x1080 goes to configurePreviewSize.
        if ((skingetPreviewWidth.getPreviewWidth() != width && this.previewView.getPreviewWidth() != height) || (skingetPreviewWidth.getPreviewHeight() != height && skingetPreviewWidth.getPreviewHeight() != width)) {
            this.configurePreviewSize(width, height);
        }
        else {
            final Context context=this.getContext();
            // A detached fragment has no Context, so the reopen is skipped.
            if (context != null) {
                ((CameraController) this.presenter).reopen(context, CameraFacing.BACK);
            }
        }
    }

    @Override
    public void onFatalConfirmed(ChipFatalError errStatus) {
        // Any fatal dialog confirmation ends the flow with CANCEL, whatever the error was.
        this.controller.stepListener.onEvent(DialogResult.CANCEL);
    }

    /**
     * Cancel path used by the back press and the header back button. It clears the session's
     * stored outcome before sending CANCEL to the step listener.
     */
    @Override
    public void onConfirm() {
        final CardBackCaptureFlow controller = this.controller;
        ((ChipSessionController) controller.dependencies.resultHolder.result).state.outcome = null;
        controller.stepListener.onEvent(DialogResult.CANCEL);
    }

    /**
     * Gives the preview view's current SurfaceTexture to the presenter's startPreview. previewView
     * must already be set. NoPreviewSizeException from startPreview propagates to the caller.
     */
    @Override
    public void onFinished() throws NoPreviewSizeException {
        IntroSubScreen2Fragment face2Fragment = this.presenter;
        SurfaceTexture skinaGetSurfaceTexture = this.previewView.getSurfaceTexture();
        CameraController faceCameraController = (CameraController)face2Fragment;
        faceCameraController.startPreview(skinaGetSurfaceTexture);
    }

    /**
     * The permission dialog was declined. It reports code 5 to the processing counter and ends
     * with CANCEL, the same as a denial with rationale in onRequestPermissionsResult.
     */
    @Override
    public void onCancel() {
        final CardBackCaptureFlow controller = this.controller;
        final ProcessingCounter counter = controller.dependencies.counter;
        final ChipFatalError chipError = ChipFatalError.CAMERA_PERMISSION_REFUSED_NOW;
        counter.report(5);
        controller.stepListener.onEvent(DialogResult.CANCEL);
    }

    @Override
    public void onConfirm2() {
        Fragment face2Fragment = (DocumentCaptureFragment2) this.controller.presenter;
        // Request code 200 is the value onRequestPermissionsResult checks before it handles a
        // denial.
        face2Fragment.requestPermissions(new String[]{"android.permission.CAMERA"}, 200);
    }

    @Override
    public void onStateUpdated(FlowEvent flowEvent, FlowState stateChange) {
        this.controller.getClass();
    }

    /**
     * Applies the preview transform for the current display rotation first, then the aspect ratio
     * for the configuration orientation. It does nothing without both a preview view and an
     * activity.
     */
    public final void configurePreviewSize(int width, int height) {
        FragmentActivity fragActv=this.getActivity();
        if (this.previewView != null&&fragActv != null) {
            final int rotation = this.getActivity().getWindowManager().getDefaultDisplay().getRotation();
            final int orientation = this.getResources().getConfiguration().orientation;
            this.previewView.configureTransform(width, height, rotation);
            try {
                this.previewView.configureAspectRatio(width, height, orientation);
            } catch (PreviewSizeException e) {
                CardBackCaptureFlow flow = this.controller;
                flow.log.getClass();
                ((KpiLogger) flow.eventLogger).logError("ConfigurePreviewSizeError", e);
                flow.showFatalError(ChipFatalError.ERROR);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The whole dependency graph is built only while controller is null, so a retained or
        // reattached instance keeps its flow. Most collaborators share the single
        // ChipSessionController held in WebViewDialog.instance.
        if (this.controller == null) {
            Context appCtx = context.getApplicationContext();
            PermissionResultChecker stateStore = new PermissionResultChecker();
            Context serviceCtx = appCtx.getApplicationContext();
            // Lazy static: the first attach creates the session controller with the SDK, and every
            // later attach, in any fragment, reuses it.
            if (WebViewDialog.instance == null) {
                Observer2 sdk = ServiceLocator.getSdk(serviceCtx);
                WebViewDialog.instance = new ChipSessionController(sdk);
            }
            ChipSessionController chipSession = WebViewDialog.instance;
            Observer2 sdk = ServiceLocator.getSdk(serviceCtx);
            FlowSignal sdkLogger = new FlowSignal();
            EmptyMarker taskQueue = SingletonHolder.getInstance();
            SegmentSelection repository = ChipManagerHolder.getInstance();
            Callback cardDetection = CardDetectorProvider.get(serviceCtx);
            TimeoutConfig timeouts = AppConfigProvider.get(serviceCtx);
            ToastTimer config = SecureStorageProvider.get(serviceCtx);
            CaptureTimer captureTimer = ImageCompressorProvider.get(appCtx);
            ImageProcessor environment = ServiceLocator3.getInstance(serviceCtx);
            ImageBuffers imageBuffers = ImageBuffersHolder.get();
            // The same lazy static pattern gives one shared ImageCache, and further down one
            // ChipBridgeHolder.
            if (RequestQueueHolder.instance == null) {
                RequestQueueHolder.instance = new ImageCache();
            }
            ImageCache chipDataStore = RequestQueueHolder.instance;
            ChipDataSource dataSource = ChipDataSources.create(serviceCtx);
            SessionHolder4.getInstance();
            ChipData chipData = SharedStateHolder.getInstance();
            AppSettings appSettings = ServiceLocator2.getInstance(serviceCtx);
            if (BridgeRegistry.bridgeHolder == null) {
                BridgeRegistry.bridgeHolder = new ChipBridgeHolder();
            }
            ChipBridgeHolder resultStore = BridgeRegistry.bridgeHolder;
            ReaderImpl readerSession = ReaderLocator.getSharedInstance();
            LogTag tag = LogTag.chip;
            ConfigEntry mainProcessor = ProcessorRegistry.getNetworkMainProcessor(tag);
            ConfigEntry imageProcessor = ProcessorRegistry.getImageProcessor(tag);
            IntroEkycFragment imageStore = new IntroEkycFragment();
            KeyValuePair2 pair = new KeyValuePair2(cardDetection, chipSession);
            CardFrameEventHandler handler = new CardFrameEventHandler(chipSession, sdk);
            Observer2 processorSdk = ServiceLocator.getSdk(serviceCtx);
            ProcessorBundle processor = new ProcessorBundle(chipSession, timeouts, config, captureTimer, processorSdk);
            ServiceBundle3 serviceBundle3 = new ServiceBundle3(readerSession, taskQueue, chipSession, sdkLogger);
            ComponentBundle setup = new ComponentBundle(environment, repository, imageBuffers, timeouts, chipSession, chipDataStore);
            ServiceBundle service = new ServiceBundle(timeouts, cardDetection, chipSession, chipDataStore);
            ScanPair2 scan = new ScanPair2(chipSession, imageBuffers);
            ResultHolder5 holder = new ResultHolder5(chipSession);
            ConfigHolder configHolder = new ConfigHolder(chipSession);
            TaskGate gate = new TaskGate(taskQueue);
            ConfigHolder5 holder3 = new ConfigHolder5(taskQueue);
            ChipDataHolder holder4 = new ChipDataHolder(repository);
            ChipLauncher launcher = new ChipLauncher(repository, taskQueue);
            ChipStore chipStore = new ChipStore(repository);
            ResultHolder4 holder5 = new ResultHolder4(taskQueue);
            ChipStarter starter = new ChipStarter(chipSession, imageBuffers, mainProcessor, imageProcessor, dataSource);
            SessionEnder ender = new SessionEnder(chipSession);
            SessionAccessor closer = new SessionAccessor(chipSession);
            CaptureStateChecker marker = new CaptureStateChecker(chipSession);
            FlowUpdater updater = new FlowUpdater(chipSession);
            ProcessingCounter counter = new ProcessingCounter(chipSession);
            ResultReporter listener = new ResultReporter(chipSession, resultStore, imageBuffers, chipData, appSettings, sdk);
            ChipResultReporter reporter = new ChipResultReporter(sdk, chipSession, appSettings);
            ViewReset viewReset = new ViewReset(chipSession);
            SessionHolder3 sessionHolder3 = new SessionHolder3(chipSession);
            ChipInitializer initializer = new ChipInitializer(sdkLogger, sdk, imageStore, mainProcessor, imageProcessor, chipSession, resultStore, imageBuffers, dataSource);
            SessionHolder5 started = new SessionHolder5(imageStore, mainProcessor, imageProcessor, dataSource, chipData, chipSession);
            CreateUseCaseHandler loader = new CreateUseCaseHandler(repository);
            ChipLoader chipLoader = new ChipLoader(chipSession);
            // Collects every use case into one bundle. The flow reaches them later through
            // dependencies, for example counter in onCancel and resultHolder in onViewCreated and
            // onRestartFlow.
            CaptureDependencies dependencies = new CaptureDependencies(pair, handler, processor, serviceBundle3, setup, service, scan, holder, configHolder, gate, holder3, holder4, launcher, chipStore, holder5, starter, ender, closer, marker, updater, counter, listener, reporter, viewReset, sessionHolder3, initializer, started, loader, chipLoader);
            Observer2 flowSdk = ServiceLocator.getSdk(appCtx);
            CardBackCaptureFlow flow = new CardBackCaptureFlow(stateStore, dependencies, flowSdk);
            this.controller = flow;
            // CaptureFactory gets this fragment, the flow in two argument positions, and the chip
            // log tag. The presenter it returns is cast to CameraController by the camera
            // lifecycle callbacks.
            this.presenter = CaptureFactory.createCapture(this, flow, flow, tag);
        }
        // The host activity must implement CaptureCallback2. It is rebound as step listener on every
        // attach, with this fragment as the flow's presenter. Any other host logs OnAttachError
        // and ends the flow with ERROR.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (activity instanceof CaptureCallback2) {
                CardBackCaptureFlow flow = this.controller;
                CaptureCallback2 host = (CaptureCallback2) activity;
                flow.presenter = this;
                flow.stepListener = host;
            } else {
                CardBackCaptureFlow flow2 = this.controller;
                flow2.log.getClass();
                ((KpiLogger) flow2.eventLogger).logWarning("OnAttachError", "");
                flow2.showFatalError(ChipFatalError.ERROR);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Back presses cancel like the header's back button (onConfirm). onDestroy uses this
        // field, so it must be set before the fragment is destroyed.
        if (this.backPressCallback != null) {
            // Removing any earlier callback keeps a repeated onActivityCreated from stacking two
            // back handlers on the dispatcher.
            this.backPressCallback.remove();
        }
        this.backPressCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                DocumentCaptureFragment2.this.onConfirm();
            }
        };
        this.requireActivity().getOnBackPressedDispatcher().addCallback(this.backPressCallback);
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // Inflates without attaching to the container, because the fragment manager adds the
        // returned view itself.
        final View inflate = layoutInflater.inflate(LayoutIds.fragment_document_verification, viewGroup, false);
        this.cardFrameRadius = this.getResources().getDimension(app.res.R.dimen.card_frame_radius);
        return inflate;
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Permission state is read at the start; the dialog decision at the end of the method uses
        // this value.
        final boolean cameraPermissionMissing = CameraPermissions.isMissing(this.requireContext());
        final CardBackCaptureFlow controller = this.controller;
        final KeyValuePair2 pair = controller.dependencies.pair;
        pair.getClass();
        // If the model file cannot be read, the IOException becomes a ModelLoadException and is
        // reported to the session controller as UNEXPECTED. The view setup below still runs
        // afterward.
        try {
            final CardDetector engine = (CardDetector) pair.first;
            engine.getClass();
            try {
                ((DetectorEngine) engine.detector).loadModel("ekyc/card.tflite");
            } catch (IOException ex2) {
                throw new ModelLoadException(ex2);
            }
        } catch (ModelLoadException ex) {
            final ChipDelegate2 handler = pair.second;
            final ChipError onSessionError = ChipError.UNEXPECTED;
            ((ChipSessionController) handler).onSessionError(onSessionError, ex);
        }
        // Views are looked up through the flow's presenter, which onAttach set to this fragment,
        // so the fields are filled on this instance.
        final DocumentCaptureFragment2 face2Fragment = (DocumentCaptureFragment2) controller.presenter;
        final View getView = face2Fragment.getView();
        if (getView != null) {
            // Each global layout listener handles sizes that are known only after layout. The
            // frame view's listener posts a ChipDismissStep to the flow's chip state on every
            // layout pass.
            getView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewSizeListener(face2Fragment, getView));
            face2Fragment.previewView = (FullWidthTextureView) getView.findViewById(ViewIds.liquid_preview_view);
            face2Fragment.previewView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewSizeListener(face2Fragment, face2Fragment.previewView));
            face2Fragment.headerView = (DocumentHeaderView) getView.findViewById(ViewIds.liquid_header_view);
            face2Fragment.headerView.setBackButtonListener(new ConfirmClickListener(face2Fragment));
            face2Fragment.headerView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(face2Fragment));
            face2Fragment.frameView = (DocumentFrameView) getView.findViewById(ViewIds.liquid_driver_license_frame_view);
            face2Fragment.frameView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    controller.chipState.post(new ChipDismissStep(controller));
                }
            });
            final ImageView imageView = (ImageView) getView.findViewById(ViewIds.liquid_card_frame_image_view);
            imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ChipImageLayoutListener(face2Fragment, imageView));
            final RelativeLayout relativeLayout = (RelativeLayout) getView.findViewById(ViewIds.liquid_trim_layout);
            relativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new OverlayLayoutListener(face2Fragment, relativeLayout));
            face2Fragment.overlayView = (RoundRectCroppedOverlayView) getView.findViewById(ViewIds.liquid_overlay_view);
            face2Fragment.toastView = (TextView) getView.findViewById(ViewIds.liquid_toast_text_view);
            face2Fragment.overlayTracker = new ProgressDialog2();
            face2Fragment.noticeTextView = (TextView) getView.findViewById(ViewIds.liquid_document_notice_text_view);
            face2Fragment.annotateTextView = (TextView) getView.findViewById(ViewIds.liquid_annotate_text_view);
        }
        // The session's chip type and record choose the KPI start event below.
        final ChipSession3 result = ((ChipSessionController) controller.dependencies.resultHolder.result).state;
        final ChipType chipType = result.chipType;
        final ChipRecord record = result.record;
        final Observer2 second = controller.eventLogger;
        final ScanEvent startEvent;
        // The start event depends on the chip type ordinal and whether a back side is still expected
        if (record == null && chipType != null) {
            final int ordinal = chipType.ordinal();
            if (ordinal == 0) {
                startEvent = ScanEvent.EVENT_CHIP_HE1_BACK_SIDE_CAPTURE_RESIDENCE_CARD_START;
            } else if (ordinal == 1) {
                startEvent = ScanEvent.EVENT_CHIP_HE2_BACK_SIDE_CAPTURE_RESIDENCE_CARD_START;
            } else if (ordinal == 2) {
                startEvent = ScanEvent.EVENT_CHIP_TO1_BACK_SIDE_CAPTURE_RESIDENCE_CARD_START;
            } else if (ordinal == 3) {
                startEvent = ScanEvent.EVENT_CHIP_CH1_BACK_SIDE_CAPTURE_RESIDENCE_CARD_START;
            } else if (ordinal == 4) {
                startEvent = ScanEvent.EVENT_CHIP_TO2_BACK_SIDE_CAPTURE_RESIDENCE_CARD_START;
            } else {
                startEvent = null;
            }
        } else if (record != null && !record.fromDevice && chipType != null) {
            final int ordinal = chipType.ordinal();
            if (ordinal == 0) {
                startEvent = ScanEvent.EVENT_CHIP_HE3_BACK_SIDE_CAPTURE_RESIDENCE_CARD_START;
            } else if (ordinal == 2) {
                startEvent = ScanEvent.EVENT_CHIP_TO3_BACK_SIDE_CAPTURE_RESIDENCE_CARD_START;
            } else {
                startEvent = null;
            }
        } else {
            startEvent = null;
        }
        // Events are mapped with a null second argument. Other cases, such as a null chip type or
        // a device-read record, log no start event.
        if (startEvent != null) {
            final ChipEvent chipEvent2 = ErrorMapper.mapError(startEvent, null);
            ((KpiLogger)second).logKpi(chipEvent2);
        }
        // The permission dialog is shown only when the camera permission is not held yet.
        if (cameraPermissionMissing) {
            final DocumentCaptureFragment2 readyFragment = (DocumentCaptureFragment2) controller.presenter;
            FragmentUtils.runOnUi(readyFragment, new CameraPermissionPresenter2(readyFragment));
        }
    }

    @Override
    public void onRequestPermissionsResult(final int n, final String[] array, final int[] array2) {
        // After a denial, a false rationale answer usually means the user chose not to be asked
        // again, so a fatal CAMERA_PERMISSION_REFUSED dialog follows. Otherwise code 5 is counted
        // and the flow cancels.
        final boolean b = !this.shouldShowRequestPermissionRationale("android.permission.CAMERA");
        final CardBackCaptureFlow controller = this.controller;
        controller.getClass();
        // Only request code 200 with a refused result is handled. Grants and any other request
        // codes pass through without action.
        if (n == 200 && !controller.chipController.isGranted(array2)) {
            if (b) {
                controller.showFatalError(ChipFatalError.CAMERA_PERMISSION_REFUSED);
            }
            else {
                final ProcessingCounter counter = controller.dependencies.counter;
                final ChipFatalError chipError = ChipFatalError.CAMERA_PERMISSION_REFUSED_NOW;
                counter.report(5);
                controller.stepListener.onEvent(DialogResult.CANCEL);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        final boolean cameraPermissionMissing = CameraPermissions.isMissing(this.requireContext());
        final DocumentCaptureFragment2 face2Fragment = (DocumentCaptureFragment2)this.controller.presenter;
        face2Fragment.logger.getClass();
        // Saves the current default handler first, then installs one capture handler as both the
        // default thread handler and the chip processor handler, so onPause can undo both.
        face2Fragment.defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        final CaptureUncaughtExceptionHandler captureUncaughtExceptionHandler = new CaptureUncaughtExceptionHandler(face2Fragment);
        Thread.setDefaultUncaughtExceptionHandler(captureUncaughtExceptionHandler);
        ProcessorRegistry.setUncaughtHandler(LogTag.chip, captureUncaughtExceptionHandler);
        // Without camera permission the camera is left untouched.
        if (cameraPermissionMissing) {
            return;
        }
        // The texture listener handles a surface that becomes available later. If the surface
        // already exists, the back-camera characteristics load right away.
        this.previewView.setSurfaceTextureListener(new CameraTextureListener(this));
        if (this.previewView.isAvailable()) {
            final Context context = this.getContext();
            if (context != null) {
                ((CameraController) this.presenter).loadCharacteristics(context, CameraFacing.BACK);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ((CameraController) this.presenter).close();
        final DocumentCaptureFragment2 face2Fragment = (DocumentCaptureFragment2) this.controller.presenter;
        face2Fragment.logger.getClass();
        final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = face2Fragment.defaultExceptionHandler;
        if (defaultUncaughtExceptionHandler != null) {
            Thread.setDefaultUncaughtExceptionHandler(defaultUncaughtExceptionHandler);
        }
        ProcessorRegistry.clearUncaughtHandler(LogTag.chip);
    }

    @Override
    public void onDestroy() {
        this.backPressCallback.remove();
        super.onDestroy();
    }

    /**
     * OK reports through okStep; any other result reports through the chip result reporter. Both
     * paths then reset stopStep.
     */
    @Override
    public void onEvent(final DialogResult dialogResult2) {
        if (dialogResult2 == DialogResult.OK) {
            this.controller.dependencies.okStep.reportResult();
            this.controller.dependencies.stopStep.reset();
        }
        else {
            final CardBackCaptureFlow controller = this.controller;
            ((ChipResultReporter) controller.dependencies.reporter).reportResult();
            controller.dependencies.stopStep.reset();
        }
    }
}
