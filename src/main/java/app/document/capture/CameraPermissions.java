/*
 * Returns true when the given context has not been granted the CAMERA permission, comparing
 * ContextCompat's check against PERMISSION_GRANTED.
 */
package app.document.capture;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * 機能：カメラ権限の確認（許可されていない場合にtrueを返す）
 */
public class CameraPermissions {
    public static boolean isMissing(Context context) {
        return ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED;
    }
}
