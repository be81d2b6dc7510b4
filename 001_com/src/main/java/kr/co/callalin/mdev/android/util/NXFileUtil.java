package kr.co.callalin.mdev.android.util;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files the user picks for an upload: a picked Uri as a File, and a file's bytes, raw or in Base64.
 */
public class NXFileUtil {

    private NXFileUtil() {
    }

    /**
     * A file Uri is its file; any other Uri (a content Uri) is copied into the cache folder under
     * its last path segment.
     */
    public static File uriToFile(Context context, Uri uri) throws IOException {
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return new File(uri.getPath());
        }
        String name = uri.getLastPathSegment() == null ? "upload" : new File(uri.getLastPathSegment()).getName();
        File file = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            copy(in, out);
        }
        return file;
    }

    /** The file's bytes, or null when it cannot be read. */
    public static byte[] fileToByteArray(File file) {
        if (file == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /** The file's bytes in Base64 (one line), or null when it cannot be read. */
    public static String fileToString(File file) {
        byte[] bytes = fileToByteArray(file);
        return bytes == null ? null : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
