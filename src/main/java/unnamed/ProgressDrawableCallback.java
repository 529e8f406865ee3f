/*
 * On each animation value change, recomputes whether progress is exactly 1.0. It invalidates the
 * drawable only when that completion flag flips, not on every frame.
 */
package unnamed;

public class ProgressDrawableCallback implements KeyframeAnimation.AnimationListener {
  public final DrawableState drawable;
  
  public ProgressDrawableCallback(DrawableState drawableState) {
    this.drawable = drawableState;
  }
  
  @Override
  public void onValueChanged() {
    DrawableState state = this.drawable;
    boolean complete = (state.animation.getProgress() == 1.0F);
    if (complete != state.complete) {
      state.complete = complete;
      state.drawable.invalidateSelf();
    } 
  }
}
