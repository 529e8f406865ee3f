package unnamed;

import android.content.Context;
import android.view.View;

/**
 * Option "Send to Privivel Safe" of an attachment: closes the options dialog and hands the file
 * to the safe app (FileUtils.sendToSecureSafe).
 */
public class SendToSafeAction implements View.OnClickListener {

    public final Context context;
    public final String fileName;
    public final OptionsDialog dialog;

    public SendToSafeAction(Context context, String fileName, OptionsDialog dialog) {
        this.context = context;
        this.fileName = fileName;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so the dialog is gone even if handing over the file throws.
        this.dialog.dismiss();
        FileUtils.sendToSecureSafe(this.context, this.fileName);
    }
}
