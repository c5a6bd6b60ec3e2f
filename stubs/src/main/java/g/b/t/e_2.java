// Stands in for the cloud storage SDK (not served here). Nothing is sent anywhere: "uploads" are
// local copies under the app's files dir.
package g.b.t;

/** Storage region; only recorded. */
public enum e_2 {
    US_EAST_1
}
