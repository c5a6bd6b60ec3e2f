/*
 * Binds RecognizerSessionResult to the MultiEnroller and EnrollParams types and lets Android
 * rebuild it from a parcel; both constructors only forward to the base class.
 */
package com.veldenia.smma.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.veldenia.smma.MultiEnroller;
import com.veldenia.smma.param.EnrollParams;

/**
 * Result of an enrollment session; the parcel form is the one RecognizerSessionResult writes.
 */
public class EnrollSessionResult extends RecognizerSessionResult<MultiEnroller, EnrollParams> {
   public EnrollSessionResult(EnrollParams params) {
      super(params);
   }

   public EnrollSessionResult(Parcel in) {
      super(in);
   }

   /**
    * Android looks this static field up by name when unparcelling; createFromParcel goes through
    * the Parcel constructor, so reading follows the base class's layout.
    */
   public static final Parcelable.Creator<EnrollSessionResult> CREATOR = new Parcelable.Creator<EnrollSessionResult>() {
      public EnrollSessionResult createFromParcel(Parcel in) {
         return new EnrollSessionResult(in);
      }

      public EnrollSessionResult[] newArray(int size) {
         return new EnrollSessionResult[size];
      }
   };
}
