/*
 * Writes and reads whole text files as UTF-8. Callers build paths from getRootPath. An IOException
 * goes to the caller, and each stream is closed in finally even when a write or read fails.
 */
package app.util;

import com.bellatra.o2o.DWApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Text files under the app's private files directory, in UTF-8.
 */
public class FileStorage {

    public static String getRootPath() {
        return DWApplication.getContext().getFilesDir().getAbsolutePath();
    }

    public static void writeFile(String path, String content) throws IOException {
        File file = new File(path);
        // Creates any missing parent directories. The mkdirs result is not checked, so a failure
        // shows up as the FileOutputStream exception.
        file.getParentFile().mkdirs();
        // Replaces any existing content.
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(content.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    public static String readFile(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads in 4 KB chunks until read returns -1, so the file size need not be known in
            // advance.
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
