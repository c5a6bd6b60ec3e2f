package com.veldenia.datalogging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import com.veldenia.encryptor.Encryptor;

import app.config.ConfigResourceIds;
import device.DeviceUuid;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Data logging service whose upload configuration comes from application resources and whose enabled state and
 * network type come from the default shared preferences.
 */
public class DataLoggingService extends AbstractDataLoggingService implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * These resolve to "DataLoggingServiceEnabled" and "DataLoggingServiceNetworkType". Renaming
     * the class changes the keys and strands stored values.
     */
    public static final String PREF_ENABLED_KEY = DataLoggingService.class.getSimpleName() + "Enabled";
    public static final String PREF_NETWORK_TYPE_KEY = DataLoggingService.class.getSimpleName() + "NetworkType";


    /**
     * Puts a set of files in the upload queue, named by the given name or by the current timestamp when none is given.
     * 
     * @param context Current context.
     * @param uploadTypeKey Type key for upload location.
     * @param filesArray Array of files to upload.
     * @param timestamp Name for the upload, or null to use the current timestamp.
     * @param moveFiles Move or copy files on upload.
     * @param encryptor Encryptor to use during the upload, or null.
     */
    public static void enqueueFolder(Context context, String uploadTypeKey, File[] filesArray, String timestamp, boolean moveFiles, Encryptor encryptor) {
        // filesArray must be non-null. Paths travel as a String array extra.
        String[] filepaths = new String[filesArray.length];
        for(int i = 0, len = filesArray.length; i < len; ++i) {
            filepaths[i] = filesArray[i].toString();
        }
        // A null timestamp is replaced here, at enqueue time, not when the upload runs. The
        // compression format is always JPEG.
        Intent intent =
                new Intent(context, DataLoggingService.class)
                        .setAction(AbstractDataLoggingService.IntentAction.AddFolderToQueue.toString())
                        .putExtra(AbstractDataLoggingService.IntentExtra.UploadQueue.toString(), uploadTypeKey)
                        .putExtra(AbstractDataLoggingService.IntentExtra.FilePaths.toString(), filepaths)
                        .putExtra(AbstractDataLoggingService.IntentExtra.CompressFormat.toString(), Bitmap.CompressFormat.JPEG)
                        .putExtra(AbstractDataLoggingService.IntentExtra.ToName.toString(), timestamp == null ? getTimestamp() : timestamp)
                        .putExtra(AbstractDataLoggingService.IntentExtra.Move.toString(), moveFiles);

        // Without an encryptor the extra is left out entirely rather than set to null.
        if (encryptor != null) {
            intent.putExtra(AbstractDataLoggingService.IntentExtra.Encryptor.toString(), encryptor);
        }

        context.startService(intent);
    }

    /**
     * Get a timestamped upload name for the singular file
     */
    public static String getTimestamp() {
        // UTC with milliseconds: 8 date digits, 'T', 6 time digits, '.', 3 millisecond digits,
        // then 'Z'. A fresh formatter per call means no instance is shared between threads. Two
        // calls in the same millisecond return the same name.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'T'HHmmss.SSS'Z'", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String currentTime = sdf.format(new Date());

        return currentTime;
    }

    /**
     * Retrieve the AWS identity pool from the application resources.
     * @return The identity pool
     */
    public static String getIdentityPoolId(Context context) {
        return context.getString(ConfigResourceIds.aws_identity_pool);
    }

    /**
     * Moves a single file into the upload queue given an uploader key and a name for the file on upload
     */
    public static void enqueueFile(Context context, String uploadTypeKey, File uploadFile, String timestamp) {
        // Always moves the file and never encrypts.
        enqueueFolder(
                context,
                uploadTypeKey,
                new File[]{uploadFile},
                timestamp,
                true,
                null
        );
    }

    /**
     * Override to only log when requested via preferences
     * 
     * @return The preference of logging enabled
     */
    @Override
    public boolean isLoggingEnabled() {
        // Read on every call, so a change takes effect without the listener. Defaults to enabled.
        return PreferenceManager
                .getDefaultSharedPreferences(this)
                .getBoolean(PREF_ENABLED_KEY, true);
    }

    @Override
    public void onCreate() {
        // super.onCreate() registers the task actions before the uploader is configured below.
        super.onCreate();

        String deviceUuidHash = DeviceUuid.generateDeviceUuid(getApplicationContext(),
                UUID.fromString("0d604169-dc42-450b-ba46-41591e4e62f1"));

        getUploader().setSecretKey(getPackageName() + File.separatorChar + ( isDebuggable() ? "debug" : "release" ));
        getUploader().setAccessKey( getString( ConfigResourceIds.aws_bucket_name ) );
        getUploader().setBucketName( getIdentityPoolId( this ) );
        // Each queue name pairs with a remote path under the device value, e.g. "enrollLogs" maps
        // to "<device value>/EnrollLogs".
        getUploader().setQueues(
                new UploadQueue[] {
                        new UploadQueue("authLogs", deviceUuidHash + File.separatorChar + "AuthLogs"),
                        new UploadQueue("enrollLogs", deviceUuidHash + File.separatorChar + "EnrollLogs"),
                        new UploadQueue("enrollments", deviceUuidHash + File.separatorChar + "Enrollments"),
                }
        );

        // Applied once before registering, since the listener only fires on later changes.
        applyNetworkType();

        PreferenceManager
          .getDefaultSharedPreferences(this)
          .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so preference changes stop calling into a destroyed service.
        PreferenceManager
          .getDefaultSharedPreferences(this)
          .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
        // Only the network type is held in the uploader; the enabled flag is read on demand.
        if (PREF_NETWORK_TYPE_KEY.equals(key)) {
            applyNetworkType();
        }
    }

    public boolean isDebuggable() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Anything other than the exact, case-sensitive "MOBILE" or "WIFI" maps to -1.
     */
    public int getNetworkTypeId(String type) {
        switch (type) {
          case "MOBILE" : return ConnectivityManager.TYPE_MOBILE;
          case "WIFI" : return ConnectivityManager.TYPE_WIFI;
          default: return -1;
        }
    }

    public void applyNetworkType() {
        String type =
                PreferenceManager.getDefaultSharedPreferences(this)
                        .getString(PREF_NETWORK_TYPE_KEY, "");

        int networkTypeId = getNetworkTypeId(type);

        // An empty list makes isNetworkAvailable accept any active connection. A known type
        // restricts uploads to that network.
        if (networkTypeId < 0) {
            getUploader().setRetryStatusCodes(new int[] {});
        }
        else {
            getUploader().setRetryStatusCodes(new int[] {
                  networkTypeId
            });
        }
    }
}
