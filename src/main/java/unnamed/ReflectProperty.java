package unnamed;

/**
 * A Kotlin property as reflection sees it.
 */
public interface ReflectProperty extends KPropertyReflect {
}
