/*
 * A static field holding one SessionFlowController for the process, which starts null.
 */
package app.document.capture;

public class SharedHolder2 {
    public static SessionFlowController sharedInstance;
}
