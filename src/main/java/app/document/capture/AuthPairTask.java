/*
 * Pairs the auth screen info from the flow's auth source with the retention data from its device
 * source, and emits them to one subscriber.
 */
package app.document.capture;

import android.util.Pair;

import asia.liquidinc.ekyc.repackage.qr;

public class AuthPairTask implements Source<Pair<AuthInfoScreen, RetentionData>> {
    public final ChipFlow flow;

    public AuthPairTask(ChipFlow flow) {
        this.flow = flow;
    }

    @Override
    public void subscribe(SourceObserver<Pair<AuthInfoScreen, RetentionData>> emitter) {
        AuthInfoScreen authInfo = flow.authSource.authInfo;
        RetentionData retention = flow.deviceSource.retentionData;

        // Both values are read when subscribe is called, so subscribing before either source is
        // filled gives the error instead of a pair.
        if (authInfo == null || retention == null) {
            emitter.onError(new qr());
            return;
        }

        Pair<AuthInfoScreen, RetentionData> pair = Pair.create(authInfo, retention);
        emitter.onNext(pair);
    }
}
