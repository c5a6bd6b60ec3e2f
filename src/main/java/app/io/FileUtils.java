package app.io;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.LinkedList;

/**
 * The app's file helpers for the data-logging upload (app.upload.task), written from their callers.
 */
public class FileUtils {

    /** Copies one file; returns true when it has written dst itself. */
    public interface FileHandler {
        boolean process(File src, File dst) throws IOException;
    }

    /** Every regular file under dir (recursively), in name order; empty when dir has none. */
    public static LinkedList<File> listFiles(File dir) {
        LinkedList<File> result = new LinkedList<>();
        File[] children = dir.listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (File child : children) {
                if (child.isDirectory()) {
                    result.addAll(listFiles(child));
                } else {
                    result.add(child);
                }
            }
        }
        return result;
    }

    /** Path of file below base, '/'-separated. */
    public static String relativePath(File base, File file) {
        String basePath = base.getAbsolutePath();
        String path = file.getAbsolutePath();
        if (path.startsWith(basePath + File.separator)) {
            path = path.substring(basePath.length() + 1);
        }
        return path.replace(File.separatorChar, '/');
    }

    /** Joins non-empty parts with '/', without doubled separators (remote keys). */
    public static String joinPath(String[] parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part == null || part.isEmpty()) {
                continue;
            }
            String p = part.replace(File.separatorChar, '/');
            if (sb.length() > 0) {
                while (p.startsWith("/")) {
                    p = p.substring(1);
                }
                if (sb.charAt(sb.length() - 1) != '/') {
                    sb.append('/');
                }
            }
            sb.append(p);
        }
        return sb.toString();
    }

    /** Deletes a file or a directory tree; returns whether it is gone. */
    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }

    /**
     * Puts src into the directory dst: a directory's contents are merged into dst, a file lands as
     * dst/name. With move the source is removed afterwards. INFERRED from FileStagingTask, which
     * stages several paths into one named folder and then writes a manifest into it.
     */
    public static void transfer(File src, File dst, boolean move) throws IOException {
        if (!src.exists()) {
            throw new IOException("no such file: " + src);
        }
        if (src.isDirectory()) {
            copy(src, dst, new FileHandler[0]);
        } else {
            dst.mkdirs();
            copyFile(src, new File(dst, src.getName()));
        }
        if (move) {
            delete(src);
        }
    }

    /**
     * Copies src (file or tree) to dst. Each file is offered to the handlers in order; the first
     * that returns true has written it, otherwise it is copied as is.
     */
    public static void copy(File src, File dst, FileHandler[] handlers) throws IOException {
        if (src.isDirectory()) {
            dst.mkdirs();
            File[] children = src.listFiles();
            if (children != null) {
                for (File child : children) {
                    copy(child, new File(dst, child.getName()), handlers);
                }
            }
            return;
        }
        for (FileHandler handler : handlers) {
            if (handler.process(src, dst)) {
                return;
            }
        }
        copyFile(src, dst);
    }

    public static void copyFile(File src, File dst) throws IOException {
        try (InputStream in = new FileInputStream(src)) {
            writeStream(in, dst);
        }
    }

    /** Writes the whole stream to dst (parent folders created); does not close the stream. */
    public static void writeStream(InputStream in, File dst) throws IOException {
        File parent = dst.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    /** The first 4 bytes of the file (fewer if it is shorter): the size of the magic headers compared. */
    public static byte[] readHeader(File file) throws IOException {
        byte[] header = new byte[4];
        int read = 0;
        try (InputStream in = new FileInputStream(file)) {
            int n;
            while (read < header.length && (n = in.read(header, read, header.length - read)) > 0) {
                read += n;
            }
        }
        return read == header.length ? header : Arrays.copyOf(header, read);
    }

    /** File extension, with the dot, for a compress format. */
    public static String extensionFor(Bitmap.CompressFormat format) {
        switch (format) {
            case PNG: return ".png";
            case JPEG: return ".jpg";
            default: return ".webp";
        }
    }

    /**
     * Decodes src and writes it to dst in format. The decoded bitmap is kept in options.inBitmap
     * for reuse by the next decode (options must be mutable; the caller recycles it).
     * INFERRED: quality 90.
     */
    public static void compressImage(File src, File dst, Bitmap.CompressFormat format, BitmapFactory.Options options) throws IOException {
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeFile(src.getAbsolutePath(), options);
        } catch (IllegalArgumentException e) {
            // the bitmap kept for reuse does not fit this image
            options.inBitmap = null;
            bitmap = BitmapFactory.decodeFile(src.getAbsolutePath(), options);
        }
        if (bitmap == null) {
            throw new IOException("cannot decode image: " + src);
        }
        options.inBitmap = bitmap;
        File parent = dst.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(dst)) {
            if (!bitmap.compress(format, 90, out)) {
                throw new IOException("cannot compress image: " + src);
            }
        }
    }
}
