package app.document.capture;

/**
 * Marker for the maintenance message formatter; readers cast it to MaintenanceMessageFormatter.
 */
public interface MessageFormatter {
}
