/*
 * Lists the user's concerns in a vertical list with pull-to-refresh, fed by a ConcernViewModel.
 * Views and the adapter are set up first, then the listeners, then the live-data observer; each
 * emission replaces the list contents and redraws it, and a pull-to-refresh only asks for a
 * reload, leaving the observer to show the result.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.adapter.ConcernInfoAdapter;
import pelvaro.feirui.com.pelvaro.bean.ConcernBean;
import pelvaro.feirui.com.pelvaro.utils.ConstantUtil;
import pelvaro.feirui.com.pelvaro.view.CustomDecoration;
import pelvaro.feirui.com.pelvaro.viewModel.ConcernViewModel;

public class MyConcernActivity extends BaseActivity {
    private View vBack;
    private SmartRefreshLayout srl;
    private ConcernViewModel mViewModel;
    /**
     * Handed to the adapter once and never reassigned; updates clear and refill this same list in
     * place.
     */
    private List<ConcernBean.InforBean> myConcerns = new ArrayList<>();
    private ConcernInfoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_concern);
        initViews();
        setListeners();
        initData();
    }

    private void initViews() {
        vBack = findViewById(R.id.v_back);
        srl = findViewById(R.id.srl);
        RecyclerView rv_my_concern = findViewById(R.id.rv_my_concern);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        rv_my_concern.addItemDecoration(new CustomDecoration(this, RecyclerView.VERTICAL, R.drawable.divider_recycler_view, 45));
        rv_my_concern.setLayoutManager(manager);
        adapter = new ConcernInfoAdapter(this, myConcerns);
        rv_my_concern.setAdapter(adapter);
    }

    private void setListeners() {
        vBack.setOnClickListener(v -> finish());
        srl.setOnRefreshListener(refreshLayout -> {
            mViewModel.loadMyConcerns();
            // Closes the refresh indicator after a fixed delay even if no data arrives; the
            // observer closes it sooner when a result comes in.
            srl.finishRefresh(ConstantUtil.MILLISECOND_OF_REFRESH);
        });
    }

    private void initData() {
        // Created after setListeners without harm, because the refresh lambda reads mViewModel
        // only when a refresh actually fires.
        mViewModel = ViewModelProviders.of(this).get(ConcernViewModel.class);
        mViewModel.getMyConcerns().observe(this, dataBean -> {
            // Clearing first makes each emission a full replacement, so repeated loads never
            // duplicate rows; a null info list leaves the list empty.
            myConcerns.clear();
            if (dataBean.getInfor() != null) {
                myConcerns.addAll(dataBean.getInfor());
            }
            adapter.notifyDataSetChanged();
            srl.finishRefresh();
            srl.finishLoadMoreWithNoMoreData();
        });
    }
}
