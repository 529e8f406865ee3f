package unnamed;

import com.Privivel.R;

/**
 * Style resources of the adebug debug-dialog library (com.brisarex.adebug).
 */
public final class DebugStyle {

    /**
     * The theme a debug dialog uses unless its configurator says otherwise.
     */
    public static final int AppTheme = R.style.AppTheme;

    /**
     * Holds constants only and is never instantiated.
     */
    private DebugStyle() {
    }
}
