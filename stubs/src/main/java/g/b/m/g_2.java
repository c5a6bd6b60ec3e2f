// Stands in for the cloud storage SDK (not served here). Nothing is sent anywhere: "uploads" are
// local copies under the app's files dir.
package g.b.m;

/** Credentials provider role: what the transfer client is built from. */
public interface g_2 {
}
