package app.document.capture;

import asia.liquidinc.ekyc.repackage.gh;
import asia.liquidinc.ekyc.repackage.ku;
import asia.liquidinc.ekyc.repackage.pn;
import asia.liquidinc.ekyc.repackage.x10;

import java.io.IOException;

public class ServerCallback implements ResponseCallback<VerificationStatus> {
    public final RemoteVerifier verifier;

    public ServerCallback(RemoteVerifier remoteVerifier) {
        this.verifier = remoteVerifier;
    }

    @Override
    public void handle(Emitter<VerificationStatus> emitter) {
        try {
            RemoteVerifier remoteVerifier = this.verifier;
            IdentityApiClient identityApiClient = (IdentityApiClient) remoteVerifier.session;
            VerificationStatus verificationStatus = identityApiClient.requestVerification();
            // buildAddress runs before the code check, so the check sees its returned status.
            VerificationStatus verificationStatus2 = RemoteVerifier.buildAddress(remoteVerifier, verificationStatus);
            if (verificationStatus2.errorCode == 200) {
                ((ObservableAdapter.ObserverAdapter) emitter).observer.onNext(verificationStatus2);
                return;
            }
            x10 logicalError = new x10("server logical error");
            ((ObservableAdapter.ObserverAdapter) emitter).observer.onError(logicalError);
        } catch (IOException | gh | ku e) {
            x10 serverError = new x10("server logical error");
            ((ObservableAdapter.ObserverAdapter) emitter).observer.onError(serverError);
        } catch (pn thrown) {
            Exception mapped = RemoteVerifier.mapFailure(this.verifier, thrown);
            ((ObservableAdapter.ObserverAdapter) emitter).observer.onError(mapped);
        }
    }
}
