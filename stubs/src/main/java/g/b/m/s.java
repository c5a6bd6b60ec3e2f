// Stands in for the cloud storage SDK (not served here). Nothing is sent anywhere: "uploads" are
// local copies under the app's files dir.
package g.b.m;

import android.content.Context;

import g.b.t.e_2;

/** Cached credentials provider role: keeps the context, the pool id and the region as given (no sign-in). */
public class s implements g_2 {
    public final Context context;
    public final String poolId;
    public final e_2 region;

    public s(Context context, String poolId, e_2 region) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.poolId = poolId;
        this.region = region;
    }
}
