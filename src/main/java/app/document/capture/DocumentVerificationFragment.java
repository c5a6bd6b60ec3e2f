/*
 * Runs the camera screen that captures an identity document and links the Android lifecycle to a
 * DocumentCapturePresenter. onAttach builds the presenter and its use-case graph once, then binds
 * this fragment as its view and the activity as its navigator. onViewCreated finds the views,
 * resets the capture flow for the document type in the arguments, loads the card model and starts
 * timing. Then it either asks for camera permission or shows progress and registers the capture
 * cache. onResume installs a crash handler and opens the back camera when the preview surface is
 * ready; onPause closes it and restores the previous handler.
 */
package app.document.capture;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import asia.liquidinc.ekyc.applicant.common.ui.FullWidthTextureView;
import asia.liquidinc.ekyc.applicant.common.ui.RoundRectCroppedOverlayView;
import asia.liquidinc.ekyc.applicant.common.ui.VectorDrawableCroppedOverlayView;
import asia.liquidinc.ekyc.applicant.document.common.ui.DocumentFrameView;
import asia.liquidinc.ekyc.applicant.document.common.ui.DocumentHandToastView;
import asia.liquidinc.ekyc.applicant.document.common.ui.DocumentHeaderView;
import asia.liquidinc.ekyc.repackage.NoPreviewSizeException;
import asia.liquidinc.ekyc.repackage.ModelLoadException;
import asia.liquidinc.ekyc.repackage.PreviewSizeException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentManager;
import app.document.scan.FatalError;
import app.document.scan.ScanError;

public class DocumentVerificationFragment extends Fragment implements DocumentVerificationView, DocumentFatalDialogFragment.FatalDialogListener, DocumentRestartDialogFragment.Listener, Listener2, CameraPermissionDialogFragment.Listener {

    /**
     * Arguments key for the integer document type code, which onViewCreated turns into a
     * DocumentType2 with fromCode.
     */
    public static final String KEY_DOCUMENT_TYPE = "liquid_document_type";

    /**
     * Built in onAttach by CaptureFactory and cast to CameraController at each use, so the
     * factory's result must be of that type.
     */
    public IntroSubScreen2Fragment cameraController;
    public DocumentCapturePresenter presenter;
    public FlowSignal logger;

    public OnBackPressedCallback backPressedCallback;

    /**
     * Zero until onCreateView reads the card frame radius dimension.
     */
    public float cardFrameRadius;

    /**
     * Null until onViewCreated binds it, so onResume, onProgress and onFinished need the view to
     * exist first.
     */
    public FullWidthTextureView previewView;
    public DocumentHeaderView headerView;
    public DocumentFrameView frameView;
    public RoundRectCroppedOverlayView overlayView;
    public VectorDrawableCroppedOverlayView diagonalOverlayView;
    public TextView toastTextView;
    public TextView noticeTextView;
    public DocumentHandToastView handToastView;
    public TextView annotateTextView;

    /**
     * Created in onViewCreated; the show and dismiss helpers both use it and need it to be set.
     */
    public ProgressDialog2 progressDialog;

    /**
     * Holds the default crash handler in place before this screen's own handler, so onPause can
     * put it back.
     */
    public Thread.UncaughtExceptionHandler previousExceptionHandler;

    public DocumentFrameUpdater tracker;

    public DocumentNoticeUpdater monitor;

    public DocumentVerificationFragment() {
        this.previewView = null;
        this.logger = Loggers.flowSignal();
        this.cardFrameRadius = 0.0f;
        // Captured at construction too, so a value exists even before the first onResume replaces
        // it.
        this.previousExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.tracker = new DocumentFrameUpdater();
        this.monitor = new DocumentNoticeUpdater();
    }

