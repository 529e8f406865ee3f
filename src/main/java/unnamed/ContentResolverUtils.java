package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads single columns of a content Uri, such as a shared file's display name.
 */
public final class ContentResolverUtils {

    /**
     * The column's value for the Uri, or defaultValue when the provider has no row, no such
     * column, a null value, or fails.
     */
    public static String queryString(Context context, Uri uri, String column, String defaultValue) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{column}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // -1 when the provider left the column out, which gives the default.
                int index = cursor.getColumnIndex(column);
                if (index >= 0 && !cursor.isNull(index)) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            // Closed on every path, including the early return of the value.
            if (cursor != null) {
                cursor.close();
            }
        }
        return defaultValue;
    }
}
