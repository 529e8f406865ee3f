package unnamed;

import android.content.Context;

/**
 * A callback that receives a Context through its single attach method.
 */
public interface ContextAttacher {
    void attach(Context context);
}
