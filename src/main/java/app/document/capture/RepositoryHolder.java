package app.document.capture;

/**
 * The document flow's state, shared by the capture and verification use cases; null until the
 * screen creates it.
 */
public class RepositoryHolder {
    public static SessionFlowController instance;
}
