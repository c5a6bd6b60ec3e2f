/*
 * Turns camera frames into progress through a document-capture flow and into updates on the
 * capture screen. Each onFrame call marks the fragment's camera controller ready, checks the
 * screen timeout, and redraws the UI from the current state through renderState. It then moves the
 * shared state forward: it crops the preview, resends failed uploads, starts the verification
 * fetch, triggers front, diagonal and back captures, and advances the phase once the current step
 * reports done. All of this state lives in the VerificationComponents store, read through each
 * component's session or controller state. The constructor does not set view or navigator, yet
 * every UI path casts view to DocumentCaptureFragment, so both must be assigned before frames or
 * callbacks arrive.
 */
package app.document.capture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;

import app.document.scan.ButtonState;
import app.document.scan.DocumentSide;
import app.document.scan.DocumentToastType;
import app.document.scan.FatalError;
import app.document.scan.ScanError;
import asia.liquidinc.ekyc.repackage.NoTimestampException;

import java.util.ArrayList;

/**
 * Serves two roles: the per-frame driver through onFrame, and the receiver of chip-step camera
 * errors, which it maps to fatal error dialogs.
 */
public class DocumentScanPresenter implements FrameCallback, ChipStepCallback {
    /**
     * Left null by the constructor and cast to DocumentCaptureFragment at each use, so it must
     * hold that fragment type.
     */
    public Observer6 view;
    public SegmentSelection controller;
    public ScanTracker tracker;
    public final FlowController flow;
    /**
     * Left null by the constructor; it receives OK when the flow reaches END and CANCEL from abort
     * and onPermissionRefused.
     */
    public EventHandler navigator;
    public final VerificationComponents stateStore;
    public FlowSignal logger;
    /**
     * Cast to KpiLogger wherever it is used, so the injected instance must implement that type.
     */
    public Observer2 analytics;

    public ConfigEntry documentType = ProcessorRegistry.getConfig(LogTag.document);

    public DocumentScanPresenter(SegmentSelection controller, ScanTracker tracker, FlowController flow, VerificationComponents stateStore, FlowSignal logger, Observer2 analytics) {
        this.controller = controller;
        this.tracker = tracker;
        this.flow = flow;
        this.stateStore = stateStore;
        this.logger = logger;
        this.analytics = analytics;
    }

