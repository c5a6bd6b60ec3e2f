package com.veldenia.datalogging;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * UploadQueue encapsulates the name of an upload bin and the remote location where objects in that bin should be uploaded.
 * 
 */
public class UploadQueue implements Parcelable {

    public String name;
    public String path;

    /**
     * Instantiate with a queue name and a remote path prefix (e.g., "userID/folderName")
     * @param name the key for the queue
     * @param path the remote path associated with the queue
     */
    public UploadQueue(String name, String path) {
        this.name = name;
        this.path = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor: name, then path.
        dest.writeString(name);
        dest.writeString(path);
    }

    /**
     * Required by Parcelable so queues can be read back from a Parcel.
     */
    public static final Parcelable.Creator<UploadQueue> CREATOR = new Parcelable.Creator<UploadQueue>()
    {
        @Override
        public UploadQueue createFromParcel(Parcel in)
        {
            return new UploadQueue(in);
        }

        @Override
        public UploadQueue[] newArray(int size)
        {
            return new UploadQueue[size];
        }
    };

    public UploadQueue(Parcel in)
    {
        name = in.readString();
        path = in.readString();
    }
}
