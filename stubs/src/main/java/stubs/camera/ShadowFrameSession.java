// Part of the camera-frame stand-in (FrameFeed): a capture session's repeating request makes the
// ImageReaders it targets get frames, as the camera would stream them; the one camera streams to the
// latest request only, so readers of an earlier session that is still open get no more frames.
// Closing the session (the app's close, or the finalizer of a session the app dropped) stops only the
// readers it still streams to.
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
            if (reader.isTargetOf(request)) {
                reader.startFeeding(this);
            } else {
                reader.stopFeeding();
            }
        }
        return super.setRepeatingRequest(request, callback, handler);
    }

    @Override
    @Implementation
    protected void close() {
        for (ShadowFrameReader reader : ShadowFrameReader.open) {
            if (reader.session == this) {
                reader.stopFeeding();
            }
        }
        super.close();
    }
}
