/*
 * Paged list of success cases fed by SuccessExamplesActivityViewModel. Pull-to-refresh empties the
 * list and asks for page 1. Load-more asks for the page after the last one received. Each page the
 * ViewModel publishes is appended to cases, the adapter is notified, and the refresh and load-more
 * indicators are closed.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.adapter.SuccessExamplesAdapter;
import pelvaro.feirui.com.pelvaro.bean.SuccessCaseBean;
import pelvaro.feirui.com.pelvaro.utils.ConstantUtil;
import pelvaro.feirui.com.pelvaro.view.CustomDecoration;
import pelvaro.feirui.com.pelvaro.viewModel.SuccessExamplesActivityViewModel;

public class SuccessExamplesActivity extends BaseActivity {

    private View vBack;
    private List<SuccessCaseBean.InforBean.DataBean> cases = new ArrayList<>();
    private SmartRefreshLayout srl;
    /**
     * The next page to request, starting at 1 and set by the observer to the last delivered page
     * plus 1.
     */
    private int page = 1;
    private SuccessExamplesAdapter adapter;
    private SuccessExamplesActivityViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success_examples);
        initViews();
        setListeners();
        // mViewModel is assigned here, after the listeners that use it are registered; they read
        // it only when a refresh or load-more fires.
        initData();
    }

    private void initViews() {
        vBack = findViewById(R.id.v_back);
        srl = findViewById(R.id.srl);
        RecyclerView rvList = findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        CustomDecoration customDecoration = new CustomDecoration(this,
                DividerItemDecoration.VERTICAL, R.drawable.divider_recycler_view, 45);
        rvList.addItemDecoration(customDecoration);
        rvList.setLayoutManager(layoutManager);
        adapter = new SuccessExamplesAdapter(this, cases);
        rvList.setAdapter(adapter);
    }

    private void setListeners() {
        vBack.setOnClickListener(view -> finish());
        srl.setOnRefreshListener(refreshLayout -> {
            // The list is cleared before page 1 arrives so refreshed items are not appended after
            // the old ones.
            cases.clear();
            adapter.notifyDataSetChanged();
            mViewModel.loadCases(1);
        });
        srl.setOnLoadMoreListener(refreshLayout -> mViewModel.loadCases(page));
    }

    private void initData() {
        mViewModel = ViewModelProviders.of(this).get(SuccessExamplesActivityViewModel.class);
        mViewModel.getCases().observe(this, bean -> {
            // For example, a bean with current_page 3 makes the next load-more request page 4.
            page = bean.getCurrent_page() + 1;
            if(bean.getData() != null) {
                cases.addAll(bean.getData());
            }
            adapter.notifyDataSetChanged();
            srl.finishRefresh(ConstantUtil.MILLISECOND_OF_REFRESH, true);
            // When has_more is false the footer switches to its no-more-data state, which stops
            // further load-more.
            if(bean.isHas_more()){
                srl.finishLoadMore(ConstantUtil.MILLISECOND_OF_REFRESH);
            }else{
                srl.finishLoadMoreWithNoMoreData();
            }
        });
    }
}
