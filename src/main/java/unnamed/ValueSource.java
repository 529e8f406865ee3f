/*
 * Abstract integer source with two static instances. INSTANCE comes from ValueSourceFactory at
 * class initialization, and DEFAULT_SOURCE answers getValue by delegating to INSTANCE.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ValueSource {
    public static final DefaultValueSource DEFAULT_SOURCE = new DefaultValueSource(null);
    public static final ValueSource INSTANCE = ValueSourceFactory.INSTANCE.create();

    public abstract int getValue();

    public static final class DefaultValueSource extends ValueSource {
        public DefaultValueSource(DefaultConstructorMarker marker) {}

        @Override
        public int getValue() {
            return INSTANCE.getValue();
        }
    }
}
