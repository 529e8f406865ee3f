package unnamed;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

/**
 * Notes that the push token arrived; TokenCallback stores it and goes on with the login. The token
 * itself is not logged.
 */
public class TokenResultListener implements OnSuccessListener<String> {
    public final ModeManager owner;
    public final Task<String> task;

    public TokenResultListener(ModeManager owner, Task<String> task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void onSuccess(String token) {
        // Only the length is logged, so the token text never reaches the log.
        Log.i("TokenResultListener", "push token received (" + (token == null ? 0 : token.length()) + " characters)");
    }
}
