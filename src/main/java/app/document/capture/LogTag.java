package app.document.capture;

/**
 * The SDK module a processor, log or config belongs to; index selects the module's slot in the
 * per-module arrays.
 */
public enum LogTag {
    document(0),
    face(1),
    chip(2);

    public final int index;

    LogTag(int index) {
        this.index = index;
    }
}
