package unnamed;

public class BiometricAuthObserver implements ResultCallback3 {

    public final androidx.biometric.d fragment;

    public BiometricAuthObserver(androidx.biometric.d biometricFragment) {
        fragment = biometricFragment;
    }

    @Override
    public void accept(Object turnedOn) {
        // Only a true value acts. The argument must be a Boolean, and null throws on unboxing.
        if ((Boolean) turnedOn) {
            if (fragment.C0()) {
                fragment.E0();
            } else {
                CharSequence errorText = fragment.a0.h();
                // This falls back to the default error message string.
                if (errorText == null) {
                    errorText = fragment.I(StringResources.default_error_msg);
                }
                fragment.F0(13, errorText);
                fragment.A0();
                fragment.z0(2);
            }
            fragment.a0.n(false);
        }
    }
}
