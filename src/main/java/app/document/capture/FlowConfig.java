/*
 * Declares an empty interface used as the config field type in FlowDependencies and
 * ServiceBindings.
 */
package app.document.capture;

public interface FlowConfig {
}
