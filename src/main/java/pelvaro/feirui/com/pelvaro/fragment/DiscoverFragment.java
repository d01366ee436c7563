/*
 * Builds the discover page. BannerViewModel feeds a banner carousel and a scrolling marquee,
 * MasterCourseViewModel feeds a horizontal course list that snaps to items, two tab strips hold
 * pagers of child fragments, and a set of entry views open other screens through onClick.
 * onCreateView runs initViews before setListeners and initData, because the listeners and
 * observers use the views and the adapter assigned there. Pull-to-refresh, the purchase event and
 * a successful purchase each clear lessons and reload page 1, so the list is rebuilt from what the
 * course observer appends. EventBus registration lasts from onCreate to onDestroy, while banner
 * autoplay and marquee rolling follow onStart and onStop.
 */
package pelvaro.feirui.com.pelvaro.fragment;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.marquee.dingrui.marqueeviewlib.MarqueeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.activity.CourseClassificationActivity;
import pelvaro.feirui.com.pelvaro.activity.IndustryNewsActivity;
import pelvaro.feirui.com.pelvaro.activity.InterviewActivity;
import pelvaro.feirui.com.pelvaro.activity.InvestFinancingActivityActivity;
import pelvaro.feirui.com.pelvaro.activity.MainActivity;
import pelvaro.feirui.com.pelvaro.activity.SearchOfDiscoverActivity;
import pelvaro.feirui.com.pelvaro.activity.SeekFundActivity;
import pelvaro.feirui.com.pelvaro.activity.SystemMessageActivity;
import pelvaro.feirui.com.pelvaro.activity.VipListActivity;
import pelvaro.feirui.com.pelvaro.activity.WebViewDetailActivity;
import pelvaro.feirui.com.pelvaro.activity.WebViewForVideoActivity;
import pelvaro.feirui.com.pelvaro.adapter.MasterLessonsAdapter;
import pelvaro.feirui.com.pelvaro.adapter.MyViewPagerAdapter;
import pelvaro.feirui.com.pelvaro.bean.BannerBean;
import pelvaro.feirui.com.pelvaro.bean.MasterCourseBean;
import pelvaro.feirui.com.pelvaro.bean.RankInforBean;
import pelvaro.feirui.com.pelvaro.entity.BaseResponse;
import pelvaro.feirui.com.pelvaro.utils.ConstantUtil;
import pelvaro.feirui.com.pelvaro.utils.GlideImageLoader;
import pelvaro.feirui.com.pelvaro.utils.OkHttpUtil;
import pelvaro.feirui.com.pelvaro.utils.ToastUtil;
import pelvaro.feirui.com.pelvaro.utils.UrlUtil;
import pelvaro.feirui.com.pelvaro.view.WarmPromptDialog;
import pelvaro.feirui.com.pelvaro.viewModel.BannerViewModel;
import pelvaro.feirui.com.pelvaro.viewModel.MasterCourseViewModel;

public class DiscoverFragment extends Fragment implements View.OnClickListener {

