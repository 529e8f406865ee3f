/*
 * Holds one view id constant, view_tree_lifecycle_owner, as a compile-time int.
 */
package unnamed;

public final class LifecycleResourceIds {
   public static final int view_tree_lifecycle_owner = 2131297143;

}
