/*
 * Resets eleven static singleton slots to null in one call, dropping the objects they held.
 */
package app.document.capture;

public class StateCleaner {
    public static void clearAll() {
        ChipFlowHolder.instance = null;
        ChipManagerHolder.instance = null;
        RepositoryHolder.instance = null;
        SharedHolder2.sharedInstance = null;
        SessionHolder4.instance = null;
        ApiClientHolder.instance = null;
        SharedStateHolder.instance = null;
        SingletonHolder.instance = null;
        ResultHolder.instance = null;
        SettingsHolder.instance = null;
        ReaderSessionHolder.instance = null;
    }

}
