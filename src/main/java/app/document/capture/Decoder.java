package app.document.capture;

/**
 * Marker for the document result holder; readers cast it to AnalysisResult.
 */
public interface Decoder {
}
