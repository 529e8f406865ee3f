package unnamed;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class BottomSheetStateListener implements SheetListener {
    public final BottomSheetBehavior behavior;
    public final int state;

    public BottomSheetStateListener(BottomSheetBehavior behavior, int state) {
        this.behavior = behavior;
        this.state = state;
    }

    /**
     * Every click passes the stored state to behavior.C and reports the event as handled.
     */
    @Override
    public boolean onClick(View view, SheetListener.Arguments type){
        behavior.C(state);
        return true;
    }
}
