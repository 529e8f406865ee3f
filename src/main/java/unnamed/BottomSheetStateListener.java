package unnamed;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class BottomSheetStateListener implements AccessibilityViewCommand {
    public final BottomSheetBehavior behavior;
    public final int state;

    public BottomSheetStateListener(BottomSheetBehavior behavior, int state) {
        this.behavior = behavior;
        this.state = state;
    }

    /**
     * Every click passes the stored state to behavior.setState and reports the event as handled.
     */
    @Override
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments type){
        behavior.setState(state);
        return true;
    }
}
