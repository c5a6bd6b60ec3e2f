/*
 * Fetches the terms content with the stored auth info and hands it to the subscriber.
 */
package app.document.capture;

/**
 * Fetches the terms content for TermsPresenter.startFlow.
 */
public class ContentRequest implements Source<ScanSettings> {
    public final TermsApiClient client;
    public final AuthInfoScreen authInfo;

    public ContentRequest(TermsApiClient client, AuthInfoScreen authInfo) {
        this.client = client;
        this.authInfo = authInfo;
    }

    @Override
    public void subscribe(SourceObserver<ScanSettings> emitter) {
        ScanSettings content;
        try {
            content = client.fetchContent(authInfo);
        } catch (Exception e) {
            emitter.onError(e);
            return;
        }
        // Because onNext sits outside the try, only a failed fetch reaches onError; after an error
        // the method returns, so onNext is never called.
        emitter.onNext(content);
    }
}
