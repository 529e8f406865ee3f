package unnamed;

/**
 * One GUI control flag sent by the core: whether the control is enabled and its optional text
 * value (for example the expiration options list).
 */
public class GuiControlFlag {
    public final ControlType type;
    public final boolean enabled;
    /**
     * May be null; toString then prints "null".
     */
    public final String value;

    public GuiControlFlag(ControlType type, boolean enabled, String value) {
        this.type = type;
        this.enabled = enabled;
        this.value = value;
    }

    @Override
    public String toString() {
        return "[type:" + type + ", enabled:" + enabled + ", value:" + value + "]";
    }
}
