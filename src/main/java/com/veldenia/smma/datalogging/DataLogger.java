/*
 * Receives recognition session results by broadcast and queues their log files for upload through
 * DataLoggingService. Each result carries a summary file, which first gets a device report written
 * into it; the intent's action then picks the enrollment or authentication branch. Completed
 * enrollments that keep their data in files also have their enrollment, media and auth-state files
 * queued as one group.
 */
package com.veldenia.smma.datalogging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veldenia.datalogging.DataLoggingService;
import com.veldenia.smma.enrollment.FileEnrollmentStore;
import com.veldenia.smma.param.EnrollParams;
import com.veldenia.smma.param.SmmaParams;
import com.veldenia.smma.result.RecognizerSessionResult;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.session.SessionStatus;
import device.DeviceInfo;

import java.io.File;

public class DataLogger extends BroadcastReceiver {
	/**
	 * Registry that unregister removes this receiver from; finalize also goes through unregister.
	 */
	public LocalBroadcastManager receiverRegistry;
	public String enrollAction;
	public String authAction;

	/**
	 * Queues the enrollment file, media file and auth-state path together under "enrollments",
	 * named with the summary file's name, which is the same name the summary itself is queued
	 * under.
	 */
	public static void logEnrollment(Context context, EnrollParams params, String summaryName) {
		DataLoggingService.enqueueFolder(context, "enrollments",
				new File[] { ((FileEnrollmentStore) params.getEnrollmentStore()).getFile(),
						((FileEnrollmentStore) params.getMediaStore()).getFile(),
						params.getAuthStatePath() },
				summaryName, false, params.getEncryptor()
		);
	}

	public void unregister() {
		receiverRegistry.unregisterReceiver(this);
	}

	@Override
	public void finalize() throws Throwable {
		super.finalize();
		unregister();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The result comes from the extra keyed by RecognizerSessionResult.TAG, and the device
		// report is written into its summary file before either branch queues it.
		RecognizerSessionResult res = intent.getParcelableExtra(RecognizerSessionResult.TAG);
		SmmaParams params = res.getParams();
		File summary = res.getFile();

		DeviceInfo.writeDeviceReport(context, summary);
		// An action matching neither enrollAction nor authAction still gets the device report, but
		// nothing is queued.
		if (intent.getAction().equals(enrollAction)) {
			DataLoggingService.enqueueFile(context, "enrollLogs", summary, summary.getName());
			// Only a completed enrollment whose enrollment and media stores are both
			// FileEnrollmentStore gets its store files queued. logEnrollment casts those stores, so
			// this check must guard the call.
			if (res.getState() == SessionStatus.Completed) {
				// If we've enrolled successfully and are using internal storage
				if (params.getEnrollmentStore() instanceof FileEnrollmentStore
						&& ((EnrollParams) params).getMediaStore() instanceof FileEnrollmentStore) {
					logEnrollment(context, (EnrollParams) params, summary.getName());
				}
			}
		} else if (intent.getAction().equals(authAction)) {
			DataLoggingService.enqueueFile(context, "authLogs", summary, summary.getName());
		}
	}
}
