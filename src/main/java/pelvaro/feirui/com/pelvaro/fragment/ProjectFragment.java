/*
 * Builds a three-tab pager of project lists. Each ProjectListFragment gets an int "type" argument
 * of 1, 2 or 3, and titles holds three string resources in the same order, so the first title goes
 * with type 1. Every onCreateView creates a new set of page fragments and hands them, together
 * with the titles, to MyViewPagerAdapter. The TabLayout is then bound to the ViewPager.
 */
package pelvaro.feirui.com.pelvaro.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.adapter.MyViewPagerAdapter;

public class ProjectFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_project, container, false);

        List<String> titles = new ArrayList<>();
        titles.add(getResources().getString(R.string.stock_rights));
        titles.add(getResources().getString(R.string.creditor_rights));
        titles.add(getResources().getString(R.string.second_hand_assets));

        List<Fragment> fragments = new ArrayList<>();
        ProjectListFragment fragment1 = new ProjectListFragment();
        Bundle bundle1 = new Bundle();
        // The type is passed through arguments so each page can read it back after the framework
        // recreates it.
        bundle1.putInt("type", 1);
        fragment1.setArguments(bundle1);


        ProjectListFragment fragment2 = new ProjectListFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 2);
        fragment2.setArguments(bundle2);

        ProjectListFragment fragment3 = new ProjectListFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("type", 3);
        fragment3.setArguments(bundle3);

        // Keep this order in step with titles, because both lists are handed to the adapter side
        // by side.
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);

        TabLayout tabLayout = view.findViewById(R.id.tab_layout_project);
        ViewPager viewPager = view.findViewById(R.id.view_pager_project);

        // Pages are nested in this fragment, so its child manager keeps them.
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(getChildFragmentManager(), titles,
                fragments);
        viewPager.setAdapter(adapter);
        // The binding comes after the adapter is set, so the tabs are built from the pager's
        // pages.
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }

    /**
     * onAttach and onDetach only defer to the superclass.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
