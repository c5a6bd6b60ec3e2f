/*
 * Holds the configuration for a multi-modal recognizer of type T and moves it between JSON,
 * Parcels and Bundles. The Context constructor loads the native library and then fills defaults
 * from the app's private directory and the bundled model assets. The no-argument constructor
 * leaves everything unset for fromJson or subclasses. The modes bit set links the parts: hasMode
 * tests it, findModelAsset and getModelAssetsForModes pick model files by it, and initDefaults
 * derives it from which model files exist. Factory methods build executors, capture sources and
 * countdowns, and subclasses supply the recognizer through createRecognizer.
 */
package com.veldenia.smma.param;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.AudioRecord;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.veldenia.encryptor.Encryptor;
import com.veldenia.smma.AudioDescriptor;
import com.veldenia.smma.ImageDescriptor;
import com.veldenia.smma.MultiRecognizer;
import com.veldenia.smma.enrollment.EnrollmentStore;
import com.veldenia.smma.enrollment.FileEnrollmentStore;
import com.veldenia.video.CameraPreview;

import common.ErrorMessages;

import app.audio.AudioCapture;
import app.encryption.EncryptorFactory;
import app.recognition.executor.ControlledExecutor;
import app.recognition.executor.HandlerExecutor;
import app.recognition.executor.ThreadExecutor;
import app.recognition.source.AudioSource;
import app.recognition.source.CameraSource;
import app.zaldarel.SmmaLoader;
import device.AssetUtils;
import timer.Countdown;
import timer.UptimeCountdown;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SmmaParams<T extends MultiRecognizer> implements Parcelable {
   /**
    * Key under which fromBundle expects the parcelled params in a Bundle.
    */
   public static final String TAG = SmmaParams.class.getSimpleName();

   /**
    * The path fields are turned into strings by toJson and writeToParcel, so they must be non-null
    * there; the setters swap null for an empty-path File.
    */
   public File authStatePath;
   public EnrollmentStore enrollmentStore;
   public Map<String, String> metadata;
   // Bit set of recognition modes: 1 = voice, 2 = face
   public int modes = 3;
   public File logDir;
   public String passphrase;
   public int silenceTimeoutMS;
   public int timeoutMS;

   public boolean useHardwareAcceleration = false;
   public boolean liveness = false;
   public String broadcastName;

   public int audioQualityLevel;

   // Model assets that can be used
   public String[] modelAssets;
   /**
    * Parcelled by writeToParcel but left out of toJson, so it survives a Parcel round trip and is
    * lost through JSON.
    */
   public Encryptor encryptor;

   /**
    * Copies each element into the same index of a new JSONArray; toStringArray does the reverse,
    * so an array keeps its order through a round trip.
    */
   public static JSONArray toJsonArray(String[] array) throws JSONException {
      JSONArray arr = new JSONArray();
      for (int i = 0; i < array.length; i++) {
         arr.put(i, array[i]);
      }
      return arr;
   }

   public static String[] toStringArray(JSONArray array) throws JSONException {
      String[] out = new String[array.length()];
      for (int i = 0; i < array.length(); i++) {
         out[i] = array.getString(i);
      }
      return out;
   }

   /**
    * Serializes every setting except encryptor. modes is written as text through
    * SmmaLoader.formatMode and read back by parseMode in fromJson. metadata is written only when
    * non-null, and modelAssets, enrollmentStore and the path fields must be set beforehand.
    */
   public JSONObject toJson() throws JSONException {
      JSONObject jObj = new JSONObject();
      jObj.put("modelAssets", toJsonArray(modelAssets));
      jObj.put("enrollmentStore", enrollmentStore.toString());
      jObj.put("authStatePath", authStatePath.toString());
      jObj.put("logDir", logDir.toString());
      jObj.put("modes", SmmaLoader.formatMode(modes));
      jObj.put("timeoutMS", timeoutMS);
      jObj.put("silenceTimeoutMS", silenceTimeoutMS);
      jObj.put("useHardwareAcceleration", useHardwareAcceleration);
      jObj.put("liveness", liveness);
      jObj.put("audioQualityLevel", audioQualityLevel);
      jObj.put("passphrase", passphrase);
      jObj.put("broadcastName", broadcastName);

      if (metadata != null) {
         JSONObject meta = new JSONObject();
         for (Map.Entry<String, String> entry : metadata.entrySet()) {
            meta.put(entry.getKey(), entry.getValue());
         }

         jObj.put("metadata", meta);
      }

      return jObj;
   }

   /**
    * Copies each metadata pair onto the recognizer; with null metadata it does nothing.
    */
   public void applyMetadata(T rec) {
      if (metadata == null) return;

      for (Map.Entry<String, String> entry : metadata.entrySet()) {
         rec.addMetadata(entry.getKey(), entry.getValue());
      }
   }

   /**
    * True only when every bit of mode is set: with modes = 1, hasMode(1) is true but hasMode(3) is
    * false because 1 & 3 = 1.
    */
   public boolean hasMode(int mode) {
      return (modes & mode) == mode;
   }

   /**
    * Overwrites only the fields whose keys are present, so missing keys keep their current values,
    * such as those set by initDefaults. enrollmentStore is rebuilt as a FileEnrollmentStore from
    * its path string, and metadata, when present, replaces the old map entirely.
    */
   public void fromJson(JSONObject jObj) throws JSONException {
      if (jObj.has("modelAssets")) {
         modelAssets = toStringArray(jObj.getJSONArray("modelAssets"));
      }

      if (jObj.has("enrollmentStore")) {
         enrollmentStore = new FileEnrollmentStore(
               new File(jObj.getString("enrollmentStore")));
      }

      if (jObj.has("authStatePath")) {
         authStatePath = new File(jObj.getString("authStatePath"));
      }

      if (jObj.has("logDir")) {
         logDir = new File(jObj.getString("logDir"));
      }

      if (jObj.has("modes")) {
         modes = SmmaLoader.parseMode(jObj.getString("modes"));
      }

      if (jObj.has("timeoutMS")) {
         timeoutMS = jObj.getInt("timeoutMS");
      }

      if (jObj.has("silenceTimeoutMS")) {
         silenceTimeoutMS = jObj.getInt("silenceTimeoutMS");
      }

      if (jObj.has("useHardwareAcceleration")) {
         useHardwareAcceleration = jObj.getBoolean("useHardwareAcceleration");
      }

      if (jObj.has("liveness")) {
         liveness = jObj.getBoolean("liveness");
      }

      if (jObj.has("audioQualityLevel")) {
         audioQualityLevel = jObj.getInt("audioQualityLevel");
      }

      if (jObj.has("passphrase")) {
         passphrase = jObj.getString("passphrase");
      }

      if (jObj.has("broadcastName")) {
         broadcastName = jObj.getString("broadcastName");
      }

      if (jObj.has("metadata")) {
         JSONObject meta = jObj.getJSONObject("metadata");

         metadata = new HashMap<>();

         @SuppressWarnings("unchecked")
         Iterator<String> keys = meta.keys();

         while (keys.hasNext()) {
            String key = keys.next();
            String val = meta.getString(key);

            metadata.put(key, val);
         }
      }
   }

   public File getAuthStatePath() {
      return authStatePath;
   }

   public Executor getCallbackExecutor() {
      return ErrorMessages.executor;
   }

   public String getBroadcastName() {
      return broadcastName;
   }

   public Encryptor getEncryptor() {
      return encryptor;
   }

   public EnrollmentStore getEnrollmentStore() {
      return enrollmentStore;
   }

   /**
    * Example: broadcastName "alpha" gives "alpha.init".
    */
   public String getInitFileName() { return getBroadcastName() + ".init"; }

   /**
    * Maps mode 2 to the prefix "face-" and mode 1 to "voice-", then returns the first asset whose
    * file name, not full path, starts with it; any other mode, including 3, returns null without
    * scanning.
    */
   public String findModelAsset(int mode) {
      String prefix = null;

      if (mode == 2) {
         prefix = "face-";
      } else if (mode == 1) {
         prefix = "voice-";
      }

      if (prefix == null) {
         return null;
      }

      for (String asset : modelAssets) {
         if (new File(asset).getName().startsWith(prefix)) {
            return asset;
         }
      }

      return null;
   }

   /**
    * With both bits set (3) every asset is returned; otherwise only the one matching asset.
    * Example: modes 1 with assets .../face-a and .../voice-b returns just .../voice-b, and modes 0
    * returns an empty array.
    */
   public String[] getModelAssetsForModes() {
      if (modes == 3) {
         return modelAssets;
      } else {
         String modelAsset = findModelAsset(modes);
         return modelAsset == null ? new String[0] : new String[] { modelAsset };
      }
   }

   public int getModes() {
      return modes;
   }

   public String getPassphrase() {
      return passphrase;
   }

   /**
    * NV21 maps to 9 and every other preview format to 0.
    */
   public static int toImageFormat(int format) {
      switch (format) {
         case ImageFormat.NV21:
            return 9;
      }

      return 0;
   }

   /**
    * Bytes per sample come from the recorder's audio encoding; sample rate and channel count are
    * read straight from the AudioRecord.
    */
   public static AudioDescriptor getAudioDescriptor(AudioRecord rec) {
      final int bytesPerSample = AudioCapture.bytesPerSample(rec.getAudioFormat());
      return new AudioDescriptor(rec.getSampleRate(), bytesPerSample, rec.getChannelCount());
   }

   /**
    * Reads the camera's current preview size and format; the descriptor receives the preview
    * height before the width, then the given rotation.
    */
   public static ImageDescriptor getImageDescriptor(Camera camera, int rotation) {
      final Camera.Parameters params = camera.getParameters();
      final Camera.Size previewSize = params.getPreviewSize();
      return new ImageDescriptor(previewSize.height, previewSize.width, rotation,
            false, toImageFormat(params.getPreviewFormat()));
   }

   /**
    * Both directory helpers use Context.getDir with MODE_PRIVATE, which creates the directory
    * under the app's data area when it is missing.
    */
   public static File getTrulySecureDir(Context context) {
      return context.getDir("trulysecure", Context.MODE_PRIVATE);
   }

   public static File getNativeLibFile(Context context) {
      return new File(context.getDir("libs", Context.MODE_PRIVATE), "libsmma.so");
   }

   public Countdown createSource(int t) {
      return new UptimeCountdown(t);
   }

   /**
    * Null becomes a File with an empty path, so the later toString calls in toJson and
    * writeToParcel do not meet null.
    */
   public void setAuthStatePath(File p) {
      if (p == null) {
         p = new File("");
      }

      authStatePath = p;
   }

   /**
    * Null becomes a FileEnrollmentStore over an empty path, keeping enrollmentStore non-null for
    * toJson.
    */
   public void setEnrollmentStore(EnrollmentStore enrollmentMgr) {
      if (enrollmentMgr == null) {
         enrollmentMgr = new FileEnrollmentStore(new File(""));
      }
      this.enrollmentStore = enrollmentMgr;
   }

   public void setLogDir(File path) {
      if (path == null) {
         path = new File("");
      }
      logDir = path;
   }

   public void setModes(int modes) {
      this.modes = modes;
   }

   /**
    * Does nothing once SmmaLoader reports initialized. If the normal load fails with
    * UnsatisfiedLinkError, it retries with libsmma.so from the private libs directory, and
    * rethrows the original error when that file does not exist.
    */
   public void loadNativeLibrary(Context context) {
      if (!SmmaLoader.initialized) {
         try {
            SmmaLoader.loadNativeLibrary(context);
         } catch (UnsatisfiedLinkError e) {
            // Fall back to the library copied into the app's libs directory
            File lib = getNativeLibFile(context);
            if (!lib.exists()) {
               throw e;
            }

            SmmaLoader.loadNativeLibraryFromPath(context, lib.toString());
         }
      }
   }

   /**
    * Clears passphrase and points enrollments, auth state and the encryptor at the private
    * trulysecure directory; logDir becomes the empty-path File through setLogDir. If listing
    * smma/model throws IOException, modelAssets keeps its previous value.
    */
   public void initDefaults(Context context) {
      passphrase = null;

      File trulySecureDir = getTrulySecureDir(context);
      enrollmentStore = new FileEnrollmentStore(new File(trulySecureDir, "enrollments"));
      authStatePath = new File(trulySecureDir, "auth_state");
      setLogDir(null);

      try {
         modelAssets = AssetUtils.listAssetFiles(context, "smma/model");
      } catch (IOException ignored) { }

      // Enable each mode (face, then voice) for which a model asset exists
      modes = 0;
      // Example: assets face-a and voice-b give modes 2 | 1 = 3, while only voice-b gives 1.
      for (int mode : new int[]{2, 1}) {
         String modelAsset = findModelAsset(mode);
         if (modelAsset != null) {
            modes |= mode;
         }
      }

      encryptor = EncryptorFactory.createEncryptor("enrollments", trulySecureDir);
   }

   public AudioSource createFrameSource() {
      return new AudioSource();
   }

   /**
    * The camera source gets a main-looper executor and its own ThreadExecutor named
    * ImageDataProvider, both from overridable factory methods.
    */
   public CameraSource createCameraSource(Context context, CameraPreview preview) {
      return new CameraSource(context, preview, createMainExecutor(),
            createProvider("ImageDataProvider"));
   }

   public ControlledExecutor createProvider(String name) {
      return new ThreadExecutor(name);
   }

   /**
    * Each call builds a new Handler on the main Looper, so work given to this executor runs on the
    * UI thread.
    */
   public Executor createMainExecutor() {
      return new HandlerExecutor(new Handler(Looper.getMainLooper()));
   }

   public abstract T createRecognizer();

   public SmmaParams() {
   }

   /**
    * Loads the native library before initDefaults fills the fields.
    */
   public SmmaParams(Context ctx) {
      loadNativeLibrary(ctx);
      initDefaults(ctx);
   }

   /**
    * Expects the params under the key TAG; the Parcel constructor does not load the native
    * library, so it is loaded here after unparcelling.
    */
   public static <T extends SmmaParams> T fromBundle(Bundle savedInstanceState, Context context) {
      final T params = savedInstanceState.getParcelable(TAG);
      params.loadNativeLibrary(context);
      return params;
   }

   /**
    * Returns the JSON text, or the exception's text when serialization fails, so it never throws
    * JSONException.
    */
   @Override
   public String toString() {
      try {
         return toJson().toString();
      } catch (JSONException e) {
         return e.toString();
      }
   }

   // Parcelable

   @Override
   public int describeContents() {
      return 0;
   }

   /**
    * Field order here must match the Parcel constructor exactly; booleans travel as 1 or 0 and
    * paths as strings, so authStatePath and logDir must be non-null.
    */
   @Override
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeStringArray(modelAssets);
      dest.writeParcelable(enrollmentStore, flags);
      dest.writeString(authStatePath.toString());
      dest.writeString(logDir.toString());
      dest.writeInt(modes);
      dest.writeInt(timeoutMS);
      dest.writeInt(silenceTimeoutMS);
      dest.writeInt(useHardwareAcceleration ? 1 : 0);
      dest.writeInt(liveness ? 1 : 0);
      dest.writeInt(audioQualityLevel);
      dest.writeString(passphrase);
      dest.writeValue(metadata);
      dest.writeString(broadcastName);
      dest.writeParcelable(encryptor, flags);
   }

   public SmmaParams(Parcel in) {
      // The subclass's class loader resolves the parcelled enrollment store, metadata map and
      // encryptor.
      final ClassLoader cl = getClass().getClassLoader();
      modelAssets = in.createStringArray();
      enrollmentStore = in.readParcelable(cl);
      authStatePath = new File(in.readString());
      logDir = new File(in.readString());
      modes = in.readInt();
      timeoutMS = in.readInt();
      silenceTimeoutMS = in.readInt();
      useHardwareAcceleration = (in.readInt() == 1);
      liveness = (in.readInt() == 1);
      audioQualityLevel = in.readInt();
      passphrase = in.readString();
      metadata = (Map<String, String>) in.readValue(cl);
      broadcastName = in.readString();
      encryptor = in.readParcelable(cl);
   }
}
