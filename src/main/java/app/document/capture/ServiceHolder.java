package app.document.capture;

/**
 * Static slot for a shared SharedService; null until something assigns it.
 * Each instance also holds a header and a footer entry that are fixed at construction.
 */
public class ServiceHolder {
    public static SharedService instance;

    public final ImageInfo header;
    public final KeyValue footer;

    public ServiceHolder(UploadKind support, ImageInfo header, KeyValue footer) {
        this.header = header;
        this.footer = footer;
    }
}
