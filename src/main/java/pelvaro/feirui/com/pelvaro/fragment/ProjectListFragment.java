/*
 * Shows a paged project list for one type, which is read from the fragment arguments; each page is
 * fetched by a POST with the form fields type and page. Page 1 is loaded on creation and again on
 * pull-to-refresh, while load-more asks for currentPage + 1. Each reply is parsed with Gson on the
 * network thread and then applied on the UI thread. There, page 1 replaces the contents of the
 * shared projects list and later pages are appended to it.
 */
package pelvaro.feirui.com.pelvaro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.adapter.ProjectAdapter;
import pelvaro.feirui.com.pelvaro.bean.ProjectListBean;
import pelvaro.feirui.com.pelvaro.utils.OkHttpUtil;
import pelvaro.feirui.com.pelvaro.utils.UrlUtil;
import pelvaro.feirui.com.pelvaro.view.CustomDecoration;

/**
 * 项目列表：参数 type 为 1 股权、2 债权、3 二手资产；下拉刷新第一页，上拉加载下一页
 */
public class ProjectListFragment extends Fragment {

    private SmartRefreshLayout srl;
    private ProjectAdapter adapter;
    /**
     * Passed to the adapter when it is built and only ever changed in place, never reassigned;
     * each change is followed by notifyDataSetChanged.
     */
    private List<ProjectListBean.InforBean.DataBean> projects = new ArrayList<>();
    private int type;
    /**
     * The last page that loaded successfully. It starts at 1, so the first load-more asks for page
     * 2.
     */
    private int currentPage = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rv_frgment, container, false);
        // requireArguments throws IllegalStateException when the fragment has no arguments, and
        // getInt returns 0 when "type" is missing.
        type = requireArguments().getInt("type");
        srl = view.findViewById(R.id.srl);
        RecyclerView rv = view.findViewById(R.id.rv);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        rv.addItemDecoration(new CustomDecoration(requireActivity(), DividerItemDecoration.VERTICAL, R.drawable.divider_recycler_view, 45));
        rv.setLayoutManager(manager);
        //他人查看的项目
        adapter = new ProjectAdapter(getActivity(), projects, true);
        rv.setAdapter(adapter);

        srl.setOnRefreshListener(refreshLayout -> loadProjects(1));
        // For example, once pages 1 and 2 have loaded, currentPage is 2 and load-more asks for
        // page 3. If that request fails, currentPage stays 2, so the next load-more asks for page
        // 3 again.
        srl.setOnLoadMoreListener(refreshLayout -> loadProjects(currentPage + 1));
        loadProjects(1);
        return view;
    }

    private void loadProjects(int page) {
        FormBody body = new FormBody.Builder()
                .add("type", String.valueOf(type))
                .add("page", String.valueOf(page))
                .build();
        OkHttpUtil.doPost(UrlUtil.PROJECT_LIST, body, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // The callback runs on an OkHttp thread and may arrive after the fragment has been
                // detached. In that case getActivity returns null and nothing is touched.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        // Both indicators are finished because the failed request may have been
                        // either a refresh or a load-more.
                        srl.finishRefresh();
                        srl.finishLoadMore();
                    });
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.body() == null || getActivity() == null) {
                    return;
                }
                // string() reads the body once, here on the network thread, before the work moves
                // to the UI thread.
                ProjectListBean bean = new Gson().fromJson(response.body().string(), ProjectListBean.class);
                getActivity().runOnUiThread(() -> {
                    srl.finishRefresh();
                    if (bean.getCode() != 200 || bean.getInfor() == null) {
                        srl.finishLoadMore();
                        return;
                    }
                    // 第一页替换列表，后面的页接在末尾
                    if (page == 1) {
                        projects.clear();
                    }
                    currentPage = page;
                    projects.addAll(bean.getInfor().getData());
                    adapter.notifyDataSetChanged();
                    // has_more decides whether load-more stays available or the footer shows that
                    // there is no more data.
                    if (bean.getInfor().isHas_more()) {
                        srl.finishLoadMore();
                    } else {
                        srl.finishLoadMoreWithNoMoreData();
                    }
                });
            }
        });
    }
}
