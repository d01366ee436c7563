/*
 * Shows the user's activities in one list that is fully reloaded on pull-to-refresh. The view
 * model's LiveData holds the whole list: each emission replaces the rows instead of appending, and
 * load-more is always marked as having no more data.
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
import pelvaro.feirui.com.pelvaro.adapter.MyActivityAdapter;
import pelvaro.feirui.com.pelvaro.bean.ActivityBean;
import pelvaro.feirui.com.pelvaro.utils.ConstantUtil;
import pelvaro.feirui.com.pelvaro.view.CustomDecoration;
import pelvaro.feirui.com.pelvaro.viewModel.MyActivityActivityViewModel;

public class MyActivityActivity extends BaseActivity {

    private View vBack;

    private MyActivityActivityViewModel mViewModel;

    private SmartRefreshLayout srl;

    private MyActivityAdapter adapter;
    /**
     * Shared with the adapter, which was given this same list, so it is cleared and refilled in
     * place.
     */
    private List<ActivityBean.InforBean.DataBean> myActivities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_activity);

        initViews();
        setListeners();
        initData();
    }

    private void initViews() {
        vBack = findViewById(R.id.v_back);

        srl = findViewById(R.id.srl);

        RecyclerView rv = findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(MyActivityActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.addItemDecoration(
                new CustomDecoration(MyActivityActivity.this, LinearLayoutManager.VERTICAL, R.drawable.divider_recycler_view, 45));
        rv.setLayoutManager(layoutManager);
        adapter = new MyActivityAdapter(MyActivityActivity.this, myActivities);
        rv.setAdapter(adapter);

    }

    private void setListeners() {
        vBack.setOnClickListener((View v) -> finish());

        // mViewModel is set in initData, which onCreate calls right after setListeners, so it
        // exists before any refresh can run.
        srl.setOnRefreshListener(refreshLayout -> {
            mViewModel.loadMyActivities();
            // Closes the spinner as successful after a fixed delay, whether or not the new list
            // has arrived.
            srl.finishRefresh(ConstantUtil.MILLISECOND_OF_REFRESH, true);
        });
    }

    private void initData() {
        mViewModel = ViewModelProviders.of(this).get(MyActivityActivityViewModel.class);

        mViewModel.getMyActivities().observe(this, activities -> {
            // Each emission holds the complete list, so clearing first keeps a repeated emission
            // from duplicating rows.
            myActivities.clear();
            myActivities.addAll(activities);
            adapter.notifyDataSetChanged();

            srl.finishRefresh(ConstantUtil.MILLISECOND_OF_REFRESH, true);
            // No paging here, so the footer is set to no more data after every load.
            srl.finishLoadMoreWithNoMoreData();
        });
    }


}
