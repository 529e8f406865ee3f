package unnamed;

import android.view.View;

/**
 * Helpers for view properties that the framework holds only from some API level on.
 */
public final class ViewCompatHelper {

    /**
     * One accessibility property of a view: read and written through the framework from
     * frameworkMinimumSdk on; tagKey is the view tag that keeps it on older platforms.
     */
    public abstract static class ViewPropertyBase {
        public final int tagKey;
        public final Class type;
        public final int frameworkMinimumSdk;

        public ViewPropertyBase(int tagKey, Class type, int frameworkMinimumSdk) {
            this.tagKey = tagKey;
            this.type = type;
            this.frameworkMinimumSdk = frameworkMinimumSdk;
        }

        /** The property's value as the framework holds it. */
        public abstract Object getAccessibilityHeading(View view);

        /** Hands the value to the framework. */
        public abstract void setAccessibilityHeading(View view, Object value);

        /** Whether going from oldValue to newValue is a change worth applying. */
        public boolean isChanged(Object oldValue, Object newValue) {
            // Null to null is no change and null to a value is a change; otherwise the old value's
            // equals decides.
            return oldValue == null ? newValue != null : !oldValue.equals(newValue);
        }

        /** Compares two flags, a null flag counting as false. */
        public boolean sameBoolean(Boolean first, Boolean second) {
            // Null counts as false, so sameBoolean(null, false) is true and sameBoolean(null,
            // true) is false.
            boolean a = first != null && first;
            boolean b = second != null && second;
            return a == b;
        }
    }
}
