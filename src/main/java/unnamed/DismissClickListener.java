package unnamed;

import android.view.View;

/**
 * onClick listener used for dismissing the owning fragment.
 */
public class DismissClickListener implements View.OnClickListener {

    public final ChangePasswordFragment owner;

    public DismissClickListener(ChangePasswordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Closes the password fragment through its own method with both flags false.
        owner.dismiss();
    }
}
