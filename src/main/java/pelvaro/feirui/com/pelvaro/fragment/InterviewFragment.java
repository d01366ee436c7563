/*
 * Lists interviews of one type, either as a full paged list or, when limited is set, as a fixed
 * list with pull-to-refresh and load-more both turned off. onCreate reads the newInstance
 * arguments, each onCreateView builds the views and adapter, and only the first onCreateView
 * subscribes to the view model. Load-more requests the page held in page, and pull-to-refresh
 * empties the list and requests page 1. The observer appends each batch, sets page to one past the
 * server's current page and closes both indicators.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.adapter.InterviewAdapter;
import pelvaro.feirui.com.pelvaro.bean.InterviewBean;
import pelvaro.feirui.com.pelvaro.utils.ConstantUtil;
import pelvaro.feirui.com.pelvaro.view.CustomDecoration;
import pelvaro.feirui.com.pelvaro.viewModel.InterviewActivityViewModel;

public class InterviewFragment extends Fragment {
    private static final String ARG_TYPE = "type";
    private static final String ARG_LIMITED = "limited";
    private String mType;
    private boolean mLimited;
    private int page = 1;
    private SmartRefreshLayout srl;
    private InterviewAdapter adapter;
    private InterviewActivityViewModel mViewModel;
    private List<InterviewBean.InforBean.DataBean> interviews = new ArrayList<>();
    private boolean isFirst = true;

    /**
     * The framework needs a public no-argument constructor to recreate the fragment, and the
     * settings come back from the arguments bundle.
     */
    public InterviewFragment() {
    }

    public static InterviewFragment newInstance(String type, boolean limited) {
        InterviewFragment fragment = new InterviewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        args.putBoolean(ARG_LIMITED, limited);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mType = getArguments().getString(ARG_TYPE);
            mLimited = getArguments().getBoolean(ARG_LIMITED);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_interview, container, false);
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
        // Limited mode disables both gestures so the user cannot fetch further pages or reload.
        // The same flag is passed to the adapter.
        if (mLimited) {
            srl.setEnableLoadMore(false);
            srl.setEnableRefresh(false);
        } else {
            srl.setEnableLoadMore(true);
            srl.setEnableRefresh(true);
        }
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        RecyclerView rv = view.findViewById(R.id.rv);
        if (getActivity() != null) {
            rv.addItemDecoration(new CustomDecoration(getActivity(),
                    LinearLayoutManager.VERTICAL, R.drawable.divider_recycler_view,
                    45));
        }
        rv.setLayoutManager(manager);
        adapter = new InterviewAdapter(getActivity(), interviews, mLimited);
        rv.setAdapter(adapter);
    }

    private void setListeners() {
        // The page goes first and the type second. mViewModel is read only when the lambda fires,
        // after initData has set it.
        srl.setOnLoadMoreListener(refreshLayout -> mViewModel.loadInterviews(page, mType));
        srl.setOnRefreshListener(refreshLayout -> {
            // The list is emptied before page 1 is requested because the observer always appends.
            // For example, with pages 1 and 2 shown and page at 3, a refresh leaves only page 1
            // and sets page to 2.
            interviews.clear();
            mViewModel.loadInterviews(1, mType);
            // The spinner is closed after the configured delay whether or not the reload has
            // arrived, and the observer also calls finishRefresh when it does.
            srl.finishRefresh(ConstantUtil.MILLISECOND_OF_REFRESH);
        });
    }

    private void initData() {
        mViewModel = ViewModelProviders.of(this).get(InterviewActivityViewModel.class);
        // Tied to the fragment rather than its view so the once-only subscription keeps delivering
        // to rebuilt views.
        mViewModel.getInterviews(mType).observe(this, bean -> {
            page = bean.getCurrent_page() + 1;
            if (bean.getData() != null) {
                interviews.addAll(bean.getData());
            }
            adapter.notifyDataSetChanged();
            srl.finishRefresh();

            if (bean.isHas_more()) {
                srl.finishLoadMore();
            } else {
                srl.finishLoadMoreWithNoMoreData();
            }
        });
    }


}
