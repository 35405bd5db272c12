/*
 * Supplies a ViewPager with fragments and tab titles kept in two parallel lists, where index i of
 * one list pairs with index i of the other. addFragment appends to both together, and getCount,
 * getItem and getPageTitle read them by the same position.
 */
package app.dashboard;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ContentPagerAdapter extends FragmentPagerAdapter {

    public final List<Fragment> fragments = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();

    public ContentPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }


    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);

    }

    public void addFragment(Fragment fragment, String title) {


        fragments.add(fragment);
        titles.add(title);
    }
}
