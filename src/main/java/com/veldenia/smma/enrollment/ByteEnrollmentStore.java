/*
 * Holds enrollment bytes in memory and carries them across a Parcel. The parcel form is an int
 * flag followed by either an ObjectRegistry entry, when encrypted, or a plain byte array, and the
 * Parcel constructor reads them back in that same order.
 */
package com.veldenia.smma.enrollment;

import android.os.Parcel;

import device.ObjectRegistry;

import org.slf4j.LoggerFactory;

public class ByteEnrollmentStore implements EnrollmentStore {
	public byte[] data;
	public boolean encrypted = false;

	public ByteEnrollmentStore() {
		this(new byte[0], false);
	}

	public ByteEnrollmentStore(byte[] bytes, boolean encrypted) {
		LoggerFactory.getLogger(this.getClass());
		data = bytes;
		this.encrypted = encrypted;
	}

	@Override
	public void setData(byte[] bytes) {
		data = bytes;
	}

	@Override
	public byte[] getData() {
		return data;
	}

	@Override
	public String toString() {
		// Shows only the length, so a 16-byte store prints byte[16]{...} and its contents never
		// reach text output.
		return "byte[" + data.length + "]{...}";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(encrypted ? 1 : 0);
		if (encrypted) {
			ObjectRegistry.write(parcel, data);
		} else {
			parcel.writeByteArray(data);
		}
	}

	public static final Creator<ByteEnrollmentStore> CREATOR=new Creator<ByteEnrollmentStore>() {
		@Override
		public ByteEnrollmentStore createFromParcel(Parcel parcel) {
			return new ByteEnrollmentStore(parcel);
		}

		@Override
		public ByteEnrollmentStore[] newArray(int i) {
			return new ByteEnrollmentStore[i];
		}
	};

	public ByteEnrollmentStore(Parcel parcel) {
		LoggerFactory.getLogger(this.getClass());
		// Any nonzero flag reads as encrypted, while writeToParcel writes only 1 or 0.
		encrypted = parcel.readInt() != 0;
		if (encrypted) {
			data = (byte[]) ObjectRegistry.read(parcel);
		} else {
			data = parcel.createByteArray();
		}
	}
}
