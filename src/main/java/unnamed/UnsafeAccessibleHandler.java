package unnamed;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * For Java 9 and later: sets the member's override flag through sun.misc.Unsafe, which module
 * checks do not block; falls back to setAccessible when Unsafe is not available.
 */
public final class UnsafeAccessibleHandler extends ReflectionHelper {
    /**
     * Looked up once. Null when Unsafe or its instance can't be reached, and then every call uses
     * setAccessible.
     */
    public static final Object unsafe = findUnsafe();
    public static final Field overrideField = findOverrideField();

    @Override
    public void makeAccessible(AccessibleObject object) {
        // Writes true straight into the member's override flag at its field offset, the flag
        // setAccessible sets, without going through the access check.
        if (unsafe != null && overrideField != null) {
            try {
                Method objectFieldOffset = unsafe.getClass().getMethod("objectFieldOffset", Field.class);
                long offset = (Long) objectFieldOffset.invoke(unsafe, overrideField);
                Method putBoolean = unsafe.getClass().getMethod("putBoolean", Object.class, long.class, boolean.class);
                putBoolean.invoke(unsafe, object, offset, true);
                // Any reflection failure falls back to setAccessible, which can throw for members
                // the module system keeps closed.
                return;
            } catch (Exception ignored) {
                // fall through to the plain call
            }
        }
        object.setAccessible(true);
    }

    private static Object findUnsafe() {
        try {
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field field = unsafeClass.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            return field.get(null);
        } catch (Exception e) {
            return null;
        }
    }

    private static Field findOverrideField() {
        try {
            // A private field of AccessibleObject; where it doesn't exist, null is returned and
            // only setAccessible is used.
            return AccessibleObject.class.getDeclaredField("override");
        } catch (NoSuchFieldException e) {
            return null;
        }
    }
}
