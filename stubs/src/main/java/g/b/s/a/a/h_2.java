// Stands in for the cloud storage SDK (not served here). Nothing is sent anywhere: "uploads" are
// local copies under the app's files dir.
package g.b.s.a.a;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import g.b.m.g_2;
import g.b.m.s;

/**
 * Transfer client role. Uploading copies each file to
 * files/cloud-storage/&lt;bucket&gt;/&lt;key prefix&gt;/&lt;path of the file inside dir&gt; on a worker thread.
 */
public class h_2 {
    /**
     * g sums the files' sizes, makes one k_2 per file with its key, and returns the c_2 at once;
     * one worker thread then copies the files in order under root, adding copied bytes to progress
     * and ending the c_2 with the first failure or with null.
     */
    public final File root;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public h_2(g_2 credentials) {
        this.root = new File(((s) credentials).context.getFilesDir(), "cloud-storage");
    }

    /** Uploads files (inside dir) under keyPrefix + "/" + their path relative to dir. */
    public c_2 g(final String bucket, String keyPrefix, File dir, List<File> files) {
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        final c_2 upload = new c_2(total);
        String base = dir.getAbsolutePath();
        for (File f : files) {
            String relative = f.getAbsolutePath().startsWith(base)
                    ? f.getAbsolutePath().substring(base.length()).replace(File.separatorChar, '/')
                    : "/" + f.getName();
            upload.uploads.add(new k_2(bucket, keyPrefix + relative));
        }
        final List<File> sources = files;
        worker.execute(new Runnable() {
            @Override public void run() {
                upload.start();
                try {
                    for (int i = 0; i < sources.size(); i++) {
                        k_2.e request = upload.uploads.get(i).d();
                        store(sources.get(i), target(request.bucket, request.key), upload.progress);
                    }
                    upload.finish(null);
                } catch (Exception e) {
                    upload.finish(e);
                }
            }
        });
        return upload;
    }

    private File target(String bucket, String key) throws IOException {
        File bucketDir = new File(root, bucket);
        File file = new File(bucketDir, key);
        if (!file.getCanonicalPath().startsWith(bucketDir.getCanonicalPath() + File.separator)) {
            throw new IOException("key outside of bucket: " + key);
        }
        return file;
    }

    private static void store(File src, File dst, c_2.d progress) throws IOException {
        dst.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                progress.add(n);
            }
        }
    }
}
