/*
 * The constructor does all the copying in a fixed order: the base Notification's fields and the
 * builder's own values first, then actions, extras, custom views and persons, and last the
 * settings that need newer API levels. Later steps overwrite earlier ones, which the channel case
 * relies on. Once built, the platform builder is held for styles and for build2.
 */
package unnamed;

import android.app.Notification;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationBuilderWithBuilderAccessor;
import androidx.core.app.NotificationCompat;
import androidx.core.app.Person;

/**
 * Copies the state of a NotificationBuilder onto a platform Notification.Builder, which
 * NotificationBuilder.build2 then builds. Styles reach the platform builder through getBuilder().
 */
public class NotificationCompatBuilder implements NotificationBuilderWithBuilderAccessor {

    public final NotificationBuilder builder;

    /**
     * Created with the builder's channel id from API 26, and without one before.
     */
    public final Notification.Builder platformBuilder;

    /**
     * The builder's extras; below API 24 build2 sets them on the platform builder itself.
     */
    public final Bundle extras = new Bundle();

    public RemoteViews contentView;

    public RemoteViews bigContentView;

    public RemoteViews headsUpContentView;

    public NotificationCompatBuilder(NotificationBuilder b) {
        builder = b;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            platformBuilder = new Notification.Builder(b.context, b.channelId);
        } else {
            platformBuilder = new Notification.Builder(b.context);
        }
        Notification n = b.notification;
        // Flag bits are tested one by one; e.g. flags holding FLAG_AUTO_CANCEL and
        // FLAG_ONGOING_EVENT turn on setAutoCancel and setOngoing and leave setOnlyAlertOnce off,
        // and FLAG_HIGH_PRIORITY marks the full-screen intent as high priority.
        platformBuilder.setWhen(n.when)
                .setSmallIcon(n.icon, n.iconLevel)
                .setContent(n.contentView)
                .setTicker(n.tickerText)
                .setVibrate(n.vibrate)
                .setLights(n.ledARGB, n.ledOnMS, n.ledOffMS)
                .setOngoing((n.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((n.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel((n.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setDefaults(n.defaults)
                .setContentTitle(b.contentTitle)
                .setContentText(b.contentText)
                .setContentIntent(b.contentIntent)
                .setDeleteIntent(n.deleteIntent)
                .setFullScreenIntent(b.fullScreenIntent, (n.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
                .setLargeIcon(b.largeIcon)
                .setNumber(b.number)
                .setPriority(b.priority)
                .setShowWhen(b.showWhen)
                .setLocalOnly(b.localOnly)
                .setGroup(b.groupKey)
                .setSortKey(b.sortKey)
                .setCategory(b.category)
                .setColor(b.color)
                .setVisibility(b.visibility)
                .setSound(n.sound, n.audioAttributes);

        for (NotificationCompat.Action action : b.actions) {
            addAction(action);
        }
        if (b.extras != null) {
            // Copies the top-level entries, so later additions to this bundle do not change the
            // builder's own extras.
            extras.putAll(b.extras);
        }
        contentView = b.contentView;
        bigContentView = b.bigContentView;
        headsUpContentView = b.headsUpContentView;

        // Persons are passed as platform persons from API 28 and as their legacy uri before.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            for (Person person : b.persons) {
                // Persons with no legacy uri resolve to null and are skipped.
                String uri = person.resolveToLegacyUri();
                if (uri != null) {
                    platformBuilder.addPerson(uri);
                }
            }
        }
        // Plain person strings are added at every API level, next to the persons above.
        if (b.people != null) {
            for (String person : b.people) {
                platformBuilder.addPerson(person);
            }
        }

        // Extras and custom views reach the platform builder here only from API 24.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            platformBuilder.setExtras(extras);
            if (contentView != null) {
                platformBuilder.setCustomContentView(contentView);
            }
            if (bigContentView != null) {
                platformBuilder.setCustomBigContentView(bigContentView);
            }
            if (headsUpContentView != null) {
                platformBuilder.setCustomHeadsUpContentView(headsUpContentView);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            platformBuilder.setBadgeIconType(b.badgeIconType)
                    .setGroupAlertBehavior(b.groupAlertBehavior);
            // On a channel, sound, lights and vibration come from the channel alone.
            if (!TextUtils.isEmpty(b.channelId)) {
                // Runs after the first chain, so its null and zero values replace the sound,
                // defaults, lights and vibration copied there.
                platformBuilder.setSound(null)
                        .setDefaults(0)
                        .setLights(0, 0, 0)
                        .setVibrate(null);
            }
        }

        // From API 28 persons go as platform Person objects instead of legacy uris, so each person
        // is added at most once on any API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            for (Person person : b.persons) {
                platformBuilder.addPerson(person.toAndroidPerson());
            }
        }
    }

    /**
     * Uses the icon-id constructor of Notification.Action.Builder, which the platform deprecates,
     * hence the suppression.
     */
    @SuppressWarnings("deprecation")
    private void addAction(NotificationCompat.Action action) {
        Notification.Action.Builder actionBuilder = new Notification.Action.Builder(
                action.getIcon(), action.getTitle(), action.getActionIntent());
        // The action's extras are copied into a new Bundle, or an empty one is made, so adding
        // them to the platform action leaves the original bundle apart.
        Bundle actionExtras = action.getExtras() != null ? new Bundle(action.getExtras()) : new Bundle();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            actionBuilder.setAllowGeneratedReplies(action.getAllowGeneratedReplies());
        }
        actionBuilder.addExtras(actionExtras);
        platformBuilder.addAction(actionBuilder.build());
    }

    @Override
    public Notification.Builder getBuilder() {
        // Returns the same builder on every call, so styles applied through it add to the state
        // the constructor copied.
        return platformBuilder;
    }
}
