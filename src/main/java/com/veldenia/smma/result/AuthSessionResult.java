/*
 * Fixes RecognizerSessionResult's type parameters to MultiAuthenticator and AuthParams and adds
 * the Parcelable CREATOR. The CREATOR rebuilds each parcelled result through the Parcel
 * constructor, so it comes back as an AuthSessionResult.
 */
package com.veldenia.smma.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.veldenia.smma.MultiAuthenticator;
import com.veldenia.smma.param.AuthParams;

/**
 * Result of an authentication session; the parcel form is the one RecognizerSessionResult writes.
 */
public class AuthSessionResult extends RecognizerSessionResult<MultiAuthenticator, AuthParams> {
   public AuthSessionResult(AuthParams params) {
      super(params);
   }

   public AuthSessionResult(Parcel in) {
      super(in);
   }

   public static final Parcelable.Creator<AuthSessionResult> CREATOR = new Parcelable.Creator<AuthSessionResult>() {
      public AuthSessionResult createFromParcel(Parcel in) {
         return new AuthSessionResult(in);
      }

      public AuthSessionResult[] newArray(int size) {
         return new AuthSessionResult[size];
      }
   };
}
