package unnamed;

import java.util.EnumMap;

/**
 * The features the server allows this account, as the GUI control flags the core sends. A
 * feature whose flag has not been received is not allowed.
 */
public class FeatureManager {

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    public static volatile FeatureManager instance;

    public final EnumMap<ControlType, GuiControlFlag> flags = new EnumMap<>(ControlType.class);

    public static FeatureManager getInstance() {
        if (instance == null) {
            synchronized (FeatureManager.class) {
                if (instance == null) {
                    instance = new FeatureManager();
                }
            }
        }
        return instance;
    }

    public boolean isEnabled(ControlType type) {
        GuiControlFlag flag = flags.get(type);
        // A flag that is present but disabled and a missing flag both give false.
        return flag != null && flag.enabled;
    }

    /**
     * Attachments may be sent with messages.
     */
    public boolean isFileTransferEnabled() {
        // Each check reads exactly one flag. A feature is allowed only once that flag has arrived
        // enabled.
        return isEnabled(ControlType.OffMsgFileTransferPermitted);
    }

    /**
     * Ring once is offered where the account may take calls.
     */
    public boolean isRingOnceAllowed() {
        return isEnabled(ControlType.CallPermitted);
    }

    /**
     * ... or conferences, whose invitations ring too.
     */
    public boolean isRingOnceLicensed() {
        return isEnabled(ControlType.ConfConference);
    }
}
