/*
 * Click handler that disables the off label and enables the on label. It then forwards the same
 * view to the switch's leftClickListener, if one is set.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.Privivel.ui.components.PreferenceBigSwitch;

public class ToggleClickListener implements View.OnClickListener {

	public final PreferenceBigSwitch switchView;

	public final TextView offLabel;

	public final TextView onLabel;

	public ToggleClickListener(PreferenceBigSwitch switchView, TextView offLabel, TextView onLabel) {
		this.switchView = switchView;
		this.offLabel = offLabel;
		this.onLabel = onLabel;
	}

	@Override
	public void onClick(View v) {
		this.offLabel.setEnabled(false);
		this.onLabel.setEnabled(true);
		View.OnClickListener listener = this.switchView.leftClickListener;
		// When no listener is set, the click only changes the two labels' enabled state.
		if (listener != null) {
			listener.onClick(v);
		}
	}
}
