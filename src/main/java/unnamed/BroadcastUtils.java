/*
 * Broadcasts a badge intent to every receiver that the package manager resolves for it. On API 26
 * and above, sendBadge first tries a copy carrying the shortcut-badger action, and sends the
 * intent as given only when that copy finds no receiver. sendToReceivers sends one
 * package-targeted copy per resolved receiver and throws BadgeException when none resolves.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

public class BroadcastUtils {

    @NonNull
    public static List<ResolveInfo> queryReceivers(@NonNull Context context, @NonNull Intent intent) {
        final PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolvedList = pm.queryBroadcastReceivers(intent, 0);
        // A null result from the package manager becomes an empty list, so callers can read size
        // without a null check.
        if (resolvedList == null) return Collections.emptyList();
        return resolvedList;
    }

    public static void sendBadge(@NonNull Context context, @NonNull Intent intent) throws BadgeException {
        boolean found = false;
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            Intent badgeIntent = new Intent(intent);
            badgeIntent.setAction("me.leolin.shortcutbadger.BADGE_COUNT_UPDATE");

            //If it throws it is possible that it's not supported, continue without rethrowing
            try {
                sendToReceivers(context, badgeIntent);
                found = true;
            } catch (BadgeException e) {
            }
        }

        if (found) return;

        sendToReceivers(context, intent);
    }

    public static void sendToReceivers(@NonNull Context context, @NonNull Intent intent) throws BadgeException {
        final List<ResolveInfo> resolveInfoList = queryReceivers(context, intent);
        // An empty list raises BadgeException, which sendBadge takes as the sign that the badge
        // action has no handler and then falls back to the plain intent.
        if (resolveInfoList.size() == 0) {
            throw new BadgeException("unable to resolve intent: " + intent.toString());
        }
        for (ResolveInfo resolveInfo : resolveInfoList) {
            Intent explicitIntent = new Intent(intent);
            if (resolveInfo != null) {
                explicitIntent.setPackage(resolveInfo.activityInfo.packageName);
                context.sendBroadcast(explicitIntent);
            }
        }
    }
}
