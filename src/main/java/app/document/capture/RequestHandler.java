package app.document.capture;

import asia.liquidinc.ekyc.repackage.gh;
import asia.liquidinc.ekyc.repackage.ku;
import asia.liquidinc.ekyc.repackage.or;
import asia.liquidinc.ekyc.repackage.pn;
import asia.liquidinc.ekyc.repackage.u10;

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
        // With no request there are no client credentials, so the task fails with an or before any
        // call is made.
        if (request == null) {
            or exception = new or();
            ((ChipPublisherAdapter.ProxySubscriber) input).onError(exception);
            return;
        }
        try {
            ((SessionApi) client.session).initClient(request.clientId, request.clientKey, ((DeviceInfoFormatter) client.dateFormatter).buildDeviceInfoJson());
            String genderCode = RemoteVerifier.genderCode(client, session);
            InitResponse initDocumentData = ((SessionApi) client.session).initDocument(genderCode);
            InitResult initFaceData = RemoteVerifier.buildPersonName(client, initDocumentData);
            // Only 201 counts as success. Any other status, including 200, fails with that status
            // code and the response body.
            if (initFaceData.statusCode == 201) {
                ((ChipPublisherAdapter.ProxySubscriber) input).onSuccess();
            }
            else {
                pn exception = new pn(initFaceData.statusCode, initFaceData.response.body);
                ((ChipPublisherAdapter.ProxySubscriber) input).onError(exception);
            }
        } catch (IOException | ku | gh | u10 e) {
            ((ChipPublisherAdapter.ProxySubscriber) input).onError(e);
        } catch (pn e) {
            // A pn is passed through mapFailure before it reaches the callback. The other caught
            // types are forwarded unchanged.
            Exception mappedException = RemoteVerifier.mapFailure(client, e);
            ((ChipPublisherAdapter.ProxySubscriber) input).onError(mappedException);
        }
    }
}
