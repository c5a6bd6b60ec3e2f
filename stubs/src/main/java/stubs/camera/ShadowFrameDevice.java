// Part of the camera-frame stand-in (FrameFeed): the camera device. camera2 runs a session's
// callbacks on the caller's looper when no handler is given; Robolectric's device shadow needs one,
// so the caller's looper is handed in here as camera2 would take it.
package stubs.camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraDeviceImpl;

@Implements(className = "android.hardware.camera2.impl.CameraDeviceImpl")
public class ShadowFrameDevice extends ShadowCameraDeviceImpl {

    @Override
    @Implementation
    protected void createCaptureSession(List<Surface> outputs, CameraCaptureSession.StateCallback callback, Handler handler)
            throws CameraAccessException {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        super.createCaptureSession(outputs, callback, handler != null ? handler : new Handler(looper));
    }
}
