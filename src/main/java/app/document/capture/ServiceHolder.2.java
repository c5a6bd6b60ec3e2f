package app.document.capture;

/**
 * Holds a header and a footer entry that are fixed at construction.
 */
public class ServiceHolder {

    public final HeaderEntry header;
    public final KeyValue footer;

    public ServiceHolder(ServiceSupport support, HeaderEntry header, KeyValue footer) {
        this.header = header;
        this.footer = footer;
    }

}
