/*
 * On click, validates a new PIN and its confirmation from a two-field dialog. If both pass, it
 * stores the PIN and turns on PIN locking. Each field must be non-empty and at least six
 * characters long, and the confirmation must equal the new PIN. Only the first failing check sets
 * an error, and that field gets focus.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.Privivel.R;

public class PinSetupClickListener implements View.OnClickListener {
	public final TextInputDialog pinDialog;
	public final SettingsFragment owner;

	public PinSetupClickListener(SettingsFragment owner, TextInputDialog pinDialog)
	{
		this.owner = owner;
		this.pinDialog = pinDialog;
	}

	@Override
	public void onClick(View view)
	{
		Context context = owner.getContext();
		
		boolean cancel = false;
		EditText focusView = null;
		
		EditText newPin = pinDialog.getFirstField();
		EditText confirmationPin = pinDialog.getSecondField();
		
		if (TextUtils.isEmpty(newPin.getText().toString()))
		{
			newPin.setError(context.getString(R.string.Settings_NewPinIsRequired));
			focusView = newPin;
			cancel = true;
		} else if (newPin.getText().toString().length() < 6)
		{
			newPin.setError(context.getString(R.string.Settings_AppLock_PinNot6digit));
			focusView = newPin;
			cancel = true;
		} 
		
		// The confirmation is checked only after the new PIN passes, so each click shows an error
		// on at most one field.
		if (cancel == false)
		{
			if (TextUtils.isEmpty(confirmationPin.getText().toString()))
			{
				confirmationPin.setError(context.getString(R.string.Settings_NewPinIsRequired));
				focusView = confirmationPin;
				cancel = true;
			} else if (confirmationPin.getText().toString().length() < 6)
			{
				confirmationPin.setError(context.getString(R.string.Settings_AppLock_PinNot6digit));
				focusView = confirmationPin;
				cancel = true;
			} else if (confirmationPin.getText().toString().compareTo(newPin.getText().toString()) != 0)
			{
				confirmationPin.setError(context.getString(R.string.Settings_Password_PasswordsNotMatch));
				focusView = confirmationPin;
				cancel = true;
			}
		}
		
		if (cancel)
		{
			focusView.requestFocus();
		} else
		{
			AppContext.getInstance();
			String pinData = pinDialog.getInputText();
			// getBytes() encodes the PIN with the platform default charset. The lock is turned on
			// only once the PIN is stored.
			if (PreferenceStore.getInstance().write(Preferences.getKey("PREF_LOCKPIN_DATA_KEY"), pinData.getBytes())) {
				Preferences.putBoolean(owner.getContext(), "preference_allow_lock_with_pin", true);
				// On success the lock timeout preference is set to the string "5" and the dialog
				// closes. If the write fails, the dialog stays open with a generic error on the
				// first field.
				Preferences.putString(owner.getContext(), "preference_timeToLock", "5");
				pinDialog.dismiss();
			} else {
				newPin.setError(context.getString(R.string.Text_Error));
			}
		}
	}
}
