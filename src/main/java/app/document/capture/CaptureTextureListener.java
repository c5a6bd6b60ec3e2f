/*
 * Reacts to the life cycle of the document capture preview surface. When the surface first
 * appears, it sizes the preview and loads the back camera characteristics. When the surface size
 * changes, it applies the display transform again to both preview views and reopens the back
 * camera. Destroy and update events do nothing further.
 */
package app.document.capture;

import asia.liquidinc.ekyc.applicant.common.ui.AspectTextureView;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import androidx.fragment.app.FragmentActivity;

public class CaptureTextureListener implements TextureView.SurfaceTextureListener {
    public final DocumentCaptureFragment fragment;

    public CaptureTextureListener(DocumentCaptureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        this.fragment.logger.getClass();

        // The preview is configured from the surface size in pixels before the camera
        // characteristics are loaded.
        this.fragment.configurePreview(width, height);
        Context context = this.fragment.getContext();
        // getContext() returns null once the fragment is detached, and in that case the camera is
        // not touched.
        if (context != null) {
            ((CameraController) this.fragment.cameraController).loadCharacteristics(context, CameraFacing.BACK);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        this.fragment.logger.getClass();

        DocumentCaptureFragment fragment = this.fragment;

        AspectTextureView previewView = fragment.previewView;
        AspectTextureView capturePreview = fragment.capturedPreview;
        FragmentActivity activity = fragment.getActivity();
        // The transform needs the activity to read the display rotation, so it is skipped while
        // the fragment has no activity or no preview view.
        if (previewView != null && activity != null) {
            // getRotation() returns a Surface.ROTATION_* constant such as ROTATION_90, not a
            // number of degrees.
            int rotation = fragment.getActivity().getWindowManager().getDefaultDisplay().getRotation();
            previewView.configureTransform(width, height, rotation);
            capturePreview.configureTransform(width, height, rotation);
        }

        Context context = fragment.getContext();
        // The camera is reopened only while the fragment still has a context.
        if (context != null) {
            ((CameraController) this.fragment.cameraController).reopen(context, CameraFacing.BACK);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Returning false tells TextureView that the listener will release the SurfaceTexture
        // itself, so the view does not release it.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
