/*
 * Lazily creates one EnvironmentKeyProvider on the first getInstance call and returns that same
 * object afterwards.
 */
package app.document.capture;

public class SharedStateHolder2 {

    public static EnvironmentKeyProvider instance;

    public static EnvironmentKeyProvider getInstance() {
        if (instance == null) {
            instance = new EnvironmentKeyProvider();
        }
        return instance;
    }
}
