package app.document.capture;

/**
 * Observer of flow step changes; StepBinding keeps one.
 */
public interface StepObserver {
}
