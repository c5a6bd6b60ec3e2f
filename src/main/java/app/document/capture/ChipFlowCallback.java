package app.document.capture;

import android.util.Pair;

/**
 * Turns the auth info and applicant data into the confirm request. The request runs when the
 * returned completable is subscribed, on the subscribing thread.
 */
public class ChipFlowCallback implements Mapper<Pair<AuthInfoScreen, RetentionData>, AbstractResultHandler> {
    public final ChipFlow flow;

    public ChipFlowCallback(ChipFlow flow) {
        this.flow = flow;
    }

    @Override
    public AbstractResultHandler apply(final Pair<AuthInfoScreen, RetentionData> in) {
        return new AbstractResultHandler() {
            @Override
            public void handleResult(Observer3 observer) {
                ApiClient api = flow.api;
                try {
                    api.configure(in.first.tokenType, System.getProperty("http.agent"));
                    api.sendRequest(in.first.accessToken, in.second.id);
                } catch (Exception e) {
                    observer.onError(e);
                    return;
                }
                observer.onComplete();
            }
        };
    }
}
