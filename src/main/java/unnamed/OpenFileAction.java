/*
 * Closes the options dialog, then looks up the named file in the attachments directory and, if the
 * file exists, asks another app to view it through a FileProvider content URI. The MIME type comes
 * from the file name, and when no app handles that type a toast names the file.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.Privivel.R;

import java.io.File;

/**
 * Option "Open" of an attachment the app cannot show itself: closes the options dialog and hands
 * the file to an app that views its type, through the app's FileProvider.
 */
public class OpenFileAction implements View.OnClickListener {

    public final Context context;
    public final String fileName;
    public final OptionsDialog dialog;

    public OpenFileAction(Context context, String fileName, OptionsDialog dialog) {
        this.context = context;
        this.fileName = fileName;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        File file = new File(FileUtils.getAttachmentsDir(this.context).getPath(), this.fileName);
        // A missing file ends the click with nothing shown, since the dialog has already been
        // closed.
        if (!file.exists()) {
            return;
        }
        Uri uri = FileProvider.getUriForFile(this.context, "com.privivel.fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, MimeTypes.getMimeType(this.fileName));
        // The read grant lets the viewing app open the content URI, and NEW_TASK allows the start
        // when the context is not an activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            this.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CertificatePolicy.getInstance().showToast(this.context.getString(R.string.Message_NoAppToOpenFile, this.fileName), 1);
        }
    }
}
