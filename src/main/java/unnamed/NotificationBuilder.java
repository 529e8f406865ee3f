/*
 * Collects notification settings in public fields and on a platform Notification, then build2
 * turns them into a Notification through NotificationCompatBuilder. Setters return this for
 * chaining, text setters cut their input to 5120 characters, and the defaults, lights, sound,
 * ticker and flag setters write straight into the held Notification. build2 applies the style
 * first, builds according to the SDK level, attaches extras and custom RemoteViews below API 24,
 * then applies this builder's contentView and lets the style write into the extras.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.Person;

import java.util.ArrayList;
import java.util.Objects;

public class NotificationBuilder {
        public CharSequence contentTitle;
        public CharSequence contentText;
        public PendingIntent contentIntent;
        public PendingIntent fullScreenIntent;
        public Bitmap largeIcon;
        public int number;
        public NotificationStyle style;
        public String groupKey;
        public String sortKey;
        public Bundle extras;
        public RemoteViews contentView;
        public RemoteViews bigContentView;
        public RemoteViews headsUpContentView;
        /**
         * The action and person lists start empty rather than null.
         */
        public ArrayList<NotificationCompat.Action> actions = new ArrayList<NotificationCompat.Action>();
        public ArrayList<Person> persons = new ArrayList<Person>();
        public ArrayList<NotificationCompat.Action> invisibleActions = new ArrayList<NotificationCompat.Action>();
        public boolean showWhen = true;
        public boolean localOnly = false;
        public int color = 0;//COLOR_DEFAULT
        public int visibility = 0;//VISIBILITY_PRIVATE
        public int groupAlertBehavior = 0;
        public int badgeIconType = 0;//BADGE_ICON_NONE
        public String category;
        public int priority = 0;//PRIORITY_DEFAULT
        /**
         * setDefaults, setLights, setSound, setTicker and setFlag write straight into this object
         * instead of into fields of the builder.
         */
        public Notification notification;
        public Context context;
        public String channelId;
        public int flagsHint;
        @Deprecated
        public ArrayList<String> people;
        public boolean canShowBadge;

        /**
         * Starts the notification with when set to the creation time and audioStreamType -1, and
         * allows the badge by default.
         */
        public NotificationBuilder(Context context, String channelId) {
        notification = new Notification();
        this.context = context;
        this.channelId = channelId;
        notification.when = System.currentTimeMillis();
        notification.audioStreamType = -1;
        flagsHint = 0;
        people = new ArrayList<String>();
        canShowBadge = true;
    }

    private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    /**
     * null passes through unchanged; text longer than 5120 characters is cut to its first 5120, so
     * 6000 characters become 5120.
     */
    public static CharSequence trimText(CharSequence cs) {
        if (cs != null && cs.length() > MAX_CHARSEQUENCE_LENGTH) {
            return cs.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        }
        return cs;
    }

    public NotificationBuilder setContentTitle(CharSequence title) {
        contentTitle = trimText(title);
        return this;
    }

    public NotificationBuilder setContentText(CharSequence text) {
        contentText = trimText(text);
        return this;
    }

    public NotificationBuilder setDefaults(int defaults) {
        notification.defaults = defaults;
        // The DEFAULT_LIGHTS bit also turns on FLAG_SHOW_LIGHTS, but defaults without that bit
        // leave an earlier flag set.
        if ((defaults & Notification.DEFAULT_LIGHTS) != 0) {
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        }
        return this;
    }

    /**
     * Sets or clears only the mask bits, and the other flags keep their values.
     */
    public final void setFlag(int mask, boolean value) {
        if (value) {
            notification.flags |= mask;
        } else {
            notification.flags &= ~mask;
        }
    }
    public NotificationBuilder setLargeIcon(Bitmap icon) {
        // Below API 27 an oversized bitmap is scaled down keeping its aspect ratio. The factor is
        // the smaller of the two ratios and sizes are rounded up, so a 256x128 icon against a
        // 64x64 limit gets 0.25 and becomes 64x32.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1 && icon != null) {
            final Resources res = context.getResources();
            final int idealWidth = res.getDimensionPixelSize(androidx.core.R.dimen.compat_notification_large_icon_max_width);
            final int idealHeight = res.getDimensionPixelSize(androidx.core.R.dimen.compat_notification_large_icon_max_height);

            if (icon.getWidth() > idealWidth || icon.getHeight() > idealHeight) {
                // Math.max(1, ...) avoids dividing by a zero width or height.
                final double scale = Math.min(idealWidth / (double) Math.max(1, icon.getWidth()),
                        idealHeight / (double) Math.max(1, icon.getHeight()));

                icon = Bitmap.createScaledBitmap(icon, (int) Math.ceil(icon.getWidth() * scale),
                        (int) Math.ceil(icon.getHeight() * scale), true);
            }
        }

        largeIcon = icon;
        return this;
    }

    public NotificationBuilder setLights(int argb, int onMs, int offMs) {
        notification.ledARGB = argb;
        notification.ledOnMS = onMs;
        notification.ledOffMS = offMs;
        // The lights flag is set only when both durations are non-zero, so setLights(color, 1000,
        // 0) clears it.
        boolean showLights = notification.ledOnMS != 0 && notification.ledOffMS != 0;
        notification.flags = (notification.flags & ~Notification.FLAG_SHOW_LIGHTS) | (showLights ? Notification.FLAG_SHOW_LIGHTS : 0);
        return this;
    }

    public NotificationBuilder setSound(Uri sound) {
        notification.sound = sound;
        notification.audioStreamType = -1;
        // Every sound set also resets the stream type to -1 and uses sonification content with
        // notification usage.
        notification.audioAttributes = new AudioAttributes.Builder().setContentType(
                AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
        return this;
    }

    public NotificationBuilder setStyle(NotificationStyle style) {
        // Links the style back to this builder. The nested call ends at once because the style is
        // already stored, and passing the current style again changes nothing.
        if (this.style != style) {
            this.style = style;
            if (this.style.builder != this) {
                this.style.builder = this;
                setStyle(this.style);
            }
        }
        return this;
    }

    public NotificationBuilder setTicker(CharSequence tickerText) {
        notification.tickerText = trimText(tickerText);
        return this;
    }

    public Notification build2() {
        NotificationCompatBuilder compatBuilder = new NotificationCompatBuilder(this);

        NotificationStyle style = compatBuilder.builder.style;
        if (style != null) {
            // The style is applied to the compat builder before the platform notification is built
            // from it.
            style.apply(compatBuilder);
        }
        int sdk = Build.VERSION.SDK_INT;
        Notification notification;
        // API 26 and up and API 24 to 25 build the same way. Below 24 the extras are set
        // explicitly, and any custom RemoteViews from the compat builder are copied onto the
        // result.
        if (sdk >= 26) {
            notification = compatBuilder.platformBuilder.build();
        } else if (sdk >= 24) {
            notification = compatBuilder.platformBuilder.build();
        } else {
            compatBuilder.platformBuilder.setExtras(compatBuilder.extras);
            notification = compatBuilder.platformBuilder.build();
            RemoteViews compatContent = compatBuilder.contentView;
            if (compatContent != null) {
                notification.contentView = compatContent;
            }
            RemoteViews compatBigContent = compatBuilder.bigContentView;
            if (compatBigContent != null) {
                notification.bigContentView = compatBigContent;
            }
            RemoteViews compatHeadsUp = compatBuilder.headsUpContentView;
            if (compatHeadsUp != null) {
                notification.headsUpContentView = compatHeadsUp;
            }
        }

        NotificationBuilder builder = compatBuilder.builder;
        final RemoteViews content = builder.contentView;
        // A contentView set on this builder replaces the content view on every API level.
        if (content != null) {
            notification.contentView = content;
        }
        if (style != null) {
            Objects.requireNonNull(builder.style);
        }
        if (style != null) {
            // The style then writes its data into the built notification's extras, when that
            // bundle exists.
            final Bundle extras = notification.extras;
            if (extras != null) {
                style.addToBundle(extras);
            }
        }

        return notification;
    }
}
