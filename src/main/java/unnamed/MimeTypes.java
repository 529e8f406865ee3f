package unnamed;

import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Locale;

/**
 * MIME types of attachments, found from the file name's extension. The kinds the app shows itself
 * (images, videos, audio, PDF) come from a fixed table, so they do not depend on the device's
 * MIME table; other extensions are looked up there.
 */
public final class MimeTypes {

    /**
     * Filled once by the static block and only read afterwards; all keys are lower case.
     */
    private static final HashMap<String, String> TYPES = new HashMap<>();

    static {
        TYPES.put("jpg", "image/jpeg");
        TYPES.put("jpeg", "image/jpeg");
        TYPES.put("png", "image/png");
        TYPES.put("gif", "image/gif");
        TYPES.put("bmp", "image/bmp");
        TYPES.put("webp", "image/webp");
        TYPES.put("heic", "image/heic");
        TYPES.put("mp4", "video/mp4");
        TYPES.put("m4v", "video/mp4");
        TYPES.put("3gp", "video/3gpp");
        TYPES.put("webm", "video/webm");
        TYPES.put("mkv", "video/x-matroska");
        TYPES.put("mov", "video/quicktime");
        TYPES.put("mp3", "audio/mpeg");
        TYPES.put("m4a", "audio/mp4");
        TYPES.put("aac", "audio/aac");
        TYPES.put("wav", "audio/x-wav");
        TYPES.put("ogg", "audio/ogg");
        TYPES.put("amr", "audio/amr");
        TYPES.put("flac", "audio/flac");
        TYPES.put("pdf", "application/pdf");
    }

    /**
     * The wildcard type when the extension is unknown; e.g. "report.PDF" gives "application/pdf".
     */
    public static String getMimeType(String fileName) {
        // The root locale keeps lower-casing independent of the device language, so "JPG" and
        // "jpg" find the same entry.
        String extension = FileUtils.getFileExtension(fileName).toLowerCase(Locale.ROOT);
        String mimeType = TYPES.get(extension);
        // An empty extension skips the device lookup and ends as the wildcard.
        if (mimeType == null && !extension.isEmpty()) {
            // Only extensions outside the fixed table reach the device's MIME table, which may
            // return null.
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        // Never null, so the checks below can call startsWith and equals directly.
        return mimeType != null ? mimeType : "*/*";
    }

    public static boolean isImage(String fileName) {
        return getMimeType(fileName).startsWith("image/");
    }

    public static boolean isVideo(String fileName) {
        return getMimeType(fileName).startsWith("video/");
    }

    public static boolean isAudio(String fileName) {
        return getMimeType(fileName).startsWith("audio/");
    }

    public static boolean isPdf(String fileName) {
        return getMimeType(fileName).equals("application/pdf");
    }
}
