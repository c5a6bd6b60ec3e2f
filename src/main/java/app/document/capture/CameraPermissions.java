package app.document.capture;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * 機能：カメラ権限の確認（許可されていない場合にtrueを返す）
 */
public class CameraPermissions {
    /**
     * Returns true when the camera permission is NOT granted, so true means access is missing.
     */
    public static boolean hasCameraPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED;
    }

    /** True while the camera permission is not granted (the screens then ask for it first). */
    public static boolean isMissing(Context context) {
        return hasCameraPermission(context);
    }
}
