/*
 * ViewPager2 adapter with exactly one page; createFragment ignores the position and builds a new
 * NewsFragment each time the pager asks for one.
 */
package app.publiccontent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.cybenex.publiccontent.fragments.NewsFragment;

public class PublicContentPagerAdapter extends FragmentStateAdapter {

    public PublicContentPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public Fragment createFragment(int position) {
        return new NewsFragment();
    }

}
