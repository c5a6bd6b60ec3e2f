package app.document.capture;

/**
 * Empty type. Instances carry no state.
 */
public class EventQueue {
}
