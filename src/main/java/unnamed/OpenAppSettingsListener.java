/*
 * Opens the system application-details settings screen for a fixed package URI when clicked,
 * starting it from the held activity.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.Privivel.ui.DevelopActivity;

public class OpenAppSettingsListener implements View.OnClickListener {

    public final DevelopActivity ac;

    public OpenAppSettingsListener(DevelopActivity developActivity){
        this.ac = developActivity;
    }

    @Override
    public void onClick(View view) {
        // The package name is fixed in the URI rather than read from the context.
        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.Privivel"));
        ac.startActivity(i);
    }
}
