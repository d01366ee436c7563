/*
 * Plays and describes one course taken from the serializable "bean" extra, which start() puts in.
 * The screen shows a JzvdStd video player with the bean's thumbnail, plus its title, HTML content,
 * view count and source. Two lists below are switched by two tabs. Refresh and load-more both just
 * rebind the same bean through loadData and scroll back to the top, with nothing fetched. The
 * player is released whenever the activity pauses, and back presses go to the player first.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.adapter.MLListAdapter;
import pelvaro.feirui.com.pelvaro.adapter.TjVideoListAdapter;
import pelvaro.feirui.com.pelvaro.bean.CourseListBean;
import pelvaro.feirui.com.pelvaro.utils.ConstantUtil;

public class CourseClassDetailsActivity extends BaseActivity implements View.OnClickListener {
    private CourseListBean.CourseBean bean;

    private TextView nameTv;
    private TextView contentTv;
    private TextView title;
    private JzvdStd videoPlayer;
    private TextView sourceTv;
    private NestedScrollView scrollView;

    private MLListAdapter mlAdapter;
    private List mlList;
    private RecyclerView mlListView;

    private TjVideoListAdapter tjAdapter;
    private List tjList;
    private RecyclerView tjListView;

    private SmartRefreshLayout srl;

    /**
     * Entry point for callers. onCreate reads the bean back with getSerializableExtra, so the
     * extra set here is the screen's only source of data.
     */
    public static void start(Context context, CourseListBean.CourseBean bean) {
        Intent intent = new Intent(context, CourseClassDetailsActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_class_detailv2);
        // Read before initView, because initView ends by calling loadData, which dereferences
        // bean.
        bean = (CourseListBean.CourseBean) getIntent().getSerializableExtra("bean");
        initView();
    }

    private void initView() {
        findViewById(R.id.v_back).setOnClickListener(v -> finish());
        findViewById(R.id.ml_tv).setOnClickListener(this);
        findViewById(R.id.tj_tv).setOnClickListener(this);
        videoPlayer = findViewById(R.id.video_player);
        title = findViewById(R.id.title);
        nameTv = findViewById(R.id.name_tv);
        contentTv = findViewById(R.id.content_tv);
        sourceTv = findViewById(R.id.source_tv);
        scrollView = findViewById(R.id.scroll_view);
        mlListView = findViewById(R.id.ml_list_view);
        mlAdapter = new MLListAdapter(this, mlList);
        mlListView.setLayoutManager(new LinearLayoutManager(this));
        mlListView.setAdapter(mlAdapter);
        tjListView = findViewById(R.id.tj_list_view);
        tjAdapter = new TjVideoListAdapter(this, tjList);
        tjListView.setLayoutManager(new LinearLayoutManager(this));
        tjListView.setAdapter(tjAdapter);
        srl = findViewById(R.id.srl);
        srl.setEnableLoadMore(true);
        srl.setEnableRefresh(true);
        // Both gestures redraw from the same bean. The refresh branch also schedules a delayed
        // finishRefresh, although loadData already ends the refresh at once.
        srl.setOnLoadMoreListener(refreshLayout -> loadData());
        srl.setOnRefreshListener(refreshLayout -> {
            loadData();
            srl.finishRefresh(ConstantUtil.MILLISECOND_OF_REFRESH);
        });
        loadData();
    }

    private void loadData() {
        title.setText(bean.title);
        srl.finishRefresh();
        // The player is given an empty title, since the title is shown in its own TextView.
        videoPlayer.setUp(bean.video, "", 0);
        // Glide loads the cover picture into the player's thumbnail view, which is shown until
        // playback starts.
        Glide.with(this).load(bean.title_pic).into(videoPlayer.thumbImageView);
        // bean.content is treated as HTML markup, so its tags render as styling rather than as
        // text.
        nameTv.setText(Html.fromHtml(bean.content));
        contentTv.setText("第2期|" + bean.play_num + "人观看");
        sourceTv.setText(bean.source);
        srl.finishLoadMore();
        // Scrolls back to the top so a reload always shows the player first.
        scrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player handles the press itself, for example by
        // leaving full screen. Only otherwise does the activity close.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases every Jzvd player so playback does not carry on after the screen is
        // left.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onClick(View v) {
        // Each tab shows its own list and hides the other, so exactly one list is visible after
        // either tap. Which one shows first comes from the layout.
        switch (v.getId()) {
            case R.id.ml_tv:
                tjListView.setVisibility(View.GONE);
                mlListView.setVisibility(View.VISIBLE);
                break;
            case R.id.tj_tv:
                tjListView.setVisibility(View.VISIBLE);
                mlListView.setVisibility(View.GONE);
                break;
        }
    }
}
