package app.document.capture;

/**
 * Sent as the request method by name.
 */
public enum HttpVerb {
    GET,
    POST,
    PUT,
}
