package com.dorrotro.android.client.oobsdk;

import android.app.Activity;
import android.content.Context;

import com.dorrotro.android.client.appsdk.AppSDK2;
import com.dorrotro.android.client.appsdk.ResultType;
import com.dorrotro.android.client.oobsdk.service.OOBRequestProcessor;
import com.dorrotro.android.client.oobsdk.service.StartListener;

import java.util.HashMap;

/**
 * This is the main interface class for OOB SDK, that supposed to perform all necessary processing of OOB messages.
 * <p>
 * This class should be instantiated once and this instance should process all the messages. Use {@link #setStartListener(IStartListener)} to setup a callback that is notified when a message is ready to be processed.
 * 
 */
public class OobReceiver {
	public static final String OOB_EXTRAS_OPTIONS = "options";
	public static final String OOB_EXTRAS_REMOTE = "remote";

	private static final String TAG = OobReceiver.class.getSimpleName();

	/**
	 * Process-wide single instance. The listener, AppSDK2 and URLs set on it are shared by every
	 * caller.
	 */
	private static OobReceiver instance;
	private AppSDK2 appSDK2;
	private IStartListener startListener;
	private String remoteUrl = null;
	private String optionsUrl = null;

	private OobReceiver() {
	}

	/**
	 * Creates single instance of OobReceiver.
	 * 
	 * @return OobReceiver instance
	 */
	public static OobReceiver instance() {
		// The lock is taken only while no instance exists yet. The second check stops two threads
		// from both creating one.
		if (instance == null) {
			synchronized (OobReceiver.class) {
				if (instance == null) {
					instance = new OobReceiver();
				}
			}
		}

		return instance;
	}

	public AppSDK2 getAppSDK2() {
		return appSDK2;
	}

	public IStartListener getStartListener() {
		return startListener;
	}

	/**
	 * Process OOB message - registers, authenticates, and transactions.
	 * 
	 * @param activity
	 *            -- The entry point to Android OS, 'this' for your main screen.
	 * @param requestString
	 *            -- JSON encoded string. To
	 *            get request string, you can use
	 *            {@link IStartListener#onStart(MessageType, String)}.
	 * @param completionListener
	 *            -- User callback to process completion of requestString;
	 */
	public void processMessage(Activity activity, String requestString, ICompletionListener completionListener) {
		// Same as the four-argument form with no extra values (null).
		processMessage(activity, requestString, completionListener, null);
	}

	/**
	 * Process OOB message - registers, authenticates, and transactions.
	 * @param activity
	 *            -- The entry point to Android OS, 'this' for your main screen.
	 * @param requestString
	 *            -- JSON encoded string. To
	 *            get request string, you can use
	 *            {@link IStartListener#onStart(MessageType, String)}.
	 * @param completionListener
	 *            -- User callback to process completion of requestString;
	 * @param extra
	 * 			  -- extra values passed to the request processor
	 */
	public void processMessage(Activity activity, String requestString, ICompletionListener completionListener, HashMap<String, String> extra) {
		// A new processor is created for each message. The URL values are passed in at call time,
		// so setURLs affects only messages processed afterwards.
		OOBRequestProcessor requestProcessor = new OOBRequestProcessor();
		requestProcessor.setURLs(remoteUrl, optionsUrl);
		requestProcessor.processMessage(activity, requestString, completionListener, extra);
	}

	public void setAppSDK2(AppSDK2 appSDK2) {
		this.appSDK2 = appSDK2;
	}

	/**
	 * Set OobReceiver callback for the messages that needs to be processed.
	 * 
	 * @param startListener
	 * @return instance of OobReceiver
	 * @see IStartListener
	 */
	public OobReceiver setStartListener(IStartListener startListener) {
		// Overwrites any earlier listener. Returns this so calls can be chained.
		this.startListener = startListener;
		return this;
	}

	/**
	 * Both URLs stay null until this is called.
	 */
	public void setURLs(String remote, String options) {
		this.remoteUrl = remote;
		this.optionsUrl = options;
	}

	/**
	 * Set default StartListener, that will start the activity with defined
	 * user.
	 * 
	 * @param context
	 * @param activityClass
	 * @return instance of OobReceiver
	 */
	public OobReceiver useDefaultStartListener(Context context, Class<?> activityClass) {
		// Replaces any listener set earlier, including one given to setStartListener.
		startListener = new StartListener(context, activityClass);
		return this;
	}

	/**
	 * OOB completion listener.
	 * Called every time when a request is complete.
	 */
	public interface ICompletionListener {

		/**
		 * Called every time when a request is complete.
		 * @param result
		 * @param appSDKResponse
		 * @param operation
		 */
		public void onComplete(ResultType result, String appSDKResponse, AppSDK2.Operation operation);
	}

	/**
	 * This listener can be used to notify Oob service that's it is time to start process OOB messages. 
	 */
	public interface IStartListener {
		/**
		 * Called every time when OOB message is ready to be displayed on screen. It typically used by default {@link StartListener} to start an activity.
		 * @param type
		 * @param request - JSON-encoded String.
		 */
		public void onStart(MessageType type, String request);
	}

	/**
	 * Scanner state change listener
	 * Can be used for notifying UI about need to switch on/off the flash button at the bottom of the scanner.
	 */
	public interface IScannerStateChangeListener {
		/**
		 * Notifies listener about switching on/off the flash button
		 */
		public void switchOn();

		public void switchOff();
	}

	/**
	 * Request type
	 */
	public enum MessageType {
		/**
		 * Tells the start listener where a message came from. GcmIntentService always reports
		 * OOB_PUSH_NOTIFICATION.
		 */
		OOB_PUSH_NOTIFICATION, OOB_QR_CODE
	};
}
