package unnamed;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.Fragment;

/**
 * The headless fragment that runs a biometric prompt for its client: it reports errors to the
 * client's callback, cancels and dismisses itself, and falls back to the device credential screen
 * when it manages that button itself.
 */
public class BiometricPromptFragment extends Fragment {
    /**
     * Stored in BiometricPromptState.canceledFrom by cancelAuthentication, to tell who stopped the
     * authentication.
     */
    public static final int CANCELED_FROM_INTERNAL = 0;
    public static final int CANCELED_FROM_USER = 1;
    public static final int CANCELED_FROM_NEGATIVE_BUTTON = 2;
    public static final int CANCELED_FROM_CLIENT = 3;
    /**
     * Request code of the credential screen started in onDeviceCredentialButtonPressed; its result
     * comes back under this code.
     */
    public static final int REQUEST_CONFIRM_CREDENTIAL = 1;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final BiometricPromptState viewModel = new BiometricPromptState();

    /**
     * Up to API 28 the system prompt has no device credential button, so this fragment offers it
     * when the device credential is an allowed authenticator.
     */
    public boolean isManagingDeviceCredentialButton() {
        return Build.VERSION.SDK_INT <= 28
            && (viewModel.getAllowedAuthenticators() & BiometricManager.Authenticators.DEVICE_CREDENTIAL) != 0;
    }

    /** Below API 28 there is no system prompt, and the fingerprint dialog is shown instead. */
    public boolean isUsingFingerprintDialog() {
        return Build.VERSION.SDK_INT < 28;
    }

    /** Opens the screen that confirms the device PIN, pattern or password. */
    public void onDeviceCredentialButtonPressed() {
        Context context = getContext();
        // Each step may give null: no context once detached, no keyguard service, or no intent
        // without a secure lock screen. Any of these ends in the error below.
        KeyguardManager keyguardManager = context == null ? null : (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        Intent intent = keyguardManager == null ? null
            : keyguardManager.createConfirmDeviceCredentialIntent(viewModel.title, viewModel.description);
        if (intent == null) {
            sendErrorToClient(BiometricPrompt.ERROR_HW_NOT_PRESENT, getString(androidx.biometric.R.string.generic_error_no_keyguard));
            dismiss();
            return;
        }
        // Opens the credential screen as a new document in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        startActivityForResult(intent, REQUEST_CONFIRM_CREDENTIAL);
    }

    /** Passes the error to the client's callback on the client's executor. */
    public void sendErrorToClient(final int errorCode, final CharSequence errorMessage) {
        // Read into a local so the runnable uses the callback present now. Nothing is sent unless
        // both a callback and an executor are set.
        final BiometricPrompt.AuthenticationCallback callback = viewModel.clientCallback;
        if (callback == null || viewModel.clientExecutor == null) {
            return;
        }
        viewModel.clientExecutor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onAuthenticationError(errorCode, errorMessage);
            }
        });
    }

    /** Shows the error in the fingerprint dialog. */
    public void showFingerprintErrorMessage(CharSequence errorMessage) {
        // 2 is the dialog's error state (see BiometricPromptState.fingerprintDialogState).
        viewModel.fingerprintDialogState = 2;
        viewModel.fingerprintDialogHelpMessage = errorMessage;
    }

    /** Stops the running authentication, remembering who asked for it. */
    public void cancelAuthentication(int canceledFrom) {
        viewModel.canceledFrom = canceledFrom;
        viewModel.cancellationSignal.cancel();
    }

    /** Removes this fragment from its manager. */
    public void dismiss() {
        if (isAdded()) {
            // Allowing state loss lets the removal go through after the host has saved its state;
            // a fragment not added is left alone.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
