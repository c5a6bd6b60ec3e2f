package app.document.capture;

import asia.liquidinc.ekyc.repackage.ChipErrorException;
import asia.liquidinc.ekyc.repackage.HttpStatusException;
import asia.liquidinc.ekyc.repackage.RequestBuildException;

import java.io.IOException;

/**
 * Fetches the face verification result for the flash colour of the request. HTTP errors are mapped
 * as for the uploads, so maintenance responses keep their code and message.
 */
public class VerifyFaceSource implements Source<FaceVerificationResponse> {
    public final ChipDataUploader uploader;
    public final DataStore request;

    public VerifyFaceSource(ChipDataUploader uploader, DataStore request) {
        this.uploader = uploader;
        this.request = request;
    }

    @Override
    public void subscribe(SourceObserver<FaceVerificationResponse> emitter) {
        try {
            emitter.onNext(uploader.client.getFaceVerification(request.flashColorHex));
        } catch (IOException | RequestBuildException e) {
            emitter.onError(new ChipErrorException(e));
        } catch (HttpStatusException e) {
            emitter.onError(ChipDataUploader.mapException(uploader, e));
        }
    }
}
