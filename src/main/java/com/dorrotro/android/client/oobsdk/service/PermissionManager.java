package com.dorrotro.android.client.oobsdk.service;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;

/**
 * Permission Manager
 *
 * Manages runtime camera permission requests
 */
@TargetApi(Build.VERSION_CODES.M)
public final class PermissionManager {

    /**
     * Instantiation is not allowed
     */
    public PermissionManager() {
        throw new AssertionError();
    }

    /**
     * Camera Permissions Description
     */
    private static final String[] cameraPermissions = {
            Manifest.permission.CAMERA
    };

    /**
     * Check Camera Permission Status
     * @param context Context
     * @return Camera Permission is granted or not
     */
    public static boolean hasCameraPermissions(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission
                .CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Request Camera Permission Status for Activity
     * @param activity Activity which requires Permission
     */

    public static void requestCameraPermissions(Activity activity) {
        activity.requestPermissions(cameraPermissions, 0);
    }

    /**
     * Request Camera Permission Status for Fragment
     * @param fragment Fragment which requires Permission
     */

    public static void requestCameraPermissions(Fragment fragment) {
        fragment.requestPermissions(cameraPermissions, 0);
    }
}
