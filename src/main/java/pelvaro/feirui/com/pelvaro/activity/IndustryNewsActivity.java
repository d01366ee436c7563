/*
 * Shows a paged, pull-to-refresh list of industry news from IndustryNewsActivityViewModel. Refresh
 * clears the list and asks for page 1, and load-more asks for the stored next page. One LiveData
 * observer appends each response, advances the page counter and closes the refresh and load-more
 * indicators. The response's has_more flag tells whether more pages remain.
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
import pelvaro.feirui.com.pelvaro.adapter.IndustryNewsAdapter;
import pelvaro.feirui.com.pelvaro.bean.NewsBean;
import pelvaro.feirui.com.pelvaro.utils.ConstantUtil;
import pelvaro.feirui.com.pelvaro.view.CustomDecoration;
import pelvaro.feirui.com.pelvaro.viewModel.IndustryNewsActivityViewModel;

public class IndustryNewsActivity extends BaseActivity {
    private View vBack;
    private SmartRefreshLayout srl;
    private IndustryNewsAdapter adapter;
    private List<NewsBean.InforBean.DataBean> news = new ArrayList<>();
    private IndustryNewsActivityViewModel mViewModel;
    /**
     * Next page to request, rewritten from each response as current_page + 1. For example, a
     * response for page 3 sets it to 4.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_industry_news);
        initViews();
        setListeners();
        initData();
    }

    private void initViews() {
        vBack = findViewById(R.id.v_back);
        srl = findViewById(R.id.srl);
        RecyclerView rv = findViewById(R.id.rv);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.addItemDecoration(new CustomDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.divider_recycler_view, 45));
        rv.setLayoutManager(manager);
        adapter = new IndustryNewsAdapter(this, news);
        rv.setAdapter(adapter);
    }

    private void setListeners() {
        vBack.setOnClickListener(v -> finish());
        // The list is cleared here rather than in the observer, which only appends, so it stays
        // empty until page 1 arrives.
        srl.setOnRefreshListener(refreshLayout -> {
            news.clear();
            mViewModel.loadNews(1);
        });

        // Both lambdas read mViewModel when they run, not when they are attached, so assigning it
        // afterwards in initData is enough.
        srl.setOnLoadMoreListener(refreshLayout -> {
            mViewModel.loadNews(page);
        });
    }

    private void initData() {
        mViewModel = ViewModelProviders.of(this).get(IndustryNewsActivityViewModel.class);
        mViewModel.getNews().observe(this, newsBean -> {
            page = newsBean.getCurrent_page() + 1;
            if (newsBean.getData() != null) {
                news.addAll(newsBean.getData());
            }
            adapter.notifyDataSetChanged();
            // finishRefresh runs on every response, including load-more ones, so the header closes
            // whichever gesture started the request.
            srl.finishRefresh(ConstantUtil.MILLISECOND_OF_REFRESH, true);
            // has_more picks between re-arming load-more and showing the no-more-data footer.
            if (newsBean.isHas_more()) {
                srl.finishLoadMore(ConstantUtil.MILLISECOND_OF_REFRESH);
            } else {
                srl.finishLoadMoreWithNoMoreData();
            }
        });
    }
}
