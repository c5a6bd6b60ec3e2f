package app.document.capture;

/**
 * Runs steps on one thread. prepare binds the thread and release drops it; posting after release
 * binds it again.
 */
public interface ConfigEntry {
    void prepare();

    void release();

    void post(ChipStep step);

    void postAtTime(ChipStep step, long uptimeMillis);

    void postDelayed(ChipStep step, long delayMillis);
}
