/*
 * Immutable request object carrying an Intent, an Activity and a request code, all set once in the
 * constructor and exposed as final fields.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

public final class ActivityResultRequest extends ActivityRequest {
	public final Activity activity;

	public final Intent intent;

	public final int requestCode;

	public ActivityResultRequest(Intent intent, Activity activity, int requestCode) {
		this.intent = intent;
		this.activity = activity;
		this.requestCode = requestCode;
	}
}
