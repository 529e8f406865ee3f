/*
 * Supplies the two pages of the call screen: the conference participants list at position 0, then
 * at position 1 either the push-to-talk view or the standard call view, chosen from the current
 * call's talk mode on each lookup. Fragments are created lazily and cached in the public fields,
 * so repeated lookups return the same instance of each kind. On page selection the adapter tells
 * the position 1 fragment, if it implements LifecycleListener, whether it is now the visible page.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.Privivel.models.dto.CallDataDto;

public class CallPagerAdapter extends FragmentStatePagerAdapter implements PageChangeListener {

    public CallFragment standardCallFragment; // Second page when not a push to talk call
    public PushToTalkFragment pushToTalkFragment; // Second page when push to talk call
    public ConferenceParticipantsFragment firstFragment; // First page

    public CallPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        switch (position) {
            // Page 1
            case 0:
                if (firstFragment == null) {
                    firstFragment = new ConferenceParticipantsFragment();
                }
                fragment = firstFragment;
                break;
            // Page 2
            case 1:
                CallDataDto currentCallDto = CallController.getInstance().getCurrentCallDto();
                // A null call DTO counts as a standard call. Both cached fragments can exist at
                // once, and the one returned follows the talk mode at lookup time; for example,
                // once the call switches to push-to-talk, later lookups return pushToTalkFragment
                // instead of standardCallFragment.
                if (currentCallDto != null && currentCallDto.talkMode == TalkMode.PushToTalkMode) {
                    // Push to talk call
                    if (pushToTalkFragment == null) {
                        pushToTalkFragment = new PushToTalkFragment();
                    }
                    fragment = pushToTalkFragment;
                } else {
                    // Other calls
                    if (standardCallFragment == null) {
                        standardCallFragment = new CallFragment();
                    }
                    fragment = standardCallFragment;
                }
                break;
        }

        return fragment;
    }

    @Override
    public void onPageSelected(int position) {
        // getItem(1) builds and caches that fragment if it does not exist yet, so this call can
        // create it.
        Fragment fragment = getItem(1); // Get current call page
        // Visibility is true only when position 1 is selected; selecting position 0 reports the
        // call page as hidden.
        if (fragment instanceof LifecycleListener) {
            ((LifecycleListener) fragment).onVisibilityChanged(position == 1);
        }
    }
}
