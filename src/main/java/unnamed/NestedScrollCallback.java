/*
 * Declares the nested scrolling callbacks a parent receives from a scrolling child, each tagged
 * with a type. The consumed array is filled with the distances the parent takes.
 */
package unnamed;

import android.view.View;

public interface NestedScrollCallback {
   void onNestedScrollAccepted(View child, View target, int axes, int type);

   void onStopNestedScroll(View target, int type);

   boolean onStartNestedScroll(View child, View target, int axes, int type);

   void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type);

   void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type);
}
