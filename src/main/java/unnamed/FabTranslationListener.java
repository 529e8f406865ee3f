package unnamed;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * When invoked, sets the button's horizontal translation from the bar for the stored offset. It
 * then registers a nested callback whose onShown() calls dispatchAnimationEnd on the same bar.
 */
public class FabTranslationListener extends FloatingActionButton.OnVisibilityChangedListener {
    public final BottomAppBarAnimations bottomAppBar;
    public final int translationOffset;

    public FabTranslationListener(BottomAppBarAnimations bottomAppBar, int translationOffset) {
        super();
        this.bottomAppBar = bottomAppBar;
        this.translationOffset = translationOffset;
    }

    @Override  // com.google.android.material.floatingactionbutton.FloatingActionButton$OnVisibilityChangedListener
    public void onHidden(com.google.android.material.floatingactionbutton.FloatingActionButton actionButton) {
        int bottomAppBarConstant = BottomAppBarAnimations.DEF_STYLE_RES;
        actionButton.setTranslationX(this.bottomAppBar.getFabTranslationX(this.translationOffset));
        actionButton.show(new com.google.android.material.floatingactionbutton.FloatingActionButton.OnVisibilityChangedListener() {
            @Override  // com.google.android.material.floatingactionbutton.FloatingActionButton$OnVisibilityChangedListener
            public void onShown(com.google.android.material.floatingactionbutton.FloatingActionButton fab) {
                FabTranslationListener.this.bottomAppBar.dispatchAnimationEnd();
            }
        });
    }
}
