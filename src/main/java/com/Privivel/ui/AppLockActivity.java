/*
 * Lock screen that unlocks the app either through a biometric prompt or through a PIN of up to six
 * digits typed on an on-screen keypad. initViews wires the keypad, backspace, biometrics and
 * logout buttons to one shared PinKeypadClickListener, and when biometric unlock is allowed it
 * hides the PIN area and shows the prompt at once. A successful unlock clears the locked state in
 * AuthStateHolder, resets PinAttemptStore's lock flag and posts event 406. The back key sends the
 * task to the background instead of leaving this screen.
 */
package com.Privivel.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.Privivel.R;

import java.util.Objects;

import javax.crypto.Cipher;

import unnamed.AppContextHolder;
import unnamed.EventBus2;
import unnamed.AuthStateHolder;
import unnamed.BaseCallActivity;
import unnamed.BiometricPromptHelper;
import unnamed.BiometricUtils;
import unnamed.CertificatePolicy;
import unnamed.PinAttemptStore;
import unnamed.PinKeypadClickListener;
import unnamed.PinStringUtil;
import unnamed.Preferences;

public class AppLockActivity extends BaseCallActivity {

	public static final int NO_REQUEST_CODE = 0;
	/**
	 * Digits entered so far: appendDigit caps the length at six and updatePinDots mirrors that
	 * length.
	 */
	public String pin = "";
	public final Handler mainHandler = new Handler(Looper.getMainLooper());

	// Appends a digit to the entered PIN, up to 6 digits
	public static void appendDigit(AppLockActivity activity, String digit) {
		// A seventh digit is dropped, e.g. with pin "123456" a further digit leaves it unchanged.
		if (activity.pin.length() < 6) {
			activity.pin = activity.pin + digit;
		}
	}

	@Override
	public void startService() {
	}

	@Override
	public void initViews() {
		// A single listener instance serves every button, and the null checks skip any button
		// missing from the layout.
		PinKeypadClickListener clickListener = new PinKeypadClickListener(this);

		View btn = findViewById(R.id.btn0);
		if (btn != null) {
			btn.setOnClickListener(clickListener);
		}

		btn = findViewById(R.id.btn1);
		if (btn != null) {
			btn.setOnClickListener(clickListener);
		}

		btn = findViewById(R.id.btn2);
		if (btn != null) {
			btn.setOnClickListener(clickListener);
		}

		btn = findViewById(R.id.btn3);
		if (btn != null) {
			btn.setOnClickListener(clickListener);
		}

		btn = findViewById(R.id.btn4);
		if (btn != null) {
			btn.setOnClickListener(clickListener);
		}

		btn = findViewById(R.id.btn5);
		if (btn != null) {
			btn.setOnClickListener(clickListener);
		}

		btn = findViewById(R.id.btn6);
		if (btn != null) {
			btn.setOnClickListener(clickListener);
		}

		btn = findViewById(R.id.btn7);
		if (btn != null) {
			btn.setOnClickListener(clickListener);
		}

		btn = findViewById(R.id.btn8);
		if (btn != null) {
			btn.setOnClickListener(clickListener);
		}

		btn = findViewById(R.id.btn9);
		if (btn != null) {
			btn.setOnClickListener(clickListener);
		}

		btn = findViewById(R.id.btnBackspace);
		if (btn != null) {
			btn.setOnClickListener(clickListener);
		}

		btn = findViewById(R.id.btnBiometrics);
		if (btn != null) {
			btn.setOnClickListener(clickListener);
		}

		btn = findViewById(R.id.btnLogout);
		if (btn != null) {
			btn.setOnClickListener(clickListener);
		}

		// With biometrics allowed, the PIN area starts hidden and the prompt opens immediately;
		// its failure, error and cancel paths bring the PIN area back.
		if (isBiometricUnlockEnabled()) {
			setPinVisible(false);
			setBiometricButtonsVisible(true);
			showBiometricPrompt();
		} else {
			setPinVisible(true);
			setBiometricButtonsVisible(false);
		}
	}


	@Override
	public int getLayoutResId() {
		return R.layout.activity_lock;
	}

