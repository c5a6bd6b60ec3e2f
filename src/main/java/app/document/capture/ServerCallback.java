/*
 * Source that makes one verification request and reports the outcome to the observer. The status
 * is first passed through RemoteVerifier.toResultTriple. A result with errorCode 200 goes to
 * onNext, and any other code becomes a generic ServerLogicException.
 */
package app.document.capture;

import asia.liquidinc.ekyc.repackage.HttpStatusException;
import asia.liquidinc.ekyc.repackage.RequestBuildException;
import asia.liquidinc.ekyc.repackage.ResponseParseException;
import asia.liquidinc.ekyc.repackage.ServerLogicException;

import java.io.IOException;

public class ServerCallback implements Source<VerificationStatus> {
    public final RemoteVerifier verifier;

    public ServerCallback(RemoteVerifier remoteVerifier) {
        this.verifier = remoteVerifier;
    }

    @Override
    public void subscribe(SourceObserver<VerificationStatus> emitter) {
        try {
            RemoteVerifier remoteVerifier = this.verifier;
            // The session and, later, the emitter are cast to concrete types, so any other
            // implementation throws ClassCastException.
            IdentityApiClient identityApiClient = (IdentityApiClient) remoteVerifier.session;
            VerificationStatus verificationStatus = identityApiClient.requestVerification();
            // toResultTriple runs before the code check, so the check sees its returned status.
            VerificationStatus verificationStatus2 = RemoteVerifier.toResultTriple(remoteVerifier, verificationStatus);
            if (verificationStatus2.errorCode == 200) {
                ((ObservableAdapter.ObserverAdapter) emitter).observer5.onNext(verificationStatus2);
                return;
            }
            // A non-200 code passes no detail forward, and the observer sees only the generic
            // message.
            ServerLogicException logicalError = new ServerLogicException("server logical error");
            ((ObservableAdapter.ObserverAdapter) emitter).observer5.onError(logicalError);
        } catch (IOException | RequestBuildException | ResponseParseException e) {
            // IO, request-build and response-parse failures are turned into the same generic
            // ServerLogicException.
            ServerLogicException serverError = new ServerLogicException("server logical error");
            ((ObservableAdapter.ObserverAdapter) emitter).observer5.onError(serverError);
        } catch (HttpStatusException thrown) {
            // HTTP status failures are mapped through toException with the verifier instead of
            // getting the generic error.
            Exception mapped = RemoteVerifier.toException(this.verifier, thrown);
            ((ObservableAdapter.ObserverAdapter) emitter).observer5.onError(mapped);
        }
    }
}
