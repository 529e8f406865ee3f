package unnamed;

/**
 * When run, sets the nested flag on the held fragment back to false.
 */
public class ResetFlagTask implements Runnable
{
    public final androidx.biometric.d fragment;

    public ResetFlagTask(androidx.biometric.d fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        this.fragment.a0.v = false;
    }
}
