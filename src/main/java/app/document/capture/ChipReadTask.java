/*
 * Starts a document session on the eKYC server as a source that a subscriber runs. It opens a
 * session with the auth token and the device info, then initialises the document with a capture
 * code and an optional note. It passes either the converted result or an error to the emitter.
 */
package app.document.capture;

import asia.liquidinc.ekyc.repackage.ApiException;
import asia.liquidinc.ekyc.repackage.ClientNotCreatedException;
import asia.liquidinc.ekyc.repackage.HttpStatusException;
import asia.liquidinc.ekyc.repackage.RequestBuildException;
import asia.liquidinc.ekyc.repackage.ResponseParseException;

import java.io.IOException;

public class ChipReadTask implements Source<OperationResult> {

    /**
     * Supplies the API client and the device info provider, and is passed to the static helpers
     * that build the capture code, convert the reply and wrap HTTP errors.
     */
    public final ChipRequester requester;

    public final AuthInfoScreen authInfo;
    public final DocumentType2 documentType;
    public final ReadStep images;
    public final ReadPattern note;

    public ChipReadTask(ChipRequester requester, AuthInfoScreen authInfo, DocumentType2 documentType,
                           ReadStep images, ReadPattern note) {
        this.requester = requester;
        this.authInfo = authInfo;
        this.documentType = documentType;
        this.images = images;
        this.note = note;
    }

    @Override
    public void subscribe(SourceObserver<OperationResult> emitter) {
        // Without auth info no session can be created, so nothing is sent and the emitter gets the
        // error at once.
        if (authInfo == null) {
            emitter.onError(new ClientNotCreatedException("no auth info"));
            return;
        }
        try {
            // The session must exist before initDocument is called.
            ((ApiClient2) requester.api).createSession(authInfo.tokenType
                    , authInfo.accessToken,
                    ((DeviceInfoProvider) requester.tokenProvider).buildDeviceInfoJson());
            String chipCode = ChipRequester.captureCodeFor(requester, documentType, images);
            // A missing note is sent to initDocument as null.
            String note2 = note != null ? note.text : null;

            OperationReply raw = ((ApiClient2) requester.api).initDocument(chipCode, note2);
            // toOp turns the raw reply into the status code, result code and message that the
            // checks below read.
            OperationResult result = ChipRequester.toOp(requester, raw);
            // Success is status 201, or any result code that ChipErrorMapper recognises.
            if (result.statusCode == 201) {
                emitter.onNext(result);
            } else if (ChipErrorMapper.parseResultCode(result.resultCode) != null) {
                emitter.onNext(result);
            } else {
                // This throw is caught by the HttpStatusException handler below, so unexpected statuses also go
                // through wrapError.
                throw new HttpStatusException(result.statusCode, result.message);
            }
        } catch (IOException | RequestBuildException | ResponseParseException | ApiException e2) {
            // Transport, request-building, parsing and API failures reach the emitter unwrapped;
            // only HTTP status failures pass through wrapError.
            emitter.onError(e2);
        } catch (HttpStatusException e3) {
            Exception e4 = requester.wrapError(e3);
            emitter.onError(e4);
        }
    }
}
