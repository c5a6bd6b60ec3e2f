/*
 * Sends one terms agreement when subscribed: the client's agree call runs on the subscribing
 * thread, and its reply or its failure goes to the emitter.
 */
package app.document.capture;

/**
 * Sends the agreement for one terms version and revision for TermsPresenter.sendAgreement.
 */
public class AgreementRequest implements Source<String> {
    public final TermsApiClient client;
    public final int version;
    public final int revision;

    public AgreementRequest(TermsApiClient client, int version, int revision) {
        this.client = client;
        this.version = version;
        this.revision = revision;
    }

    @Override
    public void subscribe(SourceObserver<String> emitter) {
        String reply;
        // A failure goes only to onError and returns, so no reply follows it.
        try {
            reply = client.agree(version, revision);
        } catch (Exception e) {
            emitter.onError(e);
            return;
        }
        emitter.onNext(reply);
    }
}
