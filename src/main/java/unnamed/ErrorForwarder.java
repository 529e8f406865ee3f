/*
 * Failure listener for a Play services task that passes the exception's toString() text, together
 * with the owning manager, to ModeManager.sendAccountName.
 */
package unnamed;

import com.google.android.gms.tasks.OnFailureListener;

public class ErrorForwarder implements OnFailureListener {
    public final ModeManager owner;

    public ErrorForwarder(ModeManager modeManager) {
        this.owner = modeManager;
    }

    @Override
    public void onFailure(Exception error) {
        String message = error.toString();
        error.toString();
        ModeManager.sendAccountName(this.owner, message);
    }
}
