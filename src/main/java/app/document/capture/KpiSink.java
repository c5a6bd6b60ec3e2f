package app.document.capture;

/**
 * Marker for the KPI event sink KpiLogger is given.
 */
public interface KpiSink {
}
