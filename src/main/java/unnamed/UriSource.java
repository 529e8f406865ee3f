package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A document to show, read from a file or content Uri.
 */
public class UriSource {
    public final Uri uri;

    public UriSource(Uri uri) {
        this.uri = uri;
    }

    /**
     * Opens the document read-only; the caller closes the descriptor.
     */
    public ParcelFileDescriptor open(Context context) throws IOException {
        // Mode "r" opens read-only. The resolver can return null instead of throwing, so that case
        // becomes the same FileNotFoundException callers already handle.
        ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(uri, "r");
        if (descriptor == null)
            throw new FileNotFoundException("No content for " + uri);
        return descriptor;
    }
}
