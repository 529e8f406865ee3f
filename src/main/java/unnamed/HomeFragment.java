package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Privivel.R;

/**
 * The main screen's bar: the app's name and the overflow button, whose menu
 * (OverflowMenuClickListener) opens the settings (event 408) or logs out.
 */
public class HomeFragment extends PopupMenuHost {

    /**
     * State the main screen's fragments share; read when the overflow menu opens.
     */
    public static int sharedState = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to container itself.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View overflowButton = view.findViewById(R.id.navBarActionOverflow);
        // A layout without the button gets no overflow menu.
        if (overflowButton != null) {
            overflowButton.setOnClickListener(new OverflowMenuClickListener(this, view));
        }
    }
}
