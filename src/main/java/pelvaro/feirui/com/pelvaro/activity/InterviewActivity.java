/*
 * Shows three tabs, each an InterviewFragment built with the type string "1", "2" or "3" and
 * false, under titles from string resources. MyViewPagerAdapter pairs titles and fragments by list
 * index, and the TabLayout takes its tabs from the ViewPager.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.adapter.MyViewPagerAdapter;
import pelvaro.feirui.com.pelvaro.fragment.InterviewFragment;

/**
 * 采访列表
 */

public class InterviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview);
        // finishAfterTransition lets a shared-element return transition play, if one was set up,
        // before the activity closes.
        findViewById(R.id.v_back).setOnClickListener(v -> finishAfterTransition());

        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.exclusive_interview));
        titles.add(getString(R.string.tr_position_display));
        titles.add(getString(R.string.tr_resource_joined));
        // Order must match titles, since index i of each list forms one tab.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(InterviewFragment.newInstance("1", false));
        fragments.add(InterviewFragment.newInstance("2", false));
        fragments.add(InterviewFragment.newInstance("3", false));

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), titles, fragments));
        tabLayout.setupWithViewPager(viewPager);
    }
}
