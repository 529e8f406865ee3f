/*
 * Password login screen for the server whose certificate ModeManager holds: it shows the
 * certificate's issuer organization, subject common name and SHA-1 fingerprint, and logs in
 * through the core with the typed password. When biometric login is available and no encrypted
 * password is stored yet, a submitted password opens a key-creating biometric prompt (request code
 * 101). When one is stored, onResume opens a prompt (request code 102) whose cipher decrypts it
 * for login. While visible it handles events 404, 109 and 162, and cancel, back and
 * navigateToLogin all call ModeManager.cancelLogin.
 */
package com.Privivel.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.biometric.BiometricPrompt;

import com.Privivel.R;
import com.Privivel.ui.components.CardInfoView;
import com.Privivel.ui.components.GeneralButton;
import com.Privivel.ui.components.InputTextView;

import java.security.Principal;
import java.security.cert.X509Certificate;
import java.util.Objects;
import java.util.StringTokenizer;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

import com.brisarex.tt.TeamTalkManager;

import unnamed.ActivationBiometricCallback;
import unnamed.ActivationNegativeListener;
import unnamed.AppContextHolder;
import unnamed.EventBus2;
import unnamed.AuthorizationClickListener;
import unnamed.BaseCallActivity;
import unnamed.BiometricPromptHelper;
import unnamed.BiometricRetryRunnable;
import unnamed.BiometricUtils;
import unnamed.CertificateDetailFragment;
import unnamed.CertificatePolicy;
import unnamed.ChangePasswordFragment;
import unnamed.CoreException;
import unnamed.HashUtils;
import unnamed.ModeManager;
import unnamed.MonogramHelper;
import unnamed.PinAttemptStore;
import unnamed.Preferences;
import unnamed.PreferenceStore;
import unnamed.UiHelper;

public class AuthorizationActivity extends BaseCallActivity {

	public static final int NO_REQUEST_CODE = 0;
	/**
	 * Holds the last password given to handlePasswordInput or decrypted after a biometric prompt;
	 * event 162 passes it to the change-password dialog.
	 */
	public String password;
	/**
	 * This is 101 while a key-creating prompt is pending and 102 after a biometric login prompt;
	 * event 109 clears stored credentials only for 101.
	 */
	public int pendingRequestCode = 0;
	/**
	 * Null until initViews finds the connect button, and stays null if the layout lacks it.
	 */
	public GeneralButton connectButton = null;

