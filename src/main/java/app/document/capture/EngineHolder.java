package app.document.capture;

/**
 * Static slot for the face screen's shared frame analyzer; null until the first face screen
 * builds it, and cleared when the face activity is destroyed.
 */
public class EngineHolder {
    public static FaceFrameAnalyzer instance;
}
