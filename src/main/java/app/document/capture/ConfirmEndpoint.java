/*
 * Describes the applicant confirm request: an authenticated, idempotent PUT with application
 * content to a path built once from the applicant id.
 */
package app.document.capture;

import java.util.Locale;

public class ConfirmEndpoint implements EndpointSpec {
    public final String path;

    public ConfirmEndpoint(String id) {
        // Locale.ENGLISH keeps the formatting independent of the device locale; id "42" gives
        // "/applicants/42/confirm".
        path = String.format(Locale.ENGLISH, "/applicants/%s/confirm", id);
    }

    @Override
    public HttpVerb httpMethod() {
        return HttpVerb.PUT;
    }

    @Override
    public ContentKind contentKind() {
        return ContentKind.APPLICATION;
    }

    @Override
    public boolean requiresAuth() {
        return true;
    }

    @Override
    public String path() {
        return path;
    }

    @Override
    public boolean idempotent() {
        return true;
    }
}
