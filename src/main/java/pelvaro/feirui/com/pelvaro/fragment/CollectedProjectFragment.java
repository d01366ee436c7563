/*
 * Lists the user's collected investors with pull-to-refresh, using the same flow as the project
 * list. onCreateView inflates the shared layout, wires the list and the refresh gesture, then
 * observes the collected-investor data of a CollectionViewModel scoped to this fragment. Each
 * emitted result is copied into the investors list that the adapter holds, which ends any refresh
 * in progress and redraws the rows.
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
import pelvaro.feirui.com.pelvaro.adapter.ProjectAdapter;
import pelvaro.feirui.com.pelvaro.bean.ProjectListBean;
import pelvaro.feirui.com.pelvaro.utils.ConstantUtil;
import pelvaro.feirui.com.pelvaro.view.CustomDecoration;
import pelvaro.feirui.com.pelvaro.viewModel.CollectionViewModel;

public class CollectedProjectFragment extends Fragment {

    private CollectionViewModel mViewModel;

    private SmartRefreshLayout srl;

    private ProjectAdapter adapter;

    /**
     * Owned by this fragment and handed to the adapter at construction. It is only cleared and
     * refilled afterwards, never replaced, so notifyDataSetChanged sees the new rows.
     */
    private List<ProjectListBean.InforBean.DataBean> projects= new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rv_frgment, container, false);
        // The order matters because setListeners and the observer dereference srl and the adapter.
        // mViewModel is read inside the refresh lambda only when a pull happens, so it may still
        // be unset when the listener is installed.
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
        // Without an activity, no decoration, layout manager or adapter is attached to the list.
        if (getActivity() != null) {
            CustomDecoration divider = new CustomDecoration(getActivity(),
                    DividerItemDecoration.VERTICAL, R.drawable.divider_recycler_view, 45);
            rv.addItemDecoration(divider);
            rv.setLayoutManager(manager);

            //创建适配器,设置为收藏界面
            adapter = new ProjectAdapter(getActivity(),projects,true);
            rv.setAdapter(adapter);
        }
    }

    private void setListeners() {
        srl.setOnRefreshListener(refreshLayout -> {
            mViewModel.loadProjectCollections();
            // Ends the refresh animation after the fixed delay in case no result comes back. A
            // result arriving sooner finishes it through the observer.
            srl.finishRefresh(ConstantUtil.MILLISECOND_OF_REFRESH);
        });
    }

    private void initData() {
        mViewModel = ViewModelProviders.of(this).get(CollectionViewModel.class);
        mViewModel.getCollectedProjects().observe(this,infoBeans -> {
            projects.clear();
            // On a null result the list stays cleared, so the screen shows no rows instead of
            // stale ones.
            if (infoBeans != null){
                projects.addAll(infoBeans);
            }
            srl.finishRefresh();
            // Disables load-more, since every result already carries the full collection.
            srl.finishLoadMoreWithNoMoreData();
            adapter.notifyDataSetChanged();
        });
    }
}
