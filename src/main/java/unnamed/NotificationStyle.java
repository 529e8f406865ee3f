/*
 * Base for notification styles that apply themselves to a compat builder and record their template
 * name in the notification extras.
 */
package unnamed;

import android.os.Bundle;

import androidx.core.app.NotificationBuilderWithBuilderAccessor;

public abstract class NotificationStyle {
    public NotificationBuilder builder;

    public abstract void apply(NotificationBuilderWithBuilderAccessor builderCompat);

    public void addToBundle(Bundle bundle) {
        String templateClassName = this.getTemplateName();
        // A null template name leaves the bundle untouched.
        if (templateClassName != null) {
            bundle.putString("androidx.core.app.extra.COMPAT_TEMPLATE", templateClassName);
        }

    }

    public abstract String getTemplateName();
}
