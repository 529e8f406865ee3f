package unnamed;

import android.util.Log;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.Task;

/**
 * Notes a cancelled push-token request. The login itself is reported on by TokenCallback, which
 * also sees the cancelled task.
 */
public class TokenTaskListener implements OnCanceledListener {
    public final ModeManager owner;
    public final Task<String> task;

    public TokenTaskListener(ModeManager owner, Task<String> task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void onCanceled() {
        // Only logs; the login flow reacts to the cancellation in TokenCallback.
        Log.w("TokenTaskListener", "push token request canceled (complete: " + task.isComplete() + ")");
    }
}
