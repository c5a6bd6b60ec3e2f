package app.document.capture;

/**
 * Error reporter of the document flow; ReporterHolder keeps the process-wide one.
 */
public interface ErrorReporter {
}
