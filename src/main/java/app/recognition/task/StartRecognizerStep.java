/*
 * Starts the owner's recognizer only when the session state is None, after passing it each
 * enrollment source's type and descriptor. In every other state nothing is started, and the step
 * exits with the state either way.
 */
package app.recognition.task;

import app.recognition.source.DataSource;
import app.session.RecognitionSession;
import app.session.SessionStatus;
import com.veldenia.smma.MultiRecognizer;
import com.veldenia.smma.param.SmmaParams;

public class StartRecognizerStep<T extends MultiRecognizer, P extends SmmaParams<T>, C extends RecognitionSession<T, P, ?, C>> extends BaseTask<T, P, C> {
    public StartRecognizerStep(C c) {
        super(c);
    }

    @Override
    public void begin() {
        if (state == SessionStatus.None) {
            MultiRecognizer recog = owner.getRecognizer();
            for (DataSource source : owner.getEnrollments()) {
                // All descriptors are set before start(), in the order the enrollments collection
                // returns them.
                recog.setModeDescriptor(source.getType(), source.getDescriptor());
            }
            recog.start();
        }
        exit(state);
    }


}
