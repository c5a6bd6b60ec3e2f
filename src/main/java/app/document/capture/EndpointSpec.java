/*
 * Per-request description that an API call reads: verb, content kind, path, auth and idempotency.
 */
package app.document.capture;

public interface EndpointSpec {
    HttpVerb httpMethod();

    ContentKind contentKind();

    String path();

    boolean requiresAuth();

    boolean idempotent();

}
