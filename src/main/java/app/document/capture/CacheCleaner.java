package app.document.capture;

/**
 * Clears the two cached shared instances.
 */
public class CacheCleaner {

    /**
     * Sets both static instances to null; nothing here rebuilds them.
     */
    public static void clearCaches() {
        SharedStateHolder.instance = null;
        SharedStateHolder2.instance = null;
    }
}
