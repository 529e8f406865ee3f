package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ServiceUtils {

    /**
     * True when the app's service of this class is running. Android still lists a caller's own
     * services in getRunningServices.
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Integer.MAX_VALUE means no limit on how many services are listed.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            // Matches by class name only.
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The name this device is shown under to the other side, sent with a login.
     */
    public static String getNickname() {
        return ResourceUtils.getDeviceName();
    }

    /**
     * The status text sent with a login: the system the app runs on.
     */
    public static String getStatusMessage() {
        return "Android " + ResourceUtils.getAndroidVersion();
    }
}
