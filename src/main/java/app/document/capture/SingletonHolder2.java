/*
 * Lazily creates one shared TaskExecutor on the first getInstance call and reuses it afterwards.
 */
package app.document.capture;

public class SingletonHolder2
{
    public static TaskExecutor instance;

    public static TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }
}
