// Part of the camera-frame stand-in (FrameFeed): a capture session's repeating request makes the
// open ImageReaders get frames, as the camera would stream them; closing the session stops them.
package stubs.camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;

@Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl")
public class ShadowFrameSession extends ShadowCameraCaptureSessionImpl {

    @Override
    @Implementation
    protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler)
            throws CameraAccessException {
        for (ShadowFrameReader reader : ShadowFrameReader.open) {
            reader.startFeeding();
        }
        return super.setRepeatingRequest(request, callback, handler);
    }

    @Override
    @Implementation
    protected void close() {
        for (ShadowFrameReader reader : ShadowFrameReader.open) {
            reader.stopFeeding();
        }
        super.close();
    }
}
