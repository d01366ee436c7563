/*
 * Shows a paged news list for one type string that arrives through the newInstance arguments.
 * Pulling up to load more asks the view model for the page number kept in page. The observer
 * appends each delivered batch, moves page to one past the server's current page and closes the
 * refresh and load-more indicators. initData runs only on the first onCreateView, so the view
 * model, its observer and the accumulated list outlive a rebuilt view. The fragment also listens
 * on EventBus from onCreate to onDestroy, and its handler only logs a homepage refresh event.
 */
package pelvaro.feirui.com.pelvaro.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.adapter.IndustryNewsAdapter;
import pelvaro.feirui.com.pelvaro.bean.NewsBean;
import pelvaro.feirui.com.pelvaro.utils.ConstantUtil;
import pelvaro.feirui.com.pelvaro.view.CustomDecoration;
import pelvaro.feirui.com.pelvaro.viewModel.IndustryNewsActivityViewModel;

public class IndustryInformationFragment extends Fragment {
    private static final String ARG_TYPE = "type";
    private String mType;
    private SmartRefreshLayout srl;
    /**
     * Next page to request. It starts at 1 and is then set by the observer.
     */
    private int page = 1;
    private IndustryNewsAdapter adapter;
    private IndustryNewsActivityViewModel industryNewsActivityViewModel;
    private List<NewsBean.InforBean.DataBean> news = new ArrayList<>();
    /**
     * Cleared after the first onCreateView so that a rebuilt view reuses the loaded list instead
     * of subscribing again.
     */
    private boolean isFirst = true;

    /**
     * Package-private, so only classes in this package create it. The type travels in the
     * arguments, which the framework restores if the fragment is recreated.
     */
    static IndustryInformationFragment newInstance(String type) {
        IndustryInformationFragment fragment = new IndustryInformationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events reach the fragment for
        // its whole life, even while it has no view.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            mType = getArguments().getString(ARG_TYPE);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_industry_news, container, false);
        initViews(view);
        setListeners();
        if (isFirst) {
            initData();
            isFirst = false;
        }
        return view;
    }

    private void initViews(View view) {
        srl = view.findViewById(R.id.srl);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        RecyclerView rv = view.findViewById(R.id.rv);
        if (getActivity() != null) {
            rv.addItemDecoration(new CustomDecoration(getActivity(),
                    LinearLayoutManager.VERTICAL, R.drawable.divider_recycler_view, 45));
        }
        rv.setLayoutManager(manager);
        adapter = new IndustryNewsAdapter(getActivity(), news);
        rv.setAdapter(adapter);
    }


    private void setListeners() {
        // The lambda reads the view model field only when load-more fires, which works even though
        // initData sets that field after setListeners returns.
        srl.setOnLoadMoreListener(refreshLayout -> industryNewsActivityViewModel.loadNews(mType, page));
    }

    private void initData() {
        industryNewsActivityViewModel = ViewModelProviders.of(this).get(IndustryNewsActivityViewModel.class);
        // The observer is tied to the fragment rather than its view, which matches the once-only
        // subscription. It reads srl and adapter at call time, so it always updates the views from
        // the newest onCreateView.
        industryNewsActivityViewModel.getNews(mType).observe(this, bean -> {
            // For example, a batch with current_page 3 sets page to 4 for the next load-more.
            page = bean.getCurrent_page() + 1;
            if (bean.getData() != null) {
                news.addAll(bean.getData());
            }
            adapter.notifyDataSetChanged();
            srl.finishRefresh(ConstantUtil.MILLISECOND_OF_REFRESH);

            // When has_more is false, the footer switches to its no-more-data state and further
            // pulls no longer trigger a load.
            if (bean.isHas_more()) {
                srl.finishLoadMore(ConstantUtil.MILLISECOND_OF_REFRESH);
            } else {
                srl.finishLoadMoreWithNoMoreData();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(Object object) {
        // The event is unboxed as an int and compared with the homepage refresh constant, and a
        // match only writes a debug log line.
        if ((int) object == ConstantUtil.EVENT_HOMEPAGE_INFO_REFRESHED) {
            Log.d("dev", "refresh: ");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
