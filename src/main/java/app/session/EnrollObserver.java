package app.session;

import com.veldenia.smma.MultiEnroller;
import com.veldenia.smma.param.EnrollParams;

/** Session callback that is also notified when enrollment begins */
public interface EnrollObserver extends RecognitionSession.SessionCallback<MultiEnroller, EnrollParams> {
    /**
     * Called from EnrollSession.notifyListeners, once per registered observer.
     */
    void onEnrollBegin(EnrollSession session);
}
