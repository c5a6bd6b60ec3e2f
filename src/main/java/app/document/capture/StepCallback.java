/*
 * Pair of notifications, one for the start of a step and one for its stop.
 */
package app.document.capture;

public interface StepCallback {
    void onStart();
    void onStop();
}
