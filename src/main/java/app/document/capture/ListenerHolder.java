package app.document.capture;

public class ListenerHolder {
    public final ErrorListener2 listener;

    public ListenerHolder(ErrorListener2 listener) {
        this.listener = listener;
    }

    /**
     * Called by the passport presenter on abort (its asset loader). INFERRED: the held listener is
     * a method-less marker, so there is nothing to call on it; release does nothing.
     */
    public void release() {
    }
}
