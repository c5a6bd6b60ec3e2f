package app.document.capture;

/**
 * Its only member is a two-argument constructor, and it holds no state.
 */
public class TaskExecutorFactory {
    public TaskExecutorFactory(RequestBuilder cardSource, FlowSignal converter) {
    }
}
