package unnamed;

import android.content.Context;

/**
 * Collects what the transport component is built from: the application context.
 */
public final class AppComponentBuilder {
    public Context applicationContext;

    /**
     * applicationContext must be set first; build passes it on as it is, even when it is null.
     */
    public AppComponent build() {
        return new AppComponent(applicationContext, this);
    }
}
