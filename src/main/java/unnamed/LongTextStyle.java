package unnamed;

import android.app.Notification;

import androidx.core.app.NotificationBuilderWithBuilderAccessor;

/**
 * Expanded style holding a long block of text, shown when the notification is expanded.
 */
public class LongTextStyle extends NotificationStyle {

    public CharSequence text;

    public LongTextStyle setText(CharSequence text) {
        // The text is kept after trimming by NotificationBuilder.trimText.
        this.text = NotificationBuilder.trimText(text);
        return this;
    }

    @Override
    public void apply(NotificationBuilderWithBuilderAccessor builderCompat) {
        new Notification.BigTextStyle(builderCompat.getBuilder()).bigText(text);
    }

    @Override
    public String getTemplateName() {
        // The compat class name of BigTextStyle; it must be spelled exactly, since it identifies
        // the style by name.
        return "androidx.core.app.NotificationCompat$BigTextStyle";
    }
}
