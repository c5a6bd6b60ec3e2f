/*
 * Drives one camera2 device for capture. It picks a camera by lens facing, chooses a YUV capture
 * size and a matching preview size, opens the device, and streams a repeating request to both a
 * SurfaceTexture and an ImageReader whose images go to a FrameImageListener. loadCharacteristics
 * sets cameraCharacteristics, imageReader and previewSize; open sets cameraDevice and, in
 * onOpened, calls previewUpdater.onFinished; startPreview needs all of these. cameraLock, a
 * single-permit semaphore, is held from the openCamera call until a device state callback fires,
 * and again during close, so close waits for an open that is still in progress. Most failures are
 * reported through stepCallback with a CameraErrorType instead of being thrown.
 */
package app.document.capture;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.os.Handler;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import asia.liquidinc.ekyc.repackage.LockTimeoutException;
import asia.liquidinc.ekyc.repackage.NoCaptureSizeException;
import asia.liquidinc.ekyc.repackage.NoPreviewSizeException;
import asia.liquidinc.ekyc.repackage.SensorOrientationException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class CameraController implements IntroSubScreen2Fragment {
    /**
     * Preferred upper FPS bounds; setFpsRange only tests membership, so the order of 30 and 15 has
     * no effect.
     */
    public static final List<Integer> FPS_VALUES = new ArrayList(Arrays.asList(30, 15));
    public ConfigEntry apiLevelWrapper;
    public CameraDevice cameraDevice = null;
    public CameraCharacteristics cameraCharacteristics = null;
    /**
     * Set by chooseSizes from SENSOR_ORIENTATION; left unchanged when the stream configuration map
     * is null.
     */
    public int sensorOrientation;
    public CameraCaptureSession captureSession = null;
    /**
     * Created in startPreview and finished in onConfigured, where the default modes are applied
     * before build.
     */
    public CaptureRequest.Builder requestBuilder = null;
    public CaptureRequest captureRequest = null;
    public byte[] jpegBytes = null;
    public byte[] rawBytes = null;
    public byte[] previewBytes = null;
    public ByteCursor yuvReader = new ByteCursor();
    /**
     * Created by chooseSizes with room for 2 images; its surface is a target of the preview
     * request and a session output, and close releases it.
     */
    public ImageReader imageReader = null;
    /**
     * Null until chooseSizes picks a size; startPreview throws NoPreviewSizeException while it is
     * null.
     */
    public Size previewSize;
    public Listener2 previewUpdater;
    public FlowSignal progressSignal;
    /**
     * Cleared by reopen before opening and set by close after the camera objects are released.
     */
    public boolean running = false;
    public ChipStepCallback stepCallback;
    public FrameCallback syncCallback;
    public ConfigEntry uiCallback;
    /**
     * One permit, taken in open and given back by a device state callback or a failed openCamera;
     * close takes it too, so close and open do not overlap.
     */
    public Semaphore cameraLock = new Semaphore(1);
    public boolean ready = false;

    public CameraController(Listener2 previewUpdaterIn, FrameCallback syncCallbackIn, ChipStepCallback stepCallbackIn, ConfigEntry uiCallbackIn, ConfigEntry apiLevelWrapperIn, FlowSignal progressSignalIn) {
        this.previewUpdater = previewUpdaterIn;
        this.syncCallback = syncCallbackIn;
        this.stepCallback = stepCallbackIn;
        this.uiCallback = uiCallbackIn;
        this.apiLevelWrapper = apiLevelWrapperIn;
        this.progressSignal = progressSignalIn;
    }

    /**
     * Returns the first id, in CameraManager order, whose LENS_FACING equals cameraFacing.facing;
     * ids without a LENS_FACING value are skipped, and an empty string is returned when nothing
     * matches.
     */
    public final String findCameraId(CameraManager manager, CameraFacing cameraFacing) throws CameraAccessException {
        Integer facing;
        for (String id : manager.getCameraIdList()) {
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
            facing = (Integer) characteristics.get(CameraCharacteristics.LENS_FACING);
            if (facing != null && facing.intValue() == cameraFacing.facing) {
                return id;
            }
        }
        return "";
    }

    /**
     * Closes session, then device, then reader while holding cameraLock, so it blocks until a
     * pending open has reached a state callback.
     */
    public void close() {
        try {
            this.cameraLock.acquire();
            if (this.captureSession != null) {
                this.captureSession.close();
                this.captureSession = null;
            }
            if (this.cameraDevice != null) {
                this.cameraDevice.close();
                this.cameraDevice = null;
            }
            if (this.imageReader != null) {
                this.imageReader.close();
                this.imageReader = null;
            }
        } catch (InterruptedException e) {
            // An interrupted acquire took no permit, so the method reports CLOSE_FAILURE and
            // returns without releasing the lock or either handler holder.
            this.stepCallback.onStepSuccess(CameraErrorType.CLOSE_FAILURE);
            return;
        } catch (Throwable th) {
            // Any other failure while closing gives the permit back before rethrowing, so later
            // opens are not locked out.
            this.cameraLock.release();
            throw th;
        }
        this.cameraLock.release();
        // The handler holders are released only after the camera objects are closed and the permit
        // is returned.
        this.running = true;
        ((HandlerHolder) this.uiCallback).release();
        this.apiLevelWrapper.release();
    }

    /**
     * Prepares both handler holders before open, because open hands the uiCallback handler to
     * openCamera for the device callbacks.
     */
    public void reopen(Context context, CameraFacing cameraFacing) {
        this.running = false;
        ((HandlerHolder) this.uiCallback).prepare();
        this.apiLevelWrapper.prepare();
        open(context, cameraFacing);
    }

    /**
     * Starts an asynchronous open: the permit taken here is released in onOpened, onDisconnected
     * or onError, or at once if openCamera throws.
     */
    public final void open(Context context, CameraFacing cameraFacing) {
        try {
            CameraManager cameraManager = (CameraManager) context.getSystemService("camera");
            // If no permit is free within 2500 ms, for example while another open or a close is
            // still running, ACQUIRE_LOCK_FAILURE is reported.
            if (!this.cameraLock.tryAcquire(2500L, TimeUnit.MILLISECONDS)) {
                throw new LockTimeoutException();
            }
            CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice cameraDevice) {
                    CameraController.this.cameraLock.release();
                    CameraController.this.cameraDevice = cameraDevice;
                    try {
                        // A NoPreviewSizeException from onFinished is reported as
                        // NO_SUITABLE_PREVIEW_SIZE; the device stays stored.
                        CameraController.this.previewUpdater.onFinished();
                    } catch (NoPreviewSizeException e) {
                        CameraController.this.stepCallback.onStepSuccess(CameraErrorType.NO_SUITABLE_PREVIEW_SIZE);
                    }
                }

                @Override
                public void onDisconnected(CameraDevice cameraDevice) {
                    // Closes the stored device field, which is still null here if onOpened never
                    // ran.
                    CameraController.this.cameraLock.release();
                    if (CameraController.this.cameraDevice != null) {
                        CameraController.this.cameraDevice.close();
                        CameraController.this.cameraDevice = null;
                    }
                }

                @Override
                public void onError(CameraDevice cameraDevice, int error) {
                    CameraController.this.cameraLock.release();
                    if (CameraController.this.cameraDevice != null) {
                        CameraController.this.cameraDevice.close();
                        CameraController.this.cameraDevice = null;
                    }
                    // Passes the camera2 error code on together with OPEN_FAILURE.
                    CameraController.this.stepCallback.onStepProgress(CameraErrorType.OPEN_FAILURE, error);
                }
            };
            try {
                // Device state callbacks run on the uiCallback handler, which reopen prepares
                // beforehand.
                cameraManager.openCamera(findCameraId(cameraManager, cameraFacing), stateCallback, ((HandlerHolder) this.uiCallback).getHandler());
            } catch (CameraAccessException | RuntimeException e) {
                // No state callback follows a thrown openCamera, so the permit is returned here;
                // CameraAccessException goes on to the outer handler, while a RuntimeException
                // reaches the caller.
                this.cameraLock.release();
                throw e;
            }
        } catch (LockTimeoutException e) {
            this.stepCallback.onStepSuccess(CameraErrorType.ACQUIRE_LOCK_FAILURE);
        } catch (InterruptedException e2) {
            this.stepCallback.onStepError(CameraErrorType.INTERRUPTED, e2);
        } catch (CameraAccessException e3) {
            this.stepCallback.onStepError(CameraErrorType.CAMERA_ACCESS_FAILURE, e3);
        }
    }

    /**
     * Needs previewSize, imageReader and cameraCharacteristics from loadCharacteristics and
     * cameraDevice from open. The texture surface and the reader surface are both request targets
     * and session outputs, because camera2 requires each request target to be one of the session's
     * configured outputs.
     */
    public void startPreview(SurfaceTexture surfaceTexture) throws NoPreviewSizeException {
        if (this.previewSize == null) {
            throw new NoPreviewSizeException();
        }
        try {
            FlowSignal flowSignal = this.progressSignal;
            this.previewSize.getWidth();
            this.previewSize.getHeight();
            flowSignal.getClass();
            // Sizes the texture buffer to the chosen preview size so the preview output matches
            // it.
            surfaceTexture.setDefaultBufferSize(this.previewSize.getWidth(), this.previewSize.getHeight());
            Surface surface = new Surface(surfaceTexture);
            this.requestBuilder = this.cameraDevice.createCaptureRequest(1);
            this.requestBuilder.addTarget(surface);
            this.requestBuilder.addTarget(this.imageReader.getSurface());
            setFpsRange(this.cameraCharacteristics, this.requestBuilder);
            this.cameraDevice.createCaptureSession(Arrays.asList(surface, this.imageReader.getSurface()), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession cameraCaptureSession) {
                    // The device can be closed while the session is being configured; in that case
                    // the new session is not kept.
                    if (CameraController.this.cameraDevice == null) {
                        return;
                    }
                    CameraController.this.captureSession = cameraCaptureSession;
                    try {
                        // Modes are applied only after configuration and the request is built
                        // right after, so later changes to requestBuilder do not reach the running
                        // request.
                        CameraController.applyDefaultModes(CameraController.this, CameraController.this.cameraCharacteristics, CameraController.this.requestBuilder);
                        CameraController.this.captureRequest = CameraController.this.requestBuilder.build();
                        HandlerHolder holder = (HandlerHolder) CameraController.this.uiCallback;
                        Handler handler;
                        // Reads the handler under the holder's monitor, the same way chooseSizes
                        // reads it.
                        synchronized (holder) {
                            handler = holder.handler;
                        }
                        // No per-frame capture callback is registered; frames are consumed through
                        // the ImageReader listener.
                        CameraController.this.captureSession.setRepeatingRequest(CameraController.this.captureRequest, null, handler);
                    } catch (CameraAccessException e) {
                        CameraController.this.stepCallback.onStepError(CameraErrorType.SET_REPEATING_REQUEST_FAILURE, e);
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
                    // Closes the unusable session and reports CREATE_CAPTURE_SESSION_FAILURE;
                    // captureSession keeps its previous value.
                    cameraCaptureSession.close();
                    CameraController.this.stepCallback.onStepSuccess(CameraErrorType.CREATE_CAPTURE_SESSION_FAILURE);
                }
            }, null);
        } catch (CameraAccessException e) {
            this.stepCallback.onStepError(CameraErrorType.CREATE_CAPTURE_SESSION_FAILURE, e);
        }
    }

    /**
     * Sets CONTROL_AE_TARGET_FPS_RANGE from the device's advertised ranges after sorting them with
     * FpsRangeComparator; a null or empty list leaves the key unset. Example: sorted ranges
     * [7,24], [15,30], [30,30] yield [15,30], the first whose upper bound is 30 or 15.
     */
    public final void setFpsRange(CameraCharacteristics characteristics, CaptureRequest.Builder builder) {
        Range<Integer>[] availableFpsRanges = (Range[]) characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        if (availableFpsRanges != null && availableFpsRanges.length != 0) {
            FlowSignal flowSignal = this.progressSignal;
            Arrays.toString(availableFpsRanges);
            flowSignal.getClass();
            Arrays.sort(availableFpsRanges, new FpsRangeComparator(this));
            FlowSignal flowSignal2 = this.progressSignal;
            Arrays.toString(availableFpsRanges);
            flowSignal2.getClass();
            // first sorted range whose upper bound is one of FPS_VALUES, else the first range
            Range<Integer> fpsRange = null;
            int length = availableFpsRanges.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                if (FPS_VALUES.contains(availableFpsRanges[i].getUpper())) {
                    fpsRange = availableFpsRanges[i];
                    break;
                }
                i++;
            }
            if (fpsRange == null) {
                fpsRange = availableFpsRanges[0];
            }
            // ranges reported in thousandths are scaled down to frames per second
            if (((Integer) fpsRange.getLower()).intValue() > 1000) {
                // Example: [15000, 30000] becomes [15, 30]; only the lower bound is tested, and it
                // must be above 1000 for this scaling to happen.
                fpsRange = Range.create(Integer.valueOf(((Integer) fpsRange.getLower()).intValue() / 1000), Integer.valueOf(((Integer) fpsRange.getUpper()).intValue() / 1000));
            }
            FlowSignal flowSignal3 = this.progressSignal;
            Objects.toString(fpsRange);
            flowSignal3.getClass();
            builder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, fpsRange);
            return;
        }
        this.progressSignal.getClass();
    }

    /**
     * Sets CONTROL_MODE to 1 unconditionally, then focus, exposure and white balance according to
     * the modes the characteristics list; a null controller throws NullPointerException before any
     * key is set.
     */
    public static void applyDefaultModes(CameraController cameraController, CameraCharacteristics characteristics, CaptureRequest.Builder builder) {
        if (cameraController == null) {
            throw null;
        }
        builder.set(CaptureRequest.CONTROL_MODE, 1);
        Float minimumFocusDistance = (Float) characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
        // A missing or zero minimum focus distance leaves CONTROL_AF_MODE unset.
        boolean hasMinimumFocusDistance = minimumFocusDistance != null && minimumFocusDistance.floatValue() != 0.0f;
        if (hasMinimumFocusDistance) {
            // Uses AF mode 4 when it is listed, otherwise mode 1.
            if (SizeUtils.containsInt((int[]) characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES), 4)) {
                builder.set(CaptureRequest.CONTROL_AF_MODE, 4);
            } else {
                builder.set(CaptureRequest.CONTROL_AF_MODE, 1);
            }
        }
        if (SizeUtils.containsInt((int[]) characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES), 2)) {
            builder.set(CaptureRequest.CONTROL_AE_MODE, 2);
        } else {
            builder.set(CaptureRequest.CONTROL_AE_MODE, 1);
        }
        // AWB mode is set only when mode 1 is listed; otherwise the request keeps the value from
        // its template.
        if (SizeUtils.containsInt((int[]) characteristics.get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES), 1)) {
            builder.set(CaptureRequest.CONTROL_AWB_MODE, 1);
        }
    }

    /**
     * Must run before startPreview: it stores cameraCharacteristics and, through chooseSizes,
     * imageReader and previewSize. Each size or orientation failure is reported as its own
     * CameraErrorType instead of being thrown.
     */
    public void loadCharacteristics(Context context, CameraFacing cameraFacing) {
        CameraManager cameraManager = (CameraManager) context.getSystemService("camera");
        try {
            this.cameraCharacteristics = cameraManager.getCameraCharacteristics(findCameraId(cameraManager, cameraFacing));
            CameraCharacteristics characteristics = this.cameraCharacteristics;
            CameraCharacteristics.Key<StreamConfigurationMap> key = CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP;
            chooseSizes(characteristics, (StreamConfigurationMap) characteristics.get(key), cameraFacing);
        } catch (NoCaptureSizeException e) {
            this.stepCallback.onStepSuccess(CameraErrorType.NO_SUITABLE_CAPTURE_SIZE);
        } catch (NoPreviewSizeException e) {
            this.stepCallback.onStepSuccess(CameraErrorType.NO_SUITABLE_PREVIEW_SIZE);
        } catch (SensorOrientationException e) {
            this.stepCallback.onStepSuccess(CameraErrorType.GET_SENSOR_ORIENTATION_FAILURE);
        } catch (CameraAccessException e) {
            this.stepCallback.onStepError(CameraErrorType.CAMERA_ACCESS_FAILURE, e);
        }
    }

    /**
     * A null configuration map returns early, leaving sensorOrientation, imageReader and
     * previewSize as they were.
     */
    public final void chooseSizes(CameraCharacteristics characteristics, StreamConfigurationMap streamConfigurationMap, CameraFacing cameraFacing) throws SensorOrientationException, NoCaptureSizeException, NoPreviewSizeException {
        if (streamConfigurationMap == null) {
            return;
        }
        Integer orientation = (Integer) characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        // A missing orientation stops the method before any reader is created.
        if (orientation == null) {
            throw new SensorOrientationException("no sensor orientation.");
        }
        this.sensorOrientation = orientation.intValue();
        // Capture candidates come from output format 35, the same format the ImageReader is
        // created with, so the reader size is one the stream map lists for that format.
        List<Size> asList = Arrays.asList(streamConfigurationMap.getOutputSizes(35));
        FlowSignal flowSignal = this.progressSignal;
        Objects.toString(asList);
        flowSignal.getClass();
        // capture size: 1920x1080 if offered, else the largest size collected by addMatchingSize
        ArrayList<Size> arrayList = new ArrayList<>();
        Size captureSize = null;
        Iterator it = asList.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Size size = (Size) it.next();
            int width = size.getWidth();
            int height = size.getHeight();
            // An exact 1920x1080 ends the scan, so the sizes after it are never passed to
            // addMatchingSize. Example: [4032x3024, 1920x1080, 1280x720] selects 1920x1080, and
            // only 4032x3024 is offered to addMatchingSize.
            if (width == 1920 && height == 1080) {
                captureSize = size;
                break;
            } else {
                SizeUtils.addMatchingSize(size, arrayList, 0.5625f);
            }
        }
        if (captureSize == null) {
            if (arrayList.size() <= 0) {
                throw new NoCaptureSizeException();
            }
            captureSize = Collections.max(arrayList, new SizeComparator());
        }
        FlowSignal flowSignal2 = this.progressSignal;
        Objects.toString(captureSize);
        flowSignal2.getClass();
        // The reader holds at most 2 images, and its listener runs on the uiCallback handler.
        ImageReader reader = ImageReader.newInstance(captureSize.getWidth(), captureSize.getHeight(), 35, 2);
        FrameImageListener listener = new FrameImageListener(this, cameraFacing);
        HandlerHolder holder = (HandlerHolder) this.uiCallback;
        Handler handler;
        synchronized (holder) {
            handler = holder.handler;
        }
        reader.setOnImageAvailableListener(listener, handler);
        this.imageReader = reader;
        List<Size> asList2 = Arrays.asList(streamConfigurationMap.getOutputSizes(SurfaceTexture.class));
        FlowSignal flowSignal3 = this.progressSignal;
        Objects.toString(asList2);
        flowSignal3.getClass();
        // preview size: the capture size if offered, else the largest size collected by addMatchingSize
        ArrayList<Size> arrayList2 = new ArrayList<>();
        Size chosenPreviewSize = null;
        Iterator it2 = asList2.iterator();
        while (true) {
            if (!it2.hasNext()) {
                break;
            }
            Size size2 = (Size) it2.next();
            // Size equality compares width and height, so a listed size with the capture size's
            // dimensions ends the scan, and the preview and the reader then share those
            // dimensions.
            if (captureSize.equals(size2)) {
                chosenPreviewSize = size2;
                break;
            } else {
                SizeUtils.addMatchingSize(size2, arrayList2, 0.5625f);
            }
        }
        if (chosenPreviewSize == null) {
            if (arrayList2.size() <= 0) {
                throw new NoPreviewSizeException();
            }
            chosenPreviewSize = Collections.max(arrayList2, new SizeComparator());
        }
        this.previewSize = chosenPreviewSize;
        FlowSignal flowSignal4 = this.progressSignal;
        Objects.toString(chosenPreviewSize);
        flowSignal4.getClass();
        // Reports the final preview width and height to previewUpdater after previewSize has been
        // stored.
        this.previewUpdater.onProgress(this.previewSize.getWidth(), this.previewSize.getHeight());
    }

    @Override
    public void openCamera(Context context, CameraFacing facing) {
        reopen(context, facing);
    }

    @Override
    public void reopenCamera(Context context, CameraFacing facing) {
        // Closing first returns the permit and releases the handler holders before reopen prepares
        // them again.
        close();
        reopen(context, facing);
    }

    @Override
    public void closeCamera() {
        close();
    }
}
