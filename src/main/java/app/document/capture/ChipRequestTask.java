package app.document.capture;

import asia.liquidinc.ekyc.repackage.gh;
import asia.liquidinc.ekyc.repackage.ku;
import asia.liquidinc.ekyc.repackage.or;
import asia.liquidinc.ekyc.repackage.pn;
import asia.liquidinc.ekyc.repackage.u10;

import java.io.IOException;

public class ChipRequestTask implements TaskCallback<ChipOperationResult> {

    public final ChipRequester requester;

    public final AuthInfoScreen authInfo;
    public final DocumentSelection documentType;
    public final ImageBundle images;
    public final RequestNote note;

    public ChipRequestTask(ChipRequester requester, AuthInfoScreen authInfo, DocumentSelection documentType,
                           ImageBundle images, RequestNote note) {
        this.requester = requester;
        this.authInfo = authInfo;
        this.documentType = documentType;
        this.images = images;
        this.note = note;
    }

    @Override
    public void execute(Emitter<ChipOperationResult> emitter) {
        if (authInfo == null) {
            emitter.onError(new or());
            return;
        }
        try {
            // The session must exist before initDocument is called.
            requester.api.createSession(authInfo.appId
                    , authInfo.accessToken,
                    requester.tokenProvider.buildDeviceInfoJson());
            String chipCode = requester.chipCodeFor(documentType, images);
            String note2 = note != null ? note.text : null;

            RawResponse raw = requester.api.initDocument(chipCode, note2);
            ChipOperationResult result = requester.toOp(raw);
            // Success is status 201, or any result code that ChipErrorMapper recognises.
            if (result.statusCode == 201) {
                emitter.onNext(result);
            } else if (ChipErrorMapper.parseResultCode(result.resultCode) != null) {
                emitter.onNext(result);
            } else {
                // This throw is caught by the pn handler below, so unexpected statuses also go
                // through wrapError.
                throw new pn(result.statusCode, result.message);
            }
        } catch (IOException | ku | gh | u10 e2) {
            emitter.onError(e2);
        } catch (pn e3) {
            Exception e4 = requester.wrapError(e3);
            emitter.onError(e4);
        }
    }
}
