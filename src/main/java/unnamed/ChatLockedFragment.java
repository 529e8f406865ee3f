/*
 * Fragment that shows only the fragment_chat_locked layout, inflated with attachToRoot false so
 * the fragment machinery attaches the view itself.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ChatLockedFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.Privivel.R.layout.fragment_chat_locked, container, false);
    }
}
