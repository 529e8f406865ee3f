/*
 * On click, enables the first text view and disables the second, then passes the same view on to
 * the switch's rightClickListener when one is set.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.Privivel.ui.components.PreferenceBigSwitch;

public class PreferenceBigSwitchClickListener implements View.OnClickListener {

    public final PreferenceBigSwitch mBigSwitch;
    public final TextView            mEnabledView;
    public final TextView            mDisabledView;

    public PreferenceBigSwitchClickListener(PreferenceBigSwitch bigSwitch, TextView enabledView, TextView disabledView) {
        mBigSwitch = bigSwitch;
        mEnabledView = enabledView;
        mDisabledView = disabledView;
    }

    @Override
    public void onClick(View v) {
        mEnabledView.setEnabled(true);
        mDisabledView.setEnabled(false);
        // The null check lets the switch work with no right listener attached.
        if (mBigSwitch.rightClickListener != null) mBigSwitch.rightClickListener.onClick(v);
    }
}
