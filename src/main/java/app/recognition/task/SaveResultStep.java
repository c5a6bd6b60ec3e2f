/*
 * Stops the owner's recognizer if it is running and records its session log path as a file on the
 * session result. It then exits with the unchanged state; with no recognizer it only exits.
 */
package app.recognition.task;

import app.session.RecognitionSession;
import com.veldenia.smma.MultiRecognizer;
import com.veldenia.smma.param.SmmaParams;

import java.io.File;

public class SaveResultStep<T extends MultiRecognizer, P extends SmmaParams<T>, C extends RecognitionSession<T, P, ?, C>> extends BaseTask<T, P, C> {
    public SaveResultStep(C c) {
        super(c);
    }

    @Override
    public void begin() {
        MultiRecognizer recog = owner.getRecognizer();
        if (recog != null) {
            if (recog.isStarted()) {
                recog.stop();
            }
            String logPath = recog.getSessionLogPath();
            // A null log path stores a null file rather than a File built from null.
            owner.getSessionResult().setFile((logPath == null) ? null : new File(logPath));
        }
        exit(state);
    }
}
