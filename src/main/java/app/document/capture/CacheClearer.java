package app.document.capture;

/**
 * Clears cached static instances.
 */
public class CacheClearer {

    /**
     * Sets all four cached static instances to null in one call.
     */
    public static void clearCaches() {
        ComponentCache.instance = null;
        ServiceLocator3.instance = null;
        ReaderLocator.sharedInstance = null;
        PasscodeFragment.instance = null;
    }
}
