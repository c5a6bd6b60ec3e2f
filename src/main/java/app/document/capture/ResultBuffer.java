package app.document.capture;

/**
 * Upload state of each photo of the current capture.
 */
public class ResultBuffer extends StepResultHolder {
}
