package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.Privivel.R;

/**
 * The call screen of a conference, in either direction: a pager whose pages come from
 * CallPagerAdapter (the first page, then the call page, which is the push-to-talk page for a
 * push-to-talk conference). It opens on the call page.
 */
public class OutgoingCallFragment extends Fragment {

    public CallPagerAdapter adapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_call_conference, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ViewPager pager = view.findViewById(R.id.callPager);
        if (pager != null) {
            adapter = new CallPagerAdapter(getChildFragmentManager());
            pager.setAdapter(adapter);
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    adapter.onPageSelected(position);
                }
            });
            pager.setCurrentItem(1, false);
        }
    }
}
