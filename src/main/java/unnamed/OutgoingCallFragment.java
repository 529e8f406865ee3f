package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.Privivel.R;

/**
 * The call screen of a conference, in either direction: a pager whose pages come from
 * CallPagerAdapter (the first page, then the call page, which is the push-to-talk page for a
 * push-to-talk conference). It opens on the call page; the call page's Participants button (618)
 * turns to the participants page.
 */
public class OutgoingCallFragment extends BaseFragment {

    public CallPagerAdapter adapter = null;
    public ViewPager pager = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_call_conference, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        pager = view.findViewById(R.id.callPager);
        if (pager != null) {
            // The child fragment manager ties the pages' fragments to this fragment's lifecycle.
            adapter = new CallPagerAdapter(getChildFragmentManager());
            pager.setAdapter(adapter);
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // The adapter tells its pages which one is now current.
                    adapter.onPageSelected(position);
                }
            });
            // Opens without animation on the call page, index 1; page 0 is the one event 618 turns
            // to.
            pager.setCurrentItem(1, false);
        }
    }

    @Override
    public void setEventsRegistered(boolean register) {
        if (register) {
            // 618 is the only event registered, so onEvent does not check which event arrived.
            EventBus2.getInstance().register(this, 618, false);
        } else {
            EventBus2.getInstance().unregister(this, 618);
        }
    }

    @Override
    public void onEvent(int event, Bundle params) {
        if (pager != null) {
            // Any event turns to page 0, since only 618 is registered.
            pager.setCurrentItem(0);
        }
    }
}
