package app.document.capture;

/**
 * The service an endpoint belongs to.
 */
public enum ContentKind {
    APPLICATION,
    LOG,
}
