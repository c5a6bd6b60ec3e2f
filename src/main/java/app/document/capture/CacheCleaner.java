package app.document.capture;

/**
 * Clears the three cached shared instances.
 */
public class CacheCleaner {

    /**
     * Sets all three static instances to null; nothing here rebuilds them.
     */
    public static void clearCaches() {
        SharedStateHolder1.instance = null;
        SharedStateHolder2.instance = null;
        SharedStateHolder3.instance = null;
    }
}
