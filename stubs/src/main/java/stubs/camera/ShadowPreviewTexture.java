// Part of the camera-frame stand-in (FrameFeed): the display's side of the preview. A TextureView gets
// its SurfaceTexture from the hardware renderer, which Robolectric doesn't run, so the app's surface
// listener would never hear that the preview can start. Here the texture is made once the view is
// laid out, and the listener is told, as the renderer does on a device; so is a change of the view's size.
package stubs.camera;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

@Implements(TextureView.class)
public class ShadowPreviewTexture extends ShadowView {
    @RealObject
    private TextureView textureView;
    private SurfaceTexture texture;

    @Implementation
    protected void setSurfaceTextureListener(TextureView.SurfaceTextureListener listener) {
        ReflectionHelpers.setField(textureView, "mListener", listener);
        if (listener == null || texture != null) {
            return;
        }
        textureView.post(() -> {
            if (texture == null && ReflectionHelpers.getField(textureView, "mListener") == listener) {
                texture = new SurfaceTexture(false);
                listener.onSurfaceTextureAvailable(texture, Math.max(1, textureView.getWidth()), Math.max(1, textureView.getHeight()));
                // a new view size is a new buffer size, which the renderer reports
                textureView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                    Object current = ReflectionHelpers.getField(textureView, "mListener");
                    if (current != null && (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop)) {
                        ((TextureView.SurfaceTextureListener) current).onSurfaceTextureSizeChanged(texture, right - left, bottom - top);
                    }
                });
            }
        });
    }

    @Implementation
    protected boolean isAvailable() {
        return texture != null;
    }

    @Implementation
    protected SurfaceTexture getSurfaceTexture() {
        return texture;
    }
}
