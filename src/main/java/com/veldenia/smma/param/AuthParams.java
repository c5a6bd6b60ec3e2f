/*
 * Settings for an authentication run, kept as fields that round-trip through JSON and a Parcel.
 * createRecognizer builds an encrypting authenticator and applyTo copies the settings into it,
 * while createSession picks data sources from the enabled modes and wraps them with a timeout into
 * an AuthSession. Mode 2 controls the camera source and face settings, mode 1 the frame source and
 * voice quality check.
 */
package com.veldenia.smma.param;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.veldenia.smma.MultiAuthenticator;
import com.veldenia.smma.view.TransparentFrameView;
import com.veldenia.video.CameraPreview;

import androidx.core.content.ContextCompat;

import app.recognition.source.DataSource;
import app.session.AuthSession;
import app.zaldarel.SmmaLoader;
import app.zaldarel.auth.EncryptingAuthenticator;
import device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthParams extends SmmaParams<MultiAuthenticator> {
	/**
	 * Kept as an int here but written to JSON as the text from SmmaLoader.formatSecurityLevel and
	 * parsed back the same way; eyesOpenSecurityLevel follows the same rule.
	 */
	public int securityLevel = 2;
	public int combinationMethod = 0;
	/**
	 * Icon values stay untyped; getIconDrawable reads an Integer as a drawable resource id and a
	 * String as a package name.
	 */
	public Object targetIcon;
	public Object altAuthIcon;
	public TransparentFrameView.FrameMode faceTransparency = TransparentFrameView.FrameMode.CLEAR;
	public boolean livenessChallenge = false;
	public int numLivenessChallengeTargets = 3;
	public boolean eyesOpenDetection = false;
	public int eyesOpenSecurityLevel = 2;

	public AuthParams(Context context) {
		super(context);
		// 7000 ms gives authentication a seven-second countdown, which createSession builds
		// through createSource.
		timeoutMS = 7000;
		audioQualityLevel = 0;
		broadcastName = "com.veldenia.smma.auth";
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject obj = super.toJson();
		obj.put("securityLevel", SmmaLoader.formatSecurityLevel(securityLevel));
		obj.put("combinationMethod", SmmaLoader.formatCombinationMethod(combinationMethod));
		obj.put("targetIcon", targetIcon);
		obj.put("altAuthIcon", altAuthIcon);
		obj.put("faceTransparency", faceTransparency.toString());
		obj.put("livenessChallenge", livenessChallenge);
		obj.put("numLivenessChallengeTargets", numLivenessChallengeTargets);
		obj.put("eyesOpenDetection", eyesOpenDetection);
		obj.put("eyesOpenSecurityLevel", SmmaLoader.formatSecurityLevel(eyesOpenSecurityLevel));
		return obj;
	}

	public Object getAltAuthIcon() {
		return altAuthIcon;
	}

	public int getCombinationMethod() { return combinationMethod; }

	public TransparentFrameView.FrameMode getFaceTransparency() {
		return faceTransparency;
	}

	public Drawable getIconDrawable(Context context, Object icon) {
		// Any other value, null included, gives the icon of the activity found from the context.
		if (icon instanceof Integer) {
			return ContextCompat.getDrawable(context, (int) icon);
		} else if (icon instanceof String) {
			return DeviceInfo.getAppIconByPackage(context, (String) icon);
		} else {
			return DeviceInfo.getAppIcon(DeviceInfo.getActivity(context));
		}
	}

	public boolean isLivenessChallenge() {
		return livenessChallenge;
	}

	public Object getTargetIcon() {
		return targetIcon;
	}

	public MultiAuthenticator applyTo(MultiAuthenticator recognizer) {
		recognizer.setUseHardwareAcceleration(useHardwareAcceleration);
		// Enrollment bytes come from enrollmentStore.getData; for a file store whose file is
		// missing, that is an empty array.
		recognizer.load(getModelAssetsForModes(), enrollmentStore.getData());
		recognizer.setAuthStatePath(authStatePath.toString());
		recognizer.setLogPath(logDir.toString());
		recognizer.setSecurityLevel(securityLevel);
		recognizer.setCombinationMethod(combinationMethod);
		if (passphrase != null) {
			recognizer.addMetadata("phrase", passphrase);
		}
		applyMetadata(recognizer);
		// Face settings are applied only when mode 2 is on and voice quality only for mode 1; a
		// disabled mode leaves its recognizer state untouched.
		if (hasMode(2)) {
			recognizer.getFaceRecognizerState().setUseLiveness(liveness);
			recognizer.getFaceRecognizerState().setUseLivenessChallenge(livenessChallenge);
			recognizer.getFaceRecognizerState().setUseEyesOpen(eyesOpenDetection);
			recognizer.getFaceRecognizerState().setEyesOpenSecurityLevel(eyesOpenSecurityLevel);
			// The target count is set only when the challenge itself is on; otherwise the face
			// state keeps its own value.
			if (livenessChallenge) {
				recognizer.getFaceRecognizerState().getFaceLivenessChallengeState().setNumberChallengeTargets(numLivenessChallengeTargets);
			}
		}
		if (hasMode(1)) {
			recognizer.getVoiceRecognizerState().setQualityCheckLevel(audioQualityLevel);
		}
		return recognizer;
	}

	public AuthSession createSession(CameraPreview preview) {
		List<DataSource> sources = new ArrayList<>();
		// Sources follow the modes: the camera first when mode 2 is on, then frames for mode 1;
		// with neither, the session gets an empty list.
		if (hasMode(2)) {
			sources.add(createCameraSource(preview.getContext(), preview));
		}
		if (hasMode(1)) {
			sources.add(createFrameSource());
		}
		return new AuthSession(
				DeviceInfo.getActivityFromView(preview),
				this,
				sources,
				createSource(timeoutMS),
				createMainExecutor(),
				getCallbackExecutor()
		);
	}

	@Override
	public MultiAuthenticator createRecognizer() {
		MultiAuthenticator authenticator = createAuthenticator();
		applyTo(authenticator);
		return authenticator;
	}

	public MultiAuthenticator createAuthenticator() {
		// Subclasses can override this to change the authenticator while createRecognizer still
		// applies every setting to it.
		MultiAuthenticator authenticator = new EncryptingAuthenticator(encryptor);
		return authenticator;
	}

	public void setCombinationMethod(int combinationMethod) { this.combinationMethod = combinationMethod; }

	@Override
	public void fromJson(JSONObject obj) throws JSONException {
		super.fromJson(obj);
		// Each key is optional; a missing key keeps the current value, so partial JSON overrides
		// only what it names.
		if (obj.has("securityLevel")) {
			securityLevel = SmmaLoader.parseSecurityLevel(obj.getString("securityLevel"));
		}
		if (obj.has("combinationMethod")) {
			combinationMethod = SmmaLoader.parseCombinationMethod(obj.getString("combinationMethod"));
		}
		if (obj.has("targetIcon")) {
			targetIcon = obj.get("targetIcon");
		}
		if (obj.has("altAuthIcon")) {
			altAuthIcon = obj.get("altAuthIcon");
		}
		if (obj.has("faceTransparency")) {
			// valueOf needs the exact enum constant name that toJson writes; any other text throws
			// IllegalArgumentException.
			faceTransparency = TransparentFrameView.FrameMode.valueOf(obj.getString("faceTransparency"));
		}
		if (obj.has("livenessChallenge")) {
			livenessChallenge = obj.getBoolean("livenessChallenge");
		}
		if (obj.has("numLivenessChallengeTargets")) {
			numLivenessChallengeTargets = obj.getInt("numLivenessChallengeTargets");
		}
		if (obj.has("eyesOpenDetection")) {
			eyesOpenDetection = obj.getBoolean("eyesOpenDetection");
		}
		if (obj.has("eyesOpenSecurityLevel")) {
			eyesOpenSecurityLevel = SmmaLoader.parseSecurityLevel(obj.getString("eyesOpenSecurityLevel"));
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written after the superclass state, and the Parcel constructor must read them
		// back in this same order.
		super.writeToParcel(dest, flags);
		dest.writeInt(securityLevel);
		dest.writeInt(combinationMethod);
		dest.writeValue(targetIcon);
		dest.writeValue(altAuthIcon);
		// Stored by ordinal, so reordering the FrameMode constants changes how parcels are read
		// back.
		dest.writeInt(faceTransparency.ordinal());
		dest.writeInt(livenessChallenge ? 1 : 0);
		dest.writeInt(numLivenessChallengeTargets);
		dest.writeInt(eyesOpenDetection ? 1 : 0);
		dest.writeInt(eyesOpenSecurityLevel);
	}

	public static final Parcelable.Creator<AuthParams> CREATOR = new Parcelable.Creator<AuthParams>() {
		public AuthParams createFromParcel(Parcel parcel) {
			return new AuthParams(parcel);
		}

		public AuthParams[] newArray(int i) {
			return new AuthParams[i];
		}
	};

	public AuthParams(Parcel parcel) {
		super(parcel);
		securityLevel = parcel.readInt();
		combinationMethod = parcel.readInt();
		targetIcon = (Object) parcel.readValue(getClass().getClassLoader());
		altAuthIcon = (Object) parcel.readValue(getClass().getClassLoader());
		faceTransparency = TransparentFrameView.FrameMode.values()[parcel.readInt()];
		livenessChallenge = parcel.readInt() == 1;
		numLivenessChallengeTargets = parcel.readInt();
		eyesOpenDetection = parcel.readInt() == 1;
		eyesOpenSecurityLevel = parcel.readInt();
	}
}
