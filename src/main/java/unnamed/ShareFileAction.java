package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.View;

/**
 * Option "Share" of an attachment: closes the options dialog and shares the file the Uri points
 * at in the attachments folder (FileUtils.shareFile).
 */
public class ShareFileAction implements View.OnClickListener {

    public final Context context;
    public final Uri uri;
    public final OptionsDialog dialog;

    public ShareFileAction(Context context, Uri uri, OptionsDialog dialog) {
        this.context = context;
        this.uri = uri;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        // Only the last path segment is passed, so any folders in the Uri are dropped and the file
        // is found by name alone.
        FileUtils.shareFile(this.context, this.uri.getLastPathSegment());
    }
}
