/*
 * Carries the outcome of a recognition session across a Parcel: its status, the params used, the
 * recognizer and an optional file. writeToParcel and the Parcel constructor must use the same
 * order: status, params, file path, then the recognizer through ObjectRegistry.
 */
package com.veldenia.smma.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.veldenia.smma.MultiRecognizer;
import com.veldenia.smma.param.SmmaParams;

import app.session.SessionStatus;
import device.ObjectRegistry;

import java.io.File;

import logging.binding.LogBinder;

public abstract class RecognizerSessionResult<T extends MultiRecognizer, P extends SmmaParams<T>>
        implements Parcelable {
   public static final String TAG = RecognizerSessionResult.class.getSimpleName();

   public SessionStatus state;
   public P params;
   public T recognizer;
   public File file;

   public SessionStatus getState() {
      return state;
   }

   public P getParams() {
      return params;
   }

   public T getRecognizer() {
      return recognizer;
   }

   public File getFile() {
      return file;
   }

   public void setState(SessionStatus state) {
      this.state = state;
   }

   public void setRecognizer(T recognizer) {
      this.recognizer = recognizer;
   }

   public void setFile(File file) {
      this.file = file;
   }

   // Parcelable

   @Override
   public int describeContents() {
      return 0;
   }

   /**
    * toFile and toPathString keep null as null, so an unset file round-trips as null.
    */
   public static File toFile(String s) {
      return s == null ? null : new File(s);
   }

   public static String toPathString(File f) {
      return f == null ? null : f.toString();
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeSerializable(state);
      dest.writeParcelable(params, flags);
      dest.writeString(toPathString(file));
      ObjectRegistry.write(dest, recognizer);
   }

   /**
    * Each new result starts in SessionStatus.None with no recognizer or file.
    */
   public RecognizerSessionResult(P params) {
      LogBinder.forClass(getClass());
      state = SessionStatus.None;
      this.params = params;
   }

   public RecognizerSessionResult(Parcel in) {
      LogBinder.forClass(getClass());
      // This None is overwritten at once by the parcelled status read below.
      state = SessionStatus.None;
      final ClassLoader cl = getClass().getClassLoader();
      state = (SessionStatus) in.readSerializable();
      params = in.readParcelable(cl);
      file = toFile(in.readString());
      recognizer = (T) ObjectRegistry.read(in);
   }
}
