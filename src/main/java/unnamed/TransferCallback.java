package unnamed;

import android.net.Uri;

/**
 * Callbacks for a transfer's progress, its ready attachment, and cancellation.
 */
public interface TransferCallback {
	void onProgress(int i, Query imageCallback);
	void onAttachmentReady(int i, String s, AttachmentFile file, Uri uri);
	void onCancelled(int i);
}
