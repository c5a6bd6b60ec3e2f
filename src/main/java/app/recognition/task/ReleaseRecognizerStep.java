/*
 * Ends a recognition session by queueing, on the owner's main executor, a call that finishes
 * recognition with the current state and then resets the owner. The step exits right away, without
 * waiting for that call to run.
 */
package app.recognition.task;

import app.session.RecognitionSession;
import com.veldenia.smma.MultiRecognizer;
import com.veldenia.smma.param.SmmaParams;

public class ReleaseRecognizerStep<T extends MultiRecognizer, P extends SmmaParams<T>, C extends RecognitionSession<T, P, ?, C>> extends BaseTask<T, P, C> {
    public ReleaseRecognizerStep(C c) {
        super(c);
    }

    @Override
    public void begin() {
        owner.getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                owner.finishRecognition(state);
                owner.reset();
            }
        });
        exit(state);
    }


}
