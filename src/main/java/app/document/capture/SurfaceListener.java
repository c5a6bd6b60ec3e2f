package app.document.capture;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

/**
 * Starts the front camera once the preview surface exists and opens it again when its size changes.
 */
public class SurfaceListener implements TextureView.SurfaceTextureListener {
    public final FaceVerificationFragment fragment;

    public SurfaceListener(FaceVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        fragment.configurePreviewSize(width, height);
        Context context = fragment.getContext();
        if (context != null) {
            ((CameraController) fragment.cameraController).loadCharacteristics(context, CameraFacing.FRONT);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (fragment.previewView != null && fragment.getActivity() != null) {
            int rotation = fragment.getActivity().getWindowManager().getDefaultDisplay().getRotation();
            fragment.previewView.configureTransform(width, height, rotation);
        }
        // As the document screen's listener (CameraTextureListener): after a resize the camera is
        // opened again, for the new size.
        Context context = fragment.getContext();
        if (context != null) {
            ((CameraController) fragment.cameraController).reopen(context, CameraFacing.FRONT);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
