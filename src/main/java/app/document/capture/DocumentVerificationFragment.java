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
import asia.liquidinc.ekyc.repackage.CameraSetupException;
import asia.liquidinc.ekyc.repackage.ModelLoadException;
import asia.liquidinc.ekyc.repackage.PreviewSizeException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import d.a.b;
import d.l.a.g_2;
import app.document.scan.FatalError;
import app.document.scan.ScanError;

/**
 * Capture screen for one document. The presenter is built once per fragment instance in onAttach.
 * Each attach sets presenter.view to this fragment, which is why the code casts presenter.view
 * back to DocumentVerificationFragment.
 */
public class DocumentVerificationFragment extends Fragment implements DocumentVerificationView, DocumentFatalDialogFragment.FatalDialogListener, DocumentRestartDialogFragment.Listener, PreviewSurfaceListener, CameraPermissionDialogFragment.Listener {

    /**
     * Argument key for the document type id. onViewCreated reads it with getInt, so a missing key
     * yields 0.
     */
    public static final String KEY_DOCUMENT_TYPE = "liquid_document_type";

    public CaptureCallback cameraController;
    public DocumentCapturePresenter presenter;
    public CaptureLogger logger;

    public b backPressedCallback;

    public float cardFrameRadius;

    public FullWidthTextureView previewView;
    public DocumentHeaderView headerView;
    public DocumentFrameView frameView;
    public RoundRectCroppedOverlayView overlayView;
    public VectorDrawableCroppedOverlayView diagonalOverlayView;
    public TextView toastTextView;
    public TextView noticeTextView;
    public DocumentHandToastView handToastView;

    public ProgressDialog2 progressDialog;

    /**
     * Default uncaught-exception handler that was in place before this screen installed its own.
     * It is saved at construction and again in each onResume, and put back in onPause.
     */
    public Thread.UncaughtExceptionHandler previousExceptionHandler;

    public ScreenTracker tracker;

    public EventMonitor monitor;

    public DocumentVerificationFragment() {
        this.previewView = null;
        this.logger = Loggers.getLogger();
        this.cardFrameRadius = 0.0f;
        this.previousExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.tracker = new ScreenTracker();
        this.monitor = new EventMonitor();
    }

    /**
     * Called with a surface size. If it matches the current preview size in either orientation,
     * the back camera is only reopened; a 1920x1080 preview with a 1080x1920 surface counts as a
     * match. Any other size only reconfigures the preview.
     */
    @Override
    public void onProgress(int width, int height) {
        CaptureLogger logger = this.logger;
        this.previewView.getPreviewWidth();
        this.previewView.getPreviewHeight();
        logger.getClass();
        if ((this.previewView.getPreviewWidth() == width || this.previewView.getPreviewWidth() == height) && (this.previewView.getPreviewHeight() == height || this.previewView.getPreviewHeight() == width)) {
            Context context = getContext();
            // Without a context, as after detach, the reopen is skipped.
            if (context != null) {
                CaptureCallback cameraController = this.cameraController;
                CameraFacing facing = CameraFacing.BACK;
                ((CameraController) cameraController).reopenCamera(context, facing);
            }
        } else {
            configurePreviewSize(width, height);
        }
    }

    /**
     * The progress dialog is shown before the ChipEventHandler is handed to presenter.logger, so
     * it is already up when the handler is queued.
     */
    @Override
    public void onRestartRequested(ScanError error) {
        DocumentCapturePresenter presenter = this.presenter;
        DocumentVerificationView documentVerificationView = presenter.view;
        DocumentVerificationFragment documentVerificationFragment = (DocumentVerificationFragment) documentVerificationView;
        documentVerificationFragment.showProgressDialog();
        presenter.logger.execute(new ChipEventHandler(presenter));
    }

    /**
     * Capture is released and then reset before the navigator finishes the flow with CANCEL,
     * whatever the error value.
     */
    @Override
    public void onFatalError(FatalError error) {
        DocumentCapturePresenter presenter = this.presenter;
        ((ReleaseCaptureUseCase) presenter.captureHub.releaseCapture).execute();
        presenter.captureHub.resetCapture.execute();
        presenter.navigator.finishWith(DialogResult2.CANCEL);
    }

