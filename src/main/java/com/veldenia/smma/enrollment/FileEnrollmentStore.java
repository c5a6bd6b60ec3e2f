/*
 * Keeps enrollment bytes in a file, reading and writing the whole file at once. Only the path
 * crosses a Parcel, so the receiving side reads and writes the same file rather than a copy of its
 * bytes.
 */
package com.veldenia.smma.enrollment;

import android.os.Parcel;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class FileEnrollmentStore implements EnrollmentStore {
	public File file;
	
	public FileEnrollmentStore(File file) {
		this.file = file;
	}
	
	@Override
	public void setData(byte[] bytes) {
		try {
			// A path whose string form is empty is treated as no file, and the bytes are dropped
			// without error.
			if (file.toString().length() > 0) {
				FileUtils.writeByteArrayToFile(file, bytes);
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public File getFile() {
		return file;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof FileEnrollmentStore) {
			return file.equals(((FileEnrollmentStore) o).getFile());
		}
		return false;
	}

	@Override
	public byte[] getData() {
		try {
			byte[] data = new byte[0];

			// A missing file reads as an empty array rather than an error; I/O failures are
			// rethrown unchecked.
			if (file.exists()) {
				data = FileUtils.readFileToByteArray(file);
			}
			return data;
		} catch(IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String toString() {
		return file.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(file.toString());
	}

	public static final Creator<FileEnrollmentStore> CREATOR = new Creator<FileEnrollmentStore>() {
		@Override
		public FileEnrollmentStore createFromParcel(Parcel parcel) {
			return new FileEnrollmentStore(parcel);
		}

		@Override
		public FileEnrollmentStore[] newArray(int i) {
			return new FileEnrollmentStore[i];
		}
	};

	public FileEnrollmentStore(Parcel parcel) {
		String filePath = parcel.readString();
		file = new File(filePath);
	}
}
