/*
 * Asks every given data source to stop, then waits for each to report its release through
 * onReleased before exiting. A Perms state or an empty source list exits at once. Each released
 * source is recorded in a set and loses the owner as a listener. If any stop() throws, the step
 * ends with the last exception caught.
 */
package app.recognition.task;

import app.recognition.source.DataSource;
import app.session.RecognitionSession;
import app.session.SessionStatus;
import com.veldenia.smma.MultiRecognizer;
import com.veldenia.smma.param.SmmaParams;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StopComponentsStep<T extends MultiRecognizer, P extends SmmaParams<T>, C extends RecognitionSession<T, P, ?, C>> extends BaseTask<T, P, C> {
    public Set<DataSource> completed = new HashSet<>();

    public StopComponentsStep(C c, List<DataSource> dataSources) {
        super(c, dataSources);
    }

    @Override
    public void onReleased(DataSource source) {
        completed.add(source);
        source.removeListener(owner);
        // Counts distinct released sources, so with three sources exit runs on the third different
        // one, and a repeated release of one source is not counted twice.
        if (completed.size() == sources.size()) {
            exit(state);
        }
    }

    @Override
    public void begin() {
        if (state == SessionStatus.Perms || sources.size() == 0) {
            exit(state);
            return;
        }

        Exception e = null;
        for (DataSource source : sources) {
            try {
                log.info("Stopping " + source.getClass().getSimpleName());
                source.stop();
            } catch (Exception e1) {
                e = e1;
                log.warn("{}", e);
            }
        }
        if (e != null) {
            exitWithError(e);
        }
    }
}
