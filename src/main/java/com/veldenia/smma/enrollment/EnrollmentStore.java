/*
 * Parcelable holder for enrollment bytes, read and replaced as whole arrays.
 */
package com.veldenia.smma.enrollment;

import android.os.Parcelable;

public interface EnrollmentStore extends Parcelable {
	void setData(byte[] enrollment);
	byte[] getData();
	String toString();
}
