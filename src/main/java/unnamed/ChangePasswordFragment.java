/*
 * Screen for changing the account password. It reads three password fields as the user types and
 * asks the core for a quality estimate of each new password. The submit button is enabled only
 * while the local rules pass. Results come back later through onEvent and update the error texts,
 * the strength bar and the attack-time line. Submitting either sends the change request straight
 * to the core or, when biometric login is possible and allowed, shows a biometric prompt first. A
 * successful change clears the fields, stores any pending key and salt data and can show a
 * confirmation dialog.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Privivel.R;
import com.Privivel.models.dto.EstimatePasswordQualityDto;
import com.Privivel.ui.components.InputTextView;
import com.brisarex.tt.TeamTalkManager;

public class ChangePasswordFragment extends BaseFragment2 {
	public InputTextView currentPasswordView;
	public InputTextView newPasswordView;
	public InputTextView confirmPasswordView;
	public ProgressBar strengthProgress;
	public TextView attackTimeView;
	public TextView suggestionView;
	public TextView warningView;
	public TextView descriptionView;
	public TextView strengthView;
	public View changePasswordButton;

	/**
	 * Policy limits copied from the latest quality result. At 0 they accept any length and score
	 * until the first result arrives.
	 */
	public int minLength = 0;
	public int minStrength = 0;
	/**
	 * Score of the latest quality result whose password equals newPassword.
	 */
	public int currentStrength = 0;

	/**
	 * Set to false in onCreate when an old password arrives as an argument. The current-password
	 * field is then hidden and its text watcher is never installed.
	 */
	public boolean requiresOldPassword = true;
	public boolean showSuccessDialog = false;

	public String oldPassword = "";
	public String newPassword = "";
	public String confirmPassword = "";

	/**
	 * Bar tint captured on the first quality result, so a valid score can restore it after the bar
	 * was tinted red.
	 */
	public ColorStateList defaultProgressTint = null;

	/**
	 * Written to preferences, then cleared, only after a successful change result and only when
	 * both arrays are set.
	 */
	public byte[] pendingKeyData = null;
	public byte[] pendingSaltData = null;

	/**
	 * Turns off fingerprint login in PinAttemptStore and shows a toast with the deactivation
	 * message. The fragment only supplies the resources.
	 */
	public static void onBiometricLoginDeactivated(ChangePasswordFragment fragment) {
		PinAttemptStore.getInstance().disableFingerprintLogin();
		CertificatePolicy.getInstance().showToast(
				fragment.getResources().getString(R.string.Alert_BiometricLoginDeactivated), 1);
	}

	/**
	 * The old password is stored only when it is non-empty. A null or empty value leaves
	 * requiresOldPassword true, so the user must type it.
	 */
	public static ChangePasswordFragment newInstance(String oldPassword, boolean showSuccessDialog) {
		ChangePasswordFragment fragment = new ChangePasswordFragment();

		Bundle args = new Bundle();
		args.putBoolean(SC, showSuccessDialog);

		if (oldPassword != null && !oldPassword.isEmpty()) {
			args.putString(OPD, oldPassword);
		}

		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getLayoutResId() {
		return R.layout.settings_change_password;
	}

	@Override
	public void setEventListening(boolean menuVisible) {
		// Events are registered only while the screen is resumed, so a paused screen stops reacting
		// to password, quality and external-resource results.
		super.setEventListening(menuVisible);

		if (menuVisible) {
			EventBus2.getInstance().register(this, TEAMTALKEVENT_CHANGE_PASSWORD, false);
			EventBus2.getInstance().register(this, TEAMTALKEVENT_ESTIMATED_PASSWORD_QUALITY, false);
			EventBus2.getInstance().register(this, TEAMTALKEVENT_GET_EXTERNAL_RESOURCE, false);
		}
		else {
			EventBus2.getInstance().unregister(this, TEAMTALKEVENT_CHANGE_PASSWORD);
			EventBus2.getInstance().unregister(this, TEAMTALKEVENT_ESTIMATED_PASSWORD_QUALITY);
			EventBus2.getInstance().unregister(this, TEAMTALKEVENT_GET_EXTERNAL_RESOURCE);
		}
	}

	/**
	 * Turns a comma-separated list of string resource names into text. Each name is looked up by
	 * name, and names with no resource id are skipped. A newline or a space follows each found
	 * entry except the one at the last index. For example, "a,b" with both found and newLine false
	 * gives "A B". Null or empty input gives "".
	 */
	public final String buildErrorText(String keys, boolean newLine) {
		String result = "";
		if (keys != null && keys.length() > 0){
			Context context = AppContextHolder.getInstance().context;
			Resources resources = getResources();
			String[] strs = keys.split(",");
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < strs.length; i++) {
				int resId = ResourceUtils.getStringIdByName(context, strs[i]);
				if (resId > 0){
					sb.append(resources.getString(resId));
					if (i<(strs.length-1))
						sb.append(newLine?"\n": " ");
				}
			}
			result = sb.toString();
		}
		return result;
	}

	/**
	 * Ignores a null field. Otherwise it shows the error, sets the field's ignoreTextChange flag,
	 * then focuses the field with the keyboard.
	 */
	public final void showFieldError(InputTextView field, int errorResId) {
		if (field != null) {
			field.setError(errorResId);
			field.ignoreTextChange = true;
			field.focusAndShowKeyboard();
		}
	}

	/**
	 * This helper and setProgressVisible do nothing when the fragment has no view or the child
	 * view is missing.
	 */
	public final void setPassInfoVisible(boolean visible) {
		if (getView() != null) {
			View infoView = getView().findViewById(R.id.passInfoView);
			if (infoView != null) {
				infoView.setVisibility(visible ? View.VISIBLE : View.GONE);
			}
		}
	}

	public final void setProgressVisible(boolean visible) {
		if (getView() != null) {
			View progressView = getView().findViewById(R.id.progressView);
			if (progressView != null) {
				progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
			}
		}
	}

	/**
	 * Enables submit only when all four checks pass. The old password must be non-empty even when
	 * its field is hidden; this holds because newInstance stores only a non-empty one. Example:
	 * with minLength 8, a new password "abcdefg" has length 7 < 8, so the button stays off. Relies
	 * on changePasswordButton being assigned in onViewCreated.
	 */
	public final void updateSubmitButton() {
		boolean oldPasswordValid = (oldPassword.length() > 0);
		boolean newPasswordValid = (newPassword.length() >= minLength) && (!newPassword.equals(oldPassword));
		boolean passwordsMatch = (confirmPassword.equals(newPassword));
		boolean strengthValid = (currentStrength >= minStrength);

		boolean canSubmit = oldPasswordValid && newPasswordValid && passwordsMatch && strengthValid;
		changePasswordButton.setEnabled(canSubmit);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When the old-password key is present, it both fills oldPassword and removes the need to
		// type it.
		Bundle args = getArguments();
		if (args != null) {
			if (args.containsKey(OPD)) {
				oldPassword = args.getString(OPD);
				requiresOldPassword = false;
			}
			if (args.containsKey(SC)) {
				showSuccessDialog = args.getBoolean(SC, false);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Asks again for an estimate of the current text so the strength display catches up after
		// a pause. The answer arrives in onEvent.
		TeamTalkManager.getInstance().core.estimatePasswordQuality(newPassword);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		currentPasswordView = view.findViewById(R.id.currentPasswordView);
		newPasswordView = view.findViewById(R.id.newPasswordView);
		confirmPasswordView = view.findViewById(R.id.confirmPasswordView);
		strengthProgress  = view.findViewById(R.id.pwdStrenghtProgress);
		attackTimeView = view.findViewById(R.id.attackTime);
		suggestionView = view.findViewById(R.id.suggestion);
		warningView = view.findViewById(R.id.warning);
		descriptionView = view.findViewById(R.id.description);
		strengthView = view.findViewById(R.id.pwdStrenght);

		// Without a required old password, focus starts on the new-password field and the password
		// info block is shown.
		if (requiresOldPassword) {
			currentPasswordView.focusAndShowKeyboard();
		}
		else {
			currentPasswordView.setVisibility(View.GONE);
			newPasswordView.focusAndShowKeyboard();
			setPassInfoVisible(true);
		}

		changePasswordButton = view.findViewById(R.id.changePassBtn);
		changePasswordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean hasErrors = false;

				// Every empty or mismatched field gets its error in one pass instead of stopping
				// at the first. On the confirm field, the mismatch message overrides the fill-all
				// message when both apply.
				if (requiresOldPassword && oldPassword.equals("")) {
					currentPasswordView.setError(R.string.Settings_Password_FillAll);
					hasErrors = true;
				}
				if (newPassword.equals("")) {
					newPasswordView.setError(R.string.Settings_Password_FillAll);
					hasErrors = true;
				}
				if (confirmPassword.equals("")) {
					confirmPasswordView.setError( R.string.Settings_Password_FillAll);
					hasErrors = true;
				}
				if (!newPassword.equals(confirmPassword)) {
					confirmPasswordView.setError( R.string.Settings_Password_PasswordsNotMatch);
					hasErrors = true;
				}

				if (!hasErrors) {
					Context context = AppContextHolder.getInstance().context;
					// In the biometric path no change request is sent here. The prompt asks for
					// key creation with keySize 256, under the name returned by
					// Preferences.getKey. Its outcome goes to the success or cancel callback, both
					// bound to this fragment.
					boolean canUseBiometrics = BiometricUtils.canAuthenticate(context, 15);
					boolean biometricLoginAllowed = Preferences.getBoolean(context, "preference_allow_login_by_fingerprint", false);
					if (canUseBiometrics && biometricLoginAllowed) {
						final BiometricSuccessCallback successCallback = new BiometricSuccessCallback(ChangePasswordFragment.this);
						final BiometricCancelCallback cancelCallback = new BiometricCancelCallback(ChangePasswordFragment.this);
						String title = Preferences.getKey("M96zfMSxZl");
						BiometricPromptHelper.Builder builder = BiometricPromptHelper.builder(ChangePasswordFragment.this,
								AppContextHolder.getInstance().context);
						builder.authenticators = 15;
						builder.callback = successCallback;
						builder.keyName = title;
						builder.keySize = 256;
						builder.createKey = true;
						builder.negativeButtonTextId = R.string.Button_CancelUseBiometric;
						builder.negativeButtonListener = cancelCallback;
						builder.cancelListener = cancelCallback;
						builder.build().show();
					}
					else {
						// Without biometrics the request goes to the core directly. The progress
						// view stays up until a failed change result hides it.
						TeamTalkManager.getInstance().core.changePassword(oldPassword, newPassword);
						setProgressVisible(true);
					}
				}
			}
		});

		if (requiresOldPassword) {
			currentPasswordView.editText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Trimmed text is stored, so leading and trailing spaces never count in the
					// password or its comparisons.
					oldPassword = s.toString().trim();
				}

				@Override
				public void afterTextChanged(Editable s) {
					// check if old and new are the same
					if (oldPassword.length() > 0 && oldPassword.equals(newPassword)) {
						newPasswordView.setError(getResources().getString(R.string.Settings_Password_PolicySameAsOld));
					}
					else {
						newPasswordView.clearError();
					}

					updateSubmitButton();
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			});
		}

		newPasswordView.setOnFocusChangeListener(new NewPasswordFocusListener(this));
		newPasswordView.setClearMeError(false);
		newPasswordView.editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				newPassword = s.toString().trim();
				// Each keystroke requests a fresh estimate. Results for older text are ignored in
				// onEvent because their password no longer matches.
				TeamTalkManager.getInstance().core.estimatePasswordQuality(newPassword);
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The confirm field is flagged only when it does not start with the new text. With
				// new "ab", a confirm of "abc" shows no error, while "ax" does.
				if (newPassword.length() > 0 && confirmPassword.length() > 0 && !confirmPassword.startsWith(newPassword)) {
					confirmPasswordView.setError( R.string.Settings_Password_PasswordsNotMatch);
				}
				else {
					confirmPasswordView.clearError();
				}

				updateSubmitButton();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		});

		confirmPasswordView.setClearMeError(false);
		confirmPasswordView.editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				confirmPassword = s.toString().trim();
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateSubmitButton();

				// Reverse prefix check: a partly typed confirmation is not flagged while it is
				// still a prefix of the new password. With new "abc", confirm "ab" passes and "ax"
				// fails. An empty new password always clears the error.
				if (newPassword.length() > 0 && !newPassword.startsWith(confirmPassword)) {
					confirmPasswordView.setError( R.string.Settings_Password_PasswordsNotMatch);
				}
				else {
					confirmPasswordView.clearError();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		});

		View closeBtn = view.findViewById(R.id.closeBtn);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();

				// check if must close connection
				if (requiresOldPassword) {
					ConnectionState connectionState = ModeManager.getInstance().connectionState;

					if (connectionState != ConnectionState.eStartingLongReconnectCS &&
							connectionState != ConnectionState.ConnectionCryptReady) {
						return;
					}
				}
				ModeManager.getInstance().cancelLogin();
			}
		});

		TextView learnMore = view.findViewById(R.id.learnMore);
		learnMore.setPaintFlags(learnMore.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		learnMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Context context = AppContextHolder.getInstance().context;

				// API 24 and up read the first configured locale; older versions read the single
				// locale field. The tag is cut to two characters, so "en-US" becomes "en". The
				// resulting URL arrives later as an external-resource event.
				String language = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
						context.getResources().getConfiguration().getLocales().get(0).toLanguageTag() :
						context.getResources().getConfiguration().locale.toLanguageTag();

				if (language != null && language.length() > 2) {
					language = language.substring(0, 2);
				}

				if (language != null && language.length() > 0) {
					TeamTalkManager.getInstance().core.getExternalResource("Support_URL_PasswordPolicy",
							language.toLowerCase());
				}
			}
		});

	}

	@Override
	public void onEvent(int event, Bundle editor) {
		super.onEvent(event, editor);

		switch (event) {
			case TEAMTALKEVENT_CHANGE_PASSWORD:
				// Result and Causality are read from the event bundle. A missing Causality gives a
				// null cause, which shows the generic error.
				OperationResult operationResult = OperationResult.fromCode(editor.getInt("Result"));
				PasswordCause cause = editor.containsKey("Causality")?
						PasswordCause.fromCode(editor.getInt("Causality")): null;
				if (operationResult == OperationResult.Ok) {
					if (requiresOldPassword) {
						currentPasswordView.setText("");
					}
					newPasswordView.setText("");
					confirmPasswordView.setText("");

					// store the pending data once the password is changed
					if (pendingKeyData != null && pendingSaltData != null) {
						PreferenceStore.getInstance().write(Preferences.getKey("eKc9H9GS3k"), pendingKeyData);
						PreferenceStore.getInstance().write(Preferences.getKey("5fC2HsswM8"), pendingSaltData);
						pendingKeyData = null;
						pendingSaltData = null;
					}

					// The dialog's positive button uses a DismissClickListener bound to this
					// fragment.
					if (showSuccessDialog) {
						DismissClickListener dismissClickListener = new DismissClickListener(this);
						TextInputDialog builder = new TextInputDialog(getActivity(), 1);
						builder.setTitle(R.string.Settings_Account_ChangePassword);
						builder.setMessage(R.string.Settings_Password_PasswordChanged);
						builder.setPositiveButton(R.string.Button_OK);
						builder.onPositiveClick = dismissClickListener;
						UiHelper.showDialog(builder);
					}
				}
				else {
					// On failure the progress view is hidden and one error is placed on a field.
					// It goes on the current-password field when that is visible, otherwise on the
					// new-password field.
					setProgressVisible(false);

					if (getView() != null) {
						InputTextView currentPasswordView = getView().findViewById(R.id.currentPasswordView);
						if (cause == null) {
							showFieldError(currentPasswordView.getVisibility() == View.VISIBLE
									? currentPasswordView : newPasswordView,
									R.string.Settings_Password_UnableToChangePassword);
						}
						else {
							// Causes are matched by ordinal. 1 shows the bad-old-password message,
							// 3 the unmet-policy message and 5 the lost-connection message. 0, 2
							// and 4 show the generic message, and any other ordinal shows nothing.
							switch (cause.ordinal()) {
								case 0:
								case 2:
								case 4:
									showFieldError(currentPasswordView.getVisibility() == View.VISIBLE
										? currentPasswordView : newPasswordView,
										R.string.Settings_Password_UnableToChangePassword);
									break;
								case 3:
									showFieldError(newPasswordView,
											R.string.Settings_Password_PassPolicyNotMet);
									break;
								case 1:
									showFieldError(currentPasswordView.getVisibility() == View.VISIBLE
										? currentPasswordView : newPasswordView,
										R.string.Settings_Password_BadOldPass);
									break;
								case 5:
									showFieldError(newPasswordView,
											R.string.Settings_Password_LostConnection);
									break;
							}
						}
					}
				}
				break;

			case TEAMTALKEVENT_ESTIMATED_PASSWORD_QUALITY: {
				// Policy limits are taken from every result. The rest of the display updates only
				// when the result's password equals the current text, so stale answers change
				// nothing else.
				EstimatePasswordQualityDto dto = editor.getParcelable("esqdto");
				minLength = dto.minChars;
				minStrength = dto.minScore;

				if (newPassword.equals(dto.password)) {
					currentStrength = dto.score;
					updateSubmitButton();

					Context context = AppContextHolder.getInstance().context;
					Resources resources = getResources();
					int minimumChars = dto.minChars;
					int minimumScore = dto.minScore;
					int passwordLength = newPassword.length();

					// verify password policy
					if (passwordLength > 0 && passwordLength < minimumChars) {
						// Only the first failing check shows: length, then score, then sameness
						// with the old password. An empty new password skips the first two checks
						// and ends with the error cleared.
						newPasswordView.setError(resources.getString(R.string.Settings_Password_PolicyMinimumChars, minLength));
					}
					else if (passwordLength > 0 && dto.score < minimumScore) {
						newPasswordView.setError(resources.getString(R.string.Settings_Password_PolicyPasswordStrength));
					}
					else if ((!oldPassword.equals("")) && newPassword.equals(oldPassword)) {
						newPasswordView.setError(resources.getString(R.string.Settings_Password_PolicySameAsOld));
					}
					else {
						newPasswordView.clearError();
					}

					String attackTime = "";
					// A zero attack time or a missing context leaves the text empty. The lower
					// thresholds are minutes per hour, day and week, a 4-week month of 40320 and a
					// 12-month year of 483840. Each branch divides by its unit, so 3000 minutes
					// gives 3000 / 1440 = 2 days.
					if (dto.attackTimeMinutes != 0 && context != null) {
						Resources res = context.getResources();
						int minutes = dto.attackTimeMinutes;
						if (minutes >= 96768000) {
							attackTime = res.getQuantityString(R.plurals.Enum_Expiration_Century, minutes / 96768000);
						} else
						if (minutes >= 48384000) {
							attackTime = res.getQuantityString(R.plurals.Enum_Expiration_Century, minutes / 48384000);
						} else
						if (minutes >= 483840) {
							// years
							attackTime = res.getQuantityString(R.plurals.Message_Expiration_Y, minutes / 483840, minutes / 483840).toLowerCase();
						} else
						if (minutes >= 40320) {
							// months
							attackTime = res.getQuantityString(R.plurals.Message_Expiration_M, minutes / 40320, minutes / 40320).toLowerCase();
						} else
						if (minutes >= 10080) {
							// weeks
							attackTime = res.getQuantityString(R.plurals.Message_Expiration_W, minutes / 10080, minutes / 10080).toLowerCase();
						} else
						if (minutes >= 1440) {
							// days
							attackTime = res.getQuantityString(R.plurals.Message_Expiration_D, minutes / 1440, minutes / 1440).toLowerCase();
						} else
						if (minutes >= 60) {
							// hours
							attackTime = res.getQuantityString(R.plurals.Message_Expiration_h, minutes / 60, minutes / 60).toLowerCase();
						} else {
							// minute
							attackTime = res.getQuantityString(R.plurals.Message_Expiration_m, minutes, minutes).toLowerCase();
						}
					}
					// The label is set even when attackTime is empty.
					attackTimeView.setText(resources.getString(R.string.Settings_Password_AttackTime, attackTime));

					if (dto.suggestion != null && !dto.suggestion.isEmpty()) {
						suggestionView.setText(buildErrorText(dto.suggestion, false));
						suggestionView.setVisibility(View.VISIBLE);
					}
					else {
						suggestionView.setVisibility(View.GONE);
					}

					if (dto.warning != null && !dto.warning.isEmpty()) {
						warningView.setText(buildErrorText(dto.warning, true));
						warningView.setVisibility(View.VISIBLE);
					}
					else {
						warningView.setVisibility(View.GONE);
					}

					descriptionView.setText(resources.getString(R.string.Settings_Password_Description));
					// The general description shows only when neither the warning nor the
					// suggestion is visible, so it must follow their updates.
					descriptionView.setVisibility(warningView.getVisibility() != View.VISIBLE &&
							suggestionView.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);

					int scoreMax = 11;
					// The bar is capped at 11. A higher score fills the bar and gets the
					// very-strong label, while 0 or a negative score falls to the default case
					// with an empty label.
					int score = Math.min(dto.score, scoreMax);
					strengthProgress.setMax(scoreMax);
					strengthProgress.setProgress(score);
					if (defaultProgressTint == null) {
						defaultProgressTint = strengthProgress.getProgressTintList();
					}

					boolean validScore = (dto.score >= minimumScore);
					// Red marks a score below the policy minimum, whatever the label says.
					strengthProgress.setProgressTintList(validScore ? defaultProgressTint : ColorStateList.valueOf(Color.RED));

					switch (score) {
						default:
							strengthView.setText(resources.getString(R.string.Settings_Password_Strenght,
									""));
							break;
						case 1:
							strengthView.setText(resources.getString(R.string.Settings_Password_Strenght,
									resources.getString(R.string.Settings_Password_ScoreVeryWeak)));
							break;
						case 2:
						case 3:
						case 4:
							strengthView.setText(resources.getString(R.string.Settings_Password_Strenght,
									resources.getString(R.string.Settings_Password_ScoreWeak)));
							break;
						case 5:
						case 6:
							strengthView.setText(resources.getString(R.string.Settings_Password_Strenght,
									resources.getString(R.string.Settings_Password_ScoreModerate)));
							break;
						case 7:
						case 8:
							strengthView.setText(resources.getString(R.string.Settings_Password_Strenght,
									resources.getString(R.string.Settings_Password_ScoreStrong)));
							break;
						case 9:
						case 10:
						case 11:
							strengthView.setText(resources.getString(R.string.Settings_Password_Strenght,
									resources.getString(R.string.Settings_Password_ScoreVeryStrong)));
							break;
					}
				}
				break;
			}

			case TEAMTALKEVENT_GET_EXTERNAL_RESOURCE: {
				// The URL is read from key "100022" with an empty default and lowercased. It is
				// opened with an ACTION_VIEW intent only if it is non-empty and matches
				// Patterns.WEB_URL.
				String URL = editor.getString("100022", "").toLowerCase();
				if (!URL.isEmpty() && Patterns.WEB_URL.matcher(URL.toLowerCase()).matches()) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
					startActivity(intent, null);
				}
				break;
			}

			default:
				break;
		}
	}

	public static final int DEFAULT_DATA_ZERO = 0;

	/**
	 * Argument keys shared by newInstance and onCreate.
	 */
	private static final String SC = "sc";
	private static final String OPD = "opd";

	/**
	 * Event ids registered in setEventListening and dispatched in onEvent.
	 */
	private static final int TEAMTALKEVENT_CHANGE_PASSWORD = 160;
	private static final int TEAMTALKEVENT_ESTIMATED_PASSWORD_QUALITY = 161;
	private static final int TEAMTALKEVENT_GET_EXTERNAL_RESOURCE = 211;
}