    @Override
    public void onDismissed() {
        this.presenter.onCloseRequested();
    }

    /**
     * Starts the preview on the current surface texture. A CameraSetupException is passed on to
     * the caller.
     */
    @Override
    public void onFinished() throws CameraSetupException {
        CaptureCallback cameraController = this.cameraController;
        SurfaceTexture surfaceTexture = this.previewView.getSurfaceTexture();
        ((CameraController) cameraController).startPreview(surfaceTexture);
    }

    @Override
    public void onCancel() {
        this.presenter.onCameraPermissionDenied();
    }

    /**
     * Request code 200 must match the check in onRequestPermissionsResult, or the result is
     * ignored.
     */
    @Override
    public void onConfirm2() {
        DocumentCapturePresenter presenter = this.presenter;
        DocumentVerificationFragment documentVerificationFragment = (DocumentVerificationFragment) presenter.view;
        documentVerificationFragment.getClass();
        documentVerificationFragment.requestPermissions(new String[]{"android.permission.CAMERA"}, 200);
    }

    /**
     * The isAdded check keeps a second call from adding the same dialog twice. It relies on
     * progressDialog, which is created in onViewCreated.
     */
    public void showProgressDialog() {
        FragmentUtils.runWithFragmentManager(this, new ChipStepAction() {
            @Override
            public void perform(Activity activity, g_2 fragmentManager2) {
                ProgressDialog2 progressDialog = DocumentVerificationFragment.this.progressDialog;
                if (!progressDialog.isAdded()) {
                    progressDialog.show(fragmentManager2, "common.ui.ProgressDialogFragment");
                }
            }
        });
    }

