package app.document.capture;

/**
 * Mutable holder for a single EmptyMarker payload.
 */
public class ResultHolder4 {
    
    public EmptyMarker payload;
    
    public ResultHolder4(EmptyMarker payload) {
        this.payload = payload;
    }
}
