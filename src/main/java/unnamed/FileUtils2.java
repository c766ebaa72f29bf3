/*
 * Handles the files behind picked and saved images and behind the cache screen. copyFile,
 * insertImageUri and getPathFromUri all move bytes through the one private copy loop.
 * insertImageUri registers a file in the shared Pictures collection, and getPathFromUri turns a
 * picked Uri into a readable path, falling back to a copy in the internal cache. The cache helpers
 * walk the internal cache directory, plus the external one when there is one, to sum sizes or to
 * delete contents recursively.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/** Files: copying, the album (MediaStore), paths of picked images and the app cache. */
public class FileUtils2 {

    public static boolean copyFile(File source, File dest) {
        // The source is opened first, so a missing source returns false before any parent
        // directory is made. An existing dest is overwritten, and any IOException reports false.
        try (InputStream in = new FileInputStream(source)) {
            File parent = dest.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try (OutputStream out = new FileOutputStream(dest)) {
                copy(in, out);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Adds an image file to the album (MediaStore, Pictures) and returns its content Uri,
     * or null when the file cannot be read.
     */
    public static Uri insertImageUri(ContentResolver resolver, File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        // The MIME type comes from the file name only: ".png" in any letter case is image/png, and
        // every other name is image/jpeg.
        values.put(MediaStore.Images.Media.MIME_TYPE, file.getName().toLowerCase(Locale.ROOT).endsWith(".png") ? "image/png" : "image/jpeg");
        // From Android 10 the entry goes under Pictures and its bytes must be written through the
        // returned Uri. Before that the row only points DATA at the existing file, so the Uri is
        // returned without copying.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        } else {
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        }
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return uri;
        }
        try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
            if (out == null) {
                throw new IOException("no output stream for " + uri);
            }
            copy(in, out);
            return uri;
        } catch (IOException e) {
            // A failed copy deletes the inserted row, so the album keeps no empty entry.
            resolver.delete(uri, null, null);
            return null;
        }
    }

    /** A readable file path for a file or content Uri (a content Uri without one is copied to the cache). */
    public static String getPathFromUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The DATA column is used only when it names a file this process can read. A provider
        // without the column, or any exception, falls through to the copy.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (Exception ignored) {
            // no DATA column: copy the content below
        }
        // The copy lives in the internal cache directory, so a later initCacheDir removes it.
        File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            // A provider that returns no stream gives null.
            if (in == null) {
                return null;
            }
            copy(in, out);
            return copy.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /** Creates the directory when missing; true when it exists afterwards. */
    public static boolean isDirReady(File dir) {
        // An existing directory skips mkdirs, and a plain file at that path gives false.
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Creates the directory when missing and returns its path. */
    public static String ensureDirectory(String path) {
        // The result of creating the directory is ignored, so the path comes back even when it
        // could not be made.
        isDirReady(new File(path));
        return path;
    }

    public static void deleteFolder(String path) {
        delete(new File(path));
    }

    /** Empties the app's cache directories. */
    public static void initCacheDir(Context context) {
        // Only the contents are deleted; the cache directories themselves stay.
        for (File dir : cacheDirs(context)) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
    }

    public static boolean isCleared(Context context) {
        return cacheBytes(context) == 0;
    }

    /** Size of the app's cache directories, e.g. "1.25M". */
    public static String getCacheSize(Context context) {
        // Bytes are divided by 1024 twice: 524288 bytes gives "0.50M".
        return String.format(Locale.CHINA, "%.2fM", cacheBytes(context) / 1024f / 1024f);
    }

    private static long cacheBytes(Context context) {
        long size = 0;
        for (File dir : cacheDirs(context)) {
            size += sizeOf(dir);
        }
        return size;
    }

    private static File[] cacheDirs(Context context) {
        File external = context.getExternalCacheDir();
        // The external cache is counted and cleared only when the storage provides one.
        return external == null ? new File[]{context.getCacheDir()} : new File[]{context.getCacheDir(), external};
    }

    private static long sizeOf(File file) {
        // A file counts its length. A directory adds up its children recursively, so a directory
        // that lists nothing counts as 0.
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void delete(File file) {
        // Children are removed first because File.delete fails on a non-empty directory; each
        // delete result is ignored.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KB chunks until the end of the stream. Neither stream is closed here,
        // because the callers' try-with-resources blocks do that.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
