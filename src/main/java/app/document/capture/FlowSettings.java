package app.document.capture;

/**
 * Settings of a face flow; FlowStateBinding keeps them.
 */
public interface FlowSettings {
}
