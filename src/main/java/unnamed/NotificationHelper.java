/*
 * Builds, posts, counts and cancels app notifications, keyed by group keys such as "gk_messages"
 * and, on API 26 and later, by versioned notification channels. createNotification fills a
 * NotificationBuilder from its arguments and attaches an activity or broadcast intent depending on
 * the class and group key. It takes its channel id from createNotificationChannel, and
 * postNotification then posts the result tagged with a key. One instance is shared through
 * getInstance. Its notificationManager field starts null and must be assigned elsewhere before
 * posting, cancelling or counting can work.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;

import com.Privivel.R;
import com.Privivel.receivers.DeletedNotificationReceiver;
import com.Privivel.receivers.NotificationReceiver;

import java.util.Objects;

public class NotificationHelper {

    /**
     * postNotification and cancelNotificationGroup do nothing while this is null, and
     * getNotificationCount dereferences it without a check.
     */
    public NotificationManager notificationManager = null;

    /**
     * Declared volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed object.
     */
    public static volatile NotificationHelper instance;

    public NotificationHelper() {
        // Throws once the singleton exists; before that, a direct call still succeeds, but the new
        // object is not stored in instance.
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the " + "single instance of this class.");
        }
    }

    public static NotificationHelper getInstance() {
        // The unlocked check avoids synchronizing on every call, and the second check inside the
        // lock stops two racing threads from both creating an instance.
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper();
                }
            }
        }
        return instance;
    }


    /**
     * Maps a group key to the request code of its PendingIntents, so each group's intents stay
     * separate under FLAG_UPDATE_CURRENT; any other key gives 0.
     */
    public final int getNotificationId(String key) {
        switch (key) {
            case "gk_process":
                return 5004;
            case "gk_recents":
                return 5003;
            case "gk_messages":
                return 5001;
            case "gk_call":
                return 5002;
        }
        return 0;
    }

    /**
     * The tag is the key and the id is always 0, so posting again with the same key replaces the
     * earlier notification; any exception from the manager is dropped.
     */
    public final void postNotification(String key, Notification notification) {
        try {
            if (notificationManager != null) {
                notificationManager.notify(key, 0, notification);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Cancels the notification tagged key, then removes a group's st_message or st_recents
     * notification once it is the only one left in gk_messages or gk_recents. Notifications tagged
     * key itself are not counted as others. For example, with active gk_messages tags st_message
     * and chatA, cancelling chatA leaves hasMessageNotification true and hasOtherNotifications
     * false, so st_message is cancelled too.
     */
    public final void cancelNotificationGroup(String key) {
        if (notificationManager != null) {
            notificationManager.cancel(key, 0);
            StatusBarNotification[] statusBarNotifications = notificationManager.getActiveNotifications();
            if (statusBarNotifications == null) {
                return;
            }
            boolean hasMessageNotification = false;
            boolean hasOtherNotifications = false;
            boolean hasRecentNotification = false;
            boolean hasOtherRecentNotifications = false;
            for (StatusBarNotification notification : statusBarNotifications) {
                Notification notification_ = notification.getNotification();
                String group_ = notification_.getGroup();
                String tag = notification.getTag();
                if (group_.equals("gk_messages")) {
                    if (tag.equals("st_message")) {
                        hasMessageNotification = true;
                    } else if (!tag.equals(key)) {
                        hasOtherNotifications = true;
                    }
                }
                if (group_.equals("gk_recents")) {
                    if (tag.equals("st_recents")) {
                        hasRecentNotification = true;
                    } else if (!tag.equals(key)) {
                        hasOtherRecentNotifications = true;
                    }
                }
            }
            if (hasMessageNotification && !hasOtherNotifications) {
                notificationManager.cancel("st_message", 0);
            }
            if (hasRecentNotification && !hasOtherRecentNotifications) {
                notificationManager.cancel("st_recents", 0);
            }
        }
    }

    /**
     * Returns the number field of the first active notification tagged key, or 0 when none matches
     * or the manager returns null.
     */
    public final int getNotificationCount(String key) {
        StatusBarNotification[] statusBarNotifications = notificationManager.getActiveNotifications();
        if (statusBarNotifications == null) {
            return 0;
        }
        int currentCount = 0;
        for (StatusBarNotification notification : statusBarNotifications) {
            Notification notification_ = notification.getNotification();
            String tag = notification.getTag();
            if (tag != null && tag.equals(key)) {
                int count = notification_.number;
                currentCount = count;
                break;
            }
        }
        return currentCount;
    }

    /**
     * Returns the id of a channel created or reused for key, or null when there is no notification
     * manager. Any channel with the bare key is deleted, and the id is key plus a change counter
     * kept in default shared preferences. An existing channel whose importance is below the
     * requested one is deleted and the counter increased, because Android does not let an app
     * raise an existing channel's importance. For example, with counter 2 and ch_call2 at
     * importance 3, a request for 4 stores 3 and creates ch_call3. An existing channel at equal or
     * higher importance is returned unchanged, and the new sound, lights and vibration are
     * ignored.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public final String createNotificationChannel(String key, int importance, int ledColor, Uri sound, int usage, boolean vibration) {
        Context context = AppContextHolder.getInstance().context;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String newKey = null;
        if (notificationManager != null) {
            if (notificationManager.getNotificationChannel(key) != null) {
                notificationManager.deleteNotificationChannel(key);
            }
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            int changeCount = preferences.getInt(key, 0);
            newKey = key + changeCount;
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(newKey);
            if (notificationChannel != null && notificationChannel.getImportance() < importance) {
                notificationManager.deleteNotificationChannel(newKey);
                notificationChannel = null;
                Preferences.putInt(context, key, ++changeCount);
                newKey = key + changeCount;
            }
            if (notificationChannel == null) {
                String title = null;
                if (key != null) {
                    Resources resources = AppContextHolder.getInstance().context.getResources();
                    // Unknown channel keys, and ch_info, get the general notifications title.
                    switch (key) {
                        case "ch_process":
                            title = resources.getString(R.string.Notification_Channel_ProcessNotifications);
                            break;
                        case "ch_recents":
                            title = resources.getString(R.string.Notification_Channel_RecentsNotifications);
                            break;
                        case "ch_messages":
                            title = resources.getString(R.string.Notification_Channel_MessagesNotifications);
                            break;
                        case "ch_call":
                            title = resources.getString(R.string.Notification_Channel_Calls);
                            break;
                        case "ch_info":
                        default:
                            title = resources.getString(R.string.Notification_Channel_GeneralNotifications);
                            break;
                    }
                }
                notificationChannel = new NotificationChannel(newKey, title, importance);
                // A value of -1 means no LED; any other value enables lights in that color.
                if (ledColor != -1) {
                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(ledColor);
                }
                // Only the messages and recents channels show a launcher badge.
                boolean badge = key.equals("ch_messages") || key.equals("ch_recents");

                notificationChannel.setShowBadge(badge);

                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                // Without a sound, the channel is created silent.
                if (sound != null) {
                    notificationChannel.setSound(sound, new AudioAttributes.Builder().setUsage(usage).build());
                } else {
                    notificationChannel.setSound(null, null);
                }
                notificationChannel.enableVibration(vibration);

                Objects.toString(sound);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        return newKey;
    }

    /**
     * Calls createNotification with no actions and no activity class, so only the gk_messages and
     * gk_recents groups get content intents; the tag argument becomes the notification category.
     */
    public final Notification buildNotification(String groupKey, String channelKey, String tag, CharSequence contentTitle, CharSequence contentText, CharSequence tickerText, int count, Uri sound, int streamType, int priority, int ledColor, long when, boolean ongoing, boolean autoCancel, PendingIntent reactionPendingIntent) {
        return createNotification(groupKey, channelKey, tag, contentTitle, contentText, tickerText, count, sound, streamType, priority, ledColor, when, ongoing, autoCancel, reactionPendingIntent, null, null);
    }

    /**
     * Assembles a notification for the group key on channelKey. priority also serves as the
     * channel importance, and streamType as the usage in the channel sound's AudioAttributes. text
     * must not be null, because its length decides the style.
     */
    public final Notification createNotification(String key, String channelKey, String category, CharSequence title, CharSequence text, CharSequence ticker, int count, Uri sound, int streamType, int priority, int ledColor, long when, boolean ongoing, boolean autoCancel, PendingIntent reactionPendingIntent, NotificationCompat.Action[] actions, Class<?> cls) {
        Context context = AppContextHolder.getInstance().context;
        NotificationBuilder notify = new NotificationBuilder(context, channelKey);
        notify.setDefaults(-1);
        notify.setFlag(Notification.FLAG_AUTO_CANCEL, autoCancel);
        notify.setFlag(Notification.FLAG_ONGOING_EVENT, ongoing);
        notify.notification.tickerText = NotificationBuilder.trimText(ticker);
        // FLAG_ONLY_ALERT_ONCE stops updates posted under the same tag from alerting again.
        notify.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);
        notify.notification.when = when;
        notify.notification.icon = R.drawable.ic_notification_logo;
        notify.badgeIconType = 1;
        notify.setContentTitle(title);

        notify.visibility = 1;

        // Sets an empty vibration pattern; on API 26 and later, newly created channels also get
        // vibration turned off.
        long[] jArr = new long[0];
        notify.notification.vibrate = jArr;

        notify.number = count;

        notify.groupKey = key;

        notify.category = category;

        notify.setSound(sound);

        notify.color = context.getResources().getColor(R.color.red);

        if (reactionPendingIntent != null) {
            notify.fullScreenIntent = reactionPendingIntent;
            notify.setFlag(Notification.FLAG_HIGH_PRIORITY, true);
        }

        // A class argument takes precedence, and the notification then opens that activity as a
        // launcher intent. Otherwise only gk_messages and gk_recents get intents, and other groups
        // have no content intent.
        if (cls != null) {
            Intent intent = new Intent(context, cls);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.putExtra("notificationGroupeKey", key);
            notify.contentIntent = PendingIntent.getActivity(context, getNotificationId(key), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (key.equals("gk_messages") || key.equals("gk_recents")) {
            Intent intent2 = new Intent(context, NotificationReceiver.class);
            intent2.setAction(Intent.ACTION_MAIN);
            intent2.addCategory(Intent.CATEGORY_LAUNCHER);
            intent2.putExtra("notificationGroupeKey", key);
            intent2.putExtra("notificationBadgeCount", count);

            Intent deleteIntent = new Intent(context, DeletedNotificationReceiver.class);
            deleteIntent.putExtra("notificationGroupeKey", key);
            deleteIntent.putExtra("notificationBadgeCount", count);

            // Both broadcasts share a request code but target different receivers, so they remain
            // two distinct PendingIntents; FLAG_UPDATE_CURRENT refreshes the key and badge count
            // extras when an intent is reused.
            PendingIntent intentResult = PendingIntent.getBroadcast(context, getNotificationId(key), intent2, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent deleteReceiverIntent = PendingIntent.getBroadcast(context, getNotificationId(key), deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            notify.contentIntent = intentResult;

            notify.notification.deleteIntent = deleteReceiverIntent;
        }

        if (ledColor != -1) {
            notify.setLights(ledColor, 300, 1000);
        }
        // Texts over 40 characters use LongTextStyle, and shorter ones go in the content text.
        if (text.length() > 40) {
            LongTextStyle bigTextStyle = new LongTextStyle();
            bigTextStyle.setText(text);
            notify.setStyle(bigTextStyle);
        } else {
            notify.setContentText(text);
        }
        // Priority 4, the value of IMPORTANCE_HIGH, also raises the pre-channel priority to
        // PRIORITY_MAX.
        if (priority == 4) {
            notify.priority = Notification.PRIORITY_MAX;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = createNotificationChannel(channelKey, priority, ledColor, sound, streamType, false);

            // A null channel id, returned when no notification manager is available, keeps
            // whatever channel the builder was constructed with.
            if (channelId != null) {
                notify.channelId = channelId;
            }
        }
        return notify.build2();
    }

    /**
     * Posts an auto-cancelling notification under notificationKey on the ch_info channel, with
     * category msg, the default notification sound and high importance, which also gives
     * PRIORITY_MAX. When cls is non-null, it becomes the activity opened on tap. Nothing is posted
     * if the context has no resources.
     */
    public final void showNewEventsNotification(String title, String description, String groupId, String notificationKey, Class<?> cls) {
        Context context = AppContextHolder.getInstance().context;

        if (context.getResources() == null) {
            return;
        }

        postNotification(notificationKey, createNotification(groupId, "ch_info", "msg",
                title,
                description,
                context.getString(R.string.Notification_NewEvents),
                0,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                8,
                NotificationManager.IMPORTANCE_HIGH,
                0xff00ff00,
                System.currentTimeMillis(),
                false,
                true,
                null, null, cls));
    }
}
