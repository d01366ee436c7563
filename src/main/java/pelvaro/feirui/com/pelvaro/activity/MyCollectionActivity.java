/*
 * Shows collected projects and collected investors as two tabs over a ViewPager, with a back
 * control that closes the screen.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.adapter.MyViewPagerAdapter;
import pelvaro.feirui.com.pelvaro.fragment.CollectedInvestorFragment;
import pelvaro.feirui.com.pelvaro.fragment.CollectedProjectFragment;

public class MyCollectionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        // Tab titles and fragments are matched by index, so both lists must keep the same order
        // and length.
        List<String> tabs = new ArrayList<>();
        tabs.add(getResources().getString(R.string.project));
        tabs.add(getResources().getString(R.string.investor));

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new CollectedProjectFragment());
        fragments.add(new CollectedInvestorFragment());

        TabLayout tabLayout = findViewById(R.id.collect_tab_layout);
        ViewPager vp = findViewById(R.id.collect_view_pager);
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(getSupportFragmentManager(),tabs,fragments);
        vp.setAdapter(adapter);
        // Links the two ways: selecting a tab moves the pager, and swiping the pager moves the
        // selected tab.
        tabLayout.setupWithViewPager(vp);

        findViewById(R.id.v_back).setOnClickListener((View v) -> finish());
    }
}
