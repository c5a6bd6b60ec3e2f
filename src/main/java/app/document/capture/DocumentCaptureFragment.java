/*
 * Runs the camera screen where a document is photographed. It inflates the layout, binds the views
 * and their layout listeners, builds the DocumentScanPresenter and camera controller on first
 * attach, and passes dialog and permission results to the presenter. The call order matters:
 * onAttach sets presenter.view to this fragment, and onViewCreated, onResume and onPause read it
 * back. onViewCreated resets the flow and records the document type and a start time, then either
 * asks for camera permission or starts the flow behind a progress dialog. onResume installs a
 * crash handler and opens the back camera; onPause restores the previous handler and closes the
 * camera.
 */
package app.document.capture;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentActivity;

import app.document.scan.FatalError;
import app.document.scan.ScanError;
import app.res.Dimens;
import app.res.Layouts;
import app.res.ViewIds;

import asia.liquidinc.ekyc.applicant.common.ui.CapturedImageView;
import asia.liquidinc.ekyc.applicant.common.ui.FullWidthTextureView;
import asia.liquidinc.ekyc.applicant.common.ui.RoundRectCroppedOverlayView;
import asia.liquidinc.ekyc.applicant.common.ui.TakePictureButtonView;
import asia.liquidinc.ekyc.applicant.document.common.ui.DocumentFrameView;
import asia.liquidinc.ekyc.applicant.document.common.ui.DocumentHeaderView;
import asia.liquidinc.ekyc.repackage.NoPreviewSizeException;
import asia.liquidinc.ekyc.repackage.PreviewSizeException;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Implements the callbacks of the fatal, restart and camera-permission dialogs, so those dialogs
 * report back to this fragment, which mostly hands the result on to the presenter.
 */
public class DocumentCaptureFragment extends Fragment implements Observer6, DocumentFatalDialogFragment.FatalDialogListener, DocumentRestartDialogFragment.Listener, Listener2, CameraPermissionDialogFragment.Listener {

    public FullWidthTextureView previewView;
    public RoundRectCroppedOverlayView overlayView;
    public FlowSignal logger;
    public CapturedImageView capturedPreview;
    public TakePictureButtonView takePictureButton;
    public DocumentFrameView frameView;
    /**
     * Overlay corner radius in pixels, read from card_frame_radius in onCreateView. It stays 0
     * until then, so an overlay drawn before the view exists has square corners.
     */
    public float cornerRadius;
    public DocumentHeaderView headerView;
    public TextView toastView;
    public CameraController cameraController;
    /**
     * Created in onViewCreated. showProgress uses it without a null check, so showProgress must
     * not run before the view exists.
     */
    public ProgressDialog2 progressDialog;

    public OnBackPressedCallback backCallback;

    public FrameCounter frameCounter;
    public ButtonVisibilityTask sensorState;
    public ErrorResult imageStore;
    public DocumentScanPresenter presenter;
    /**
     * The default uncaught-exception handler to put back in onPause. It is captured in the
     * constructor and again in each onResume, before this fragment installs its own handler.
     */
    public Thread.UncaughtExceptionHandler previousExceptionHandler;
    /** The passport frame image and the taken-picture view, with the tasks reused to update them. */
    public ImageView shieldImageView;
    public ShieldImageTask shieldImageTask = new ShieldImageTask();
    public ImageView previewImageView;
    public PreviewTask previewTask = new PreviewTask();

    public DocumentCaptureFragment() {
        this.previewView = null;
        this.logger = Loggers.flowSignal();
        this.cornerRadius = 0;
        this.previousExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.frameCounter = new FrameCounter();
        this.sensorState = new ButtonVisibilityTask();
        this.imageStore = new ErrorResult();
    }

