/*
 * Shows the received-BP project list supplied by ReceivedBPActivityViewModel in a vertical
 * RecyclerView with pull-to-refresh. The activity observes the view model's LiveData and appends
 * each delivered list to the adapter's backing list. It then notifies the adapter, ends the
 * refresh animation and marks load-more as exhausted. A pull to refresh first clears the list and
 * then asks the view model to load again. The clear is needed because the observer appends rather
 * than replaces.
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
import pelvaro.feirui.com.pelvaro.adapter.ProjectAdapter;
import pelvaro.feirui.com.pelvaro.bean.ProjectListBean;
import pelvaro.feirui.com.pelvaro.utils.ConstantUtil;
import pelvaro.feirui.com.pelvaro.view.CustomDecoration;
import pelvaro.feirui.com.pelvaro.viewModel.ReceivedBPActivityViewModel;

public class ReceivedBPActivity extends BaseActivity {
    private ReceivedBPActivityViewModel mViewModel;

    private View vBack;
    private SmartRefreshLayout srl;

    private ProjectAdapter adapter;

    private List<ProjectListBean.InforBean.DataBean> receivedBPList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_received_bp);
        initViews();
        setListeners();
        initData();
    }

    private void initViews() {
        vBack = findViewById(R.id.v_back);
        srl = findViewById(R.id.srl);

        RecyclerView rv = findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.addItemDecoration(new CustomDecoration(this, RecyclerView.VERTICAL, R.drawable.divider_recycler_view, 45));
        rv.setLayoutManager(layoutManager);
        adapter = new ProjectAdapter(this, receivedBPList, true);
        rv.setAdapter(adapter);
    }

    private void setListeners() {
        vBack.setOnClickListener(v -> finish());

        // The list is cleared before reloading so that the appending observer does not duplicate
        // entries.
        srl.setOnRefreshListener(refreshLayout -> {
            receivedBPList.clear();
            adapter.notifyDataSetChanged();
            mViewModel.loadReceivedBP();
            // Ends the refresh indicator after ConstantUtil.MILLISECOND_OF_REFRESH even if no
            // result arrives. The observer may end it sooner.
            srl.finishRefresh(ConstantUtil.MILLISECOND_OF_REFRESH);
        });
    }

    private void initData() {
        // ViewModelProviders.of(this) ties the view model to this activity, so it outlives
        // configuration changes.
        mViewModel = ViewModelProviders.of(this).get(ReceivedBPActivityViewModel.class);

        // The observer is bound to this activity's lifecycle. A null delivery adds nothing but
        // still notifies the adapter and stops refresh and load-more.
        mViewModel.getReceivedBPLiveData().observe(this, projectListBean -> {
            if (projectListBean != null){
                receivedBPList.addAll(projectListBean);
            }
            adapter.notifyDataSetChanged();
            srl.finishRefresh(true);
            srl.finishLoadMoreWithNoMoreData();
        });
    }
}
