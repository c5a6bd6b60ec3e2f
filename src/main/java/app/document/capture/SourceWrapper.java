package app.document.capture;

/**
 * Mutable holder for one frame source; the field can be replaced later.
 */
public class SourceWrapper {

    public FrameSource source;

    public SourceWrapper(FrameSource source) {
        this.source = source;
    }

}
