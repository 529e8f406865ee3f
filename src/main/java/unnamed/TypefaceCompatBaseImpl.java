/*
 * Builds Typefaces from streams or raw font resources by copying the data to a temporary file and
 * loading it from that path. Also picks the font whose weight and italic flag best match a
 * requested style.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.CancellationSignal;

import androidx.core.content.res.FontResourcesParserCompat;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

public class TypefaceCompatBaseImpl {
    @SuppressLint("BanConcurrentHashMap")
    public ConcurrentHashMap<Long, FontResourcesParserCompat.FontFamilyFilesResourceEntry> cache = new ConcurrentHashMap<>();

    public Typeface createFromInputStream(
            Context context, InputStream is) {
        // Returns null if no temp file is made. Otherwise the file is deleted in finally, whether
        // loading succeeded, failed or threw.
        final File file = FontFileUtils.createTempFile(context);
        if (file == null) {
            return null;
        }
        try {
            if (!FontFileUtils.writeStream(file, is)) {
                return null;
            }
            // The Typeface is created before finally deletes the file. A RuntimeException from an
            // unreadable font becomes a null result.
            return Typeface.createFromFile(file.getPath());
        } catch (RuntimeException e) {
            return null;
        } finally {
            file.delete();
        }
    }

    public Typeface createFromResourcesFontFile(
            Context context, Resources resources, int id, String path, int style) {
        final File file = FontFileUtils.createTempFile(context);
        if (file == null) {
            return null;
        }
        try {
            // Returns null when the raw resource cannot be copied; the temp file is still deleted.
            if (!FontFileUtils.copyRawResource(file, resources, id)) {
                return null;
            }
            return Typeface.createFromFile(file.getPath());
        } catch (RuntimeException e) {
            return null;
        } finally {
            file.delete();
        }
    }

    // Picks the font whose weight and italic style are closest to the requested style.
    public FontEntry findBestFont(FontEntry[] fonts, int style) {
        // The target weight is 400 for regular and 700 for bold. Weight distance counts double and
        // an italic mismatch adds 1, so weight dominates. For BOLD|ITALIC, an upright 700 scores 1
        // and an italic 600 scores 200.
        final boolean isItalic = (style & Typeface.ITALIC) != 0;
        final int targetWeight = (style & Typeface.BOLD) == 0 ? 400 : 700;
        FontEntry best = null;
        int bestScore = Integer.MAX_VALUE;
        for (FontEntry font : fonts) {
            final int score = Math.abs(font.weight - targetWeight) * 2
                    + (font.italic == isItalic ? 0 : 1);
            // Strict comparison keeps the earlier font on ties, and an empty array returns null.
            if (best == null || bestScore > score) {
                best = font;
                bestScore = score;
            }
        }
        return best;
    }

    public Typeface createFromFontInfos(
            Context context, CancellationSignal cancellationSignal, FontEntry[] fonts,
            int style) {
        throw null;
    }

    public Typeface createFromFontInfo(
            Context context,
            FontResourcesParserCompat.FontFamilyFilesResourceEntry fontInfo,
            Resources resources,
            int style) {
        throw null;
    }
}
