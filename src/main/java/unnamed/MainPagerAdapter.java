/*
 * Supplies a view pager with exactly one page, built as a new GenralFragment that is told its
 * position. Each time the pager instantiates a page, instantiateItem records the tag the
 * FragmentManager stored it under. getCachedFragment uses that tag to find the live fragment
 * again, and returns null for a position never instantiated. Because getItemPosition always
 * answers POSITION_NONE, the pager treats every page as changed on notifyDataSetChanged.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import com.ringtonesound.iringtonex.ringtone.GenralFragment;

import java.util.HashMap;
import java.util.Map;

public class MainPagerAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;
    /**
     * Maps each position to its fragment tag; entries are written only in instantiateItem.
     */
    private Map<Integer, String> fragmentTags=new HashMap<>();
    CharSequence[] titles;

    public MainPagerAdapter(FragmentManager fm,CharSequence[] titles) {
        super(fm);
        fragmentManager = fm;
        this.titles=titles;
    }

    public Fragment getCachedFragment(int position) {
        String tag=fragmentTags.get(position);

        if(tag!=null)
        {
            return fragmentManager.findFragmentByTag(tag);
        }
        return null;
    }

    @Override
    public Fragment getItem(int position) {

        GenralFragment fragment = new GenralFragment();
        fragment.setPosition(position);
        return fragment;
    }

    @Override
    public int getCount() {
        // Only position 0 exists, so titles needs at least one entry for getPageTitle.
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return this.titles[position];
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {


        Fragment fragment=(Fragment)super.instantiateItem(container, position);


        if(fragment!=null)
        {
            fragmentTags.put(position,fragment.getTag());
        }


        return fragment;
    }

}
