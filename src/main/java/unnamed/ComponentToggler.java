/*
 * Enables or disables one of the app's components through the package manager without killing the
 * app, and logs the outcome at debug level under a prefixed tag.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.work.Logger;

public class ComponentToggler {

    public static final String logTag = Logger.tagWithPrefix("PackageManagerHelper");

    public static void setComponentEnabled(Context context, Class componentClass, boolean componentState) {
        try {
            // The ComponentName is built from the context's package and the class's full name. Any
            // exception here is caught and only logged, so callers get no failure signal.
            context.getPackageManager().setComponentEnabledSetting(
                new ComponentName(context, componentClass.getName()),
                componentState
                    ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                    : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            );
            Logger.get().debug(logTag, String.format("%s %s", componentClass.getName(), componentState ? "enabled" : "disabled"));
        } catch (Exception exception) {
            // The wording follows the requested state; for example, a failed request to disable
            // logs "could not be disabled" with the exception attached.
            Logger.get().debug(logTag, String.format("%s could not be %s", componentClass.getName(), !componentState ? "disabled" : "enabled"), exception);
        }
    }

}
