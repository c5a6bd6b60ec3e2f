package app.document.capture;

/**
 * An encrypted photo and the hash field sent with it.
 */
public class PhotoEntry {
    public final UploadKind type;
    public final ImageInfo image;
    public final KeyValue status;

    public PhotoEntry(UploadKind type, ImageInfo image, KeyValue status) {
        this.type = type;
        this.image = image;
        this.status = status;
    }
}
