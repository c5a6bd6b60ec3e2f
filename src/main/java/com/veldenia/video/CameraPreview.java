package com.veldenia.video;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import app.core.device.DeviceOrientation;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Displays a camera preview image.  Performs only the minimum functions to start the preview
 * and size the preview image.
 *
 * Relies on its container (e.g. RelativeLayout, FrameLayout) to provide positioning.
 */
@SuppressWarnings("unused")
public class CameraPreview extends FrameLayout implements SurfaceHolder.Callback {
    /**
     * Used to inform the listener whether the preview size has been set
     */
    public interface CameraPreviewListener {
        void onPreviewSizeSet();
    }

    public Logger logger = LoggerFactory.getLogger(getClass());

    public CameraSurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;
    public Camera camera;
    public Camera.CameraInfo cameraInfo;

    // the size of the preview buffer
    public Camera.Size previewSize;

    // True if we set the camera, but haven't set the surface size yet.
    public boolean sizePending = false;

    public CameraPreviewListener listener;

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);

        surfaceView = new CameraSurfaceView(context);
        addView(surfaceView);

        // finish setup of the surface
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);

        //noinspection deprecation
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }


    /**
     * Sets the camera and all relevant information.
     * @param camera  the camera
     * @param cameraInfo  information about the camera
     */
    public void setCamera(Camera camera, Camera.CameraInfo cameraInfo) {
        // A null camera clears the camera but keeps the old previewSize; updatePreviewDisplay then
        // returns early.
        this.camera = camera;
        this.cameraInfo = cameraInfo;

        if (camera != null) {
            // determine the preview size for reference when sizing the surface
            Camera.Parameters parameters = camera.getParameters();
            previewSize = parameters.getPreviewSize();
            // Marks that the surface still needs sizing for this camera. It is cleared by
            // whichever of updatePreviewDisplay or surfaceChanged sizes it first.
            sizePending = true;
        }

        updatePreviewDisplay();
    }

    /**
     * Sets the camera as the preview display.
     */
    public void updatePreviewDisplay() {
        // Runs from both setCamera and surfaceCreated, so the display is attached by whichever of
        // the two happens last.
        if (camera == null || surfaceHolder == null) {
            return;
        }

        try {
            camera.setPreviewDisplay(surfaceHolder);
            // A non-zero width means the view has been laid out and can be sized now. This path
            // does not notify the listener.
            if (surfaceView.getWidth() > 0) {
                sizePending = false;
                surfaceView.sizeSurface(surfaceView.getWidth(), surfaceView.getHeight());
            }
        } catch (IOException e) {
            logger.error("IOException caused by setPreviewDisplay()", e);
        }
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    public Camera getCamera() {
        return camera;
    }

    public Camera.CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    /**
     * Sets the listener to be informed when the preview size has changed.
     * @param cameraPreviewListener listener to update
     */
    public void setCameraPreviewListener(CameraPreviewListener cameraPreviewListener) {
        this.listener = cameraPreviewListener;
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Sizing happens at most once per setCamera call. This is the only place the listener is
        // told the size was set.
        if (camera == null)
            return;

        // set the correct aspect ratio
        if (sizePending) {
            sizePending = false;
            surfaceView.sizeSurface(width, height);

            if (listener != null) {
                listener.onPreviewSizeSet();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        updatePreviewDisplay();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // stop the camera
        if (camera != null) {
            // Only the preview is stopped; the camera stays set and is not released here.
            camera.stopPreview();
        }
    }

    public class CameraSurfaceView extends SurfaceView {

        public CameraSurfaceView(Context context) {
            super(context);
        }

        // Forces the aspect ratio to be correct
        public void sizeSurface(int width, int height) {
            // create a centering layout to hold this surface
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(0,0,Gravity.CENTER);
            // The rotation is compared against ActivityInfo orientation constants. Portrait swaps
            // the camera's width and height.
            int rotation = DeviceOrientation.getRotation(getContext());

            // get the modified (depending on orientation) resolution and ratio
            float ratio;
            int previewWidth;
            int previewHeight;
            int rotatedHeight;
            int rotatedWidth;

            if (rotation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    || rotation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                // Requires previewSize, which is set only when a non-null camera is given.
                previewWidth = previewSize.height;
                previewHeight = previewSize.width;
            } else {
                previewWidth = previewSize.width;
                previewHeight = previewSize.height;
            }
            ratio = (float)previewWidth/previewHeight;

            // now try to constrain the width
            rotatedHeight = (int)Math.round(height * (double) ratio);
            rotatedWidth = (int)Math.round(width / (double) ratio);

            // size with the bigger size
            if (rotatedHeight <= width) { // height blows up
                 lp.width = rotatedHeight;
                 lp.height = height;
            } else { // width blows up
                 lp.width = width;
                 lp.height = rotatedWidth;
            }

            // Logs the requested area, not the final surface size.
            logger.debug("sizing to {}x{}", width, height);
            logger.debug("camera    {}x{} ({})",
                    previewSize.width,
                    previewSize.height,
                    (float)previewSize.width/previewSize.height);

            logger.debug("preview   {}x{} ({})", previewWidth, previewHeight, ratio);
            logger.debug("surface   {}x{} ({})", lp.width, lp.height,
                    (float)lp.width/lp.height);

            setLayoutParams(lp);
            requestLayout();
        }
    }
}