    private ImageView ivTopMessage;
    private View vChooseProject;
    private View vActivity;
    private View vRank;
    private View vVip;
    private Banner banner;
    MasterCourseViewModel masterCourseViewModel;
    private BannerViewModel bannerViewModel;
    /**
     * The adapter holds this same list object, so it is only changed in place (clear, addAll) and
     * never reassigned; a new list would leave the adapter showing the old one.
     */
    List<MasterCourseBean.InforBean.DataBean> lessons = new ArrayList<>();
    private MasterLessonsAdapter lessonsAdapter;
    private View vMoreLessons;
    private SmartRefreshLayout srl;
    private MarqueeView mv;
    /**
     * Starts false; the banner observer uses it to restart the marquee only on its first delivery,
     * and later deliveries only replace the text.
     */
    private boolean isSliding = false;
    /**
     * Kept in a field so the confirm callback built with it can dismiss it; each purchase tap
     * replaces it with a new dialog.
     */
    private WarmPromptDialog dialog;
    private TabLayout tlInterview;
    private TextView tvSearchBar;
    private View vMoreInterviews;
    private View vMoreNews;
    private View vSeekFund;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so events are received for the fragment's whole
        // life, not only while its view exists.
        EventBus.getDefault().register(this);
    }

    public DiscoverFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_discover, container, false);
        initViews(v);
        setListeners();
        // Must follow initViews, because its observer writes into lessonsAdapter and srl, which
        // are assigned there.
        initData();
        initTabs(v);
        return v;
    }

    private void initViews(View v) {
        initBanner(v);
        tvSearchBar = v.findViewById(R.id.tv_search_bar);
        ivTopMessage = v.findViewById(R.id.iv_top_message);
        vSeekFund = v.findViewById(R.id.v_seek_fund);
        vChooseProject = v.findViewById(R.id.v_choose_project);
        vActivity = v.findViewById(R.id.v_activity);
        vRank = v.findViewById(R.id.v_rank);
        vMoreLessons = v.findViewById(R.id.v_more_lessons);
        vMoreInterviews = v.findViewById(R.id.v_more_interviews);
        vMoreNews = v.findViewById(R.id.v_more_news);
        srl = v.findViewById(R.id.srl);
        mv = v.findViewById(R.id.mv);
        vVip = v.findViewById(R.id.v_vip);
        //课程列表
        RecyclerView rvMasterLessons = v.findViewById(R.id.rv_master_lessons);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Lessons scroll side by side; the snap helper below then stops scrolling with one item
        // centred.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvMasterLessons.setLayoutManager(layoutManager);
        // The adapter receives the lessons list itself, so later clear/addAll calls followed by
        // notifyDataSetChanged are how the shown courses change.
        lessonsAdapter = new MasterLessonsAdapter(getActivity(), lessons);
        rvMasterLessons.setAdapter(lessonsAdapter);
        //水平方向滑动过度
        OverScrollDecoratorHelper.setUpOverScroll(rvMasterLessons, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        //类似ViewPager
        new LinearSnapHelper().attachToRecyclerView(rvMasterLessons);
    }

    private void initBanner(View v) {
        banner = v.findViewById(R.id.banner);
        banner.setBannerStyle(1);
        banner.setIndicatorGravity(6);
        banner.setImageLoader(new GlideImageLoader());
        // urls and banners are filled together in the same order, so position i in the carousel
        // matches banners.get(i) in the click listener.
        List<String> urls = new ArrayList<>();
        List<BannerBean.InforBean> banners = new ArrayList<>();
        // The ViewModel is scoped to this fragment, so it and its LiveData outlive a recreated
        // view, and the observer below is attached again each time the view is created.
        bannerViewModel = ViewModelProviders.of(this).get(BannerViewModel.class);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.DepthPage);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(3500);
        // i is the position of the tapped image; for example, tapping the third image opens the
        // link of banners.get(2).
        banner.setOnBannerListener(i -> {
            Intent intent = new Intent(getActivity(), WebViewDetailActivity.class);
            intent.putExtra("url", banners.get(i).getLink());
            startActivity(intent);
        });
        // LiveData delivers only while this fragment's view is at least STARTED. By then initViews
        // has assigned mv, even though initBanner runs before mv is looked up.
        bannerViewModel.getBanners().observe(getViewLifecycleOwner(), inforBeans -> {
            // A null delivery keeps the previous lists, so the carousel restarts with the images
            // it already had.
            if (inforBeans != null) {
                banners.clear();
                banners.addAll(inforBeans);
                urls.clear();
                for (int i = 0; i < inforBeans.size(); i++) {
                    urls.add(inforBeans.get(i).getBanner());
                }
            }
            // Runs on every delivery, including each refresh triggered by loadBanner.
            banner.setImages(urls);
            banner.start();
            // Fixed marquee text, set again on each delivery and not taken from the server data.
            mv.setContent("欢迎杜一*成为V5会员\t\t\t\t\t" +
                    "欢迎王东*成为V4会员\t\t\t\t\t" +
                    "欢迎崔天*成为V3会员\t\t\t\t\t" +
                    "欢迎李思*成为V3会员\t\t\t\t\t" +
                    "欢迎陈东*成为V5会员\t\t\t\t\t" +
                    "欢迎夏思*成为V3会员\t\t\t\t\t" +
                    "欢迎刘红*成为V5会员\t\t\t\t\t" +
                    "欢迎邱处*成为V3会员\t\t\t\t\t" +
                    "欢迎黄*成为V5会员\t\t\t\t\t" +
                    "欢迎霍*成为V3会员\t\t\t\t\t" +
                    "欢迎刘畅*成为V3会员\t\t\t\t\t" +
                    "欢迎李飞*成为V5会员\t\t\t\t\t" +
                    "欢迎史户*成为V3会员\t\t\t\t\t" +
                    "欢迎段应*成为V3会员\t\t\t\t\t" +
                    "欢迎陈行*成为V5会员\t\t\t\t\t" +
                    "欢迎陆一*成为V3会员\t\t\t\t\t" +
                    "欢迎牛力*成为V3会员\t\t\t\t\t" +
                    "欢迎张*成为V4会员\t\t\t\t\t" +
                    "欢迎胡龙*成为V5会员\t\t\t\t\t" +
                    "欢迎车国*成为V5会员\t\t\t\t\t" +
                    "欢迎冯浩*成为V5会员\t\t\t\t\t" +
                    "欢迎刘思*成为V5会员\t\t\t\t\t" +
                    "欢迎刘作*成为V5会员\t\t\t\t\t" +
                    "欢迎李*成为V5会员\t\t\t\t\t" +
                    "欢迎田启*成为V3会员\t\t\t\t\t" +
                    "欢迎霍启*成为V3会员\t\t\t\t\t" +
                    "欢迎马*成为V4会员\t\t\t\t\t" +
                    "欢迎范明*成为V5会员\t\t\t\t\t" +
                    "欢迎赵成*成为V5会员\t\t\t\t\t" +
                    "欢迎方*成为V5会员");
            // Only the first delivery restarts the roll; after that, onStart and onStop drive it.
            if (!isSliding) {
                mv.stopRoll();
                mv.continueRoll();
                isSliding = true;
            }
        });
    }

    private void setListeners() {
        tvSearchBar.setOnClickListener(this);
        ivTopMessage.setOnClickListener(this);
        vSeekFund.setOnClickListener(this);
        vChooseProject.setOnClickListener(this);
        vActivity.setOnClickListener(this);
        vRank.setOnClickListener(this);
        vVip.setOnClickListener(this);
        vMoreLessons.setOnClickListener(this);
        vMoreInterviews.setOnClickListener(this);
        vMoreNews.setOnClickListener(this);
        //刷新
        srl.setOnRefreshListener(refreshLayout -> {
            // Clearing first matters because the course observer appends; without it a refresh
            // would add page 1 again after the courses already shown.
            lessons.clear();
            lessonsAdapter.notifyDataSetChanged();
            masterCourseViewModel.loadCourses(1);
            bannerViewModel.loadBanner();
            // refresh() in this class also receives this event, but acts only when the value
            // equals EVENT_COURSE_PURCHASED.
            EventBus.getDefault().post(ConstantUtil.EVENT_HOMEPAGE_INFO_REFRESHED);
            // Ends the spinner after the set delay; the course observer's own finishRefresh call
            // can end it sooner.
            srl.finishRefresh(ConstantUtil.MILLISECOND_OF_REFRESH);
        });
        //购买点击事件
        lessonsAdapter.setToPayForTheVideoListener((id, spend, url) -> {
            //提示用户花费
            dialog = new WarmPromptDialog(getActivity(), R.style.BottomDialog, getString(R.string.warm_prompt), getString(R.string.confirm_to_consume_trd).replace("x", spend), () -> {
                // The dialog is dismissed before the request starts; the outcome is then shown
                // only through toPay's toasts.
                dialog.dismiss();
                toPay(id, url);
            });
            dialog.show();
        });
    }

    private void initTabs(View v) {
        //最新消息tab
        List<String> tabText = new ArrayList<>();
        tabText.add(getString(R.string.industry_information));
        tabText.add(getString(R.string.preferential_policy));
        tabText.add(getString(R.string.technology_achievement_transformation));
        // Titles and pages are matched by position: tab i shows fragments.get(i). The first page
        // uses a different fragment class from the other two.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(NewsIndustryInformationFragment.newInstance("1"));
        fragments.add(IndustryInformationFragment.newInstance("2"));
        fragments.add(IndustryInformationFragment.newInstance("3"));
        TabLayout tlNews = v.findViewById(R.id.tab_layout);
        ViewPager vpNews = v.findViewById(R.id.view_pager);
        // The child fragment manager is used because these pages are nested inside this fragment.
        vpNews.setAdapter(new MyViewPagerAdapter(getChildFragmentManager(), tabText, fragments));
        tlNews.setupWithViewPager(vpNews);
        //专访
        List<String> tabInterview = new ArrayList<>();
        tabInterview.add(getString(R.string.exclusive_interview));
        tabInterview.add(getString(R.string.tr_position_display));
        tabInterview.add(getString(R.string.tr_resource_joined));
        List<Fragment> fragments2 = new ArrayList<>();
        fragments2.add(InterviewFragment.newInstance("1", true));
        fragments2.add(InterviewFragment.newInstance("2", true));
        fragments2.add(InterviewFragment.newInstance("3", true));
        // Stored in a field because onClick uses it as the shared element when opening the full
        // interview list.
        tlInterview = v.findViewById(R.id.tl_interview);
        ViewPager vpInterview = v.findViewById(R.id.vp_interview);
        vpInterview.setAdapter(new MyViewPagerAdapter(getChildFragmentManager(), tabInterview, fragments2));
        tlInterview.setupWithViewPager(vpInterview);
    }

    private void initData() {
        masterCourseViewModel = ViewModelProviders.of(this).get(MasterCourseViewModel.class);
        // Each delivery is appended, not swapped in, so any path that reloads page 1 must clear
        // lessons first.
        masterCourseViewModel.getCourses().observe(getViewLifecycleOwner(), inforBean -> {
            if (masterCourseViewModel != null) {
                lessons.addAll(inforBean.getData());
            }
            lessonsAdapter.notifyDataSetChanged();
            // Also stops a pull-to-refresh spinner once new courses arrive.
            srl.finishRefresh();
        });
    }

    @Override
    public void onClick(View v) {
        // Every view routed here got this listener in setListeners; any other id falls through to
        // default.
        switch (v.getId()) {
            case R.id.iv_top_message:
                //系统消息
                startActivity(new Intent(getActivity(), SystemMessageActivity.class));
                break;
            case R.id.v_rank:
                //排行榜
                toRank();
                break;
            case R.id.v_choose_project:
                //切换至找项目page
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).bottomNavigationView.setCurrentItem(1);
                }
                break;
            case R.id.v_activity:
                //招募活动
                startActivity(new Intent(getActivity(), InvestFinancingActivityActivity.class));
                break;
            case R.id.v_more_lessons:
                //更多精品课程
                startActivity(new Intent(getActivity(), CourseClassificationActivity.class));
                break;
            case R.id.v_more_interviews:
                //更多大咖专访
                startActivity(new Intent(getActivity(), InterviewActivity.class),
                        ActivityOptions.makeSceneTransitionAnimation(getActivity(), new Pair<View, String>(tlInterview, "interview_tab_layout")).toBundle());
                break;
            case R.id.v_more_news:
                //更多最新消息
                startActivity(new Intent(getActivity(), IndustryNewsActivity.class));
                break;
            case R.id.v_vip:
                //会员列表
                startActivity(new Intent(getActivity(), VipListActivity.class));
                break;
                //融资
            case R.id.v_seek_fund:
                startActivity(new Intent(getActivity(), SeekFundActivity.class));
                break;
            case R.id.tv_search_bar:
                //搜索框
                startActivity(new Intent(getActivity(), SearchOfDiscoverActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * MAIN delivery means the list and adapter are only touched on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(Object obj) {
        // Events reach this method as integer constants; only the purchase event clears the list
        // and reloads page 1.
        int what = (int) obj;
        if (what == ConstantUtil.EVENT_COURSE_PURCHASED) {
            lessons.clear();
            lessonsAdapter.notifyDataSetChanged();
            masterCourseViewModel.loadCourses(1);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Autoplay and rolling resume each time the fragment becomes visible; stopRoll before
        // continueRoll restarts the marquee from a stopped state.
        banner.startAutoPlay();
        mv.stopRoll();
        mv.continueRoll();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pausing here keeps the carousel and marquee from running while the page is not visible.
        banner.stopAutoPlay();
        mv.stopRoll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    private void toPay(int id, String url) {
        // The server receives the course id as the form field course_id; the url is used only
        // after a successful purchase.
        FormBody body = new FormBody.Builder()
                .add("course_id", String.valueOf(id))
                .build();
        OkHttpUtil.doPost(UrlUtil.BUY_COURSE, body, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // Any successful HTTP status with a body is parsed as a BaseResponse; a body that
                // is empty or not JSON is ignored. The server's msg is toasted whether the
                // purchase succeeded or not.
                if (response.body() != null && response.isSuccessful()) {
                    BaseResponse baseResponse;
                    try {
                        baseResponse = new Gson().fromJson(response.body().string(), BaseResponse.class);
                    } catch (JsonSyntaxException e) {
                        // A body that is not valid JSON ends the callback with no toast.
                        return;
                    }
                    if (baseResponse == null) {
                        return;
                    }
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> ToastUtil.showNonRedundantShortToast(getActivity(), baseResponse.getMsg()));
                    }
                    // 200 here is the code inside the JSON body, not the HTTP status. The list
                    // and the video page are handled on the UI thread of the activity this
                    // fragment is attached to now.
                    Activity activity = getActivity();
                    if (baseResponse.getCode() == 200 && activity != null) {
                        activity.runOnUiThread(() -> {
                            lessons.clear();
                            lessonsAdapter.notifyDataSetChanged();
                            masterCourseViewModel.loadCourses(1);
                            //购买成功后进入详情页面
                            activity.startActivity(new Intent(activity, WebViewForVideoActivity.class).putExtra("url", url));
                        });
                    }
                } else {
                    // Closes the response before the failure toast, which shows the HTTP reason
                    // phrase rather than a server message.
                    response.close();
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> ToastUtil.showNonRedundantShortToast(getActivity(), response.message()));
                    }
                }
            }
        });
    }

    private void toRank() {
        // The GET result decides what opens: the ranking page on HTTP 200, otherwise a toast.
        OkHttpUtil.doGet(UrlUtil.RANK, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // Only HTTP status 200 exactly counts here, not every 2xx status.
                if (response.body() != null && response.code() == 200) {
                    RankInforBean rankInforBean = new Gson().fromJson(response.body().string(), RankInforBean.class);
                    if (rankInforBean != null) {
                        // The web page gets the ranking list address to load, plus a share
                        // address, title, description and logo, with shareable set to true.
                        startActivity(new Intent(getActivity(), WebViewDetailActivity.class)
                                .putExtra("url", rankInforBean.getInfor().getHeroes_list())
                                .putExtra("shareUrl", rankInforBean.getInfor().getGo_url())
                                .putExtra("title", rankInforBean.getInfor().getHeroes_title())
                                .putExtra("description", rankInforBean.getInfor().getHeroes_description())
                                .putExtra("thumb", rankInforBean.getInfor().getHeroes_logo())
                                .putExtra("shareable", true));
                    }
                } else {
                    if (getActivity() != null) {
                        // The toast text is fixed and does not include the server's status or
                        // message.
                        getActivity().runOnUiThread(() -> ToastUtil.showNonRedundantShortToast(getActivity(), "获取排行榜失败"));
                    }
                }
            }
        });
    }
}
