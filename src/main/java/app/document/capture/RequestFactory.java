/*
 * Builds ResultRecord request descriptors from an EndpointSpec. The path, HTTP method and auth
 * flags come from the endpoint, and the caller's headers are copied with a Content-Type appended.
 * JSON requests carry a session id, and multipart requests carry documents and a fresh boundary.
 */
package app.document.capture;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RequestFactory implements RequestBuilder, ScanMarker {

    public ResultRecord buildJsonRequest(EndpointSpec endpoint, List<TextPair> headers, String sessionId) {
        ResultRecord data = new ResultRecord(endpoint.path());
        endpoint.contentKind();
        data.header = endpoint.httpMethod();
        data.verified = endpoint.requiresAuth();
        data.cancelled = endpoint.idempotent();

        // Copying leaves the caller's header list unchanged, and the Content-Type header is always
        // appended after every caller header.
        ArrayList<TextPair> headerArray = new ArrayList<>(headers);
        headerArray.add(new TextPair("Content-Type", "application/json"));

        data.frames = headerArray;
        data.sessionId = sessionId;
        return data;
    }

    public ResultRecord buildMultipartRequest(
            EndpointSpec endpoint,
            List<TextPair> headers,
            List<Result> documents
    ) {
        // A new random boundary is made per request, and the same string is stored in message and
        // placed in the Content-Type header.
        String boundary = UUID.randomUUID().toString();

        ResultRecord builder = new ResultRecord(endpoint.path());
        endpoint.contentKind();
        builder.header = endpoint.httpMethod();
        builder.verified = endpoint.requiresAuth();
        builder.cancelled = endpoint.idempotent();

        builder.message = boundary;

        ArrayList<TextPair> headerList = new ArrayList<>(headers);
        headerList.add(new TextPair(
                "Content-Type",
                "multipart/form-data; boundary=" + boundary
        ));

        builder.frames = headerList;

        builder.documents = documents;

        return builder;
    }
}
