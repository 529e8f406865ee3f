package unnamed;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

/**
 * Time checks for installation auth tokens.
 */
public final class InstallationUtils {
    /** A token this close to its end counts as expired, so callers never get one about to lapse. */
    public static final long EXPIRATION_BUFFER_IN_SECS = TimeUnit.HOURS.toSeconds(1);

    public long currentTimeInSecs() {
        return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
    }

    /** Registered entries without a token, or whose token ends within the buffer, need a new one. */
    public boolean isTokenExpired(InstallationEntry entry) {
        // Any other InstallationEntry implementation throws ClassCastException here.
        InstallationEntryValue value = (InstallationEntryValue) entry;
        if (TextUtils.isEmpty(value.authToken)) {
            return true;
        }
        // Created at 1000 with 7200 s to live, the token counts as expired once the clock passes
        // 4600, an hour before its real end.
        return value.tokenCreationEpochInSecs + value.expiresInSecs < currentTimeInSecs() + EXPIRATION_BUFFER_IN_SECS;
    }
}
