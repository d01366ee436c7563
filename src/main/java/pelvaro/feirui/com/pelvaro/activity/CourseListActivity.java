/*
 * Lists the courses of one category in a paged two-column grid. start builds the intent with title
 * and id extras, and onCreate reads them before initView sets the title, attaches the adapter over
 * courses, and makes the first request. Refresh resets page and clears the list, while load-more
 * requests whatever page the last response pointed to. An empty id switches the request to fixed
 * time and recommend filters.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.adapter.VideoListAdapter;
import pelvaro.feirui.com.pelvaro.bean.CourseListBean;
import pelvaro.feirui.com.pelvaro.utils.ConstantUtil;
import pelvaro.feirui.com.pelvaro.viewModel.CourseListViewModel;

public class CourseListActivity extends BaseActivity {

    private TextView titleView;
    private RecyclerView listRecyclerView;
    private int page = 1;
    private List<CourseListBean.CourseBean> courses = new ArrayList<>();
    private VideoListAdapter tjAdapter;
    private SmartRefreshLayout srl;
    private String title;
    private String id;
    private CourseListViewModel courseListModel;

    /**
     * Callers pass a display title and a category id; an empty id selects the recommended listing.
     */
    public static void start(Context context, String title, String id) {
        Intent intent = new Intent(context, CourseListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiyt_course_list);
        Intent intent = getIntent();
        // If the extras are absent, title and id stay null, and loadData treats the null id like
        // an empty one.
        if (intent != null) {
            title = intent.getStringExtra("title");
            id = intent.getStringExtra("id");
        }
        initView();
    }


    private void initView() {
        findViewById(R.id.v_back).setOnClickListener((v) -> {
            finish();
        });
        titleView = findViewById(R.id.title);
        titleView.setText(title);

        listRecyclerView = findViewById(R.id.list_recyclerView);
        tjAdapter = new VideoListAdapter(this, courses);
        listRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        listRecyclerView.setAdapter(tjAdapter);
        srl = findViewById(R.id.srl);
        srl.setEnableLoadMore(true);
        srl.setEnableRefresh(true);
        courseListModel = ViewModelProviders.of(this).get(CourseListViewModel.class);
        // page already points at the next page after each response
        srl.setOnLoadMoreListener((refreshLayout) -> {
            loadData();
        });
        // The list is cleared and the adapter notified before loading, so the grid empties at once
        // instead of showing stale rows until the response arrives.
        srl.setOnRefreshListener((refreshLayout -> {
            page = 1;
            courses.clear();
            tjAdapter.notifyDataSetChanged();
            loadData();
            srl.finishRefresh(ConstantUtil.MILLISECOND_OF_REFRESH);
        }));
        loadData();


    }

    /**
     * These stay empty for category ids. They are set only when id is empty and are never cleared
     * afterwards.
     */
    String time = "";
    String recommend = "";

    private void loadData() {
        srl.finishRefresh();
        // For example, the "more" entry passes an empty id, so the call becomes getCourseList("",
        // "true", page, "1").
        if (TextUtils.isEmpty(id)) {
            time = "true";
            recommend = "1";
        }
        courseListModel.getCourseList(id, time, page, recommend).observe(this, courseListBean -> {
            // current_page 1 sets page to 2, so the next load-more fetches the following page, and
            // the new items are appended to courses.
            page = courseListBean.current_page + 1;
            if (courseListBean.data != null) {
                courses.addAll(courseListBean.data);
            }
            tjAdapter.notifyDataSetChanged();
            srl.finishRefresh();
            // has_more decides whether load-more stays available or the footer shows that no more
            // data exists.
            if (courseListBean.has_more) {
                srl.finishLoadMore();
            } else {
                srl.finishLoadMoreWithNoMoreData();
            }
        });
    }
}
