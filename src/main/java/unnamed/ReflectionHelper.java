package unnamed;

import java.lang.reflect.AccessibleObject;

public abstract class ReflectionHelper {

    // Picks the accessor by the running Java version
    public static final ReflectionHelper INSTANCE = JavaVersionInfo.majorVersion < 9 ? new ForceAccessibleHandler() : new UnsafeAccessibleHandler();

    public abstract void makeAccessible(AccessibleObject obj);
}
