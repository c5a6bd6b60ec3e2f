// Stands in for the cloud storage SDK (not served here). Nothing is sent anywhere: "uploads" are
// local copies under the app's files dir.
package g.b.s.a.a;

/** One file of a multi-file upload. */
public class k_2 {
    public final e request;

    public k_2(String bucket, String key) {
        this.request = new e(bucket, key);
    }

    public e d() {
        return request;
    }

    /** The put request of the file: its bucket and full key. */
    public static class e {
        public final String bucket;
        public final String key;

        public e(String bucket, String key) {
            this.bucket = bucket;
            this.key = key;
        }

        public String a() {
            return key;
        }
    }
}
