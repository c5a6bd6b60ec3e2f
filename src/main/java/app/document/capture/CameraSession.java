package app.document.capture;

import android.content.Context;
import android.graphics.SurfaceTexture;
import asia.liquidinc.ekyc.repackage.NoPreviewSizeException;

/**
 * The camera as the passport screen drives it: open, reopen after a size change, preview, close.
 * CameraController implements it.
 */
public interface CameraSession {
    void openCamera(Context context, CameraFacing facing);

    void reopenCamera(Context context, CameraFacing facing);

    void startPreview(SurfaceTexture surfaceTexture) throws NoPreviewSizeException;

    void closeCamera();
}
