/*
 * Ties the preview TextureView's surface lifecycle to the fragment's camera setup. When the
 * surface appears, the preview size is configured and the back camera's characteristics are
 * loaded. When the surface size changes, the preview transform is redone for the current display
 * rotation and the back camera is reopened. Camera work is skipped while the fragment has no
 * context.
 */
package app.document.capture;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import androidx.fragment.app.FragmentActivity;

public class PreviewTextureListener implements TextureView.SurfaceTextureListener {
    public final DocumentVerificationFragment fragment;
    public PreviewTextureListener(DocumentVerificationFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        fragment.configurePreviewSize(width, height);

        Context context = fragment.getContext();
        if (context != null) {
            ((CameraController) fragment.cameraController).loadCharacteristics(context, CameraFacing.BACK);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        FragmentActivity parent = fragment.getActivity();
        if (fragment.previewView != null && parent != null) {
            int rotation = fragment.getActivity().getWindowManager().getDefaultDisplay().getRotation();
            fragment.previewView.configureTransform(width, height, rotation);
        }

        Context context = fragment.getContext();
        if (context != null) {
            ((CameraController) fragment.cameraController).reopen(context, CameraFacing.BACK);
        }
    }

    /**
     * Returning false leaves the release of the SurfaceTexture to the code that owns it; the view
     * will not release it itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
