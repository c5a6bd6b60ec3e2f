/*
 * Creates a ReaderImpl on the first getSharedInstance call and returns that same instance
 * afterward, unless the public field is reassigned.
 */
package app.document.capture;

public class ReaderLocator {
    public static ReaderImpl sharedInstance;

    public static ReaderImpl getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new ReaderImpl();
        }
        return sharedInstance;
    }
}
