/*
 * Page adapter that serves fragments and tab titles from two parallel lists, both held by
 * reference. The page count comes from fragments, so titles needs at least as many entries or
 * getPageTitle throws.
 */
package pelvaro.feirui.com.pelvaro.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * TabLayout 下的 ViewPager：第 i 页是 fragments.get(i)，标题是 titles.get(i)。
 */
public class MyViewPagerAdapter extends FragmentPagerAdapter {

    private List<String> titles;
    /**
     * Held by reference, so changes made by the caller show up here.
     */
    private List<Fragment> fragments;

    public MyViewPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        // Only the visible page is resumed; other pages are held at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
