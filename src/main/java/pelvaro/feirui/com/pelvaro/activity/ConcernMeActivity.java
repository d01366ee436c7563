/*
 * Shows the list of people following the user in a vertical RecyclerView. The list is backed by
 * concernMes, which the adapter shares with this activity. ConcernViewModel supplies the data
 * through observed LiveData. Each emission replaces the list contents and redraws it, and
 * pull-to-refresh asks the view model to load again.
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

/**
 * 项目名称：关注我的页面
 */
public class ConcernMeActivity extends BaseActivity {

    private View vBack;
    private SmartRefreshLayout srl;

    private ConcernViewModel mViewModel;
    /**
     * The same list instance is handed to the adapter, so it must be changed in place with clear
     * and addAll, never reassigned.
     */
    private List<ConcernBean.InforBean> concernMes = new ArrayList<>();

    private ConcernInfoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_concern_me);
        initViews();
        setListeners();
        initData();
    }

    private void initViews() {
        vBack = findViewById(R.id.v_back);
        srl = findViewById(R.id.srl);
        RecyclerView rv = findViewById(R.id.rv_concern_me);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv.addItemDecoration(new CustomDecoration(this, RecyclerView.VERTICAL, R.drawable.divider_recycler_view, 45));
        rv.setLayoutManager(layoutManager);
        adapter = new ConcernInfoAdapter(this, concernMes);
        rv.setAdapter(adapter);
    }

    private void setListeners() {
        vBack.setOnClickListener(v -> {
            finish();
        });
        // Refresh only triggers a reload, and the list itself changes when the observer fires. The
        // delayed finishRefresh ends the spinner even if no data arrives, though the observer may
        // end it sooner. mViewModel is assigned later in initData, which works because a refresh
        // can only happen after onCreate returns.
        srl.setOnRefreshListener(refreshLayout -> {
            //加载数据
            mViewModel.loadConcernMes();
            srl.finishRefresh(ConstantUtil.MILLISECOND_OF_REFRESH);
        });
    }

    private void initData() {
        mViewModel = ViewModelProviders.of(this).get(ConcernViewModel.class);
        // Observed with this activity as owner, so updates stop when it is destroyed. A null infor
        // list leaves the screen empty. Load-more is closed with no more data, since each emission
        // replaces the entire list.
        mViewModel.getConcernMes().observe(this, concernBean -> {
            concernMes.clear();
            if (concernBean.getInfor() != null) {
                concernMes.addAll(concernBean.getInfor());
            }
            adapter.notifyDataSetChanged();
            srl.finishRefresh();
            srl.finishLoadMoreWithNoMoreData();
        });
    }
}
