package app.document.capture;

import asia.liquidinc.ekyc.repackage.ApiInfoMissingException;
import asia.liquidinc.ekyc.repackage.DeviceInfoException;
import asia.liquidinc.ekyc.repackage.HttpStatusException;
import asia.liquidinc.ekyc.repackage.RequestBuildException;
import asia.liquidinc.ekyc.repackage.ResponseParseException;

import java.io.IOException;

/**
 * Initializes the client and then the document. The emitter succeeds only when the final result is
 * 201.
 */
public class RequestHandler implements ChipPublisher {
    public final RemoteVerifier client;
    public final AuthInfoScreen request;
    public final DocumentType2 session;

    public RequestHandler(RemoteVerifier client, AuthInfoScreen request, DocumentType2 session) {
        this.client = client;
        this.request = request;
        this.session = session;
    }

    @Override
    public void onResult(FlowMarker input) {
        // With no request there are no client credentials, so the task fails with an ApiInfoMissingException before any
        // call is made.
        if (request == null) {
            ApiInfoMissingException exception = new ApiInfoMissingException();
            ((ChipPublisherAdapter.ProxySubscriber) input).onError(exception);
            return;
        }
        try {
            ((IdentityApiClient) client.session).createClient(request.tokenType, request.accessToken, ((DeviceInfoProvider) client.dateFormatter).buildDeviceInfoJson());
            String typeCode = RemoteVerifier.toTypeCode(client, session);
            ImageRequest initDocumentData = ((IdentityApiClient) client.session).initDocument(typeCode);
            IndexedState initFaceData = RemoteVerifier.toResultPair(client, initDocumentData);
            // Only 201 counts as success. Any other status, including 200, fails with that status
            // code and the response body.
            if (initFaceData.index == 201) {
                ((ChipPublisherAdapter.ProxySubscriber) input).onSuccess();
            }
            else {
                // Inferred: the error pair's message stands in for the body.
                HttpStatusException exception = new HttpStatusException(initFaceData.index, initFaceData.state == null ? null : initFaceData.state.value);
                ((ChipPublisherAdapter.ProxySubscriber) input).onError(exception);
            }
        } catch (IOException | RequestBuildException | ResponseParseException | DeviceInfoException e) {
            ((ChipPublisherAdapter.ProxySubscriber) input).onError(e);
        } catch (HttpStatusException e) {
            // An HttpStatusException is passed through toException before it reaches the callback. The other caught
            // types are forwarded unchanged.
            Exception mappedException = RemoteVerifier.toException(client, e);
            ((ChipPublisherAdapter.ProxySubscriber) input).onError(mappedException);
        }
    }
}
