/*
 * Builds a Boolean check chosen by mode. Mode 2 tests for a front-facing camera and mode 1 always
 * passes. Any other value runs both checks and passes only if both do.
 */
package app.zaldarel.camera;

import android.hardware.Camera;

import java.util.concurrent.Callable;

public class CameraCheckFactory {
    public static Callable<Boolean> createCheck (int checkMode) {
        if (checkMode == 2) {
            return new HasFrontCameraCallable();
        }
        if (checkMode == 1) {
            return new AlwaysTrueCallable();
        }
        // For example, mode 0 on a device with no front camera gives false & true, which is false.
        return new AllOfCallable(new Callable[] {
                new HasFrontCameraCallable(),
                new AlwaysTrueCallable()
        });
    }

    public static class AllOfCallable implements Callable<Boolean> {
        public Callable<Boolean>[] callables;

        public AllOfCallable(Callable<Boolean>[] callables) {
            this.callables = callables;
        }

        @Override
        public Boolean call() throws Exception {
            boolean result = true;
            for (Callable<Boolean> callable : callables) {
                // The non-short-circuit &= runs every callable even after one returns false; a
                // null result would throw when unboxed.
                result &= callable.call();
            }
            return result;
        }
    }

    public static class AlwaysTrueCallable implements Callable<Boolean> {
        @Override
        public Boolean call() {
            return true;
        }
    }

    public static class HasFrontCameraCallable implements Callable<Boolean> {
        @Override
        public Boolean call() {
            // The camera count is read again on each pass; with zero cameras the loop is skipped
            // and the check returns false.
            for(int i = 0; i < Camera.getNumberOfCameras(); i++)
            {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(i, cameraInfo);
                if(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                {
                    return true;
                }
            }
            return false;
        }
    }
}
