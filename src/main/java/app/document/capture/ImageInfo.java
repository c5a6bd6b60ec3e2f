package app.document.capture;

/**
 * A file part of a multipart upload: form name, file name and content.
 */
public class ImageInfo {
    public final String name;
    public final String fileName;
    public final byte[] data;

    public ImageInfo(String name, String fileName, byte[] data) {
        this.name = name;
        this.fileName = fileName;
        this.data = data;
    }
}
