/*
 * Shows the user's collected projects in a vertical list with pull-to-refresh. onCreateView builds
 * the list, installs the refresh listener, then gets the fragment-scoped CollectionViewModel and
 * observes its collected-project data. A pull asks the view model to reload. Each emitted result
 * replaces the contents of the projects list that the adapter was built with, then ends the
 * refresh and redraws.
 */
package pelvaro.feirui.com.pelvaro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.adapter.InvestorAdapter;
import pelvaro.feirui.com.pelvaro.bean.SeekFundBean;
import pelvaro.feirui.com.pelvaro.utils.ConstantUtil;
import pelvaro.feirui.com.pelvaro.view.CustomDecoration;
import pelvaro.feirui.com.pelvaro.viewModel.CollectionViewModel;

public class CollectedInvestorFragment extends Fragment {

    private CollectionViewModel mViewModel;

    /**
     * The observer clears and refills this list in place and never reassigns it, so the adapter
     * keeps the same list object it was constructed with.
     */
    private List<SeekFundBean.InforBean.DataBean> investors= new ArrayList<>();

    private InvestorAdapter adapter;

    private SmartRefreshLayout srl;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rv_frgment, container, false);
        // Views are set up first because the listener and the observer both use srl and the
        // adapter. The listener can be installed before mViewModel exists, since its lambda reads
        // that field only when a pull happens, after initData has run.
        initViews(view);
        setListeners();
        initData();
        return view;
    }

    private void initViews(View view) {
        srl = view.findViewById(R.id.srl);
        RecyclerView rv = view.findViewById(R.id.rv);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        // The decoration, layout manager and adapter are attached only when the fragment currently
        // has an activity to build them from.
        if (getActivity() != null) {
            CustomDecoration divider = new CustomDecoration(getActivity(),
                    DividerItemDecoration.VERTICAL, R.drawable.divider_recycler_view, 45);
            rv.addItemDecoration(divider);
            rv.setLayoutManager(manager);
            adapter = new InvestorAdapter(getActivity(),investors);
            rv.setAdapter(adapter);
        }
    }

    private void setListeners() {
        srl.setOnRefreshListener(refreshLayout -> {
            mViewModel.loadInvestorCollections();
            // Stops the refresh indicator after the constant delay even if the observer never
            // emits. The observer also finishes the refresh when results arrive.
            srl.finishRefresh(ConstantUtil.MILLISECOND_OF_REFRESH);
        });
    }

    private void initData() {
        mViewModel = ViewModelProviders.of(this).get(CollectionViewModel.class);
        mViewModel.getCollectedInvestors().observe(this,infoBeans -> {
            investors.clear();
            // A null result leaves the list empty rather than keeping the previous entries.
            if (infoBeans != null){
                investors.addAll(infoBeans);
            }
            srl.finishRefresh();
            // Load-more is closed because each emission replaces the whole list rather than adding
            // a page.
            srl.finishLoadMoreWithNoMoreData();
            adapter.notifyDataSetChanged();
        });
    }
}
