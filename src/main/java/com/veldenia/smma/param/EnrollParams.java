/*
 * Settings for an enrollment run, with an optional media store next to the enrollment store.
 * createRecognizer builds an encrypting enroller and applyTo loads the stores' existing data into
 * it, createSession builds the EnrollSession, and prepare writes the enroller's results back into
 * the stores. The settings round-trip through JSON and a Parcel.
 */
package com.veldenia.smma.param;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.veldenia.smma.MultiEnroller;
import com.veldenia.smma.enrollment.EnrollmentStore;
import com.veldenia.smma.enrollment.FileEnrollmentStore;
import com.veldenia.video.CameraPreview;

import app.recognition.source.DataSource;
import app.session.EnrollSession;
import app.zaldarel.auth.EncryptingEnroller;
import device.DeviceInfo;
import timer.Countdown;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EnrollParams extends SmmaParams<MultiEnroller> {

	public String userId;
	/**
	 * Optional: when null, no media is loaded, saved or written to JSON; initDefaults sets it to a
	 * file store.
	 */
	public EnrollmentStore mediaStore;

	public EnrollParams(Context context) {
		super(context);
		// Timeouts are in milliseconds: 30 s for the whole enrollment and 10 s of silence.
		timeoutMS = 30000;
		silenceTimeoutMS = 10000;
		audioQualityLevel = 3;
		broadcastName = "com.veldenia.smma.enroll";
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject obj = super.toJson();
		obj.put("userId", userId);
		// mediaStore is optional and is left out when null. For a file store the string is its path, which
		// fromJson turns back into a FileEnrollmentStore.
		if (mediaStore != null) {
			obj.put("mediaStore", mediaStore.toString());
		}
		return obj;
	}

	public EnrollmentStore getMediaStore() {
		return mediaStore;
	}

	public String getUserId() {
		return userId;
	}

	public MultiEnroller applyTo(MultiEnroller recognizer) {
		recognizer.setUseHardwareAcceleration(useHardwareAcceleration);
		recognizer.load(getModelAssetsForModes(), enrollmentStore.getData());
		if (mediaStore != null) {
			recognizer.loadMedia(mediaStore.getData());
		}
		recognizer.setAuthStatePath(authStatePath.toString());
		recognizer.setLogPath(logDir.toString());
		if (this.passphrase != null) {
			recognizer.addMetadata("phrase", this.passphrase);
		}
		applyMetadata(recognizer);
		if (this.userId != null) {
			recognizer.setCurrUser(this.userId);
		}
		if (hasMode(2)) {
			recognizer.getFaceRecognizerState().setUseLiveness(liveness);
		}
		if (hasMode(1)) {
			recognizer.getVoiceRecognizerState().setQualityCheckLevel(audioQualityLevel);
		}
		return recognizer;
	}

	public EnrollSession createSession(CameraPreview preview) {
		List<DataSource> sources = new ArrayList<>();
		if (hasMode(2)) {
			sources.add(createCameraSource(preview.getContext(), preview));
		}
		if (hasMode(1)) {
			sources.add(createFrameSource());
		}
		// The silence countdown is built only when mode 1 is on; otherwise EnrollSession receives
		// null for it.
		Countdown silenceTimeout = hasMode(1)
				? createSource(silenceTimeoutMS)
				: null;
		return new EnrollSession(
				DeviceInfo.getActivityFromView(preview),
				this,
				sources,
				createSource(timeoutMS),
				silenceTimeout,
				createMainExecutor(),
				getCallbackExecutor()
		);
	}

	@Override
	public MultiEnroller createRecognizer() {
		MultiEnroller enroller = createEnroller();
		applyTo(enroller);
		return enroller;
	}

	public MultiEnroller createEnroller() {
		return new EncryptingEnroller(encryptor);
	}

	/**
	 * Makes sure a key exists before the stores are written: with an encryptor whose key is
	 * missing, one is generated first, and any failure is rethrown unchecked before anything is
	 * saved.
	 */
	public void prepare(Context context, MultiEnroller enroller) {
		try {
			if (encryptor != null && !encryptor.isKeyAvailable()) {
				encryptor.generateKey(context);
			}
		} catch(Exception e) {
			throw new RuntimeException(e);
		}

		// Copies the enroller's enrollment into enrollmentStore and, when present, its media into
		// mediaStore; for a file store this replaces the file's contents.
		enrollmentStore.setData(enroller.getEnrollment());
		if (mediaStore != null) {
			mediaStore.setData(enroller.getMedia());
		}
	}

	public void setMediaStore(EnrollmentStore mediaStore) {
		this.mediaStore = mediaStore;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public void fromJson(JSONObject obj) throws JSONException {
		super.fromJson(obj);
		if (obj.has("userId")) {
			userId = obj.getString("userId");
		}
		if (obj.has("mediaStore")) {
			// The string is taken as a file path, so mediaStore always comes back as a
			// FileEnrollmentStore.
			mediaStore = new FileEnrollmentStore(new File(obj.getString("mediaStore")));
		}
	}

	@Override
	public void initDefaults(Context context) {
		super.initDefaults(context);
		// Replaces any media store with a file named enroll_media inside
		// SmmaParams.getTrulySecureDir.
		mediaStore = new FileEnrollmentStore(new File(SmmaParams.getTrulySecureDir(context), "enroll_media"));
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(userId);
		// writeParcelable records the store's class, so readParcelable restores a file or byte
		// store as the right type, and a null store comes back as null.
		dest.writeParcelable(mediaStore, flags);
	}

	public static final Parcelable.Creator<EnrollParams> CREATOR = new Parcelable.Creator<EnrollParams>() {
		public EnrollParams createFromParcel(Parcel parcel) {
			return new EnrollParams(parcel);
		}

		public EnrollParams[] newArray(int i) {
			return new EnrollParams[i];
		}
	};

	public EnrollParams(Parcel parcel) {
		super(parcel);
		ClassLoader cl = getClass().getClassLoader();
		userId = parcel.readString();
		mediaStore = parcel.readParcelable(cl);
	}
}
