package unnamed;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * When invoked, sets the button's horizontal translation from the bar for the stored offset. It
 * then registers a nested callback whose b() calls BottomAppBar.w on the same bar.
 */
public class FabTranslationListener extends FloatingActionButton.a {
    public final BottomAppBar bottomAppBar;
    public final int translationOffset;

    public FabTranslationListener(BottomAppBar bottomAppBar, int translationOffset) {
        super();
        this.bottomAppBar = bottomAppBar;
        this.translationOffset = translationOffset;
    }

    @Override  // com.google.android.material.floatingactionbutton.FloatingActionButton$a
    public void a(com.google.android.material.floatingactionbutton.FloatingActionButton actionButton) {
        int bottomAppBarConstant = BottomAppBar.d0;
        actionButton.setTranslationX(this.bottomAppBar.D(this.translationOffset));
        actionButton.o(new com.google.android.material.floatingactionbutton.FloatingActionButton.a() {
            @Override  // com.google.android.material.floatingactionbutton.FloatingActionButton$a
            public void b(com.google.android.material.floatingactionbutton.FloatingActionButton fab) {
                BottomAppBar.w(FabTranslationListener.this.bottomAppBar);
            }
        }, true);
    }
}
