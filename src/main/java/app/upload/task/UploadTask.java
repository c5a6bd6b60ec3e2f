/*
 * Uploads queued directories one at a time and stops the service when none remain. handleIntent
 * picks the next entry, builds its key and starts an upload whose state is checked on the service
 * handler each second. onUploadComplete deletes the uploaded files and clears currentUpload, then
 * either continues or schedules a connectivity poll; pollTimer keeps at most one poll running.
 */
package app.upload.task;

import android.content.Intent;

import com.veldenia.datalogging.AbstractDataLoggingService;

import app.io.FileUtils;
import app.service.BaseActionHandler;
import app.upload.UploadConfig;
import g.b.s.a.a.c_2;
import g.b.s.a.a.g_2;
import g.b.s.a.a.h_2;
import g.b.s.a.a.k_2;

import java.io.File;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

public class UploadTask extends BaseActionHandler<AbstractDataLoggingService> {
    public h_2 uploader;
    public Timer pollTimer;

    public volatile c_2 currentUpload;

    public UploadTask(AbstractDataLoggingService service) {
        super(service);

        configureMimeTypes();
    }

    @Override public void handleIntent(Intent intent) {
        UploadConfig config = service.getUploader();

        // Built once from the config on first use and reused for every later intent.
        if (uploader == null) {
            uploader = new h_2(config.createStorage(service));
        }

        if (isUploading()) {
            logger.info("currently uploading");
            return;
        }

        if (!service.isNetworkAvailable()) {
            logger.info("can't upload; will try later");
            schedulePoll();
            return;
        }

        // dir is the first entry of the first non-empty queue directory; its parent's name must
        // match a configured queue.
        File dir = findNextFile();

        if (dir == null) {
            logger.info("no more files to upload; stopping service");
            service.stopSelf();
            return;
        }

        File queue = dir.getParentFile();
        LinkedList<File> files = FileUtils.listFiles(dir);

        // An empty entry is deleted and a poll is scheduled, so the next queued entry is picked up
        // later.
        if (files.size() == 0) {
            logger.info("no files to upload; will try later");
            schedulePoll();
            org.apache.commons.io.FileUtils.deleteQuietly(dir);
            return;
        }

        // The key joins the secret key value, the queue's configured path and the entry's name;
        // the access key is passed as the bucket.
        String key = FileUtils.joinPath(new String[]{
            config.getSecretKey(), config.findQueueUrl(queue.getName()), dir.getName()
        });

        startUpload(config.getAccessKey(), key, dir, files);
    }

    public void configureMimeTypes() {
        g.b.v.b.h.a mimeTypes = g.b.v.b.h.a.a();

        if (!mimeTypes.c("foo.json").equals("application/json")) {
            mimeTypes.d("json", "application/json");
            mimeTypes.d("yaml", "text/yaml");
        }
    }

    public void deleteEmptyDirs(File dir) {
        // Climbs from dir upward, deleting each directory that is missing or empty, and stops at
        // the first parent that still has entries.
        while (dir.listFiles() == null || dir.listFiles().length == 0) {
            logger.info("deleting {}", dir);
            org.apache.commons.io.FileUtils.deleteQuietly(dir);
            dir = dir.getParentFile();
        }
    }

    public File findNextFile() {
        File[] queues = service.getQueuesDirectory().listFiles();

        if (queues == null) {
            return null;
        }

        for (File dir: queues) {
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();

                if (files != null && files.length != 0) {
                    return files[0];
                }
            }
        }

        return null;
    }

    public boolean isUploading() {
        return currentUpload != null;
    }

    public void onUploadComplete(final String key, final File dir)  {
        // The state is read before any deletion. Only Completed continues; any other state logs
        // and falls back to polling.
        g_2.a status = currentUpload.getState();

        for (k_2 item: currentUpload.a()) {
            try {
                // The key text is stripped to get a path under dir: with key "s/q/7" and value
                // "s/q/7/a.json", the file is dir/a.json. A failure on one item is swallowed so
                // the rest are still deleted.
                String path = item.d().a().replace(key, "");
                File file = new File(dir, path);
                logger.info("deleting {}", file);
                file.delete();
                deleteEmptyDirs(file.getParentFile());
            } catch (Exception e) {
                // noop
            }
        }

        if (status == g_2.a.Completed) {
            service.continueUpload();
        } else {
            try {
                logger.error("{}", currentUpload.b());
            } catch (InterruptedException e) {
                logger.error("{}", e);
            }
            schedulePoll();
        }

        // Cleared last so isUploading stays true until this handling is done.
        currentUpload = null;
    }

    public void schedulePoll() {
        if (pollTimer != null) {
            return;
        }

        // Runs first after 10 seconds and then every 10 seconds on the timer's own thread until
        // the network is back.
        pollTimer = new Timer();
        pollTimer.scheduleAtFixedRate(new TimerTask() {
            @Override public void run() {
                logger.info("checking connectivity");

                if (service.isNetworkAvailable()) {
                    cancelPoll();
                    service.continueUpload();
                }
            }
        },
        10 * 1000,
        10 * 1000);
    }

    public void startUpload(String bucket, final String key, final File dir, LinkedList<File> files) {
        logger.debug("uploading {} ({} files) => {}/{}", dir, files.size(), bucket, key);
        currentUpload = uploader.g(bucket, key, dir, files);
        service.getHandler().post(new Runnable() {
            @Override public void run() {
                logger.debug("progress {}: done? {}, state={}, progress={}",
                    dir.getName(), currentUpload.isDone(), currentUpload.getState().toString(), currentUpload.c().b()
                );
                if (currentUpload.isDone()) {
                    onUploadComplete(key, dir);
                } else {
                    // Re-posts itself every second until the upload reports done.
                    service.getHandler().postDelayed(this, 1000);
                }
            }
        });
    }

    public void cancelPoll() {
        if (pollTimer == null) {
            return;
        }

        // A cancelled Timer cannot take new tasks, so the field is nulled to let schedulePoll
        // create a new one.
        pollTimer.cancel();
        pollTimer = null;
    }
}
