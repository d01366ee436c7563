/*
 * Builds a course home screen with an auto-playing banner, four category shortcuts plus a "more"
 * entry that open the course list, and two two-column course grids. The banner and both grids are
 * filled from ViewModel LiveData observed against this activity. Pull-to-refresh reloads the
 * banner and restarts paging for the second grid, while load-more appends that grid's next page.
 * The first grid always requests page 1 and replaces its contents. initView wires views, listeners
 * and ViewModels, makes the first requests, and only then creates the adapters.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.adapter.VideoListAdapter;
import pelvaro.feirui.com.pelvaro.bean.BannerBean;
import pelvaro.feirui.com.pelvaro.utils.ConstantUtil;
import pelvaro.feirui.com.pelvaro.utils.GlideImageLoader;
import pelvaro.feirui.com.pelvaro.viewModel.BannerViewModel;
import pelvaro.feirui.com.pelvaro.viewModel.CourseListViewModel;

public class CourseClassificationActivity extends BaseActivity implements View.OnClickListener {

    private Banner banner;
    private LinearLayout trzLl;
    private LinearLayout zjtxLl;
    private LinearLayout gqkLl;
    private LinearLayout xsbLl;
    private RecyclerView recyclerView;
    /**
     * Backs the first grid and is emptied and refilled on every response, so it never holds more
     * than one page.
     */
    private List tjList = new ArrayList();
    /**
     * Backs the second grid and only grows across load-more calls; it is emptied only by
     * pull-to-refresh.
     */
    private List ztjList = new ArrayList();
    private VideoListAdapter tjAdapter;
    private VideoListAdapter ztjAdapter;
    private RecyclerView zhouRecyclerView;
    private SmartRefreshLayout srl;
    private CourseListViewModel courseListModel;
    private CourseListViewModel mCourseListModel;
    private BannerViewModel bannerViewModel;
    private View mory;
    /**
     * Page the next second-grid request asks for; each response sets it to its current_page plus
     * one.
     */
    int page = 1;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_classification);
        initView();

    }

    private void initView() {
        findViewById(R.id.v_back).setOnClickListener((v) -> {
            finish();
        });

        banner = findViewById(R.id.banner);
        trzLl = findViewById(R.id.trz_ll);
        zjtxLl = findViewById(R.id.zjtx_ll);
        gqkLl = findViewById(R.id.gqk_ll);
        xsbLl = findViewById(R.id.xsb_ll);

        recyclerView = findViewById(R.id.recyclerView);
        zhouRecyclerView = findViewById(R.id.zhou_recyclerView);
        srl = findViewById(R.id.srl);
        mory = findViewById(R.id.mory);
        trzLl.setOnClickListener(this);
        zjtxLl.setOnClickListener(this);
        gqkLl.setOnClickListener(this);
        xsbLl.setOnClickListener(this);
        mory.setOnClickListener(this);

        srl.setEnableLoadMore(true);
        srl.setEnableRefresh(true);
        srl.setOnLoadMoreListener((refreshLayout) -> {
            loadData();
        });
        // page and ztjList are reset before loadData so that the fresh page 1 is not appended
        // after the old items.
        srl.setOnRefreshListener((refreshLayout -> {
            initBanner();
            page = 1;
            ztjList.clear();
            loadData();
            srl.finishRefresh(ConstantUtil.MILLISECOND_OF_REFRESH);
        }));
        // Both fields receive the same instance, because the provider keeps one ViewModel per
        // class for this activity.
        courseListModel = ViewModelProviders.of(this).get(CourseListViewModel.class);
        mCourseListModel = ViewModelProviders.of(this).get(CourseListViewModel.class);
        initBanner();
        loadData();
        // LiveData delivers to an observer only once the activity is started, so the adapters
        // created here already exist when the first results arrive.
        initRecycleView();

    }

    private void initRecycleView() {
        tjAdapter = new VideoListAdapter(this, tjList);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(tjAdapter);

        ztjAdapter = new VideoListAdapter(this, ztjList);
        zhouRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        zhouRecyclerView.setAdapter(ztjAdapter);
    }

    private void loadData() {
        // Stops any refresh indicator before the requests are issued.
        srl.finishRefresh();
        // First grid: a fixed page 1 whose result replaces tjList; if data is null the old items
        // stay, but the adapter is still notified.
        mCourseListModel.getCourseList("", "true", 1, "").observe(this, courseListBean -> {
            if (courseListBean.data != null) {
                tjList.clear();
                tjList.addAll(courseListBean.data);
            }
            tjAdapter.notifyDataSetChanged();
        });

        // Second grid: the response moves paging forward, e.g. current_page 2 sets page to 3 for
        // the next load-more. has_more then picks between ending the load normally and marking
        // that no more data exists.
        courseListModel.getCourseListV2("", "true", page, "1").observe(this, courseListBean -> {
            page = courseListBean.current_page + 1;
            if (courseListBean.data != null) {
                ztjList.addAll(courseListBean.data);
            }
            ztjAdapter.notifyDataSetChanged();
            srl.finishRefresh();
            if (courseListBean.has_more) {
                srl.finishLoadMore();
            } else {
                srl.finishLoadMoreWithNoMoreData();
            }
        });
    }

    // 向服务器请求获取Banner图片的url地址
    private void initBanner() {
        //设置banner样式
        banner.setBannerStyle(1);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        List<String> bannerList = new ArrayList<>();
        // Filled alongside bannerList in the same order, so a clicked banner position indexes the
        // matching item here.
        List<BannerBean.InforBean> inforBeanList = new ArrayList<>();
        bannerViewModel = ViewModelProviders.of(this).get(BannerViewModel.class);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.DepthPage);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(3500);

        // The position is used directly as an index into inforBeanList, and the item's link is
        // passed to WebViewDetailActivity as the "url" extra.
        banner.setOnBannerListener((position) -> {
            Intent intent = new Intent(CourseClassificationActivity.this, WebViewDetailActivity.class);
            intent.putExtra("url", inforBeanList.get(position).getLink());
            startActivity(intent);
        });

        // On a null result, the previous image list is still applied and the banner restarted; on
        // the first load that list is empty.
        bannerViewModel.getBanners("5").observe(this, inforBeans -> {
            if (inforBeans != null) {
                inforBeanList.clear();
                inforBeanList.addAll(inforBeans);
                bannerList.clear();
                for (int i = 0; i < inforBeans.size(); i++) {
                    bannerList.add(inforBeans.get(i).getBanner());
                }
            }
            banner.setImages(bannerList);
            banner.start();
        });


    }

    /**
     * Each shortcut opens CourseListActivity with a title and an id from "11" to "14". The "more"
     * entry passes an empty id, which CourseListActivity turns into its recommended listing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.trz_ll:
                CourseListActivity.start(this, "\u6295\u878d\u8d44", "11");
                break;
            case R.id.zjtx_ll:
                CourseListActivity.start(this, "\u4e13\u7cbe\u7279\u65b0", "12");
                break;
            case R.id.gqk_ll:
                CourseListActivity.start(this, "\u80a1\u6743\u8bfe", "13");
                break;
            case R.id.xsb_ll:
                CourseListActivity.start(this, "\u65b0\u4e09\u677f\u8bfe", "14");
                break;
            case R.id.mory:
                CourseListActivity.start(this, "\u6bcf\u5468\u63a8\u8350", "");
                break;
            default:
                break;

        }
    }
}
