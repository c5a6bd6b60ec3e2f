/*
 * Creates the shared EmptyMarker on the first getInstance call and returns that same instance
 * afterwards, unless the public field is reassigned.
 */
package app.document.capture;

public class SingletonHolder {

    public static EmptyMarker getInstance() {
        if (instance == null) {
            instance = new EmptyMarker();
        }

        return instance;
    }

    public static EmptyMarker instance = null;
}
