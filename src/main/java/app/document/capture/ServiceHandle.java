package app.document.capture;

/**
 * A service that the face flow switches off when it starts.
 */
public class ServiceHandle implements ServiceMarker {
    public boolean enabled = true;
}
