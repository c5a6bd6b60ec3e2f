package app.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.WindowManager;

/**
 * Opens the front camera (the back one when there is none) for the recognizer's preview frames.
 */
public final class CameraHelper {
    private CameraHelper() {
    }

    /** An open camera, the rotation its frames need to be upright, and its CameraInfo. */
    public static class CameraHolder {
        public Camera camera;
        public int imageInfo;
        public Camera.CameraInfo previewInfo;
    }

    /**
     * Opens the camera with NV21 preview frames of the supported size closest to width x height.
     */
    public static CameraHolder open(Context context, int width, int height) {
        CameraHolder holder = new CameraHolder();
        int id = 0;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (holder.previewInfo == null || info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                holder.previewInfo = info;
                id = i;
            }
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                break;
            }
        }
        if (holder.previewInfo == null) {
            throw new RuntimeException("no camera");
        }
        holder.camera = Camera.open(id);
        Camera.Parameters params = holder.camera.getParameters();
        Camera.Size best = null;
        for (Camera.Size size : params.getSupportedPreviewSizes()) {
            if (best == null || Math.abs(size.width - width) + Math.abs(size.height - height)
                    < Math.abs(best.width - width) + Math.abs(best.height - height)) {
                best = size;
            }
        }
        if (best != null) {
            params.setPreviewSize(best.width, best.height);
        }
        params.setPreviewFormat(ImageFormat.NV21);
        holder.camera.setParameters(params);

        int degrees = 90 * ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        if (holder.previewInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            holder.imageInfo = (holder.previewInfo.orientation + degrees) % 360;
            holder.camera.setDisplayOrientation((360 - holder.imageInfo) % 360);
        } else {
            holder.imageInfo = (holder.previewInfo.orientation - degrees + 360) % 360;
            holder.camera.setDisplayOrientation(holder.imageInfo);
        }
        return holder;
    }

    /** A buffer that holds one preview frame of the camera's current size and format. */
    public static byte[] createBuffer(Camera camera) {
        Camera.Parameters params = camera.getParameters();
        Camera.Size size = params.getPreviewSize();
        return new byte[size.width * size.height * ImageFormat.getBitsPerPixel(params.getPreviewFormat()) / 8];
    }
}
