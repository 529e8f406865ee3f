package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

/**
 * State of the app icon badge (the unread count some launchers show on the icon before Android 8).
 * UiHelper.updateAppBadge finds out once whether the launcher supports badges and then sends the
 * count through {@link #badger}.
 */
public class BadgeCounter {

    /** Whether the launcher supports badges; null until the first check. */
    public static volatile Boolean supported = null;

    /** Guards the one-time support check. */
    public static final Object lock = new Object();

    /** Sends the count to the launcher; set by {@link #initBadger}. */
    public static Badger badger = null;

    /** The app's launcher activity, which the badge belongs to. */
    public static ComponentName componentName = null;

    /** Sets the badge count shown for a launcher activity. */
    public interface Badger {
        /**
         * Throws BadgeException when the count cannot be set.
         */
        void executeBadge(Context context, ComponentName componentName, int badgeCount) throws BadgeException;
    }

    /**
     * The badge broadcast most launchers understand: the count with the package and class of the
     * launcher activity.
     */
    public static class DefaultBadger implements Badger {
        public static final String INTENT_ACTION = "android.intent.action.BADGE_COUNT_UPDATE";
        public static final String INTENT_EXTRA_BADGE_COUNT = "badge_count";
        public static final String INTENT_EXTRA_PACKAGENAME = "badge_count_package_name";
        public static final String INTENT_EXTRA_ACTIVITY_NAME = "badge_count_class_name";

        @Override
        public void executeBadge(Context context, ComponentName componentName, int badgeCount) throws BadgeException {
            Intent intent = new Intent(INTENT_ACTION);
            intent.putExtra(INTENT_EXTRA_BADGE_COUNT, badgeCount);
            // The package and class identify which launcher icon gets the count.
            intent.putExtra(INTENT_EXTRA_PACKAGENAME, componentName.getPackageName());
            intent.putExtra(INTENT_EXTRA_ACTIVITY_NAME, componentName.getClassName());
            BroadcastUtils.sendBadge(context, intent);
        }
    }

    /**
     * Finds the app's launcher activity and checks that a home launcher is set; on success the
     * badger is ready. Returns false when either is missing.
     */
    public static boolean initBadger(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent launchIntent = pm.getLaunchIntentForPackage(context.getPackageName());
        // An app without a launch activity has no icon to badge.
        if (launchIntent == null || launchIntent.getComponent() == null)
            return false;
        // componentName is set before the home check, so it stays set even when this method
        // returns false.
        componentName = launchIntent.getComponent();

        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = pm.resolveActivity(homeIntent, PackageManager.MATCH_DEFAULT_ONLY);
        // With no default launcher chosen the system resolver answers; there is no badge then
        if (resolveInfo == null || resolveInfo.activityInfo == null
                || resolveInfo.activityInfo.name.toLowerCase().contains("resolver"))
            return false;

        // badger is set only on success and stays null otherwise.
        badger = new DefaultBadger();
        return true;
    }
}
