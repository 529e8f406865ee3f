/*
 * Receives progress, completion with the resulting file and URI, and cancellation for a transfer
 * identified by an int.
 */
package unnamed;

import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

public interface TransferCallback {
	void onProgress(int i, Query imageCallback);
	void onAttachmentReady(int i, String s, DocumentFile file, Uri uri);
	void onCancelled(int i);
}
