package unnamed;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class MessagesPagerAdapter extends FragmentStatePagerAdapter implements PageChangeListener {

    // First page
    public CallFragment standardCallFragment;
    // Second page fallback
    public ChatLockedFragment fallbackFragment;
    // Fragment the pager currently holds for page 1
    private Fragment page1Fragment;

    public MessagesPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * Always two pages.
     */
    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        // Page 1
        if (position == 0) {
            // The call fragment is made once and reused for page 0.
            if (standardCallFragment == null) {
                standardCallFragment = new CallFragment();
            }
            fragment = standardCallFragment;
        }

        // Page 2: chat list on tablets, fallback fragment otherwise
        if (fragment == null && position == 1) {
            // Tablets get a fresh MessagesFragment on every call, so each lookup returns a new
            // instance.
            if (DeviceUtils.isTablet(AppContextHolder.getInstance().context)) {
                fragment = new MessagesFragment();
            } else {
                if (fallbackFragment == null) {
                    fallbackFragment = new ChatLockedFragment();
                    // notifyDataSetChanged() runs only when the fallback fragment is first created.
                    notifyDataSetChanged();
                }
                fragment = fallbackFragment;
            }
        }

        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (position == 1 && item instanceof Fragment) {
            page1Fragment = (Fragment) item;
        }
        return item;
    }

    @Override
    public void onPageSelected(int position) {
        // Page 1 is told first, then page 0, each whether it is now the selected page.
        Fragment fragment1 = page1Fragment;
        if (fragment1 instanceof LifecycleListener) {
            ((LifecycleListener) fragment1).onVisibilityChanged(position == 1);
        }
        Fragment fragment0 = getItem(0);
        if (fragment0 instanceof LifecycleListener) {
            ((LifecycleListener) fragment0).onVisibilityChanged(position == 0);
        }
    }

    /**
     * The -2 and -1 results follow the pager's item position contract: chat list fragments are
     * dropped and rebuilt, others keep their place.
     */
    @Override
    public int getItemPosition(Object object) {
        // -2 lets the chat list page be recreated, -1 keeps other pages
        return (object instanceof MessagesFragment) ? -2 : -1;
    }
}
