package app.publiccontent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.h_2;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.cybenex.publiccontent.fragments.NewsFragment;

/**
 * A single page, always a new NewsFragment.
 */
public class PublicContentPagerAdapter extends FragmentStateAdapter {

    public PublicContentPagerAdapter(FragmentManager fragmentManager, h_2 lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @Override
    public int x() {
        return 1;
    }

    /**
     * Creates a fresh fragment for any position.
     */
    @Override
    public Fragment b0(int position) {
        return new NewsFragment();
    }

}
