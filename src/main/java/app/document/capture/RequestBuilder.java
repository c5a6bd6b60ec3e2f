package app.document.capture;

/**
 * Marker for the request factory; ApiClient casts it to RequestFactory.
 */
public interface RequestBuilder {
}
