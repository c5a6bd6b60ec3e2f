/*
 * Owns one StepTracker, created eagerly with each holder.
 */
package app.document.capture;

public class StepHolder {

    public StepTracker stepTracker = new StepTracker();
}
