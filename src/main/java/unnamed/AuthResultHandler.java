/*
 * Turns an authentication error delivered as an AuthResult into one of three outcomes for a
 * BiometricPromptFragment: switching to the device credential flow, showing the error inside the
 * fingerprint dialog and reporting it after a delay, or dismissing at once, usually after
 * reporting it to the client. The error code is normalized first. The handler reads and writes the
 * fragment's view model (allowed authenticators, canceledFrom,
 * fingerprintDialogDismissedInstantly) and ends by clearing the stored authentication error.
 */
package unnamed;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

public class AuthResultHandler implements ResultCallback3 {
    public final BiometricPromptFragment fragment;

    public AuthResultHandler(BiometricPromptFragment fragment) {
        this.fragment = fragment;
    }

    // Обработка ошибки аутентификации
    @Override
    public void accept(Object object) {
        // A null result is ignored entirely, and the stored error is then not cleared either.
        AuthResult key = (AuthResult) object;
        if (key != null) {
            final BiometricPromptFragment fragment1 = this.fragment;
            int i = key.errorCode;
            CharSequence message = key.errorMessage;
            boolean flag1 = false;
            // Codes 1 to 5 and 7 to 15 pass through unchanged; any other value, such as 0, 6 or
            // 16, is replaced by 8 before the rest of the method sees it.
            switch (i) {
                default:
                    break;
                case 1: // '\001'
                case 2: // '\002'
                case 3: // '\003'
                case 4: // '\004'
                case 5: // '\005'
                case 7: // '\007'
                case 8: // '\b'
                case 9: // '\t'
                case 10: // '\n'
                case 11: // '\013'
                case 12: // '\f'
                case 13: // '\r'
                case 14: // '\016'
                case 15: // '\017'
                    flag1 = true;
                    break;
            }
            if (!flag1)
                i = 8;
            Context context = fragment1.getContext();
            boolean fallbackShown = false;
            // This branch applies only below API 29, only for codes 7 and 9, and only when
            // getContext() returns a context; once onDeviceCredentialButtonPressed runs, all other
            // handling is skipped.
            if (Build.VERSION.SDK_INT < 29 && (i == 7 || i == 9) && context != null) {
                // A null KeyguardManager counts as an unsecured device, so the credential fallback
                // is not taken.
                KeyguardManager keyguardmanager = KeyguardHelper.getKeyguardManager(context);
                if ((keyguardmanager == null ? false : KeyguardHelper.isDeviceSecure(keyguardmanager)) && AuthenticatorUtils.isDeviceCredentialAllowed(fragment1.viewModel.getAllowedAuthenticators())) {
                    fragment1.onDeviceCredentialButtonPressed();
                    fallbackShown = true;
                }
            }
            if (!fallbackShown) {
                if (fragment1.isUsingFingerprintDialog()) {
                    // When the result carries no message, the text is looked up from the
                    // normalized code through IntUtil.getErrorString.
                    if (message == null) {
                        Context context1 = fragment1.getContext();
                        message = IntUtil.getErrorString(context1, i);
                    }
                    // For code 5, sendErrorToClient runs only when canceledFrom is 0 or 3, but dismiss always runs.
                    if (i == 5) {
                        int k = fragment1.viewModel.canceledFrom;
                        if (k == 0 || k == 3)
                            fragment1.sendErrorToClient(i, message);
                        fragment1.dismiss();
                    } else {
                        // Once fingerprintDialogDismissedInstantly is true, every later error takes the immediate path. It is set
                        // at the end of this branch either way.
                        if (fragment1.viewModel.fingerprintDialogDismissedInstantly) {
                            fragment1.sendErrorToClient(i, message);
                            fragment1.dismiss();
                        } else {
                            // The error is shown in the dialog first, and Runnable1 later carries
                            // the same code and message. The delay is 0 only when a context
                            // exists, SDK_INT is exactly 28 and Build.MODEL matches a prefix in
                            // hide_fingerprint_instantly_prefixes; otherwise it is 2000 ms, so on
                            // SDK 30 the error is reported two seconds later.
                            fragment1.showFingerprintErrorMessage(message);
                            Handler handler = fragment1.handler;
                            Runnable1 runnable = new Runnable1(fragment1, i, message);
                            int delay = 0;
                            Context context2 = fragment1.getContext();
                            if (context2 == null || Build.VERSION.SDK_INT != 28
                                    || !DeviceUtils.hasModelPrefix(context2, Build.MODEL, androidx.biometric.R.array.hide_fingerprint_instantly_prefixes))
                                delay = 2000;
                            handler.postDelayed(runnable, delay);
                        }
                        fragment1.viewModel.fingerprintDialogDismissedInstantly = true;
                    }
                } else {
                    CharSequence str;
                    // Outside the fingerprint dialog a missing message becomes the default error
                    // text, a space and the code, so code 8 yields the default text followed by "
                    // 8". The client is then told and the fragment dismissed at once.
                    if (message == null) {
                        String errorText = fragment1.getString(androidx.biometric.R.string.default_error_msg);
                        StringBuilder stringbuilder = new StringBuilder();
                        stringbuilder.append(errorText);
                        stringbuilder.append(" ");
                        stringbuilder.append(i);
                        str = stringbuilder.toString();
                    } else {
                        str = message;
                    }
                    fragment1.sendErrorToClient(i, str);
                    fragment1.dismiss();
                }
            }
            // Runs after every non-null result, including when the credential fallback took over.
            this.fragment.viewModel.setAuthenticationError(null);
        }
    }
}
