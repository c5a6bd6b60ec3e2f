/*
 * Creates a ResultHolder6 on the first getSharedInstance call and keeps returning that instance,
 * unless the public field is replaced.
 */
package app.document.capture;

public class ViewStateLocator {
    public static ResultHolder6 sharedInstance;

    public static ResultHolder6 getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new ResultHolder6();
        }
        return sharedInstance;
    }
}
