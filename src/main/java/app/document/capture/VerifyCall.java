package app.document.capture;

import asia.liquidinc.ekyc.repackage.HttpStatusException;
import asia.liquidinc.ekyc.repackage.RequestBuildException;
import asia.liquidinc.ekyc.repackage.ResponseParseException;
import asia.liquidinc.ekyc.repackage.ServerLogicException;

import java.io.IOException;
import java.util.Objects;

/**
 * One fetch of the document verification result. Only status 200 emits the result; every other
 * outcome is an error, so the retrying layers poll again. Failed tries are only logged.
 */
public class VerifyCall implements Source<ChipResult>, ErrorHandler {
    public final ChipRequester client;

    public VerifyCall(ChipRequester client) {
        this.client = client;
    }

    @Override
    public void subscribe(SourceObserver<ChipResult> emitter) {
        try {
            ChipResult result = ChipRequester.toEv(client, ((ApiClient2) client.api).fetchVerificationResult());
            if (result.statusCode == 200) {
                emitter.onNext(result);
            } else {
                emitter.onError(new ServerLogicException("server logical error"));
            }
        } catch (IOException | RequestBuildException | ResponseParseException e) {
            emitter.onError(new ServerLogicException("server logical error"));
        } catch (HttpStatusException e) {
            emitter.onError(ChipRequester.toException(client, e));
        }
    }

    @Override
    public void handleError(Throwable throwable, int retryCount) {
        Objects.toString(throwable);
    }
}