	/**
	 * Runs from the biometric success callback; event 406 is posted last, after the locked state
	 * and lock flag are already reset.
	 */
	public final void unlockApp() {

		PinAttemptStore storeOfPin = PinAttemptStore.getInstance();
		AuthStateHolder.getInstance().setLocked(false);
		storeOfPin.resetLockFlag();

		EventBus2.getInstance().post(406, null);
	}

	/**
	 * Both checks must pass: BiometricUtils.canAuthenticate with authenticator value 15, and the
	 * user preference, which defaults to off.
	 */
	public final boolean isBiometricUnlockEnabled() {

		Context context = AppContextHolder.getInstance().context;
		boolean canImplement = BiometricUtils.canAuthenticate(context, 15);
		boolean isEnabled = Preferences.getBoolean(context, "preference_allow_unlock_by_fingerprint", false);
		return canImplement && isEnabled;
	}

	public final void showBiometricPrompt() {
		// Failure and error both fall back to the PIN area, and an error also shows a short toast
		// with its message.
		BiometricPromptHelper.Callback callback = new BiometricPromptHelper.Callback(2) {
			@Override
			public void onFailed() {
				setPinVisible(true);
			}

			@Override
			public void onError(int errorCode, CharSequence errString) {
				Objects.toString(errString);
				setPinVisible(true);
				CertificatePolicy.getInstance().showToast("Authentication error: " + errString, Toast.LENGTH_SHORT);
			}

			@Override
			public void onSucceeded(int i, Cipher cipher) {
				unlockApp();
			}
		};
		View.OnClickListener cancelListener = v -> setPinVisible(true);

		BiometricPromptHelper.Builder builder = BiometricPromptHelper.builder(this,
				AppContextHolder.getInstance().context);

		// This is the same authenticator value that isBiometricUnlockEnabled checks; the negative
		// button and dismissal share one listener that reveals the PIN area.
		builder.authenticators = 15;
		builder.callback = callback;
		builder.negativeButtonTextId = R.string.Button_UsePin;
		builder.titleId = R.string.LockScreen_BiometricTitle;

		builder.subtitleId = 0;
		builder.negativeButtonListener = builder.cancelListener = cancelListener;

		BiometricPromptHelper biometricprompt = builder.build();
		biometricprompt.show();
	}

	public final void showPinError(boolean show) {
		TextView view = findViewById(R.id.pinErrorView);
		if (view != null) {
			view.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
			// Remaining attempts are 3 minus the stored lock flag, e.g. a flag of 1 shows 2; the
			// text is updated even when the view is hidden.
			view.setText(getString(R.string.LockScreen_WrongAttemp, 3 - PinAttemptStore.getInstance().getLockFlag()));
		}
	}

	public final void setBiometricButtonsVisible(boolean visible) {
		// This does nothing while biometric unlock is off; otherwise the biometrics button and
		// backspace swap, one visible and the other gone.
		if (isBiometricUnlockEnabled()) {
			View view = findViewById(R.id.btnBiometrics);
			if (view != null)
				view.setVisibility(visible ? View.VISIBLE : View.GONE);
			view = findViewById(R.id.btnBackspace);
			if (view != null)
				view.setVisibility(visible ? View.GONE : View.VISIBLE);
		}
	}

	public final void setPinVisible(boolean visible) {
		View view = findViewById(R.id.subtitle);
		if (view != null)
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
		view = findViewById(R.id.pinHolder);
		if (view != null)
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
		view = findViewById(R.id.pinKeyboardHolder);
		if (view != null)
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public final void updatePinDots() {
		EditText inputView = findViewById(R.id.pinView);
		if (inputView != null) {
			// The field gets one placeholder character per entered digit, so only the PIN's length
			// is shown, e.g. "123" becomes three characters.
			String pinStars = "";
			for (int i = 0; i < pin.length(); i++) {
				pinStars = PinStringUtil.concat(pinStars, "a");
			}
			inputView.setText(pinStars);
		}
	}

	@Override
	public void onBackPressed() {
		// Back moves the whole task to the background, so the back key cannot dismiss the lock
		// screen.
		moveTaskToBack(true);
	}
}
