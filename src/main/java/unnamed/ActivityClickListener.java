/*
 * Clicking the attached view builds a biometric prompt for the stored activity and the shared app
 * context, sets a fixed authenticators value, and shows it at once.
 */
package unnamed;

import android.view.View;

import com.Privivel.ui.DevelopActivity;

public class ActivityClickListener implements View.OnClickListener {

  public final DevelopActivity activity;

  public ActivityClickListener(DevelopActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    BiometricPromptHelper.Builder builder =
        BiometricPromptHelper.builder(this.activity, AppContextHolder.getInstance().context);
    builder.authenticators = 33023;
    builder.build().show();
  }
}
