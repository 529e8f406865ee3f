/*
 * Runs a PIN lock screen. onCreateView inflates the layout. onViewCreated then wires the reject
 * button, the info text and one keypad listener shared by all keys, and starts a biometric prompt
 * at once when the device and the user preference both allow it. Keypad input builds up in pin
 * through appendPinDigit, and clearPinView shows it as one placeholder character per digit.
 * onPinAttempt stores the lock flag plus one under a preference key, then reads the flag again and
 * either locks out or shows how many tries remain. resetAttempts clears the locked state and the
 * flag, then calls onCallResumed on the host activity.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;

import com.Privivel.R;

public class LockScreenFragment extends BaseFragment3
{
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whatever thread
     * posts it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Digits entered so far; it starts empty and only appendPinDigit grows it.
     */
    public String pin = "";

    // The PIN is capped at six digits
    public static void appendPinDigit(LockScreenFragment fragment, String strDigit)
    {
        // The length is counted in characters, so once "123456" is held a seventh call leaves pin
        // unchanged without any signal.
        if(fragment.pin.length() < 6)
        {
            fragment.pin = fragment.pin + strDigit;
        }
    }
  

    public final void onPinAttempt(boolean isCorrectPin)
    {
        PinAttemptStore attemptStore = PinAttemptStore.getInstance();
        // The value written is the current flag plus one, and the check below calls getLockFlag
        // again rather than reusing this sum.
        Preferences.putInt(AppContextHolder.getInstance().context, "200000", attemptStore.getLockFlag() + 1);

        // Three is the same limit showPinError counts down from, so a flag of 3 or more locks out
        // instead of showing "0 tries left".
        if(PinAttemptStore.getInstance().getLockFlag() >= 3)
        {
            ModeManager.getInstance().lockOut(null);
        }else
        {
            showPinError(true);
        }
    }

    public final void resetAttempts()
    {
        // The locked state is cleared before the counter, and both happen before the host is
        // notified, so the host sees an unlocked state with zero attempts.
        AuthStateHolder.getInstance().setLocked(false);

        PinAttemptStore.getInstance().resetLockFlag();


		FragmentActivity hostFrag = getActivity();
		// A host activity that does not implement CallActionListener gets no notification, though
		// the state is still reset.
		if (hostFrag instanceof CallActionListener)
		{
			((CallActionListener)hostFrag).onCallResumed();
		}

    }

    public final void showPinError(boolean isVisible)
    {
        if (getView() == null) return;
        TextView txtError = getView().findViewById(R.id.pinErrorView);
        if (txtError != null)
        {
            int visibility = isVisible ? View.VISIBLE : View.INVISIBLE;
            txtError.setVisibility(visibility);
            // The text is set even when the view is being hidden; for example, a lock flag of 1
            // gives 3 - 1 = 2 remaining tries.
            txtError.setText(getResources().getString(R.string.LockScreen_WrongAttemp, 3 - PinAttemptStore.getInstance().getLockFlag()));
        }
    }

    public final void clearPinView()
    {
        if (getView() == null) return;
        EditText pinView = getView().findViewById(R.id.pinView);
        if (pinView != null)
        {
            String text = "";
            // Builds one "a" per entered digit, so a pin of "123" displays as "aaa": the count
            // shows but the digits do not.
            for (int i = 0; i < pin.length(); i++)
            {
                text += "a";
            }
            pinView.setText(text);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_call_locked, viewGroup, false);
    }


    @Override
    public void onViewCreated(View view, Bundle bundle)
    {
        if (getView() != null)
        {
            Button btnReject = getView().findViewById(R.id.rejectBtn);
            if (btnReject != null)
            {
                PinRejectClickListener pinRejectClickListener = new PinRejectClickListener(this);
                btnReject.setOnClickListener(pinRejectClickListener);
            }
            if (getView() != null)
            {
                View vInfo = getView().findViewById(R.id.info);
				if (vInfo != null) {
					TextView vForgot = vInfo.findViewById(R.id.unlockInfoTxt);
					if (vForgot != null) {
						vForgot.setText(R.string.LockScreen_UseFingerprintToUnlockPrivivel);
					}
				}
            }
            if (getView() != null)
            {
                View keypadView = getView();
                // A single listener instance serves every keypad button, so it must tell keys
                // apart by the clicked view.
                PinDigitClickListener pinDigitClickListener = new PinDigitClickListener(this);
                // numeric digits
                View btn0 = keypadView.findViewById(R.id.btn0);
                if (btn0 != null) btn0.setOnClickListener(pinDigitClickListener);

                View btn1 = keypadView.findViewById(R.id.btn1);
                if (btn1 != null) btn1.setOnClickListener(pinDigitClickListener);

                View btn2 = keypadView.findViewById(R.id.btn2);
                if (btn2 != null) btn2.setOnClickListener(pinDigitClickListener);

                View btn3 = keypadView.findViewById(R.id.btn3);
                if (btn3 != null) btn3.setOnClickListener(pinDigitClickListener);

                View btn4 = keypadView.findViewById(R.id.btn4);
                if (btn4 != null) btn4.setOnClickListener(pinDigitClickListener);

                View btn5 = keypadView.findViewById(R.id.btn5);
                if (btn5 != null) btn5.setOnClickListener(pinDigitClickListener);

                View btn6 = keypadView.findViewById(R.id.btn6);
                if (btn6 != null) btn6.setOnClickListener(pinDigitClickListener);

                View btn7 = keypadView.findViewById(R.id.btn7);
                if (btn7 != null) btn7.setOnClickListener(pinDigitClickListener);

                View btn8 = keypadView.findViewById(R.id.btn8);
                if (btn8 != null) btn8.setOnClickListener(pinDigitClickListener);

                View btn9 = keypadView.findViewById(R.id.btn9);
                if (btn9 != null) btn9.setOnClickListener(pinDigitClickListener);

                View btnbackspace = keypadView.findViewById(R.id.btnBackspace);
                if (btnbackspace != null) btnbackspace.setOnClickListener(pinDigitClickListener);

                View btnBiometrics = keypadView.findViewById(R.id.btnBiometrics);
                if (btnBiometrics != null) btnBiometrics.setOnClickListener(pinDigitClickListener);

                View btnLogout = keypadView.findViewById(R.id.btnLogout);
                if (btnLogout != null)
                {
                    btnLogout.setOnClickListener(pinDigitClickListener);
                    // The logout key keeps its listener but is removed from layout, while the
                    // reject key below is forced visible.
                    btnLogout.setVisibility(View.GONE);
                }

                View btnRejectKey = keypadView.findViewById(R.id.btnReject);
                if (btnRejectKey != null)
                {
                    btnRejectKey.setOnClickListener(pinDigitClickListener);
                    btnRejectKey.setVisibility(View.VISIBLE);
                }
            }
        }
        // Biometric unlock is offered only when supported and allowed in the preferences
		Context appContext = AppContextHolder.getInstance().context;
        // This block sits outside the getView check, so the prompt can start even when no view was
        // found; the same authenticator value 15 is passed here and to the prompt so the check
        // matches the request.
        boolean hasFingerprintSensor = BiometricUtils.canAuthenticate(appContext, 15);
		boolean isFingerprintAllowed = Preferences.getBoolean(appContext, "preference_allow_unlock_by_fingerprint", false);
        boolean showBiometrics = hasFingerprintSensor && isFingerprintAllowed;
        if(showBiometrics)
        {
			BiometricCallback biometricCallback = new BiometricCallback(this);
			BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder();
			builder.setAllowedAuthenticators(15);
			builder.setTitle(getString(R.string.LockScreen_UseFingerprintToUnlockPrivivel));
			// A prompt with a negative button lets the user dismiss biometrics and fall back to
			// the PIN keypad.
			builder.setNegativeButtonText(getString(R.string.Button_UsePin));
			// Results go to BiometricCallback, which holds this fragment.
			new BiometricPrompt(this, biometricCallback).authenticate(builder.build());
        }
    }

	public static final int DEFAULT_VALUE = 0;


}