    /**
     * Uses the display rotation for the preview size and the configuration orientation for the
     * transform. Nothing happens while the preview is not bound or the fragment has no activity.
     */
    public final void configurePreviewSize(int width, int height) {
        FragmentActivity activity = getActivity();
        if (this.previewView != null && activity != null) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            int orientation = getResources().getConfiguration().orientation;
            this.previewView.setPreviewSize(width, height, rotation);
            try {
                this.previewView.configureTransform(width, height, orientation);
            } catch (PreviewSizeException e) {
                DocumentCapturePresenter presenter = this.presenter;
                presenter.settings.getClass();
                KpiLogger kpiLogger = (KpiLogger) presenter.eventReporter;
                kpiLogger.reportError("ConfigurePreviewSizeError", e);
                presenter.finishWithError(FatalError.ERROR);
            }
        }
    }

    /**
     * Back presses go to the presenter's close handling, the same path as onDismissed.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.backPressedCallback = new b(true) {
            @Override
            public void b() {
                DocumentVerificationFragment.this.presenter.onCloseRequested();
            }
        };
        requireActivity().getOnBackPressedDispatcher().a(this.backPressedCallback);
    }

    /**
     * The presenter and camera controller are built only when no presenter exists, so a re-attach
     * keeps the same presenter. The view and navigator are bound again on every attach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (this.presenter == null) {
            Context applicationContext = context.getApplicationContext();
            ChipManager chip = ChipManagerHolder.getInstance();
            Clock clock = SingletonHolder.getInstance();
            AppConfig config = AppConfigProvider.get(context);
            AppSettings settings = AppSettingsProvider.get(context);
            ResultTracker resultTracker = new ResultTracker();
            Context appContext = applicationContext.getApplicationContext();
            CardReader cardReader = CardReaderProvider.get(appContext);
            // The repository is created lazily and kept process-wide. Capture and verification use
            // cases both take RepositoryHolder.instance, so they share one repository.
            if (RepositoryHolder.instance == null) {
                Observer2 reporter = ServiceLocator.getSdk(applicationContext);
                RepositoryHolder.instance = new Repository(reporter);
            }
            Repository repository = RepositoryHolder.instance;
            TaskQueue taskQueue = TaskQueueProvider.get();
            ImageConverter imageConverter = ImageConverterProvider.get();
            ChipManager chipManager = ChipManagerHolder.getInstance();
            ModelRunner modelRunner = ModelRunnerProvider.get();
            ModuleType document = ModuleType.document;
            ImageBuffer frontImages = ModuleRegistry.frontImages(document);
            FileStore fileStore = FileStoreProvider.get(appContext);
            Encoder encoder = EncoderProvider.get();
            ResultCollector resultCollector = ResultCollectorProvider.get();
            CaptureLogger captureLogger = new CaptureLogger();
            CaptureTimer timer = CaptureTimerProvider.get(appContext);
            ImageCompressor imageCompressor = ImageCompressorProvider.get(appContext);
            AppConfig appConfig = AppConfigProvider.get(appContext);
            AppSettings appSettings = AppSettingsProvider.get(applicationContext);
            Observer2 eventReporter = ServiceLocator.getSdk(appContext);
            StartCaptureUseCase startCapture = new StartCaptureUseCase(repository, cardReader, resultCollector, timer);
            SessionStateUseCase sessionState = new SessionStateUseCase(repository);
            LoadSessionUseCase loadSession = new LoadSessionUseCase(repository);
            UpdateSessionUseCase updateSession = new UpdateSessionUseCase(repository);
            SubmitImageUseCase submitImage = new SubmitImageUseCase(repository, appConfig, appSettings, eventReporter);
            SessionStore sessionStore = new SessionStore(taskQueue, imageConverter, encoder);
            DeviceInfo deviceInfo = DeviceInfoProvider.get();
            Clock detectionClock = SingletonHolder.getInstance();
            DetectCardUseCase detectCard = new DetectCardUseCase(deviceInfo, detectionClock, repository, captureLogger);
            ResetCaptureUseCase resetCapture = new ResetCaptureUseCase(imageConverter, repository, chipManager);
            CompleteCaptureUseCase completeCapture = new CompleteCaptureUseCase(repository);
            ReleaseCaptureUseCase releaseCapture = new ReleaseCaptureUseCase(taskQueue, repository, eventReporter);
            AssetLoader assetLoader = new AssetLoader(taskQueue);
            SaveImageUseCase saveImage = new SaveImageUseCase(repository, fileStore, modelRunner, frontImages, imageConverter, imageCompressor, eventReporter);
            ReadSessionUseCase readSession = new ReadSessionUseCase(repository);
            ImageBuffer detectionImages = ModuleRegistry.frontImages(document);
            StartDetectionUseCase startDetection = new StartDetectionUseCase(repository, modelRunner, fileStore, detectionImages, eventReporter);
            AppConfig dependencyConfig = AppConfigProvider.get(applicationContext);
            Observer2 dependencyReporter = ServiceLocator.getSdk(appContext);
            CaptureDependencies captureDependencies = new CaptureDependencies(timer, repository, appSettings, dependencyConfig, dependencyReporter);
            CaptureUseCases captureUseCases = new CaptureUseCases(startCapture, sessionState, loadSession, updateSession, submitImage, sessionStore, detectCard, resetCapture, completeCapture, releaseCapture, assetLoader, saveImage, readSession, startDetection, captureDependencies);
            CardReader verificationCardReader = CardReaderProvider.get(applicationContext);
            // Same lazy check. The instance already exists by this point, so
            // verificationRepository is the capture repository.
            if (RepositoryHolder.instance == null) {
                Observer2 reporter = ServiceLocator.getSdk(applicationContext);
                RepositoryHolder.instance = new Repository(reporter);
            }
            Repository verificationRepository = RepositoryHolder.instance;
            ApiGateway apiGateway = ApiGatewayProvider.get(applicationContext);
            ImageConverter verificationConverter = ImageConverterProvider.get();
            ChipManager verificationChipManager = ChipManagerHolder.getInstance();
            AppConfig verificationConfig = AppConfigProvider.get(applicationContext);
            ImageBuffer verificationFrontImages = ModuleRegistry.frontImages(document);
            ImageBuffer backImages = ModuleRegistry.backImages(document);
            ImageBuffer diagonalImages = ModuleRegistry.diagonalImages(document);
            ImageBuffer extraImages = ModuleRegistry.extraImages(document);
            FileStore verificationFileStore = FileStoreProvider.get(applicationContext);
            Encoder verificationEncoder = EncoderProvider.get();
            ImageConverter uploadConverter = ImageConverterProvider.get();
            ResultCollector verificationResults = ResultCollectorProvider.get();
            // Same lazy pattern for the request queue shared by sendResult and finishVerification.
            if (RequestQueueHolder.instance == null) {
                RequestQueueHolder.instance = new RequestQueue();
            }
            RequestQueue requestQueue = RequestQueueHolder.instance;
            SecureStorage secureStorage = SecureStorageProvider.get(applicationContext);
            ImageCompressor verificationCompressor = ImageCompressorProvider.get(applicationContext);
            AppSettings verificationSettings = AppSettingsProvider.get(applicationContext);
            Observer2 verificationReporter = ServiceLocator.getSdk(applicationContext);
            UploadFrontUseCase uploadFront = new UploadFrontUseCase(verificationRepository, verificationConfig, secureStorage, verificationCompressor, uploadConverter, verificationSettings, verificationReporter);
            UploadBackUseCase uploadBack = new UploadBackUseCase(verificationRepository, verificationConfig, secureStorage, verificationCompressor, verificationReporter);
            UploadDiagonalUseCase uploadDiagonal = new UploadDiagonalUseCase(verificationRepository, verificationConfig, secureStorage, verificationCompressor, verificationReporter);
            SendResultUseCase sendResult = new SendResultUseCase(apiGateway, verificationChipManager, verificationConverter, verificationConfig, verificationRepository, requestQueue);
            FetchStatusUseCase fetchStatus = new FetchStatusUseCase(verificationRepository, verificationConverter);
            BuildPayloadUseCase buildPayload = new BuildPayloadUseCase(verificationRepository, verificationConverter, verificationFrontImages, backImages, diagonalImages, extraImages, verificationFileStore, verificationResults);
            CollectImagesUseCase collectImages = new CollectImagesUseCase(verificationFrontImages, backImages, diagonalImages, extraImages, verificationFileStore, verificationEncoder, verificationRepository, verificationResults, verificationConverter, verificationReporter);
            FinishVerificationUseCase finishVerification = new FinishVerificationUseCase(verificationConfig, verificationCardReader, verificationRepository, requestQueue, uploadConverter, verificationSettings, verificationReporter);
            VerificationUseCases verificationUseCases = new VerificationUseCases(uploadFront, uploadBack, uploadDiagonal, sendResult, fetchStatus, buildPayload, collectImages, finishVerification);
            CaptureLogger presenterLogger = new CaptureLogger();
            Observer2 presenterReporter = ServiceLocator.getSdk(applicationContext);
            DocumentCapturePresenter presenter = new DocumentCapturePresenter(chip, clock, config, settings, resultTracker, captureUseCases, verificationUseCases, presenterLogger, presenterReporter);
            this.presenter = presenter;
            this.cameraController = CaptureFactory.create(this, presenter, presenter, document);
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The host activity must implement EventHandler to act as navigator. Otherwise
            // OnAttachError is reported and the flow ends with ERROR without binding this view.
            if (activity instanceof EventHandler) {
                DocumentCapturePresenter presenter2 = this.presenter;
                EventHandler navigator = (EventHandler) activity;
                presenter2.view = this;
                presenter2.navigator = navigator;
            } else {
                DocumentCapturePresenter presenter3 = this.presenter;
                presenter3.settings.getClass();
                KpiLogger kpiLogger = (KpiLogger) presenter3.eventReporter;
                kpiLogger.reportErrorMessage("OnAttachError", "");
                presenter3.finishWithError(FatalError.ERROR);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(app.res.Layouts.fragment_document_verification, container, false);
        // getDimension returns the radius in pixels, already scaled for the screen.
        this.cardFrameRadius = getResources().getDimension(app.res.Dimens.card_frame_radius);
        return inflate;
    }

    @Override
    public void onDestroy() {
        this.backPressedCallback.d();
        super.onDestroy();
    }

    /**
     * Closes the camera first. If the flow was capturing the card front, the presenter handles the
     * interruption. Then the handler saved in onResume is restored and the document module's
     * handler is removed, undoing what onResume did.
     */
    @Override
    public void onPause() {
        super.onPause();
        ((CameraController) this.cameraController).closeCamera();
        DocumentCapturePresenter presenter = this.presenter;
        VerificationFlowState2 state = presenter.captureHub.sessionState.repository.state;
        if (state.flowState == FlowStep.CARD_CAPTURE_FRONT) {
            presenter.handleInterruptedCapture(state);
        }
        DocumentVerificationView documentVerificationView = presenter.view;
        DocumentVerificationFragment documentVerificationFragment = (DocumentVerificationFragment) documentVerificationView;
        documentVerificationFragment.logger.getClass();
        Thread.UncaughtExceptionHandler previousExceptionHandler = documentVerificationFragment.previousExceptionHandler;
        // A null saved handler leaves the current default in place.
        if (previousExceptionHandler != null) {
            Thread.setDefaultUncaughtExceptionHandler(previousExceptionHandler);
        }
        ModuleRegistry.unregisterExceptionHandler(ModuleType.document);
    }

    /**
     * Only request code 200 is handled. On a grant it shows progress, reports a per-type event and
     * starts detection. On a denial it ends with CAMERA_PERMISSION_REFUSED when showRationale is
     * true, and otherwise uses the presenter's denial handling.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        // Despite its name, this is true when Android says no rationale should be shown. After a
        // denial, that is the case once further prompts are blocked.
        final boolean showRationale = !shouldShowRequestPermissionRationale("android.permission.CAMERA");
        DocumentCapturePresenter presenter = this.presenter;
        presenter.getClass();
        if (requestCode == 200) {
            if (presenter.permissions.isGranted(grantResults)) {
                DocumentVerificationView documentVerificationView = presenter.view;
                ((DocumentVerificationFragment) documentVerificationView).showProgressDialog();
                DocumentType2 documentType = presenter.captureHub.sessionState.repository.state.documentType;
                if (documentType != null) {
                    // The event depends on enum order: 0 driver license, 1 my number card, 2
                    // residence card, 3 driving history card. Reordering DocumentType2 changes
                    // which event is sent. A null type or any other ordinal sends nothing, but
                    // detection still starts.
                    int ordinal = documentType.ordinal();
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                if (ordinal == 3) {
                                    ((KpiLogger) presenter.eventReporter).reportEvent(ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_FRONT_SIDE_PERMISSION_GRANTED_DRIVING_HISTORY_CARD, null));
                                }
                            } else {
                                ((KpiLogger) presenter.eventReporter).reportEvent(ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_FRONT_SIDE_PERMISSION_GRANTED_RESIDENCE_CARD, null));
                            }
                        } else {
                            ((KpiLogger) presenter.eventReporter).reportEvent(ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_FRONT_SIDE_PERMISSION_GRANTED_MY_NUMBER_CARD, null));
                        }
                    } else {
                        ((KpiLogger) presenter.eventReporter).reportEvent(ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_FRONT_SIDE_PERMISSION_GRANTED_DRIVER_LICENSE, null));
                    }
                }
                ((StartDetectionUseCase) presenter.captureHub.startDetection).execute();
            } else if (showRationale) {
                presenter.finishWithError(FatalError.CAMERA_PERMISSION_REFUSED);
            } else {
                presenter.onCameraPermissionDenied();
            }
        }
    }

    /**
     * The previous default handler is saved, then the reporting handler is installed. This happens
     * before the permission check, so the handler is active even when the camera is not opened
     * here.
     */
    @Override
    public void onResume() {
        super.onResume();

        boolean permissionRequired = CameraPermissions.isPermissionRequired(requireContext());

        DocumentCapturePresenter presenter = this.presenter;
        DocumentVerificationView documentVerificationView = presenter.view;
        DocumentVerificationFragment documentVerificationFragment = (DocumentVerificationFragment) documentVerificationView;
        documentVerificationFragment.logger.getClass();
        documentVerificationFragment.previousExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        final ReportingExceptionHandler reportingExceptionHandler = new ReportingExceptionHandler(documentVerificationFragment);
        Thread.setDefaultUncaughtExceptionHandler(reportingExceptionHandler);
        ModuleRegistry.registerExceptionHandler(ModuleType.document, reportingExceptionHandler);

        // While permission is still needed the camera stays closed. Detection then starts from the
        // permission result path.
        if (permissionRequired) {
            return;
        }
        // With a ready surface the back camera opens at once; otherwise only the listener is
        // installed. The listener is set in both branches.
        if (this.previewView.isAvailable()) {
            this.previewView.setSurfaceTextureListener(new TextureListener(this));
            Context context = getContext();
            if (context != null) {
                CaptureCallback cameraController = this.cameraController;
                CameraFacing facing = CameraFacing.BACK;
                ((CameraController) cameraController).openCamera(context, facing);
            }
        } else {
            this.previewView.setSurfaceTextureListener(new TextureListener(this));
        }
    }

    /**
     * Binds views, resets capture state and starts capture for the type given in the arguments. A
     * missing arguments bundle throws NullPointerException.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        Objects.requireNonNull(arguments);

        final int documentTypeId = arguments.getInt(DocumentVerificationFragment.KEY_DOCUMENT_TYPE);
        final boolean permissionRequired = CameraPermissions.isPermissionRequired(requireContext());

        DocumentCapturePresenter presenter = this.presenter;
        // presenter.view was set to this fragment in onAttach, so the views below are stored on
        // this instance.
        DocumentVerificationFragment documentVerificationView = (DocumentVerificationFragment) presenter.view;
        View view2 = documentVerificationView.getView();
        if (view2 != null) {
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
            // progressDialog exists only from here on, so showProgressDialog must not run before
            // onViewCreated.
            documentVerificationView.progressDialog = new ProgressDialog2();
            documentVerificationView.handToastView = (DocumentHandToastView) view2.findViewById(app.res.ViewIds.liquid_document_hand_toast_view);
        }
        // State is reset before the document type and viewReady are set, so the shared repository
        // does not keep the previous screen's type. The result list is replaced with an empty one.
        StartCaptureUseCase startCapture = presenter.captureHub.startCapture;
        startCapture.repository.resetState();
        DocumentType2 documentType = DocumentType2.fromId(documentTypeId);
        VerificationFlowState2 state = startCapture.repository.state;
        state.documentType = documentType;
        state.viewReady = true;
        ResultBuffer resultBuffer = (ResultBuffer) startCapture.resultCollector;
        resultBuffer.getClass();
        resultBuffer.results = new ArrayList<>();
        // A failed model load is recorded in the repository as UNEXPECTED instead of failing view
        // creation. The IOException is wrapped so that it ends in the outer catch.
        try {
            CardDetector cardDetector = (CardDetector) startCapture.cardReader;
            cardDetector.getClass();
            try {
                ((ImageDetector) cardDetector.engine).loadModel("ekyc/card.tflite");
            } catch (IOException e) {
                throw new ModelLoadException(e);
            }
        } catch (ModelLoadException e2) {
            startCapture.repository.reportFailure(CaptureFailure.UNEXPECTED, e2);
        }
        CaptureTimer timer = startCapture.timer;
        ProcessTimer process = ProcessTimer.DOCUMENT;
        timer.clock.getClass();
        // Start time of the DOCUMENT process. elapsedRealtime is monotonic and unaffected by
        // wall-clock changes.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        timer.timestamps.put(process, Long.valueOf(elapsedRealtime));
        // Without permission, a prompt is shown and detection waits for the grant. Otherwise
        // progress is shown and detection starts now.
        if (permissionRequired) {
            DocumentVerificationFragment documentVerificationView2 = (DocumentVerificationFragment) presenter.view;
            FragmentUtils.runWithFragmentManager(documentVerificationView2, new CameraPermissionPrompt2(documentVerificationView2));
        } else {
            ((DocumentVerificationFragment) presenter.view).showProgressDialog();
            ((StartDetectionUseCase) presenter.captureHub.startDetection).execute();
        }
    }
}
