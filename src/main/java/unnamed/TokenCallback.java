/*
 * Handles completion of a task that yields a token. On failure it reports a status message through
 * ModeManager.sendAccountName; on success it stores a non-empty token in preferences and logs the
 * owner in with it.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

public class TokenCallback implements TaskCompleteListener<String> {
    public final ModeManager owner;
    public final String tokenKey;
    public final boolean persist;

    public TokenCallback(ModeManager owner, String tokenKey, boolean persist) {
        this.owner = owner;
        this.tokenKey = tokenKey;
        this.persist = persist;
    }

    @Override
    public void onComplete(Task<String> task) {
        // The task must be both complete and successful; otherwise the message includes the
        // exception and both flags.
        if (!(task.isComplete() && task.isSuccessful())) {
            task.getException();
            task.isSuccessful();
            task.isComplete();
            StringBuilder message = StringBuilderFactory.create("initFirebaseToken failed (");
            message.append(task.getException());
            message.append(", ");
            message.append(task.isSuccessful());
            message.append(", ");
            message.append(task.isComplete());
            ModeManager.sendAccountName(this.owner, message.toString());

            return;
        }

        String token = task.getResult();
        // A null or empty result is reported like a failure, and no login happens.
        if (token != null && !token.equals("")) {
            Preferences.putString(AppContextHolder.getInstance().context, "sToF5e9H3K", token);

            this.owner.login(this.tokenKey, this.persist, token);
        } else
            ModeManager.sendAccountName(this.owner, "FirebaseMessaging onComplete null or empty");
    }
}
