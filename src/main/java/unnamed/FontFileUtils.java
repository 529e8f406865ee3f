package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * A class for file operations needed by font application.
 */
public class FontFileUtils {

    /**
     * Try to copy raw resource file sync to given file path.
     *
     * @param path destination of the file path
     */
    public static boolean copyRawResource(File path, Resources res, int id) {
        // Closing in finally covers a failing writeStream as well. Close errors are ignored.
        InputStream is = null;
        try {
            is = res.openRawResource(id);
            // True only when the whole resource was copied.
            return writeStream(path, is);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Write the given inputStream sync to given file path.
     *
     * @param path        destination of the file path
     * @param inputStream input stream for copy
     */
    public static boolean writeStream(File path, InputStream inputStream) {
        // Disk writes are allowed on this thread for the copy. The old policy is restored in
        // finally, even on failure.
        StrictMode.ThreadPolicy old = StrictMode.allowThreadDiskWrites();
        FileOutputStream output = null;
        try {
            // With append false, an existing file is overwritten.
            output = new FileOutputStream(path, false);
            final byte[] buffer = new byte[1024];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            // The input stream is left open, because the caller owns it.
            return true;
        } catch (IOException e) {
            e.getMessage();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                }
            }
            StrictMode.setThreadPolicy(old);
        }
        // Reached only after an IOException. A partly written file is left in place.
        return false;
    }

    /**
     * Try to create a temporary file on the cacheDir.
     *
     * @param cacheDir used for temporary file creation.
     * @return the created file. Returns null if it fails.
     */
    public static File createTempFile(Context cacheDir) {
        File dir = cacheDir.getCacheDir();
        if (dir == null) {
            return null;
        }
        // Process and thread ids keep the names of concurrent callers apart, and the leading dot
        // hides the file in usual listings.
        final String prefix = ".font" + android.os.Process.myPid()
                + "-" + android.os.Process.myTid() + "-";
        // Up to 100 numbered names are tried. createNewFile fails for a name that already exists,
        // so every file returned is new. Null comes back after 100 failures.
        for (int i = 0; i < 100; i++) {
            File file = new File(dir, FileNameUtils.withIndex(prefix, i));
            try {
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException e) {
                // failed to create file, try next.
            }
        }
        return null;
    }

    /**
     * Maps the file behind the given uri into memory. Returns null if it cannot be opened.
     */
    public static ByteBuffer mapFontFile(Context context,
                                         CancellationSignal cancellationSignal,
                                         Uri uri) {
        // The descriptor and the stream are both closed on return, and the mapping stays valid
        // after the channel closes.
        try (ParcelFileDescriptor pfd =
                     context.getContentResolver().openFileDescriptor(uri, "r", cancellationSignal)) {
            if (pfd == null) {
                return null;
            }
            try (FileInputStream fis = new FileInputStream(pfd.getFileDescriptor())) {
                FileChannel fc = fis.getChannel();
                long size = fc.size();
                // The whole file is mapped read-only. The cancellation signal only affects
                // opening.
                return fc.map(FileChannel.MapMode.READ_ONLY, 0, size);
            }
        } catch (IOException e) {
            return null;
        }
    }
}