	@Override
	public void initViews() {

		// The server name stays empty when there is no certificate, its subject is missing or
		// unreadable, or no "CN=" part is found.
		X509Certificate certificate = ModeManager.getInstance().certificate;
		String company = "";
		if (certificate != null) {
			Principal subject = ModeManager.getInstance().certificate.getSubjectDN();
			if (subject != null) {
				String subjectText = "";
				try {
					subjectText = subject.toString();
				} catch (Throwable e1) {
					subjectText = "";
				}
				// The server name is the common name of the certificate subject
				StringTokenizer tokenizer = new StringTokenizer(subjectText, ",");
				// Worked example: subject "O=Org, CN=Main" splits into "O=Org" and " CN=Main",
				// trimming gives "CN=Main" and company becomes "Main"; the break keeps only the
				// first CN.
				while (tokenizer.hasMoreTokens()) {
					String token = tokenizer.nextToken().trim();
					// Tokens are trimmed so a CN at the start of the subject matches as well as
					// one after a comma and space.
					if (token.startsWith("CN=")) {
						// Skips the three characters of "CN=".
						company = token.substring(3);
						break;
					}
				}
			}
		}
		CardInfoView commonNameView = findViewById(R.id.cardInfo);
		if (commonNameView != null) {

			// Without a certificate the issuer shows a fixed error text and the fingerprint is
			// null; HashUtils supplies the organization and the SHA-1 digest.
			commonNameView.setIssued(ModeManager.getInstance().certificate != null ?
					HashUtils.extractOrganization(ModeManager.getInstance().certificate.getIssuerDN().toString()) : "Error parsing certificate");
			commonNameView.setServer(company);
			commonNameView.setFingerprint(ModeManager.getInstance().certificate != null ?
					HashUtils.certificateDigest(ModeManager.getInstance().certificate, "SHA-1") : null);
		}

		TextView cancelTextView = findViewById(R.id.cancel);
		// This view, the certificate link and the password field are used without null checks, so
		// the layout must contain them.
		cancelTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ModeManager.getInstance().cancelLogin();
			}
		});


		TextView certificateTextView = findViewById(R.id.certificate);
		certificateTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CertificateDetailFragment certificateDetailFragment = new CertificateDetailFragment();
				certificateDetailFragment.setArguments(null);
				certificateDetailFragment.show(getSupportFragmentManager(), "detail");
			}
		});


		InputTextView passwordView = findViewById(R.id.password);
		connectButton = findViewById(R.id.connectBtn);
		if (connectButton != null) {
			connectButton.setOnClickListenerNormal(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The button enters loading state first and returns to normal when the
					// password is empty or the login fails.
					connectButton.setLoadingState();
					String password = passwordView.getText();
					if (password.isEmpty()) {
						Animation shakeAnim = AnimationUtils.loadAnimation(AuthorizationActivity.this, R.anim.shakeanim);
						passwordView.startAnimation(shakeAnim);
						connectButton.setNormalState();
					} else {
						// The field is cleared and disabled straight after submitting; a failed
						// login re-enables it through setPasswordEnabled(true).
						handlePasswordInput(AuthorizationActivity.this, password);
						passwordView.setText("");
						passwordView.setEnabled(false);
						MonogramHelper.hideKeyboard(AuthorizationActivity.this, passwordView);
					}

				}
			});
			connectButton.setOnClickListenerCancel(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (connectButton != null) {
						connectButton.setNormalState();
					}
					ModeManager.getInstance().cancelLogin();
				}
			});
		}

		passwordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {
				// The keyboard send action submits directly: unlike the connect button it has no
				// empty check, no loading state and does not disable the field.
				if (i == EditorInfo.IME_ACTION_SEND) {
					String password = passwordView.getText();
					handlePasswordInput(AuthorizationActivity.this, password);
					passwordView.setText("");
					return true;
				}
				return false;
			}
		});

		MonogramHelper.showKeyboardDelayed(this, passwordView.getEditText());

		View biometricButton = findViewById(R.id.biometricBtn);
		if (biometricButton != null) {
			biometricButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startBiometricLogin();
				}
			});
		}
	}

	/**
	 * The password is recorded on the activity before branching so later callbacks can read it; a
	 * stored record counts as present only when longer than one byte, e.g. an empty or one-byte
	 * read leads to key activation.
	 */
	public static void handlePasswordInput(AuthorizationActivity activity, String password) {
		activity.password = password;

		if (activity.isBiometricLoginAvailable()) {
			boolean recordPassword = PreferenceStore.getInstance().read(Preferences.getKey("eKc9H9GS3k")).length > 1;
			if (recordPassword) {
				activity.loginWithPassword(activity.password);
			} else {
				// Stores the password behind a new biometric key before logging in
				BiometricPromptHelper.Callback callback = new ActivationBiometricCallback(activity);
				View.OnClickListener cancelListener = new AuthorizationClickListener(activity);
				View.OnClickListener errorListener = new ActivationNegativeListener(activity);

				// Marks activation as pending so event 109 removes stored credentials.
				activity.pendingRequestCode = 101;
				String secretKey = Preferences.getKey("M96zfMSxZl");

				BiometricPromptHelper.Builder builder = BiometricPromptHelper.builder(activity,
						AppContextHolder.getInstance().context);

				// Unlike the login prompt, this one sets createKey and authenticators; both
				// prompts use the same key name and a 256-bit size.
				builder.authenticators = 15;
				builder.callback = callback;
				builder.keyName = secretKey;
				builder.keySize = 256;
				builder.createKey = true;
				builder.negativeButtonTextId = R.string.Button_CancelUseBiometric;
				// The negative button and dismissal get separate listeners here, where the lock
				// screen uses one for both.
				builder.negativeButtonListener = errorListener;
				builder.cancelListener = cancelListener;
				builder.titleId = R.string.Login_BiometricTitleActivating;

				builder.subtitleId = 0;

				BiometricPromptHelper biometricFragment = builder.build();
				biometricFragment.show();
			}
		} else {
			activity.loginWithPassword(activity.password);
		}
	}

	/**
	 * Cancels the login, then opens LoginActivity with extra Causality 1003;
	 * overridePendingTransition(0, 0) after finish also suppresses the exit animation.
	 */
	public static void navigateToLogin(AuthorizationActivity activity) {
		ModeManager.getInstance().cancelLogin();
		Intent jumpTo = new Intent(AppContextHolder.getInstance().context, LoginActivity.class);
		jumpTo.putExtra("Causality", 1003);
		jumpTo.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
				| Intent.FLAG_ACTIVITY_NO_ANIMATION);
		activity.startActivity(jumpTo);
		activity.finish();
		activity.overridePendingTransition(0, 0);
	}

	@Override
	public void setActivityVisible(boolean active) {
		// Subscriptions follow visibility: the three events are registered when the screen becomes
		// visible and unregistered when it is hidden.
		super.setActivityVisible(active);
		if (active) {
			EventBus2.getInstance().register(this, 404, true);
			EventBus2.getInstance().register(this, 109, false);
			EventBus2.getInstance().register(this, 162, false);
		} else {
			EventBus2.getInstance().unregister(this, 404);
			EventBus2.getInstance().unregister(this, 109);
			EventBus2.getInstance().unregister(this, 162);
		}
	}

	/**
	 * Event 404 is posted only on success; a nonzero core result returns the button and password
	 * field to normal.
	 */
	public final void loginWithPassword(String pc) {

		try {
			ModeManager modeManager = ModeManager.getInstance();
			// A missing ModeManager throws NullPointerException, which the CoreException catch
			// does not handle.
			Objects.requireNonNull(modeManager);
			int result = TeamTalkManager.getInstance().core.loginWithPassword(true, pc, modeManager.loginParams);
			if (result != 0) {
				throw new CoreException(result);
			}
			EventBus2.getInstance().post(404, null);
		} catch (CoreException e1) {
			if (connectButton != null)
				connectButton.setNormalState();
			setPasswordEnabled(true);
		}
	}

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_login_password;
	}

	/**
	 * Enabling also shows the keyboard after a delay; disabling hides it.
	 */
	public final void setPasswordEnabled(boolean enabled) {
		InputTextView inputView = findViewById(R.id.password);
		if (inputView != null) {
			inputView.setEnabled(enabled);
			if (enabled) {
				MonogramHelper.showKeyboardDelayed(this, inputView.getEditText());
			} else {
				MonogramHelper.hideKeyboard(this, inputView);
			}
		}
	}

	/**
	 * Same check as the lock screen but against the login preference: support for authenticator
	 * value 15 and the preference, default off, are both required.
	 */
	public final boolean isBiometricLoginAvailable() {
		Context context = AppContextHolder.getInstance().context;
		boolean canImplement = BiometricUtils.canAuthenticate(context, 15);
		boolean isEnabled = Preferences.getBoolean(context, "preference_allow_login_by_fingerprint", false);
		return canImplement && isEnabled;
	}

	/**
	 * Clickability follows visibility so a hidden button cannot fire.
	 */
	public final void setBiometricButtonVisible(boolean visible) {
		View view = findViewById(R.id.biometricBtn);
		if (view != null) {
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
			view.setClickable(visible);
		}
	}

	/**
	 * Runs on every onResume; it returns early when biometrics are unavailable or the stored
	 * encrypted password is one byte or shorter.
	 */
	public final void startBiometricLogin() {
		if (!isBiometricLoginAvailable())
			return;

		byte[] encryptedPin = PreferenceStore.getInstance().read(Preferences.getKey("eKc9H9GS3k"));
		byte[] iv = PreferenceStore.getInstance().read(Preferences.getKey("5fC2HsswM8"));

		// With this preference on, a successful prompt only hides the biometric button and
		// re-enables typing instead of decrypting, and the negative button becomes Cancel, which
		// abandons the whole login.
		boolean callbackOnPin = Preferences.getBoolean(AppContextHolder.getInstance().context,
				"preference_allow_login_by_fingerprint_with_pin",
				false);
		if (encryptedPin.length <= 1)
			return;

		BiometricPromptHelper.Callback callback = new BiometricPromptHelper.Callback(2) {
			@Override
			public void onFailed() {
			}

			@Override
			public void onSucceeded(int i, Cipher cipher) {
				if (callbackOnPin) {
					setBiometricButtonVisible(false);
					setPasswordEnabled(true);
				} else
					try {
						// The cipher returned by the prompt decrypts the stored bytes into the
						// password for login; a decryption failure instead shows an alert dialog
						// with a Close button.
						byte[] pinBytes = cipher.doFinal(encryptedPin);
						password = HashUtils.bytesToString(pinBytes);
						loginWithPassword(password);
					} catch (IllegalStateException | BadPaddingException | IllegalBlockSizeException e) {
						UiHelper.showButtonDialog(
								AuthorizationActivity.this,
								1,
								null,
								getResources().getString(R.string.Alert_BiometricLoginFailedUsePassword),
								0,
								null,
								R.string.Button_Close,
								null);
					}
			}

			@Override
			public void onError(int i, CharSequence charSequence) {
				Objects.toString(charSequence);
				// A cancelled prompt is returned without a toast or retry.
				if (i == BiometricPrompt.ERROR_CANCELED)
					return;
				CertificatePolicy.getInstance().showToast(getResources().
						getString(R.string.Alert_BiometricAuthenticationError, charSequence), Toast.LENGTH_SHORT);
				// Lockout and permanent lockout fall back to password entry; any other code
				// retries the prompt after two seconds.
				if (i == BiometricPrompt.ERROR_LOCKOUT || i == BiometricPrompt.ERROR_LOCKOUT_PERMANENT)
					setPasswordEnabled(true);
				else
					new Handler().postDelayed(new BiometricRetryRunnable(AuthorizationActivity.this), 2000L);
			}

			@Override
			public void onKeyInvalidated(String error) {
				UiHelper.showButtonDialog(AuthorizationActivity.this,
						1,
						null,
						getResources().getString(R.string.Alert_BiometricChangedUsePassword),
						0,
						null,
						R.string.Button_Close,
						v -> {
							// Closing the key-invalidated dialog removes the stored credentials
							// and re-enables password entry.
							PinAttemptStore.getInstance().removeStoredCredentials();

							setPasswordEnabled(true);
						});
			}
		};
		// In pin-callback mode cancelling abandons the login; otherwise the user falls back to
		// typing the password.
		View.OnClickListener cancelListener = v -> {
			if (callbackOnPin) {
				ModeManager.getInstance().cancelLogin();
			} else
				setPasswordEnabled(true);
		};

		pendingRequestCode = 102;
		String secretKey = Preferences.getKey("M96zfMSxZl");

		BiometricPromptHelper.Builder builder = BiometricPromptHelper.builder(this,
				AppContextHolder.getInstance().context);

		builder.callback = callback;
		builder.keyName = secretKey;
		builder.keySize = 256;
		// The IV stored alongside the encrypted password goes to the prompt; createKey stays unset
		// here so the existing key is used.
		builder.iv = iv;
		builder.negativeButtonTextId = callbackOnPin ? R.string.Button_Cancel : R.string.Button_Close;
		builder.negativeButtonListener = builder.cancelListener = cancelListener;
		builder.titleId = R.string.Login_BiometricTitle;

		builder.subtitleId = 0;

		BiometricPromptHelper biometricFragment = builder.build();
		biometricFragment.show();
		// Password entry is disabled while the prompt is up; the callbacks and cancel listener
		// above decide when it comes back.
		setPasswordEnabled(false);
	}

	@Override
	public void onEvent(int type, Bundle message) {

		switch (type) {
			case 404:
				if (connectButton != null)
					connectButton.setLoadingState();
				break;
			case 109:
				// Event 109 removes stored credentials only during key activation (101); after a
				// login prompt (102) it is ignored.
				if (pendingRequestCode == 101)
					PinAttemptStore.getInstance().removeStoredCredentials();
				break;
			case 162:
				int val = message.getInt("100021");
				// A value of 0 opens the change-password dialog with the last password, once,
				// because an existing dialog with the same tag blocks a second one.
				if ((0 == val)) {
					String tag = ChangePasswordFragment.class.getSimpleName();
					if (null == getSupportFragmentManager().findFragmentByTag(tag)) {
						ChangePasswordFragment f = ChangePasswordFragment.newInstance(password, false);
						f.show(getSupportFragmentManager(), tag);
					}
				}
				break;
			default:
		}
	}

	@Override
	public void onBackPressed() {
		// The login is cancelled before the default back handling runs.
		ModeManager.getInstance().cancelLogin();
		getOnBackPressedDispatcher().onBackPressed();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
		// For request code 20, a granted first result reruns onResume so the biometric flow
		// restarts; a denied or empty result finishes the activity.
		if (20 == requestCode) {
			if (results.length > 0 && PackageManager.PERMISSION_GRANTED == results[0])
				onResume();
			else
				finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		startBiometricLogin();

		// The button shows only when biometric login is available and a stored encrypted password
		// longer than one byte exists, the same conditions under which startBiometricLogin
		// proceeds.
		setBiometricButtonVisible(isBiometricLoginAvailable() && PreferenceStore.getInstance().read(Preferences.getKey("eKc9H9GS3k")).length > 1);
	}
}
