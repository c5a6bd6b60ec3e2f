/*
 * Drives the back camera from the lifecycle of the preview TextureView in a
 * DocumentCaptureFragment2. When the surface appears, the preview size is set and camera
 * characteristics are loaded. On a resize, the transform is reapplied for the current display
 * rotation and the camera is reopened.
 */
package app.document.capture;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import androidx.fragment.app.FragmentActivity;

public class CameraTextureListener implements TextureView.SurfaceTextureListener {
    public final DocumentCaptureFragment2 fragment;

    public CameraTextureListener(DocumentCaptureFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        this.fragment.logger.getClass();
        // Sizing runs even when the fragment is detached; only the camera work below needs a
        // Context.
        this.fragment.configurePreviewSize(width, height);
        DocumentCaptureFragment2 fragment = this.fragment;
        Context context = fragment.getContext();
        if (context != null) {
            // The presenter must be a CameraController, or the cast throws ClassCastException.
            IntroSubScreen2Fragment cameraController = fragment.presenter;
            CameraFacing facing = CameraFacing.BACK;
            ((CameraController) cameraController).loadCharacteristics(context, facing);
        }
    }


    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        this.fragment.logger.getClass();
        DocumentCaptureFragment2 fragment = this.fragment;
        FragmentActivity activity = fragment.getActivity();
        // This step is skipped when the fragment has no activity, because the display rotation
        // comes from the activity's window manager.
        if (fragment.previewView != null && activity != null) {
            fragment.previewView.configureTransform(width, height, fragment.getActivity().getWindowManager().getDefaultDisplay().getRotation());
        }
        DocumentCaptureFragment2 fragment2 = this.fragment;
        Context context = fragment2.getContext();
        if (context != null) {
            IntroSubScreen2Fragment cameraController = fragment2.presenter;
            CameraFacing facing = CameraFacing.BACK;
            ((CameraController) cameraController).reopen(context, facing);
        }
    }


    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning false means the view does not release the SurfaceTexture, so releasing it
        // stays with the caller.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
