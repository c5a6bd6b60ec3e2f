package app.document.capture;

/**
 * Counts the steps of a chip flow; StepHolder owns one.
 */
public class StepTracker {
    public int step;
}