    @Override
    public void onProgress(int width, int height) {
        FlowSignal logger = this.logger;
        this.previewView.getPreviewWidth();
        this.previewView.getPreviewHeight();
        logger.getClass();
        // Width and height may be swapped: for a 1080x1920 view, a report of (1920, 1080) still
        // matches and leads to a reopen rather than a resize.
        if ((this.previewView.getPreviewWidth() == width || this.previewView.getPreviewWidth() == height) && (this.previewView.getPreviewHeight() == height || this.previewView.getPreviewHeight() == width)) {
            Context context = getContext();
            if (context != null) {
                IntroSubScreen2Fragment cameraController = this.cameraController;
                CameraFacing facing = CameraFacing.BACK;
                ((CameraController) cameraController).reopen(context, facing);
            }
        } else {
            configurePreviewSize(width, height);
        }
    }

    @Override
    public void onRestartRequested(ScanError error) {
        DocumentCapturePresenter presenter = this.presenter;
        DocumentVerificationView documentVerificationView = presenter.view;
        DocumentVerificationFragment documentVerificationFragment = (DocumentVerificationFragment) documentVerificationView;
        documentVerificationFragment.showProgressDialog();
        presenter.documentType.post(new ChipEventHandler(presenter));
    }

    @Override
    public void onFatalConfirmed(FatalError error) {
        DocumentCapturePresenter presenter = this.presenter;
        ((AccountNumberScreen) presenter.captureHub.eventSource).onComplete();
        presenter.captureHub.cardReader.reset();
        presenter.navigator.onEvent(ResultCode.CANCEL);
    }

    @Override
    public void onDismissed() {
        this.presenter.cancelCapture();
    }

    @Override
    public void onFinished() throws NoPreviewSizeException {
        IntroSubScreen2Fragment cameraController = this.cameraController;
        SurfaceTexture surfaceTexture = this.previewView.getSurfaceTexture();
        ((CameraController) cameraController).startPreview(surfaceTexture);
    }

    @Override
    public void onCancel() {
        this.presenter.onCameraPermissionDenied();
    }

    @Override
    public void onConfirm2() {
        DocumentCapturePresenter presenter = this.presenter;
        DocumentVerificationFragment documentVerificationFragment = (DocumentVerificationFragment) presenter.view;
        documentVerificationFragment.getClass();
        documentVerificationFragment.requestPermissions(new String[]{"android.permission.CAMERA"}, 200);
    }

    public void showProgressDialog() {
        // Runs through FragmentUtils.runOnUi; the isAdded check means repeated calls never add the
        // same dialog twice.
        FragmentUtils.runOnUi(this, new ChipStepAction() {
            @Override
            public void perform(Activity activity, FragmentManager fragmentManager2) {
                ProgressDialog2 progressDialog = DocumentVerificationFragment.this.progressDialog;
                if (!progressDialog.isAdded()) {
                    progressDialog.show(fragmentManager2, "common.ui.ProgressDialogFragment");
                }
            }
        });
    }