    /**
     * Runs on the UI thread through FragmentUtils.runOnUi and shows the single progress dialog
     * under a fixed tag. The isAdded check keeps a second call from adding the same fragment
     * instance again, which would fail.
     */
    public void showProgress() {
        FragmentUtils.runOnUi(
            this,
            new ChipStepAction() {
                @Override
                public void perform(Activity activity, FragmentManager fragmentManager) {
                    ProgressDialog2 dialogFragment = DocumentCaptureFragment.this.progressDialog;
                    if (!dialogFragment.isAdded()) {
                        dialogFragment.show(fragmentManager, "common.ui.ProgressDialogFragment");
                    }
                }
            }
        );
    }

    /**
     * Dismisses only the progress dialog, on the UI thread. The null check lets this run even
     * before onViewCreated has created the dialog.
     */
    public void dismissAllDialogs() {
        FragmentUtils.runOnUi(this, new ChipStepAction() {
            @Override
            public void perform(Activity activity, FragmentManager fragmentManager) {
                if (progressDialog != null && progressDialog.isAdded()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Makes the overlay visible and sets its frame rectangle and cornerRadius on the UI thread. If
     * the fragment has no activity, the call is dropped without any effect.
     */
    public void showOverlay(final float left, final float top, final float width, final float height) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                DocumentCaptureFragment.this.overlayView.setVisibility(View.VISIBLE);
                DocumentCaptureFragment.this.overlayView.setFrame(left, top, width, height, DocumentCaptureFragment.this.cornerRadius);
            }
        };
        Activity activity = DocumentCaptureFragment.this.getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * Compares the reported size pair with the preview's current size in either orientation. If
     * the width matches neither value, or the height matches neither, the preview is reconfigured.
     * Example: for a 1920x1080 preview with i=1080 and i2=1920, both dimensions match, so the back
     * camera is reopened instead.
     */
    @Override
    public void onProgress(int i, int i2) {
        FlowSignal log = logger;
        this.previewView.getPreviewWidth();
        this.previewView.getPreviewHeight();
        log.getClass();
        if ((this.previewView.getPreviewWidth() != i && this.previewView.getPreviewWidth() != i2) || ((this.previewView.getPreviewHeight() != i2 && this.previewView.getPreviewHeight() != i))) {
            configurePreview(i, i2);
        } else {
            Context context = getContext();
            if (context != null) {
                ((CameraSession) this.cameraController).reopenCamera(context, CameraFacing.BACK);
            }
        }
    }

    /**
     * Shows progress through presenter.view, then posts a CaptureRestartTask through
     * presenter.documentType, so the restart is queued after the progress dialog has been
     * requested.
     */
    @Override
    public void onRestartRequested(ScanError error) {
        DocumentScanPresenter presenter = this.presenter;
        ((DocumentCaptureFragment) presenter.view).showProgress();
        presenter.documentType.post(new CaptureRestartTask(presenter));
    }

    /**
     * Once the fatal dialog is confirmed, this calls the card scanner's mapError, clears the
     * stored permissions and sends ResultCode.CANCEL (code 0) to the navigator.
     */
    @Override
    public void onFatalConfirmed(FatalError error) {
        DocumentScanPresenter presenter = this.presenter;
        presenter.stateStore.cardScanner.mapError();
        presenter.stateStore.permissions.clear();
        presenter.navigator.onEvent(ResultCode.CANCEL);
    }

    @Override
    public void onDismissed() {
        this.presenter.abort();
    }

    /**
     * Starts the camera preview on the texture view's surface. startPreview can throw
     * NoPreviewSizeException, and this method passes it on.
     */
    @Override
    public void onFinished() throws NoPreviewSizeException {
        ((CameraSession) this.cameraController).startPreview(this.previewView.getSurfaceTexture());
    }

    @Override
    public void onCancel() {
        this.presenter.showPermissionDialog();
    }

    /**
     * Requests the CAMERA permission with request code 200, the code that
     * onRequestPermissionsResult checks. presenter.view must already have been linked by onAttach.
     */
    @Override
    public void onConfirm2() {
        Fragment fragment = (DocumentCaptureFragment) this.presenter.view;
        fragment.requestPermissions(new String[]{"android.permission.CAMERA"}, 200);
    }

    /**
     * Applies a preview size of i x i2 to both the live preview and the captured-image view. The
     * transform uses the display rotation and the aspect ratio uses the configuration orientation.
     * It returns early when the preview is not bound or the fragment is detached.
     */
    public final void configurePreview(int i, int i2) {
        FragmentActivity activity = getActivity();
        if (this.previewView == null || activity == null) {
            return;
        }
        int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
        int i3 = getResources().getConfiguration().orientation;
        this.previewView.configureTransform(i, i2, rotation);
        this.capturedPreview.configureTransform(i, i2, rotation);
        try {
            this.previewView.configureAspectRatio(i, i2, i3);
            this.capturedPreview.configureAspectRatio(i, i2, i3);
        } catch (PreviewSizeException e) {
            DocumentScanPresenter presenter = this.presenter;
            presenter.logger.getClass();
            ((KpiLogger) presenter.analytics).logError("ConfigurePreviewSizeError", e);
            presenter.showError(FatalError.ERROR);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(Layouts.fragment_document_manual_verification, viewGroup, false);
        this.cornerRadius = getResources().getDimension(Dimens.card_frame_radius);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The document type code comes from the arguments under liquid_document_type.
        // requireNonNull throws if the fragment has no arguments, and a missing key gives 0.
        int type = ((Bundle) Objects.requireNonNull(getArguments())).getInt("liquid_document_type");
        // True when the camera permission is missing. Further down it decides between asking for
        // permission and starting the flow.
        boolean manualVerification = CameraPermissions.isMissing(requireContext());
        DocumentScanPresenter presenter = this.presenter;
        // Views are bound through presenter.view. onAttach sets it only when the host activity is
        // an EventHandler; otherwise it is null at this point.
        DocumentCaptureFragment fragment = (DocumentCaptureFragment) presenter.view;
        View root = fragment.getView();
        if (root != null) {
            // Each global layout listener acts on a view's measured size after layout. This one
            // stores the root height in presenter.tracker.layoutHeight.
            root.getViewTreeObserver().addOnGlobalLayoutListener(new PreviewLayoutListener(fragment, root));
            fragment.previewView = (FullWidthTextureView) root.findViewById(ViewIds.liquid_preview_view);
            fragment.previewView.getViewTreeObserver().addOnGlobalLayoutListener(new CaptureLayoutListener(fragment));
            fragment.overlayView = (RoundRectCroppedOverlayView) root.findViewById(ViewIds.liquid_overlay_view);
            fragment.headerView = (DocumentHeaderView) root.findViewById(ViewIds.liquid_header_view);
            fragment.headerView.setBackButtonListener(new ClickHandler(fragment));
            fragment.headerView.getViewTreeObserver().addOnGlobalLayoutListener(new PreviewLayoutListener2(fragment));
            fragment.frameView = (DocumentFrameView) root.findViewById(ViewIds.liquid_card_frame_view);
            fragment.frameView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutHeightListener(fragment));
            ImageView frameImageView = (ImageView) root.findViewById(ViewIds.liquid_card_frame_image_view);
            fragment.shieldImageView = frameImageView;
            frameImageView.getViewTreeObserver().addOnGlobalLayoutListener(new FrameImageLayoutListener(fragment, frameImageView));
            RelativeLayout trimLayout = (RelativeLayout) root.findViewById(ViewIds.liquid_trim_layout);
            trimLayout.getViewTreeObserver().addOnGlobalLayoutListener(new OverlayLayoutListener2(fragment, trimLayout));
            fragment.toastView = (TextView) root.findViewById(ViewIds.liquid_toast_text_view);
            root.findViewById(ViewIds.liquid_document_notice_text_view);
            fragment.takePictureButton = (TakePictureButtonView) root.findViewById(ViewIds.liquid_take_picture_button_view);
            fragment.takePictureButton.setOnClickListener(new ClickHandler(fragment));
            fragment.capturedPreview = (CapturedImageView) root.findViewById(ViewIds.liquid_take_picture_preview_view);
            fragment.previewImageView = (ImageView) root.findViewById(ViewIds.liquid_take_picture_layout);
            fragment.capturedPreview.getViewTreeObserver().addOnGlobalLayoutListener(new BottomButtonLayoutListener(fragment));
            // The progress dialog is created only here, so showProgress has no dialog to show
            // before this point.
            fragment.progressDialog = new ProgressDialog2();
        }
        ImageWriteManager imageWriteManager = presenter.stateStore.apiClient;
        // Resets the flow first; the document type, the selection flag, the image list and the
        // start time are written into it afterwards.
        imageWriteManager.flowController.resetFlow();
        DocumentType2 documentType = DocumentType2.fromCode(type);
        VerificationFlowState cardState = imageWriteManager.flowController.state;
        cardState.documentType = documentType;
        cardState.typeSelected = true;
        CapturedImageList imageList = (CapturedImageList) imageWriteManager.imageList;
        // Starts an empty list of captured images for this document.
        imageList.images = new ArrayList<>();
        TimestampTracker timeTracker = imageWriteManager.timeTracker;
        timeTracker.clock.getClass();
        // The DOCUMENT start time comes from elapsedRealtime. That clock is monotonic since boot
        // and counts sleep, so changes to the wall clock do not shift measured durations.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        timeTracker.timestamps.put(TimedStep.DOCUMENT, elapsedRealtime);
        // Without camera permission, the permission dialog is shown on the UI thread. Otherwise
        // progress is shown and StartFlowHandler.start begins the flow.
        if (manualVerification) {
            DocumentCaptureFragment permissionHost = (DocumentCaptureFragment) presenter.view;
            FragmentUtils.runOnUi(permissionHost, new PermissionDialogAction(permissionHost));
        } else {
            ((DocumentCaptureFragment) presenter.view).showProgress();
            ((StartFlowHandler) presenter.stateStore.dataStore).start();
        }
    }

    /**
     * Removes any earlier back callback before registering a new enabled one, so recreating the
     * activity does not stack callbacks. A back press then aborts through the presenter instead of
     * using default navigation.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (this.backCallback != null) {
            this.backCallback.remove();
        }
        this.backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                DocumentCaptureFragment.this.presenter.abort();
            }
        };
        // Registered without a LifecycleOwner, so it stays until it is removed; onDestroy removes
        // it.
        requireActivity().getOnBackPressedDispatcher().addCallback(this.backCallback);
    }

    /**
     * The dependency graph is built only while no presenter exists, so a re-attach keeps the same
     * presenter and camera controller.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (this.presenter == null) {
            Context applicationContext = context.getApplicationContext();
            SegmentSelection scanTransitionControllerFactory = ChipManagerHolder.getInstance();
            ScanTracker documentEssentialFlowFactory = new ScanTracker();
            Context applicationContext2 = applicationContext.getApplicationContext();
            TaskExecutor taskExecutor = SingletonHolder2.getInstance();
            ChipDataSource preferenceStorageFactory = ChipDataSources.create(applicationContext2);
            ChipData retrofitApiFactory = SharedStateHolder.getInstance();
            EmptyMarker clockFactory = SingletonHolder.getInstance();
            FlowSignal signalFactory = new FlowSignal();
            TimestampTracker timeTrackerFactory = TimestampTrackerProvider.get(applicationContext2);
            CaptureTimer documentNetworkTimeFactory = ImageCompressorProvider.get(applicationContext2);
            // Shared flow controller, created on first attach
            if (ChipFlowHolder.instance == null) {
                Observer2 holderLogger = ServiceLocator.getSdk(applicationContext2);
                ChipFlowHolder.instance = new FlowController(holderLogger);
            }
            FlowController flowController = ChipFlowHolder.instance;
            ErrorListener2 chipImageClassifierFactory = InstanceHolder.getInstance();
            ImageBuffers timeStorageFactory = ImageBuffersHolder.get();
            SegmentSelection scanTransitionControllerFactory2 = ChipManagerHolder.getInstance();
            FlowConfig azureTelemetryLoggerFactory = SecureStorageProvider.get(applicationContext2);
            ImageProcessor serverSessionLoggerFactory = ServiceLocator3.getInstance(applicationContext2);
            ChipData retrofitApiFactory2 = SharedStateHolder.getInstance();
            Observer2 documentRepositoryFactory = ServiceLocator.getSdk(applicationContext2);
            // The same FlowController instance goes to the ImageWriteManager and to most of the
            // handlers built below, so they all read and write one flow state.
            ImageWriteManager imageWriteManagerFactory = new ImageWriteManager(flowController, clockFactory, timeTrackerFactory);
            ConfigEntry documentQuitterFactory = ProcessorRegistry.getNetworkMainProcessor(LogTag.document);
            StartFlowHandler fatalFlowHandlerFactory = new StartFlowHandler(flowController, taskExecutor, preferenceStorageFactory, documentQuitterFactory, documentRepositoryFactory);
            SessionHolder2 documentErrorFlowHandlerFactory = new SessionHolder2(flowController);
            ListenerHolder documentCacheManagerFactory = new ListenerHolder(chipImageClassifierFactory);
            PermissionChecker documentDataRequestManagerFactory = new PermissionChecker(timeStorageFactory, flowController, scanTransitionControllerFactory2);
            ErrorPresenter documentCaptureFactory = new ErrorPresenter(chipImageClassifierFactory, flowController, documentRepositoryFactory);
            ChipSession imageQualityJudgeFactory = new DeviceInfoProvider();
            EmptyMarker documentEssentialFlowFactory2 = SingletonHolder.getInstance();
            SessionDependencies imageCheckerFactory = new SessionDependencies(imageQualityJudgeFactory, documentEssentialFlowFactory2, flowController, signalFactory);
            DataManager documentDataManagerFactory = new DataManager(flowController);
            ConfigEntry documentQuitterFactory2 = ProcessorRegistry.getNetworkMainProcessor(LogTag.document);
            InitErrorReporter imageReadFlowFactory = new InitErrorReporter(flowController, preferenceStorageFactory, taskExecutor, documentQuitterFactory2, timeStorageFactory, documentNetworkTimeFactory, documentRepositoryFactory);
            FlowPermissionPresenter imageCheckFlowFactory = new FlowPermissionPresenter(flowController);
            CaptureFlowHandler documentCaptureFlowHandlerFactory = new CaptureFlowHandler(chipImageClassifierFactory, timeStorageFactory, retrofitApiFactory);
            SessionHolder2 errorFlowHandlerFactory = new SessionHolder2(flowController);
            ConfigFlowPair reloadFlowHandlerFactory = new ConfigFlowPair(timeTrackerFactory, flowController);
            ServiceBindings timeFlowHandlerFactory = new ServiceBindings(flowController, azureTelemetryLoggerFactory, documentNetworkTimeFactory, documentRepositoryFactory);
            SessionHolder2 logWriterFactory = new SessionHolder2(flowController);
            ScanStepHandler functionInterfaceFlowHandlerFactory = new ScanStepHandler(flowController, documentRepositoryFactory);
            SessionHolder2 sendStepFlowHandlerFactory = new SessionHolder2(flowController);
            ScanBundle2 imageAnalyticsFlowHandlerFactory = new ScanBundle2(serverSessionLoggerFactory, scanTransitionControllerFactory2, timeStorageFactory, flowController);
            WrapUpFlowHandler wrapUpFlowHandlerFactory = new WrapUpFlowHandler(flowController);
            ReloadOperationFlowHandler reloadOperationFlowHandlerFactory = new ReloadOperationFlowHandler(flowController, timeStorageFactory);
            ConfigEntry readingLoggerFactory = ProcessorRegistry.getNetworkMainProcessor(LogTag.document);
            ConfigEntry imageLoggerFactory = ProcessorRegistry.getNetworkSub1Processor(LogTag.document);
            ConfigEntry trackerFactory = ProcessorRegistry.getNetworkSub2Processor(LogTag.document);
            ConfigEntry timeLoggerFactory = ProcessorRegistry.getImageProcessor(LogTag.document);
            DocumentInitFlowHandler documentInitFlowHandlerFactory = new DocumentInitFlowHandler(flowController, timeStorageFactory, readingLoggerFactory, imageLoggerFactory, trackerFactory, timeLoggerFactory, preferenceStorageFactory, clockFactory);
            ConfigEntry readingLoggerFactory2 = ProcessorRegistry.getNetworkMainProcessor(LogTag.document);
            ConfigEntry imageLoggerFactory2 = ProcessorRegistry.getNetworkSub1Processor(LogTag.document);
            ConfigEntry trackerFactory2 = ProcessorRegistry.getNetworkSub2Processor(LogTag.document);
            ConfigEntry timeLoggerFactory2 = ProcessorRegistry.getImageProcessor(LogTag.document);
            FlowContext2 finishFlowHandlerFactory = new FlowContext2(readingLoggerFactory2, imageLoggerFactory2, trackerFactory2, timeLoggerFactory2, preferenceStorageFactory, flowController, ResultHolder.getInstance(), timeStorageFactory, documentRepositoryFactory);
            ConfigEntry readingLoggerFactory3 = ProcessorRegistry.getNetworkMainProcessor(LogTag.document);
            ConfigEntry timeLoggerFactory3 = ProcessorRegistry.getImageProcessor(LogTag.document);
            VerificationStarter errorReporterFactory = new VerificationStarter(readingLoggerFactory3, timeLoggerFactory3, preferenceStorageFactory, retrofitApiFactory2, flowController, documentRepositoryFactory);
            DataHolder2 maintenanceTrackerFactory = new DataHolder2(timeStorageFactory);
            // Bundles all the flow handlers built above into one object, which the presenter
            // receives.
            VerificationComponents chipSessionFactory = new VerificationComponents(imageWriteManagerFactory, fatalFlowHandlerFactory, documentErrorFlowHandlerFactory, documentCacheManagerFactory, documentDataRequestManagerFactory, documentCaptureFactory, imageCheckerFactory, documentDataManagerFactory, imageReadFlowFactory, imageCheckFlowFactory, documentCaptureFlowHandlerFactory, errorFlowHandlerFactory, reloadFlowHandlerFactory, timeFlowHandlerFactory, logWriterFactory, functionInterfaceFlowHandlerFactory, sendStepFlowHandlerFactory, imageAnalyticsFlowHandlerFactory, wrapUpFlowHandlerFactory, reloadOperationFlowHandlerFactory, documentInitFlowHandlerFactory, finishFlowHandlerFactory, errorReporterFactory, maintenanceTrackerFactory);
            FlowSignal appPackageFactory = new FlowSignal();
            Observer2 repositoryFactory = ServiceLocator.getSdk(applicationContext);
            this.presenter = new DocumentScanPresenter(scanTransitionControllerFactory, documentEssentialFlowFactory, flowController, chipSessionFactory, appPackageFactory, repositoryFactory);
            // The presenter fills two parameters of createCapture. The returned object is stored
            // as a CameraController, and other methods cast it to CameraSession.
            this.cameraController = (CameraController) CaptureFactory.createCapture(this, this.presenter, this.presenter, LogTag.document);
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // A host that is not an EventHandler logs OnAttachError and finishes with
            // FatalError.ERROR, leaving presenter.view and host unset.
            if (activity instanceof EventHandler) {
                // view and navigator are set on every attach, even when the presenter already
                // existed, so they point at the current fragment and host.
                DocumentScanPresenter presenter = this.presenter;
                presenter.view = this;
                presenter.navigator = (EventHandler) activity;
            } else {
                DocumentScanPresenter presenter = this.presenter;
                presenter.logger.getClass();
                ((KpiLogger) presenter.analytics).logWarning("OnAttachError", "");
                presenter.showError(FatalError.ERROR);
            }
        }
    }

    /**
     * Installs an UncaughtExceptionLogger as the thread default handler and as the document
     * processor's handler, after saving the previous default for onPause. When the permission is
     * missing it stops there. Otherwise it opens the back camera right away if the surface is
     * available, and in both cases it attaches a CaptureTextureListener.
     */
    @Override
    public void onResume() {
        super.onResume();

        boolean manualVerification = CameraPermissions.isMissing(requireContext());
        DocumentCaptureFragment fragment = (DocumentCaptureFragment) this.presenter.view;
        fragment.logger.getClass();
        fragment.previousExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        UncaughtExceptionLogger crashHandler = new UncaughtExceptionLogger(fragment);
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        ProcessorRegistry.setUncaughtHandler(LogTag.document, crashHandler);

        if (manualVerification) {
            return;
        }

        if (this.previewView.isAvailable()) {
            this.previewView.setSurfaceTextureListener(new CaptureTextureListener(this));
            Context context = getContext();
            if (context != null) {
                ((CameraSession) this.cameraController).openCamera(context, CameraFacing.BACK);
            }
        } else {
            this.previewView.setSurfaceTextureListener(new CaptureTextureListener(this));
        }
    }

    /**
     * backCallback is set in onActivityCreated. Removing it here stops the dispatcher from calling
     * abort for a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        this.backCallback.remove();
        super.onDestroy();
    }

    /**
     * Undoes onResume: it restores the saved default handler when one was saved, clears the
     * document processor's handler and closes the camera.
     */
    @Override
    public void onPause() {
        super.onPause();

        DocumentCaptureFragment fragment = (DocumentCaptureFragment) this.presenter.view;
        fragment.logger.getClass();
        Thread.UncaughtExceptionHandler previousHandler = fragment.previousExceptionHandler;
        if (previousHandler != null) {
            Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        }
        ProcessorRegistry.clearUncaughtHandler(LogTag.document);
        ((CameraSession) this.cameraController).closeCamera();
    }

    /**
     * Only request code 200 is handled. If granted, it shows progress, logs a passport KPI when
     * the document type ordinal is 4, then starts the flow. If denied with no rationale to show,
     * it reports CAMERA_PERMISSION_REFUSED; any other denial shows the permission dialog again.
     */
    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        // shouldShowRequestPermissionRationale returns false after a "don't ask again" denial, so
        // in the denied branch a true flag means the dialog would not appear again.
        boolean isCameraPermissionPermanentlyDenied = !shouldShowRequestPermissionRationale("android.permission.CAMERA");
        DocumentScanPresenter presenter = this.presenter;
        if (i == 200) {
            if (presenter.stateStore.permissions.isGranted(iArr)) {
                ((DocumentCaptureFragment) presenter.view).showProgress();
                DocumentType2 documentType = presenter.stateStore.clock.session.state.documentType;
                if (documentType != null && documentType.ordinal() == 4) {
                    ((KpiLogger) presenter.analytics).logKpi(ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_FRONT_SIDE_PERMISSION_GRANTED_PASSPORT, null));
                }
                ((StartFlowHandler) presenter.stateStore.dataStore).start();
            } else if (isCameraPermissionPermanentlyDenied) {
                presenter.showError(FatalError.CAMERA_PERMISSION_REFUSED);
            } else {
                presenter.showPermissionDialog();
            }
        }
    }
}
