package unnamed;

public class HelpTextObserver implements ResultCallback3 {

    public final androidx.biometric.d promptFragment;


    public HelpTextObserver(androidx.biometric.d promptFragment) {
        this.promptFragment = promptFragment;
    }

    @Override
    public void accept(Object obj) {
        // Values that are not a CharSequence throw here.
        CharSequence charSequence = (CharSequence) obj;
        if (charSequence != null) {
            androidx.biometric.d fragment = this.promptFragment;
            if (fragment.D0()) {
                fragment.H0(charSequence);
            }
            // Reset runs for every non-null value, whether or not it was passed on above.
            this.promptFragment.a0.k(null);
        }
    }
}
