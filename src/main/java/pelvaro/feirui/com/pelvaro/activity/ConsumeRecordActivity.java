/*
 * Lists the user's consumption records in a vertical RecyclerView whose adapter shares the records
 * list. ConsumeRecordActivityViewModel exposes the records as LiveData, and each update replaces
 * the list contents. Pull-to-refresh calls loadRecords to fetch them again.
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
import pelvaro.feirui.com.pelvaro.adapter.ConsumeRecordAdapter;
import pelvaro.feirui.com.pelvaro.bean.ConsumeRecordBean;
import pelvaro.feirui.com.pelvaro.utils.ConstantUtil;
import pelvaro.feirui.com.pelvaro.view.CustomDecoration;
import pelvaro.feirui.com.pelvaro.viewModel.ConsumeRecordActivityViewModel;

/**
 * 项目名称：消费记录
 */
public class ConsumeRecordActivity extends BaseActivity {
    /**
     * Shared with ConsumeRecordAdapter, so it is cleared and refilled in place instead of being
     * replaced.
     */
    List<ConsumeRecordBean.InforBean> records = new ArrayList<>();
    ConsumeRecordAdapter adapter;
    private SmartRefreshLayout srl;

    private ConsumeRecordActivityViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consume_record);
        RecyclerView rv = findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv.addItemDecoration(new CustomDecoration(this, RecyclerView.VERTICAL, R.drawable.divider_recycler_view, 45));
        rv.setLayoutManager(layoutManager);
        adapter = new ConsumeRecordAdapter(this, records);
        rv.setAdapter(adapter);
        View vBack = findViewById(R.id.v_back);
        srl = findViewById(R.id.srl);
        vBack.setOnClickListener(v -> {
            finish();
        });
        // srl must be found before setListeners registers on it. initData runs last, giving
        // mViewModel a value before any refresh can fire.
        setListeners();
        initData();
    }

    private void setListeners() {
        // The delayed finishRefresh stops the spinner after ConstantUtil.MILLISECOND_OF_REFRESH
        // even when no update comes. An update stops it sooner through the observer.
        srl.setOnRefreshListener(refreshLayout -> {
            //加载数据
            mViewModel.loadRecords();
            srl.finishRefresh(ConstantUtil.MILLISECOND_OF_REFRESH);
        });
    }

    private void initData() {
        mViewModel = ViewModelProviders.of(this).get(ConsumeRecordActivityViewModel.class);
        // A null emission clears the screen to an empty list. After every update, load-more is
        // closed with no more data, since the list is replaced as a whole each time.
        mViewModel.getRecords().observe(this, inforBeans -> {
            records.clear();
            if (inforBeans != null) {
                records.addAll(inforBeans);
            }
            adapter.notifyDataSetChanged();
            srl.finishRefresh();
            srl.finishLoadMoreWithNoMoreData();
        });
    }
}
