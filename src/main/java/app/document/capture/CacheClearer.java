package app.document.capture;

/**
 * Clears cached static instances.
 */
public class CacheClearer {

    /**
     * Sets both cached static instances to null in one call.
     */
    public static void clearCaches() {
        ServiceLocator3.instance = null;
        ReaderLocator.sharedInstance = null;
    }
}
