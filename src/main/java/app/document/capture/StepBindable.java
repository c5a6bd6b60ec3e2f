package app.document.capture;

/**
 * A flow bound to its step observer; StepBinding is one.
 */
public interface StepBindable {
}
