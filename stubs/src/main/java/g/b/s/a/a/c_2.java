// Stands in for the cloud storage SDK (not served here). Nothing is sent anywhere: "uploads" are
// local copies under the app's files dir.
package g.b.s.a.a;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** A multi-file upload run by h_2: sub-uploads, byte progress, state, failure. */
public class c_2 implements g_2 {
    public final List<k_2> uploads = new ArrayList<>();
    public final d progress;
    private final CountDownLatch done = new CountDownLatch(1);
    private volatile g_2.a state = g_2.a.Waiting;
    private volatile Exception failure;

    public c_2(long totalBytes) {
        this.progress = new d(totalBytes);
    }

    public Collection<k_2> a() {
        return Collections.unmodifiableList(uploads);
    }

    /** Waits for the end and returns the failure, or null. */
    public Exception b() throws InterruptedException {
        done.await();
        return failure;
    }

    public d c() {
        return progress;
    }

    @Override
    public g_2.a getState() {
        return state;
    }

    @Override
    public boolean isDone() {
        return done.getCount() == 0;
    }

    void start() {
        state = g_2.a.InProgress;
    }

    void finish(Exception e) {
        failure = e;
        state = e == null ? g_2.a.Completed : g_2.a.Failed;
        done.countDown();
    }

    /** Byte progress of the transfer. */
    public static class d {
        public final long total;
        private volatile long transferred;

        public d(long total) {
            this.total = total;
        }

        void add(long bytes) {
            transferred += bytes;
        }

        public long a() {
            return transferred;
        }

        /** Percent transferred (100 when there is nothing to send). */
        public double b() {
            return total == 0 ? 100.0 : transferred * 100.0 / total;
        }
    }
}
