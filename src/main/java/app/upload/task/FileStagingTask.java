/*
 * Stages files named by an intent into an upload queue directory and then triggers the upload.
 * handleIntent trims the queue, then copies or moves each source into a staging directory. It runs
 * each staged file through the image and encryption handlers into the queue directory, deletes the
 * staged copy and writes a manifest. Every derived path goes through resolveInside, so queue and
 * target names taken from the intent cannot leave their base directory.
 */
package app.upload.task;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.veldenia.datalogging.AbstractDataLoggingService;
import com.veldenia.datalogging.AbstractDataLoggingService.IntentExtra;
import com.veldenia.encryptor.Encryptor;

import app.io.FileUtils;
import app.service.BaseActionHandler;
import org.apache.commons.io.FilenameUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileStagingTask extends BaseActionHandler<AbstractDataLoggingService> {

    public int maxFileCount = 10;

    public FileStagingTask(AbstractDataLoggingService service) {
        super(service);
    }

    @Override
    public void handleIntent(Intent intent) throws IOException {
        String[] paths = getFilePaths(intent);
        Bitmap.CompressFormat format = getCompressFormat(intent, Bitmap.CompressFormat.JPEG);
        String uploadQueue = getUploadQueue(intent, "main");
        String toName = getToName(intent);
        boolean move = getMove(intent, false);
        Encryptor encryptor = getEncryptor(intent);

        // When logging is off nothing is staged, but the upload of files already queued still
        // continues below.
        if (service.isLoggingEnabled()) {
            File queuesDir = service.getQueuesDirectory();
            queuesDir.mkdirs();

            File queueDir = resolveInside(queuesDir, uploadQueue);
            File[] files = queueDir.listFiles();

            if (files != null) {
                // drop the oldest entries so that at most maxFileCount remain queued
                Arrays.sort(files);
                // Deletes the first length minus maxFileCount entries in sorted order, so with 12
                // entries and a limit of 10, indices 0 and 1 go. The trim runs once, before the
                // new paths are added.
                for (int i = 0; i < files.length - maxFileCount; i++) {
                    service.broadcastIgnoredSession(files[i].getName());
                    FileUtils.delete(files[i]);
                }

            }

            // The FilePaths extra must be present, because a null array makes this loop throw
            // NullPointerException.
            for (String path: paths) {
                File stagingDir = resolveInside(service.getStagingDirectory(), uploadQueue);
                stagingDir.mkdirs();

                File stagingFile = resolveInside(stagingDir, toName);
                logger.debug("staging \"{}\" {} => {}", uploadQueue, path, stagingFile);
                // Every source is staged under the same toName, so with several paths each one
                // reuses the same staging and queue name.
                FileUtils.transfer(new File(path), stagingFile, move);

                File queuedFile = resolveInside(queueDir, toName);

                queueDir.mkdirs();
                logger.debug("queueing \"{}\" with format {}: {} => {}", uploadQueue, format, stagingFile, queuedFile);
                copyWithHandlers(stagingFile, queuedFile, format, encryptor);

                // The staged copy is removed only after the handler copy succeeds; an exception
                // leaves it in place.
                FileUtils.delete(stagingFile);
                writeManifest(queuedFile);

                logger.info("done queueing");
            }
        }

        service.continueUpload();
    }

    /**
     * Builds base/name and rejects it unless its canonical path lies strictly below base. So
     * "../x" under /q resolves to /x and throws, and an empty name or "." that resolves to base
     * itself also throws.
     */
    private static File resolveInside(File base, String name) throws IOException {
        File file = new File(base, name);
        String basePath = base.getCanonicalPath();
        if (!file.getCanonicalPath().startsWith(basePath + File.separator)) {
            throw new IOException("path outside of " + base + ": " + name);
        }
        return file;
    }

    public static String[] getFilePaths(Intent intent) {
        return intent.getStringArrayExtra(IntentExtra.FilePaths.toString());
    }

    public static String getToName(Intent intent) {
        return intent.getStringExtra(IntentExtra.ToName.toString());
    }

    /**
     * A missing or empty extra falls back to default_, so "" becomes "main" in handleIntent.
     */
    public static String getUploadQueue(Intent intent, String default_) {
        String queueName = intent.getStringExtra(IntentExtra.UploadQueue.toString());

        if (queueName == null || queueName.isEmpty()) {
            queueName = default_;
        }

        return queueName;
    }

    public static boolean getMove(Intent intent, boolean default_) {
        return intent.getBooleanExtra(IntentExtra.Move.toString(), default_);
    }

    public static Bitmap.CompressFormat getCompressFormat(Intent intent, Bitmap.CompressFormat default_) {
        // A missing extra yields null and so the default; a value of another type fails the cast.
        Bitmap.CompressFormat format = (Bitmap.CompressFormat)intent.getSerializableExtra(IntentExtra.CompressFormat.toString());

        return format != null ? format : default_;
    }

    public static Encryptor getEncryptor(Intent intent) {
        return intent.getParcelableExtra(IntentExtra.Encryptor.toString());
    }

    /**
     * The first write creates the manifest with an empty object so that it already exists when dir
     * is listed. The second write stores the relative path of each listed file. Any failure is
     * logged, and the manifest file is returned anyway.
     */
    public File writeManifest(File dir) {
        File manifest = new File(dir, ".manifest.json");

        try {
            JSONObject json = new JSONObject();

            org.apache.commons.io.FileUtils.writeStringToFile(manifest, json.toString(3));

            LinkedList<File> files = FileUtils.listFiles(dir);
            JSONArray fileArray = new JSONArray();

            for (File f: files) {
                fileArray.put(FileUtils.relativePath(dir, f).toString());
            }

            json.put("files", fileArray);

            org.apache.commons.io.FileUtils.writeStringToFile(manifest, json.toString(3));
        } catch (Exception e) {
            logger.error("{}", e);
        }

        return manifest;
    }

    /**
     * Both handlers are passed to the copy in this order; the finally block releases any bitmap
     * the compress handler kept, even when the copy throws.
     */
    public static void copyWithHandlers(File src, File dst, Bitmap.CompressFormat format, Encryptor encryptor) throws IOException {
        ImageCompressHandler imageCompressHandler = new ImageCompressHandler(format);

        try {
            FileUtils.copy(src, dst,
                new FileUtils.FileHandler[]{ imageCompressHandler, new EncryptedFileHandler(encryptor) }
            );
        } finally {
            imageCompressHandler.recycle();
        }
    }

    // ZIP local file header magic "PK\3\4"
    public static final byte[] zipSignature = { 0x50, 0x4b, 0x03, 0x04 };

    public static class EncryptedFileHandler implements FileUtils.FileHandler {
        public Encryptor encryptor;

        public EncryptedFileHandler(Encryptor encryptor) {
            this.encryptor = encryptor;
        }

        @Override
        public boolean process(File src, File dst) throws IOException {
            // Only a source whose header equals the encryptor's magic header is transformed, and
            // the whole file is read into memory. A plain ZIP header is copied as is, and any
            // other file returns false without writing dst.
            if (encryptor != null && Arrays.equals(
                FileUtils.readHeader(src), encryptor.getMagicHeader()
            )) {
                byte[] data = encrypt(org.apache.commons.io.FileUtils.readFileToByteArray(src));

                // ArrayUtils.subarray clamps its range, so output shorter than four bytes never
                // matches and is written raw.
                if (Arrays.equals(org.apache.commons.lang3.ArrayUtils.subarray(data, 0, zipSignature.length), zipSignature)) {
                    FileUtils.writeStream(new ByteArrayInputStream(data), dst);
                } else {
                    org.apache.commons.io.FileUtils.writeByteArrayToFile(dst, data);
                }
                return true;
            } else if (Arrays.equals(FileUtils.readHeader(src), zipSignature)){
                FileUtils.copyFile(src, dst);
                return true;
            } else {
                return false;
            }
        }

        /**
         * The checked GeneralSecurityException is rethrown unchecked, so it escapes process
         * outside its IOException signature.
         */
        public byte[] encrypt(byte[] data) throws IOException {
            try {
                return encryptor.decrypt(data);
            } catch (GeneralSecurityException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static class ImageCompressHandler implements FileUtils.FileHandler {
        public Bitmap.CompressFormat format;
        public BitmapFactory.Options options;

        public ImageCompressHandler(Bitmap.CompressFormat format) {
            this.format = format;
            this.options = new BitmapFactory.Options();
            this.options.inMutable = true; // allow for reuse
        }

        @Override
        public boolean process(File src, File dst) throws IOException {
            String ext = FilenameUtils.getExtension(src.getName());

            // Only a lower-case "bmp" extension matches; "BMP" or any other file returns false.
            if (ext.equals("bmp")) {
                // The output keeps dst's path but swaps its extension for the one FileUtils gives
                // the format, so the result is not written under the .bmp name.
                dst = new File(FilenameUtils.removeExtension(dst.getAbsolutePath()) + FileUtils.extensionFor(format));
                FileUtils.compressImage(src, dst, format, options);
                return true;
            }

            return false;
        }

        public void recycle() {
            Bitmap bitmap = options.inBitmap;

            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }
}
