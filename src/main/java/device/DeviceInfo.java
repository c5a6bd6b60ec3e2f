/*
 * Finds the Activity behind a Context or View, loads app icons, and builds a JSON device report.
 * getDeviceReport nests the output of getAppInfo under "app" and that of getPhoneInfo under
 * "phone". writeDeviceReport saves that report as indented JSON in app.json inside a given
 * directory.
 */
package device;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {

    /**
     * Unwraps ContextWrapper layers through getBaseContext until an Activity turns up, and returns
     * null when the chain ends at a context that is not a wrapper without passing an Activity.
     */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static Activity getActivityFromView(View view) {
        return getActivity(view.getContext());
    }

    /**
     * Resolves the activity's own intent to find the icon, and returns null for a null activity or
     * when the intent resolves to nothing.
     */
    public static Drawable getAppIcon(Activity activity) {
        if (activity != null) {
            PackageManager pm = activity.getPackageManager();
            ResolveInfo ri = pm.resolveActivity(activity.getIntent(), 0);
            if (ri == null) {
                return null;
            }
            return ri.loadIcon(pm);
        }
        return null;
    }

    /**
     * Returns null instead of throwing when no installed package has the given name.
     */
    public static Drawable getAppIconByPackage(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }



    /**
     * Reads the package info of the calling app. A JSONException from put is rethrown unchecked,
     * while a missing package propagates as NameNotFoundException.
     */
    public static JSONObject getAppInfo(Context context) throws PackageManager.NameNotFoundException {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            JSONObject info = new JSONObject();
            info.put("package_name", pInfo.packageName);
            info.put("version_name", pInfo.versionName);
            info.put("version_code", pInfo.versionCode);
            return info;
        } catch (JSONException jex) {
            throw new RuntimeException(jex);
        }
    }



    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static JSONObject getPhoneInfo(Context context) throws JSONException {
        int apiLevel = Build.VERSION.SDK_INT;
        JSONObject info = new JSONObject();
        info.put("os", Build.VERSION.RELEASE);
        info.put("api", apiLevel);
        info.put("device", Build.DEVICE);
        info.put("model", Build.MODEL);
        info.put("product", Build.PRODUCT);
        info.put("brand", Build.BRAND);
        info.put("manufacturer", Build.MANUFACTURER);
        info.put("cores", Runtime.getRuntime().availableProcessors());
        info.put("arch", Build.CPU_ABI);

        try {
            // Reads the first line of the sysfs maximum-frequency file for core 0 and stores it as
            // an integer.
            info.put("speed", Integer.parseInt((String) org.apache.commons.io.FileUtils.readLines(new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq")).get(0)));
        } catch (IOException e) {
            // speed is left out when the file cannot be read
        }
        // Total memory is only added on API 16 and above, where MemoryInfo.totalMem exists.
        if (apiLevel >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            info.put("mem", mi.totalMem);
        }

        return info;
    }

    public static JSONObject getDeviceReport(Context ctx) throws PackageManager.NameNotFoundException, JSONException {
        JSONObject root = new JSONObject();
        root.put("app", getAppInfo(ctx));

        root.put("phone", getPhoneInfo(ctx));

        return root;
    }

    public static void writeDeviceReport(Context context, File dir) {
        try {
            // A null directory, or one whose name is empty, writes nothing.
            if (dir == null || dir.getName().isEmpty()) {
                return;
            }

            JSONObject deviceReport = getDeviceReport(context);

            // toString(3) indents each nesting level by three spaces.
            org.apache.commons.io.FileUtils.writeStringToFile(new File(dir, "app.json"), deviceReport.toString(3));
        } catch (Exception e) {
            // Any failure, including a missing package or an I/O error, is rethrown as an
            // unchecked RuntimeException.
            throw new RuntimeException(e);
        }
    }

}
