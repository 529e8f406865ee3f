package unnamed;

/**
 * A Kotlin callable as reflection sees it.
 */
public interface KPropertyReflect {
}
