/*
 * Creates a shared empty SessionMarker on the first getInstance call and returns it afterwards;
 * setting the field to null makes the next call create a fresh one.
 */
package app.document.capture;

public class SessionHolder4 {
    public static SessionMarker instance;

    public static SessionMarker getInstance() {
        if (instance == null) {
            instance = new SessionMarker() {
            };
        }
        return instance;
    }
}
