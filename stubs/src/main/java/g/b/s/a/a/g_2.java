// Stands in for the cloud storage SDK (not served here). Nothing is sent anywhere: "uploads" are
// local copies under the app's files dir.
package g.b.s.a.a;

/** A transfer: its state and whether it has ended. */
public interface g_2 {
    enum a {
        Waiting, InProgress, Completed, Failed
    }

    a getState();

    boolean isDone();
}