    @Override
    public void onFrame(ByteCursor data) {
        // The ready flag is set under the controller's own monitor for the duration of the frame
        // and cleared at the end of onFrame.
        CameraController cameraController = ((DocumentCaptureFragment) view).cameraController;
        synchronized (cameraController) {
            cameraController.ready = true;
        }

        // 무조건 먼저 처리가 필요한 부분
        ConfigFlowPair uiController = stateStore.uiController;
        // 화면 타임아웃 여부를 체크함
        try {
            // The reporter is stopped only if it is not already stopped and the document target is
            // enabled. A NoTimestampException from the check or the stop becomes an UNEXPECTED stop
            // that carries the exception.
            if (!uiController.controller.state.finished && uiController.tracker.isExpired(TimedStep.DOCUMENT)) {
                // Runs only while the controller has not finished, so a finished screen cannot be
                // timed out a second time.
                uiController.controller.onStateChanged(ErrorCode.SCREEN_TIMEOUT);
            }
        } catch (NoTimestampException e) {
            uiController.controller.onStateError(ErrorCode.UNEXPECTED, e);
        }
        // 보이는 상태 업데이트함
        VerificationFlowState flowState = stateStore.clock.session.state;

        // The UI is drawn from the state as it stood at the start of the frame, so changes made
        // later in this call appear on the next frame.
        renderState(flowState);

        // Both passport KPI events below are logged on every frame spent in the phase with ordinal
        // 6 or 8, and only when the document type ordinal is 4.
        switch ( flowState.phase.ordinal() ) {
            case 6:{
                DocumentType2 selectedType = flowState.documentType;
                if( selectedType != null && selectedType.ordinal() == 4 )
                {
                    ((KpiLogger) analytics).logKpi(ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_VERIFICATION_START_PASSPORT, null));
                }
                break;
            }
            case 8:{
                DocumentType2 selectedType = flowState.documentType;
                if( selectedType != null && selectedType.ordinal() == 4 )
                {
                    ((KpiLogger) analytics).logKpi(ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_FUNCTION_INTERFACE_SUCCESS_PASSPORT, null));
                }
                break;
            }
            default:
                break;
        }

        // 미리보기 이미지를 잘라서 저장함

        ScanBundle2 previewCache = stateStore.previewCache;

        // The crop decision reads previewCache's own metadata state rather than the flowState read
        // above.
        VerificationFlowState state2 = previewCache.metadata.state;

        // A preview is cut only when no scan task (an error to show) is pending and the state asks
        // for processing.
        if( !state2.hasScanTask() && state2.shouldProcess())
        {
            ImageProcessor imageProcessor = previewCache.header;

            CapturedImage original = imageProcessor.convertYuvToBitmap(data);

            ProcessorSet processors = previewCache.signature.buffers;

            // The full, uncropped bitmap is stored in the first slot whether or not a crop
            // rectangle exists.
            processors.first.bitmap = original.bitmap;

            PreviewFrame result = previewCache.payload.size();

            // The ratio converts preview coordinates to bitmap pixels. For example, a
            // 1920-pixel-wide frame over a 960-wide preview gives 2.0. Float division means a zero
            // preview width yields Infinity or NaN rather than an exception.
            float scale = ((float)original.bitmap.getWidth() * 1.0f) / (result.width * 1.0f);

            // With no crop rectangle, only the full frame from the step above is updated, and the
            // signature input keeps its previous value.
            if(result.cropRect != null)
            {
                CapturedImage cropped = imageProcessor.cropBitmap(original, scale, result.cropRect);

                if( state2.needsRotation() )
                {
                    ImageProcessor imageProcessor1 = previewCache.header;

                    Bitmap rotated = imageProcessor1.rotateBitmap(cropped.bitmap, 90);
                    // After this line, cropped refers to the image processor's scaledFrame object,
                    // whose bitmap is then replaced with the rotated one.
                    cropped = imageProcessor1.scaledFrame;
                    cropped.bitmap = rotated;
                }
                previewCache.signature.setInput(cropped);
            }
        }

        // carduploader 에서 실패한 것 중에 플로우로 옮겨와서 이벤트 재요청함

        FlowContext2 cardUploader = (FlowContext2) stateStore.resourceLoader;

        VerificationFlowState cardUploaderState = cardUploader.service.state;

        // Resending happens only in the CHECK_SEND_IMAGE phase with no pending scan task.
        // Otherwise failed uploads wait.
        if( cardUploaderState.phase == VerificationPhase.CHECK_SEND_IMAGE && cardUploaderState.scanTask == null )
        {
            ProcessorSet imageState = cardUploader.repository.buffers;

            // Once no result has failed, the uploader state is marked as sent.
            if( ((ResultHolder) cardUploader.listener).hasNoFailures() )
            {
                cardUploader.service.state.sent = true;
            }
            else
            {
                ResultHolder listener = (ResultHolder) cardUploader.listener;
                // 전송에 실패한 항목들은 다시 전송을 해야 함.
                ArrayList<UploadItem> filteredList = new ArrayList<>();

                for (UploadItem model : listener.results ) {
                    if( model.state == ConnectionState2.ERROR )
                    {
                        filteredList.add(model);
                    }
                }

                for(UploadItem model : filteredList )
                {
                    CapturedImage image = null;
                    ConfigEntry documentScreen = null;

                    CaptureFrame type = model.type;
                    // Frame ordinals 0, 1 and 2 select the fifth, sixth and seventh buffers and
                    // the primary, secondary and tertiary screens. Any other ordinal leaves image
                    // null, so that item is skipped.
                    switch ( type.ordinal() )
                    {
                        case 0:{
                            image = imageState.fifth;
                            documentScreen = cardUploader.primaryScreen;
                            break;
                        }
                        case 1:{
                            image = imageState.sixth;
                            documentScreen = cardUploader.secondaryScreen;
                            break;
                        }
                        case 2:{
                            image = imageState.seventh;
                            documentScreen = cardUploader.tertiaryScreen;
                            break;
                        }
                        default:
                            break;
                    }

                    if( image != null && documentScreen != null )
                    {
                        ResultHolder holder = (ResultHolder) cardUploader.listener;
                        // Every result entry with the same type is marked CONNECTING before the
                        // request starts. Since the filter above picks only ERROR items, a request
                        // in flight is not sent again on the next frame.
                        for (int index = 0; index < holder.results.size(); index++)
                        {
                            UploadItem item = holder.results.get(index);
                            if (type.equals(item.type))
                            {
                                item.state = ConnectionState2.CONNECTING;
                                holder.results.set(index, item);
                            }
                        }
                        // The same quaternary screen is the send target for all three frame types.
                        // The outcome goes to a SendResultCallback bound to this uploader and
                        // type.
                        ConfigEntry sendScreen = cardUploader.quaternaryScreen;
                        ((ChipRequester) cardUploader.config).createSendTask(type, image, documentScreen, sendScreen)
                                .onResult(new SendResultCallback(cardUploader, type));
                    }

                }
            }
        }

        VerificationStarter cardScanner = (VerificationStarter) stateStore.settings;
        VerificationFlowState scannerState = cardScanner.session.state;
        // The fetch starts whenever the scanner state is at VERIFY_START with no scan task. The
        // subscribed callback is what handles the comparison result.
        if( scannerState.phase == VerificationPhase.VERIFY_START && scannerState.scanTask == null)
        {
            ((ChipRequester) cardScanner.api).createFetchTask(cardScanner.firstScreen, cardScanner.secondScreen)
                    .subscribe(new DiagonalCompareCallback(cardScanner));
        }

        // On END, the session and permission stores are cleared before OK is sent to the
        // navigator. This reads flowState, which was captured before the phase advance later in
        // this frame.
        if( flowState.phase == VerificationPhase.END)
        {
            stateStore.sessionStore.clear();
            stateStore.permissions.clear();
            navigator.onEvent(ResultCode.OK);
        }


        // 여기서 부터는 트리거 된 것을 받는 부분

        ServiceBindings imageDetector = (ServiceBindings) stateStore.faceDetector;

        VerificationFlowState nativeLibraryState = imageDetector.session.state;

        DocumentType2 documentType = nativeLibraryState.documentType;
        CaptureFlowState documentFSideSideState = nativeLibraryState.firstProgress.side;
        CaptureFlowState documentSSideSideState = nativeLibraryState.secondProgress.side;
        CaptureFlowState documentTSideSideState = nativeLibraryState.thirdProgress.side;

        // Phase ordinals 2, 3 and 4 choose the front, diagonal and back side progress
        // respectively. Each side state drives the capture call for its side.
        switch ( nativeLibraryState.phase.ordinal() ){
            case 2:{
                // Side ordinals 0 and 4 capture and, for document type ordinal 4, log a start or
                // guide-start KPI. Ordinal 9 waits on a timer. Every other ordinal captures
                // immediately on each frame.
                switch ( documentFSideSideState.ordinal() )
                {
                    case 0:{
                        imageDetector.session.captureFront();
                        if( documentType != null && documentType.ordinal() == 4 )
                        {
                            Observer2 analytics = imageDetector.eventSink;
                            ((KpiLogger) analytics).logKpi(ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_FRONT_SIDE_START_PASSPORT, null));
                        }
                        break;
                    }
                    // On the first frame in this state, the toast timer starts and the
                    // elapsed-realtime start is recorded. On later frames nothing happens until
                    // isTimedOut holds. Then the entry is removed, so the next wait starts fresh,
                    // and the front capture is retried.
                    case 9:
                    {
                        CaptureFrame target = CaptureFrame.FRONT;
                        if (!imageDetector.store.startTimes.containsKey(target))
                        {
                            ((ToastTimer) imageDetector.config).start();
                            CaptureTimer timer = imageDetector.store;
                            long now = SystemClock.elapsedRealtime();
                            timer.startTimes.put(target, now);
                        }
                        else if (imageDetector.store.isTimedOut(target))
                        {
                            imageDetector.store.startTimes.remove(target);
                            imageDetector.session.captureFront();
                        }
                        break;
                    }
                    case 4:{
                        imageDetector.session.captureFront();
                        if( documentType != null && documentType.ordinal() == 4 )
                        {
                            Observer2 analytics = imageDetector.eventSink;
                            ((KpiLogger) analytics).logKpi(ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_FRONT_SIDE_GUIDE_START_PASSPORT, null));
                        }
                        break;
                    }
                    default:{
                        imageDetector.session.captureFront();
                        break;
                    }
                }
                break;
            }
            case 3:{
                switch ( documentSSideSideState.ordinal() )
                {
                    case 0:{
                        imageDetector.session.captureDiagonal();
                        if( documentType != null && documentType.ordinal() == 4 )
                        {
                            Observer2 analytics = imageDetector.eventSink;
                            ((KpiLogger) analytics).logKpi(ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_DIAGONAL_SIDE_START_PASSPORT, null));
                        }
                        break;
                    }
                    // This applies the same wait-then-recapture rule as the front side, keyed by
                    // DIAGONAL in the shared startTimes map.
                    case 9:
                    {
                        CaptureFrame target = CaptureFrame.DIAGONAL;
                        if (!imageDetector.store.startTimes.containsKey(target))
                        {
                            ((ToastTimer) imageDetector.config).start();
                            CaptureTimer timer = imageDetector.store;
                            long now = SystemClock.elapsedRealtime();
                            timer.startTimes.put(target, now);
                        }
                        else if (imageDetector.store.isTimedOut(target))
                        {
                            imageDetector.store.startTimes.remove(target);
                            imageDetector.session.captureDiagonal();
                        }
                        break;
                    }
                    case 4:{
                        imageDetector.session.captureDiagonal();
                        if( documentType != null && documentType.ordinal() == 4 )
                        {
                            Observer2 analytics = imageDetector.eventSink;
                            ((KpiLogger) analytics).logKpi(ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_DIAGONAL_SIDE_GUIDE_START_PASSPORT, null));
                        }
                        break;
                    }
                    default:{
                        imageDetector.session.captureDiagonal();
                        break;
                    }
                }
                break;
            }
            case 4: {
                switch ( documentTSideSideState.ordinal() )
                {
                    case 0:{
                        imageDetector.session.captureBackSide();
                        if( documentType != null && documentType.ordinal() == 4 )
                        {
                            Observer2 analytics = imageDetector.eventSink;
                            ((KpiLogger) analytics).logKpi(ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_BACK_SIDE_START_PASSPORT, null));
                        }
                        break;
                    }
                    // This applies the same wait-then-recapture rule, keyed by BACK. The three
                    // sides keep separate entries in one map.
                    case 9:
                    {
                        CaptureFrame target = CaptureFrame.BACK;
                        if (!imageDetector.store.startTimes.containsKey(target))
                        {
                            ((ToastTimer) imageDetector.config).start();
                            CaptureTimer timer = imageDetector.store;
                            long now = SystemClock.elapsedRealtime();
                            timer.startTimes.put(target, now);
                        }
                        else if (imageDetector.store.isTimedOut(target))
                        {
                            imageDetector.store.startTimes.remove(target);
                            imageDetector.session.captureBackSide();
                        }
                        break;
                    }
                    case 4:{
                        imageDetector.session.captureBackSide();
                        if( documentType != null && documentType.ordinal() == 4 )
                        {
                            Observer2 analytics = imageDetector.eventSink;
                            ((KpiLogger) analytics).logKpi(ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_BACK_SIDE_GUIDE_START_PASSPORT, null));
                        }
                        break;
                    }
                    default:{
                        imageDetector.session.captureBackSide();
                        break;
                    }

                }
                break;
            }
            default:
                break;
        }

        // The phase advance reads the analytics component's state. isSuccess starts true, so
        // ordinals 1, 6 and 8 advance on the first frame without a scan task.
        VerificationFlowState currentState2 = stateStore.analytics.session.state;

        boolean isSuccess = true;

        // A pending scan task blocks any advance, which keeps the flow on the step whose error is
        // being shown.
        if( currentState2.scanTask == null ) {
            switch (currentState2.phase.ordinal()) {
                case 0:
                    // Ordinal 0 advances only when the view is ready and the state is finished.
                    // Either one alone is not enough.
                    isSuccess = currentState2.viewReady && currentState2.finished;
                    break;
                case 1:
                case 6:
                case 8:
                    break;
                case 2:
                    isSuccess = currentState2.firstProgress.isDone();
                    break;
                case 3:
                    isSuccess = currentState2.secondProgress.isDone();
                    break;
                case 4:
                    isSuccess = currentState2.thirdProgress.isDone();
                    break;
                case 5:
                    isSuccess = currentState2.sent;
                    break;
                case 7:
                    isSuccess = currentState2.ready;
                    break;
                default:
                    // Ordinals above 8 leave isSuccess false, so they never reach the throwing
                    // default of the next-step switch.
                    isSuccess = false;
            }

            // 현재 단계가 끝났으면 다음 단계로 넘어감
            if( isSuccess )
            {
                VerificationPhase currentStep = currentState2.phase;
                // VERIFY_START is the initial value, and only ordinal 5 keeps it.
                VerificationPhase nextStep = VerificationPhase.VERIFY_START;
                switch ( currentStep.ordinal() )
                {
                    case 0:
                        nextStep = VerificationPhase.INIT_END;
                        break;
                    case 1:
                        nextStep = VerificationPhase.CARD_CAPTURE_FIRST;
                        break;
                    case 2:
                        nextStep = VerificationPhase.CARD_CAPTURE_SECOND;
                        break;
                    case 3:
                        nextStep = VerificationPhase.CARD_CAPTURE_THIRD;
                        break;
                    case 4:
                        nextStep = VerificationPhase.CHECK_SEND_IMAGE;
                        break;
                    case 5:
                        break;
                    case 6:
                        nextStep = VerificationPhase.VERIFY_WAIT;
                        break;
                    case 7:
                        nextStep = VerificationPhase.END;
                        break;
                    case 8:
                        nextStep = VerificationPhase.NOP;
                        break;
                    default:
                        throw new IllegalStateException("Unexpected value: " + currentStep);
                }
                // The phase moves at most one step per frame. For example, ordinal 2 with
                // firstProgress done becomes CARD_CAPTURE_SECOND, and only the next frame checks
                // secondProgress.
                currentState2.phase = nextStep;
            }
        }

        // The flag is cleared under the same monitor once all of this frame's work has completed.
        CameraController cameraControllerAfter = ((DocumentCaptureFragment) view).cameraController;
        synchronized (cameraControllerAfter) {
            cameraControllerAfter.ready = false;
        }
    }

    /**
     * Despite its name, this path logs a warning and shows a fatal dialog.
     */
    @Override
    public void onStepSuccess(CameraErrorType event) {
        ((KpiLogger) this.analytics).logWarning(event.name(),"");

        FatalError fatalError = FatalError.MAINTENANCE;

        int ordinal = event.ordinal();
        // The MAINTENANCE default is always overwritten. Event ordinals 0 and 1 become
        // UNSUPPORTED_DEVICE_ERROR, and any other ordinal, such as 2, becomes ERROR.
        fatalError = ordinal != 0 && ordinal != 1 ? FatalError.ERROR : FatalError.UNSUPPORTED_DEVICE_ERROR;

        this.showError( fatalError);
    }

    /**
     * The throwable is logged with the event name, and the user sees only the generic ERROR
     * dialog.
     */
    @Override
    public void onStepError(CameraErrorType event, Throwable e) {
        ((KpiLogger) this.analytics).logError(event.name(),e);
        this.showError( FatalError.ERROR);
    }

    @Override
    public void onStepProgress(CameraErrorType step, int stringResId) {

        // The integer is logged as a native code; for example, 12 produces "nativeErrorCode: 12".
        // The dialog is always the generic ERROR.
        String detail = "nativeErrorCode: " + stringResId;
        ((KpiLogger) this.analytics).logWarning(step.name(), detail);

        this.showError( FatalError.ERROR);
    }

    /**
     * Reports result code 5 to the network monitor, triggers the card scanner's error mapping, and
     * cancels through the navigator without showing any dialog.
     */
    public final void onPermissionRefused() {
        FatalError refusedError = FatalError.CAMERA_PERMISSION_REFUSED_NOW;
        stateStore.networkMonitor.onPermissionResult(5);
        stateStore.cardScanner.mapError();
        navigator.onEvent(ResultCode.CANCEL);
    }

    /**
     * The numeric error code reaches the network monitor before the dialog task is handed to
     * FragmentUtils.runOnUi, and then the fragment's dialogs are dismissed.
     */
    public final void showError(FatalError fatalError) {
        stateStore.networkMonitor.onPermissionResult(fatalError.errorCode);
        DocumentCaptureFragment fragment = (DocumentCaptureFragment) this.view;
        FragmentUtils.runOnUi(fragment, new ShowErrorDialogTask(fragment, fatalError));
        fragment.dismissAllDialogs();
    }

    public final void renderState(VerificationFlowState state){
        // While a scan task exists, the error path returns early. No overlay, button, preview,
        // side, toast or progress update happens on that frame.
        if(state.hasScanTask())
        {
            //화면에 오류를 띄워준다.
            ScanTask2 scanError = state.scanTask;
            // A finished task shows nothing but still blocks the rest of the UI update.
            if( !scanError.finished )
            {
                // Codes known to ScanError get a screen posted after 50 ms. All other codes become
                // a FatalError dialog whose title and message come from the task's label and
                // description.
                ScanError error = ScanError.fromErrorCode(scanError.request);
                if(error != null)
                {
                    DocumentCaptureFragment fragment = (DocumentCaptureFragment) this.view;
                    UiRunner.postDelayed(fragment, new PasscodeFragmentFactory(fragment, error), 50);
                    fragment.dismissAllDialogs();
                }
                else
                {
                    FatalError temp = FatalError.fromErrorCode(scanError.request);
                    String desc = scanError.label;
                    String text = scanError.description;
                    temp.titleText = desc;
                    temp.messageText = text;
                    DocumentCaptureFragment fragment = (DocumentCaptureFragment) this.view;
                    FragmentUtils.runOnUi(fragment, new ShowErrorDialogTask(fragment, temp));
                    fragment.dismissAllDialogs();
                }
            }
            return;
        }

        // The overlay edges are computed as left+width and top+height; for example, left 40 and
        // width 600 give right 640. The locked and moving states draw the same rectangle, the lost
        // state draws a zero-size one, and any other state leaves the overlay as it was.
        IntRect cropRect = controller.size().cropRect;

        if( cropRect != null)
        {
            int cropX = cropRect.left;
            int cropY = cropRect.top;
            int cropWidth = cropRect.width;
            int cropHeight = cropRect.height;

            if( state.isFrameLocked() )
            {

                ((DocumentCaptureFragment) view).showOverlay(cropX,cropY,cropX + cropWidth,cropY + cropHeight);
            }
            else if(state.isFrameMoving())
            {
                // 움직이는 중이면
                ((DocumentCaptureFragment) view).showOverlay(cropX,cropY,cropX + cropWidth,cropY + cropHeight);
            }
            else if(state.isFrameLost())
            {
                // 프레임을 놓친 상태
                ((DocumentCaptureFragment) view).showOverlay(0.0f,0.0f,0.0f,0.0f);
            }
        }
        // 찍을 수있으면
        SessionDependencies shutter = (SessionDependencies) stateStore.imageDecoder;

        VerificationFlowState currentState = shutter.controller.state;

        ButtonState buttonState = ButtonState.BUTTON_DISABLE;

        boolean isBusy = false;

        // A capture counts as busy only when the view is ready, the phase ordinal is 2 to 4, and
        // any of the three side progresses is busy.
        if( currentState.viewReady )
        {
            int currentStep = currentState.phase.ordinal();
            switch ( currentStep )
            {
                case 2:
                case 3:
                case 4:
                {
                    isBusy = currentState.firstProgress.isBusy() ||
                            currentState.secondProgress.isBusy() ||
                            currentState.thirdProgress.isBusy();
                    break;
                }
                default:
                    break;
            }
        }

        // The marker position stays null unless busy with a valid segment. Auto mode uses
        // sizer.compute, but only for spans of at least 20 (left 100 and right 115 give no
        // marker). Manual mode takes the truncated midpoint, so 101 and 300 give 200.
        Integer result = null;

        if( isBusy )
        {
            FrameGeometry segmentResult = shutter.frameSource.current();
            if (!segmentResult.isInvalid())
            {
                int resultX = segmentResult.left;

                if (currentState.isAutoMode())
                {
                    int resultR = segmentResult.right;
                    // 인식 범위가 너무 좁으면 위치를 잡지 않음
                    if (resultR - resultX >= 20)
                    {
                        result = shutter.sizer.compute(resultX, resultR);
                    }
                }
                else
                {
                    result = (segmentResult.left + segmentResult.right) / 2;
                }
            }
        }

        if( result != null )
        {
            DocumentCaptureFragment resultView = (DocumentCaptureFragment) view;
            int intValue = result;
            ShieldResultTask resultTask = new ShieldResultTask(resultView, intValue);
            Activity activity = resultView.getActivity();
            // Here and in each later UI post, the task is dropped when getActivity returns null,
            // for example after the fragment is detached.
            if (activity != null) {
                activity.runOnUiThread(resultTask);
            }
        }

        VerificationPhase step = state.phase;

        DocumentType2 documentType = state.documentType;
        // The passport frame overlay applies only to document type ordinal 4. Steps 3 and 4 map
        // side ordinals 0 and 10 to NO_IMAGE, 4 to the plain frame, and 9 to OK; step 2 does the
        // same through its FIRST frames. Any other step or side gives null, and no update is
        // posted.
        if( documentType != null && documentType.ordinal() == 4 )
        {
            // 프레임 이미지를 보여줘야 하는 곳
            ShieldFrame frameType = ShieldFrame.PASSPORT_FIRST_NO_IMAGE;
            CaptureFlowState front = state.firstProgress.side;
            CaptureFlowState diagonal = state.secondProgress.side;
            CaptureFlowState back = state.thirdProgress.side;
            switch ( step.ordinal() ) {
                case 2:{
                    switch ( front.ordinal() ){
                        case 0:
                        case 10:
                            break;
                        case 4:{
                            frameType = ShieldFrame.PASSPORT_FIRST;
                            break;
                        }
                        case 9:{
                            frameType = ShieldFrame.PASSPORT_FIRST_OK;
                            break;
                        }
                        default:{
                            frameType = null;
                        }

                    }
                    break;
                }
                case 3:{
                    switch ( diagonal.ordinal() ){
                        case 0:
                        case 10:{
                            frameType = ShieldFrame.PASSPORT_SECOND_NO_IMAGE;
                            break;
                        }
                        case 4:{
                            frameType = ShieldFrame.PASSPORT_SECOND;
                            break;
                        }
                        case 9:{
                            frameType = ShieldFrame.PASSPORT_SECOND_OK;
                            break;
                        }
                        default:{
                            frameType = null;
                        }
                    }
                    break;
                }
                case 4:{
                    switch ( back.ordinal() ){
                        case 0:
                        case 10:{
                            frameType = ShieldFrame.PASSPORT_THIRD_NO_IMAGE;
                            break;
                        }
                        case 4:{
                            frameType = ShieldFrame.PASSPORT_THIRD;
                            break;
                        }
                        case 9:{
                            frameType = ShieldFrame.PASSPORT_THIRD_OK;
                            break;
                        }
                        default:{
                            frameType = null;
                        }
                    }
                    break;
                }
                default:{
                    frameType = null;
                    break;
                }
            }

            if( frameType != null ) {
                DocumentCaptureFragment frameView = (DocumentCaptureFragment) view;
                // The fragment owns this task and reuses it on every post. Its bitmap, title and
                // message are cleared so only the frame type is drawn.
                ShieldImageTask shieldTask = frameView.shieldImageTask;
                shieldTask.target = frameView.shieldImageView;
                shieldTask.bitmap = null;
                shieldTask.title = null;
                shieldTask.message = null;
                shieldTask.frame = frameType;
                Activity activity = frameView.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(shieldTask);
                }
            }
        }

        // The shutter button is active only in steps 2 to 4, and only while that step's progress
        // reports enabled. Every other case disables it.
        switch ( step.ordinal() ){
            case 2:
            {
                if( state.firstProgress.isEnabled() )
                {
                    buttonState = ButtonState.BUTTON_ACTIVE;
                }
                else
                {
                    buttonState = ButtonState.BUTTON_DISABLE;
                }
                break;
            }
            case 3:
            {
                if( state.secondProgress.isEnabled() )
                {
                    buttonState = ButtonState.BUTTON_ACTIVE;
                }
                else
                {
                    buttonState = ButtonState.BUTTON_DISABLE;
                }
                break;
            }
            case 4:
            {
                if( state.thirdProgress.isEnabled() )
                {
                    buttonState = ButtonState.BUTTON_ACTIVE;
                }
                else
                {
                    buttonState = ButtonState.BUTTON_DISABLE;
                }
                break;
            }
            default:{
                buttonState = ButtonState.BUTTON_DISABLE;
            }
        }

        DocumentCaptureFragment buttonView = (DocumentCaptureFragment) view;
        // The button task is the fragment's reused instance. Its target button and state are
        // overwritten before each post.
        ButtonVisibilityTask buttonTask = buttonView.sensorState;
        buttonTask.button = buttonView.takePictureButton;
        buttonTask.state = buttonState;
        Activity buttonActivity = buttonView.getActivity();
        if (buttonActivity != null) {
            buttonActivity.runOnUiThread(buttonTask);
        }

        ProcessorSet setStore = stateStore.logger.buffers.buffers;

        // When no preview should be shown, the same task is posted with a null image, which clears
        // the preview view.
        if( state.shouldShowPreview() )
        {
            CapturedImage processors = setStore.first;
            DocumentCaptureFragment previewView = (DocumentCaptureFragment) view;
            PreviewTask previewTask = previewView.previewTask;
            previewTask.imageView = previewView.previewImageView;
            previewTask.image = processors;
            Activity activity = previewView.getActivity();
            if (activity != null) {
                activity.runOnUiThread(previewTask);
            }
        }
        else
        {
            DocumentCaptureFragment previewView = (DocumentCaptureFragment) view;
            PreviewTask previewTask = previewView.previewTask;
            previewTask.imageView = previewView.previewImageView;
            previewTask.image = null;
            Activity activity = previewView.getActivity();
            if (activity != null) {
                activity.runOnUiThread(previewTask);
            }
        }

        // Every branch below assigns side. A mark is posted only in steps 2 to 4 once that step's
        // progress is captured, with a new task created for each frame.
        DocumentSide side = DocumentSide.DRIVER_LICENSE_FRONT;
        switch ( step.ordinal() ){
            case 2:{
                if( state.firstProgress.isCaptured() )
                {
                    side = DocumentSide.PASSPORT_FIRST;
                }
                else
                {
                    side = null;
                }

                break;
            }
            case 3:{
                if( state.secondProgress.isCaptured() )
                {
                    side = DocumentSide.PASSPORT_SECOND;
                }
                else
                {
                    side = null;
                }

                break;
            }
            case 4:{
                if( state.thirdProgress.isCaptured() )
                {
                    side = DocumentSide.PASSPORT_THIRD;
                }
                else
                {
                    side = null;
                }
                break;
            }
            default:
                side = null;

        }

        if( side != null)
        {
            DocumentCaptureFragment sideView = (DocumentCaptureFragment) view;
            DeferredResultTask markTask = new DeferredResultTask(sideView, side);
            Activity activity = sideView.getActivity();
            if (activity != null) {
                activity.runOnUiThread(markTask);
            }
        }

        // Toasts follow the same step rule using needsToast. The task is wrapped in an
        // ActivityBoundRunnable tied to the current activity.
        DocumentToastType type = DocumentToastType.DRIVER_LICENSE_FRONT;

        switch ( step.ordinal() ){
            case 2:{
                if( state.firstProgress.needsToast() )
                {
                    type = DocumentToastType.PASSPORT_FIRST;
                }
                else
                {
                    type = null;
                }

                break;
            }
            case 3:{
                if( state.secondProgress.needsToast() )
                {
                    type = DocumentToastType.PASSPORT_SECOND;
                }
                else
                {
                    type = null;
                }

                break;
            }
            case 4:{
                if( state.thirdProgress.needsToast() )
                {
                    type = DocumentToastType.PASSPORT_THIRD;
                }
                else
                {
                    type = null;
                }

                break;
            }
            default:
                type = null;
        }

        if( type != null )
        {
            DocumentCaptureFragment toastView = (DocumentCaptureFragment) view;
            ShowToastTask toastTask = new ShowToastTask(toastView, type);
            Activity activity = toastView.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new ActivityBoundRunnable(toastTask, activity));
            }
        }


        // 프로그레스 진행 표시가 필요한 부분들
        switch ( step.ordinal() ) {
            // Steps 1 and 8 post a FlushRunnable to hide the progress bar. Steps 5 and 6 call
            // showProgress directly instead of posting it through runOnUiThread.
            case 1:
            case 8: {
                // 프로그레스바를 없애야 함
                DocumentCaptureFragment progressView = (DocumentCaptureFragment) view;
                FlushRunnable hideTask = new FlushRunnable(progressView);
                Activity activity = progressView.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(hideTask);
                }
                break;
            }
            case 5:
            case 6:
                ((DocumentCaptureFragment) view).showProgress();
                break;
            default:
                break;

        }
    }

    /**
     * For passports, this logs the interface-error KPI with its fixed code. It then releases the
     * asset loader, clears permissions and cancels. Unlike the END path, sessionStore is not
     * cleared here.
     */
    public void abort() {
        DocumentType2 docType = this.stateStore.clock.session.state.documentType;
        if (docType != null && docType.ordinal() == 4) {
            Observer2 analytics = this.analytics;
            ChipEvent event = ErrorMapper.mapError(ScanEvent.EVENT_DOCUMENT_FUNCTION_INTERFACE_ERROR_PASSPORT, "SE80001");
            ((KpiLogger) analytics).logKpi(event);
        }
        this.stateStore.assetLoader.release();
        this.stateStore.permissions.clear();
        EventHandler navigator = this.navigator;
        ResultCode dialogResult = ResultCode.CANCEL;
        navigator.onEvent(dialogResult);
    }

    public void showPermissionDialog() {
        DocumentCaptureFragment fragment = (DocumentCaptureFragment) this.view;
        // The permission dialog is shown on the UI thread through FragmentUtils, built from the
        // current view fragment.
        FragmentUtils.runOnUi(fragment, new PermissionDialogAction(fragment));
    }
}
