// Stands in for the cloud storage SDK (not served here). Nothing is sent anywhere: "uploads" are
// local copies under the app's files dir.
package g.b.v.b.h;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** Mime type table: extension -> type, registered by callers; unknown -> application/octet-stream. */
public class a {
    private static a instance;
    private final Map<String, String> types = new HashMap<>();

    public static synchronized a a() {
        if (instance == null) {
            instance = new a();
        }
        return instance;
    }

    public synchronized String c(String fileName) {
        int dot = fileName.lastIndexOf('.');
        String type = dot < 0 ? null : types.get(fileName.substring(dot + 1).toLowerCase(Locale.ROOT));
        return type != null ? type : "application/octet-stream";
    }

    public synchronized void d(String extension, String type) {
        types.put(extension.toLowerCase(Locale.ROOT), type);
    }
}