    /**
     * Dismisses the progress dialog if it is showing.
     */
    public void dismissAllDialogs() {
        // Uses the same runOnUi path as showProgressDialog, so show and dismiss are scheduled the
        // same way.
        FragmentUtils.runOnUi(this, new ChipStepAction() {
            @Override
            public void perform(Activity activity, FragmentManager fragmentManager2) {
                if (progressDialog.isAdded()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    public final void configurePreviewSize(int width, int height) {
        // Does nothing when the view or activity is missing, for example before onViewCreated or
        // after detach.
        FragmentActivity activity = getActivity();
        if (this.previewView != null && activity != null) {
            // The display rotation drives the transform, while the configuration orientation
            // drives the aspect ratio.
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            int orientation = getResources().getConfiguration().orientation;
            this.previewView.configureTransform(width, height, rotation);
            try {
                this.previewView.configureAspectRatio(width, height, orientation);
            } catch (PreviewSizeException e) {
                DocumentCapturePresenter presenter = this.presenter;
                presenter.settings.getClass();
                KpiLogger kpiLogger = (KpiLogger) presenter.eventReporter;
                kpiLogger.logError("ConfigurePreviewSizeError", e);
                presenter.showError(FatalError.ERROR);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The old callback is removed first, so repeated activity creation never stacks several
        // back handlers that would each cancel capture.
        if (this.backPressedCallback != null) {
            this.backPressedCallback.remove();
        }
        // The callback is created enabled, so it takes every back press while this fragment lives.
        this.backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                DocumentVerificationFragment.this.presenter.cancelCapture();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this.backPressedCallback);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The graph is built only when no presenter exists, so reattaching keeps the same
        // presenter and its state, while view and navigator are rebound each time below.
        if (this.presenter == null) {
            Context applicationContext = context.getApplicationContext();
            SegmentSelection chip = ChipManagerHolder.getInstance();
            EmptyMarker clock = SingletonHolder.getInstance();
            TimeoutConfig config = AppConfigProvider.get(context);
            ProcessingStep settings = FaceAnalyzerProvider.get(context);
            FlowSignal resultTracker = new FlowSignal();
            Context appContext = applicationContext.getApplicationContext();
            Callback cardReader = CardDetectorProvider.get(appContext);
            // The shared repository is created lazily in RepositoryHolder and reused, so both
            // use-case groups below work on the same session state.
            if (RepositoryHolder.instance == null) {
                Observer2 reporter = ServiceLocator.getSdk(applicationContext);
                RepositoryHolder.instance = new SessionFlowController(reporter);
            }
            SessionFlowController repository = RepositoryHolder.instance;
            ErrorListener2 taskQueue = InstanceHolder.getInstance();
            ImageBuffers imageConverter = ImageBuffersHolder.get();
            SegmentSelection chipManager = ChipManagerHolder.getInstance();
            TaskExecutor modelRunner = SingletonHolder2.getInstance();
            LogTag document = LogTag.document;
            ConfigEntry frontImages = ProcessorRegistry.getNetworkMainProcessor(document);
            ChipDataSource fileStore = ChipDataSources.create(appContext);
            ChipData encoder = SharedStateHolder.getInstance();
            ResultBuffer resultCollector = ResultCollectorProvider.get();
            FlowSignal captureLogger = new FlowSignal();
            TimestampTracker timer = TimestampTrackerProvider.get(appContext);
            CaptureTimer imageCompressor = ImageCompressorProvider.get(appContext);
            TimeoutConfig appConfig = AppConfigProvider.get(appContext);
            ProcessingStep appSettings = FaceAnalyzerProvider.get(applicationContext);
            Observer2 eventReporter = ServiceLocator.getSdk(appContext);
            // Wiring of the fifteen capture use cases that ComponentHolder bundles for the
            // presenter; every repository-based use case gets the same repository instance.
            SessionBinding startCapture = new SessionBinding(repository, cardReader, resultCollector, timer);
            ChipHandlerHolder sessionState = new ChipHandlerHolder(repository);
            StateHolder loadSession = new StateHolder(repository);
            ChipHandlerHolder updateSession = new ChipHandlerHolder(repository);
            CaptureEventDispatcher submitImage = new CaptureEventDispatcher(repository, appConfig, appSettings, eventReporter);
            ChipResultPopulator sessionStore = new ChipResultPopulator(taskQueue, imageConverter, encoder);
            ChipSession deviceInfo = new DeviceInfoProvider();
            EmptyMarker detectionClock = SingletonHolder.getInstance();
            CaptureDependencies detectCard = new CaptureDependencies(deviceInfo, detectionClock, repository, captureLogger);
            CardSessionReset resetCapture = new CardSessionReset(imageConverter, repository, chipManager);
            ErrorHandlerHolder2 completeCapture = new ErrorHandlerHolder2(repository);
            AccountNumberScreen releaseCapture = new AccountNumberScreen(taskQueue, repository, eventReporter);
            ListenerHolder assetLoader = new ListenerHolder(taskQueue);
            ChipFlowController saveImage = new ChipFlowController(repository, fileStore, modelRunner, frontImages, imageConverter, imageCompressor, eventReporter);
            CameraPermissionPresenter readSession = new CameraPermissionPresenter(repository);
            ConfigEntry detectionImages = ProcessorRegistry.getNetworkMainProcessor(document);
            RegistrationTask startDetection = new RegistrationTask(repository, modelRunner, fileStore, detectionImages, eventReporter);
            TimeoutConfig dependencyConfig = AppConfigProvider.get(applicationContext);
            Observer2 dependencyReporter = ServiceLocator.getSdk(appContext);
            CaptureDependencies captureDependencies = new CaptureDependencies(timer, repository, appSettings, dependencyConfig, dependencyReporter);
            ComponentHolder captureUseCases = new ComponentHolder(startCapture, sessionState, loadSession, updateSession, submitImage, sessionStore, detectCard, resetCapture, completeCapture, releaseCapture, assetLoader, saveImage, readSession, startDetection, captureDependencies);
            Callback verificationCardReader = CardDetectorProvider.get(applicationContext);
            // Checked again before the verification group reads the holder, so that group gets a
            // repository even if the holder is empty at this point.
            if (RepositoryHolder.instance == null) {
                Observer2 reporter = ServiceLocator.getSdk(applicationContext);
                RepositoryHolder.instance = new SessionFlowController(reporter);
            }
            SessionFlowController verificationRepository = RepositoryHolder.instance;
            ImageProcessor apiGateway = ServiceLocator3.getInstance(applicationContext);
            ImageBuffers verificationConverter = ImageBuffersHolder.get();
            SegmentSelection verificationChipManager = ChipManagerHolder.getInstance();
            TimeoutConfig verificationConfig = AppConfigProvider.get(applicationContext);
            ConfigEntry verificationFrontImages = ProcessorRegistry.getNetworkMainProcessor(document);
            ConfigEntry backImages = ProcessorRegistry.getNetworkSub1Processor(document);
            ConfigEntry diagonalImages = ProcessorRegistry.getNetworkSub2Processor(document);
            ConfigEntry extraImages = ProcessorRegistry.getImageProcessor(document);
            ChipDataSource verificationFileStore = ChipDataSources.create(applicationContext);
            ChipData verificationEncoder = SharedStateHolder.getInstance();
            ImageBuffers uploadConverter = ImageBuffersHolder.get();
            ResultBuffer verificationResults = ResultCollectorProvider.get();
            // The request queue is also a lazily created singleton, shared by sendResult and
            // finishVerification.
            if (RequestQueueHolder.instance == null) {
                RequestQueueHolder.instance = new ImageCache();
            }
            ImageCache requestQueue = RequestQueueHolder.instance;
            ToastTimer secureStorage = SecureStorageProvider.get(applicationContext);
            CaptureTimer verificationCompressor = ImageCompressorProvider.get(applicationContext);
            ProcessingStep verificationSettings = FaceAnalyzerProvider.get(applicationContext);
            Observer2 verificationReporter = ServiceLocator.getSdk(applicationContext);
            // The three upload use cases share the same repository, config, storage, compressor
            // and reporter; only the upload for the front image also gets a converter and
            // settings.
            CardRequestContext uploadFront = new CardRequestContext(verificationRepository, verificationConfig, secureStorage, verificationCompressor, uploadConverter, verificationSettings, verificationReporter);
            DocumentDependencies uploadBack = new DocumentDependencies(verificationRepository, verificationConfig, secureStorage, verificationCompressor, verificationReporter);
            ScanSession uploadDiagonal = new ScanSession(verificationRepository, verificationConfig, secureStorage, verificationCompressor, verificationReporter);
            ComponentBundle sendResult = new ComponentBundle(apiGateway, verificationChipManager, verificationConverter, verificationConfig, verificationRepository, requestQueue);
            ScanTimer fetchStatus = new ScanTimer(verificationRepository, verificationConverter);
            ScanDependencies3 buildPayload = new ScanDependencies3(verificationRepository, verificationConverter, verificationFrontImages, backImages, diagonalImages, extraImages, verificationFileStore, verificationResults);
            ImageCaptureRunner collectImages = new ImageCaptureRunner(verificationFrontImages, backImages, diagonalImages, extraImages, verificationFileStore, verificationEncoder, verificationRepository, verificationResults, verificationConverter, verificationReporter);
            ChipFlowContext finishVerification = new ChipFlowContext(verificationConfig, verificationCardReader, verificationRepository, requestQueue, uploadConverter, verificationSettings, verificationReporter);
            // Bundles the eight verification use cases that the presenter gets next to the capture
            // group.
            ScanDependencies2 verificationUseCases = new ScanDependencies2(uploadFront, uploadBack, uploadDiagonal, sendResult, fetchStatus, buildPayload, collectImages, finishVerification);
            FlowSignal presenterLogger = new FlowSignal();
            Observer2 presenterReporter = ServiceLocator.getSdk(applicationContext);
            DocumentCapturePresenter presenter = new DocumentCapturePresenter(chip, clock, config, settings, resultTracker, captureUseCases, verificationUseCases, presenterLogger, presenterReporter);
            this.presenter = presenter;
            // The presenter is passed twice, filling two listener roles of the capture factory,
            // together with the document log tag.
            this.cameraController = CaptureFactory.createCapture(this, presenter, presenter, document);
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The host activity must implement EventHandler to act as navigator; otherwise a
            // warning KPI is logged and the flow ends with a fatal ERROR. With no activity,
            // nothing is rebound.
            if (activity instanceof EventHandler) {
                DocumentCapturePresenter presenter2 = this.presenter;
                EventHandler navigator = (EventHandler) activity;
                presenter2.view = this;
                presenter2.navigator = navigator;
            } else {
                DocumentCapturePresenter presenter3 = this.presenter;
                presenter3.settings.getClass();
                KpiLogger kpiLogger = (KpiLogger) presenter3.eventReporter;
                kpiLogger.logWarning("OnAttachError", "");
                presenter3.showError(FatalError.ERROR);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is not attached here; onViewCreated looks up all child views from it.
        View inflate = inflater.inflate(app.res.R.layout.fragment_document_verification, container, false);
        this.cardFrameRadius = getResources().getDimension(app.res.R.dimen.card_frame_radius);
        return inflate;
    }

    @Override
    public void onDestroy() {
        // Assumes onActivityCreated has set the callback; removal stops the dispatcher from
        // holding onto this fragment.
        this.backPressedCallback.remove();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Closes the camera on every pause, so onResume must open it again.
        super.onPause();
        ((CameraController) this.cameraController).close();
        DocumentCapturePresenter presenter = this.presenter;
        VerificationFlowState2 state = presenter.captureHub.network.handler.state;
        // Timing is cancelled only while on the front-side capture step, so a paused front capture
        // is not measured with the time spent away.
        if (state.flowState == FlowStep.CARD_CAPTURE_FRONT) {
            presenter.cancelTiming(state);
        }
        DocumentVerificationView documentVerificationView = presenter.view;
        DocumentVerificationFragment documentVerificationFragment = (DocumentVerificationFragment) documentVerificationView;
        documentVerificationFragment.logger.getClass();
        // Restores the handler saved in onResume and removes the document-tag handler, so crashes
        // outside this screen no longer go to its reporter.
        Thread.UncaughtExceptionHandler previousExceptionHandler = documentVerificationFragment.previousExceptionHandler;
        if (previousExceptionHandler != null) {
            Thread.setDefaultUncaughtExceptionHandler(previousExceptionHandler);
        }
        ProcessorRegistry.clearUncaughtHandler(LogTag.document);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        // True when the system would not show a rationale, which after a denial means the user
        // chose not to be asked again.
        final boolean showRationale = !shouldShowRequestPermissionRationale("android.permission.CAMERA");
        DocumentCapturePresenter presenter = this.presenter;
        presenter.getClass();
        // Only request code 200, used by onConfirm2, is handled; other codes are ignored.
        if (requestCode == 200) {
            if (new PermissionResultChecker().isGranted(grantResults)) {
                DocumentVerificationView documentVerificationView = presenter.view;
                ((DocumentVerificationFragment) documentVerificationView).showProgressDialog();
                DocumentType2 documentType = presenter.captureHub.network.handler.state.documentType;
                // Document type ordinals 0 to 3 each log their own permission-granted KPI; a null
                // or other type logs nothing, but registration still goes ahead.
                if (documentType != null) {
                    int ordinal = documentType.ordinal();
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                if (ordinal == 3) {
                                    ((KpiLogger) presenter.eventReporter).logKpi(ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_FRONT_SIDE_PERMISSION_GRANTED_DRIVING_HISTORY_CARD, null));
                                }
                            } else {
                                ((KpiLogger) presenter.eventReporter).logKpi(ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_FRONT_SIDE_PERMISSION_GRANTED_RESIDENCE_CARD, null));
                            }
                        } else {
                            ((KpiLogger) presenter.eventReporter).logKpi(ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_FRONT_SIDE_PERMISSION_GRANTED_MY_NUMBER_CARD, null));
                        }
                    } else {
                        ((KpiLogger) presenter.eventReporter).logKpi(ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_FRONT_SIDE_PERMISSION_GRANTED_DRIVER_LICENSE, null));
                    }
                }
                presenter.captureHub.cache.register();
            } else if (showRationale) {
                presenter.showError(FatalError.CAMERA_PERMISSION_REFUSED);
            } else {
                presenter.onCameraPermissionDenied();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        boolean permissionRequired = CameraPermissions.isMissing(requireContext());

        DocumentCapturePresenter presenter = this.presenter;
        DocumentVerificationView documentVerificationView = presenter.view;
        DocumentVerificationFragment documentVerificationFragment = (DocumentVerificationFragment) documentVerificationView;
        documentVerificationFragment.logger.getClass();
        // The current default is saved again on every resume, so onPause puts back whatever was
        // installed at that moment.
        documentVerificationFragment.previousExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        final CaptureCrashHandler reportingExceptionHandler = new CaptureCrashHandler(documentVerificationFragment);
        // The crash handler is installed before the permission check, so it is in place even when
        // the method returns early below.
        Thread.setDefaultUncaughtExceptionHandler(reportingExceptionHandler);
        ProcessorRegistry.setUncaughtHandler(LogTag.document, reportingExceptionHandler);

        // Without camera permission the camera is not opened here; the permission flow started in
        // onViewCreated handles this case.
        if (permissionRequired) {
            return;
        }
        // If the surface already exists, the back camera opens at once; otherwise only the
        // listener is attached.
        if (this.previewView.isAvailable()) {
            this.previewView.setSurfaceTextureListener(new PreviewTextureListener(this));
            Context context = getContext();
            if (context != null) {
                IntroSubScreen2Fragment cameraController = this.cameraController;
                CameraFacing facing = CameraFacing.BACK;
                ((CameraController) cameraController).open(context, facing);
            }
        } else {
            this.previewView.setSurfaceTextureListener(new PreviewTextureListener(this));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // The fragment needs arguments with the document type; missing arguments throw
        // NullPointerException here.
        Objects.requireNonNull(arguments);

        final int documentTypeId = arguments.getInt(DocumentVerificationFragment.KEY_DOCUMENT_TYPE);
        final boolean permissionRequired = CameraPermissions.isMissing(requireContext());

        DocumentCapturePresenter presenter = this.presenter;
        // presenter.view is this fragment, bound in onAttach, so the views below are set on this
        // instance.
        DocumentVerificationFragment documentVerificationView = (DocumentVerificationFragment) presenter.view;
        View view2 = documentVerificationView.getView();
        if (view2 != null) {
            // Each view gets a global layout listener, so sizes and overlays are set once layout
            // has measured them rather than here.
            view2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewportLayoutListener(documentVerificationView, view2));
            documentVerificationView.previewView = (FullWidthTextureView) view2.findViewById(app.res.ViewIds.liquid_preview_view);
            documentVerificationView.previewView.getViewTreeObserver().addOnGlobalLayoutListener(new ChipSizeListener(documentVerificationView));
            documentVerificationView.overlayView = (RoundRectCroppedOverlayView) view2.findViewById(app.res.ViewIds.liquid_overlay_view);
            documentVerificationView.diagonalOverlayView = (VectorDrawableCroppedOverlayView) view2.findViewById(app.res.ViewIds.liquid_diagonal_overlay_view);
            documentVerificationView.headerView = (DocumentHeaderView) view2.findViewById(app.res.ViewIds.liquid_header_view);
            documentVerificationView.headerView.setBackButtonListener(new ChipPageClickListener(documentVerificationView));
            documentVerificationView.headerView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener3(documentVerificationView));
            documentVerificationView.frameView = (DocumentFrameView) view2.findViewById(app.res.ViewIds.liquid_driver_license_frame_view);
            documentVerificationView.frameView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener2(documentVerificationView));
            ImageView cardFrameView = (ImageView) view2.findViewById(app.res.ViewIds.liquid_card_frame_image_view);
            cardFrameView.getViewTreeObserver().addOnGlobalLayoutListener(new CardFrameLayoutListener(documentVerificationView, cardFrameView));
            RelativeLayout trimLayout = (RelativeLayout) view2.findViewById(app.res.ViewIds.liquid_trim_layout);
            trimLayout.getViewTreeObserver().addOnGlobalLayoutListener(new DocumentLayoutListener(documentVerificationView, trimLayout));
            documentVerificationView.toastTextView = (TextView) view2.findViewById(app.res.ViewIds.liquid_toast_text_view);
            documentVerificationView.noticeTextView = (TextView) view2.findViewById(app.res.ViewIds.liquid_document_notice_text_view);
            documentVerificationView.progressDialog = new ProgressDialog2();
            documentVerificationView.handToastView = (DocumentHandToastView) view2.findViewById(app.res.ViewIds.liquid_document_hand_toast_view);
            documentVerificationView.annotateTextView = (TextView) view2.findViewById(app.res.ViewIds.liquid_annotate_text_view);
        }
        SessionBinding startCapture = presenter.captureHub.repository;
        // The flow is reset before the document type and viewReady are set, so no state from an
        // earlier session carries over.
        startCapture.controller.resetFlow();
        DocumentType2 documentType = DocumentType2.fromCode(documentTypeId);
        VerificationFlowState2 state = startCapture.controller.state;
        state.documentType = documentType;
        state.viewReady = true;
        ResultBuffer resultBuffer = (ResultBuffer) startCapture.handler;
        resultBuffer.getClass();
        // A fresh results list drops results collected in any earlier capture.
        resultBuffer.results = new ArrayList<>();
        try {
            CardDetector cardDetector = (CardDetector) startCapture.callback;
            cardDetector.getClass();
            try {
                ((DetectorEngine) cardDetector.detector).loadModel("ekyc/card.tflite");
            } catch (IOException e) {
                // The IOException is wrapped and caught at once, so a model that fails to load
                // becomes an UNEXPECTED state error instead of a crash.
                throw new ModelLoadException(e);
            }
        } catch (ModelLoadException e2) {
            startCapture.controller.onStateError(ErrorCode.UNEXPECTED, e2);
        }
        TimestampTracker timer = startCapture.tracker;
        TimedStep process = TimedStep.DOCUMENT;
        timer.clock.getClass();
        // elapsedRealtime is monotonic, so the DOCUMENT start time is not changed by wall-clock
        // changes.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        timer.timestamps.put(process, Long.valueOf(elapsedRealtime));
        // Without permission, a prompt is posted to the UI; with it, progress is shown and the
        // capture cache registered, the same as after a grant in onRequestPermissionsResult.
        if (permissionRequired) {
            DocumentVerificationFragment documentVerificationView2 = (DocumentVerificationFragment) presenter.view;
            FragmentUtils.runOnUi(documentVerificationView2, new CameraPermissionPrompt2(documentVerificationView2));
        } else {
            ((DocumentVerificationFragment) presenter.view).showProgressDialog();
            presenter.captureHub.cache.register();
        }
    }
}
