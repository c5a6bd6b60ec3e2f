package com.veldenia.datalogging;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.veldenia.service.ActionService;

import app.upload.UploadConfig;
import app.upload.task.FileStagingTask;
import app.upload.task.UploadTask;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * AbstractDataLoggingService is provided as a mechanism to override both the {@link UploadConfig} configuration as well
 * as the hard-coded file paths.
 * 
 * 
 */
@SuppressLint("MissingPermission")
public abstract class AbstractDataLoggingService extends ActionService {

    /**
     * The constant names, via toString(), are the intent action strings keyed in onCreate, so
     * renaming a constant changes the action.
     */
    public enum IntentAction {
        ContinueUpload, AddFolderToQueue
    }

    /**
     * Extra keys are the constant names, so senders and the tasks reading the intent must use the
     * same constants.
     */
    public enum IntentExtra {
        FilePaths, CompressFormat, UploadQueue, ToName, Move, Encryptor
    }

    /**
     * getClass() gives the concrete subclass, so log lines carry its name.
     */
    public Logger logger = LoggerFactory
            .getLogger(getClass());

    public UploadConfig uploader = new UploadConfig();


    public AbstractDataLoggingService() {
        super("DataLoggingService");
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    /**
     * Returns true when service should be allowed to upload files
     */
    public boolean isLoggingEnabled() {
        return true;
    }

    /**
     * Returns true if a network connection suited for uploading is currently available
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // An active network is required first. An empty type list then accepts any active network;
        // otherwise at least one listed type must be connected or connecting.
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting())
        {
            // These values are used below as ConnectivityManager network types.
            int[] connectionTypes = uploader.getRetryStatusCodes();

            if (connectionTypes.length == 0) {
                return true;
            }

            for ( int connectionType : connectionTypes )
            {
                NetworkInfo connection = connectivityManager.getNetworkInfo(connectionType);
                if (connection != null && connection.isConnectedOrConnecting()) {
                    return true;
                }
            }
        }

        return false;
    }

    public void continueUpload() {
        // Targets getClass(), so the intent reaches the running subclass rather than this abstract
        // type.
        startService(new Intent(this, this.getClass()).setAction(IntentAction.ContinueUpload.toString()));
    }

    /**
     * Returns the location of the folder in which the upload queues are created.
     */
    public File getQueuesDirectory() {
        return getQueuesRootDirectory(this);
    }

    /**
     * Static so code without a service instance resolves the same folder. Both folders sit under
     * the cache directory, which the system may clear when storage runs low.
     */
    public static File getQueuesRootDirectory(Context context) {
        return new File(context.getCacheDir(), "DataLoggingServiceQueues");
    }

    /**
     * Returns the location of the folder in which the items will be copied for staging.
     */
    public File getStagingDirectory() {
        return new File(getCacheDir(), "DataLoggingServiceStaging");
    }

    /**
     * Returns the {@link UploadConfig} used by this service
     */
    public UploadConfig getUploader() {
        return uploader;
    }

    public void broadcastIgnoredSession(String sessionName) {
        // Local broadcast, so only receivers registered in this process see it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(
                new Intent("com.veldenia.smma.logging.ignored").putExtra("sessionName", sessionName));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate(). These keys are the IntentAction names that incoming intents
        // carry.
        actions.put(IntentAction.AddFolderToQueue.toString(), new FileStagingTask(this));
        actions.put(IntentAction.ContinueUpload.toString(), new UploadTask(this));
    }
}
