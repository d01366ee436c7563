/*
 * Builds the home screen: an auto-playing image banner, three lists of strings fed by a view
 * model, and an embedded web page. onCreateView does its work in a fixed order. It first finds the
 * views and creates the adapters, then wires the click listeners, then subscribes to the view
 * model, so each observer only touches adapters that already exist. Each observer empties its
 * backing list and refills it from the delivered strings, and the "more" taps ask the view model
 * to load again. The public backPressed walks the web page history before falling back to a
 * two-press exit.
 */
package pelvaro.feirui.com.pelvaro.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.activity.WebViewDetailActivity;
import pelvaro.feirui.com.pelvaro.adapter.ActiveInvestorAdapter;
import pelvaro.feirui.com.pelvaro.adapter.HotItemsAdapter;
import pelvaro.feirui.com.pelvaro.adapter.RecommendedMessageAdapter;
import pelvaro.feirui.com.pelvaro.utils.GlideImageLoader;
import pelvaro.feirui.com.pelvaro.utils.ToastUtil;
import pelvaro.feirui.com.pelvaro.view.CustomDecoration;
import pelvaro.feirui.com.pelvaro.viewModel.HomePageFragmentViewModel;

/**
 * Implements OnClickListener itself so that a single onClick switch handles the search bar, the
 * message icon and the three "more" views.
 */
public class HomepageFragment extends Fragment implements View.OnClickListener {
    private HomePageFragmentViewModel mViewModel;

    private TextView tvSearchBar;
    private ImageView ivTopMessage;
    private Banner banner;
    private TextView tvMoreInvestors, tvMoreItems, tvMoreMessages;
    private ActiveInvestorAdapter activeInvestorAdapter;
    /**
     * The adapters are handed these instances in initViews, so the observers change them in place
     * and never reassign the fields.
     */
    private List<String> activeInvestors = new ArrayList<>();
    private HotItemsAdapter hotItemsAdapter;
    private List<String> hotItems = new ArrayList<>();
    private RecommendedMessageAdapter recommendedMessageAdapter;
    private List<String> recommendedMessages = new ArrayList<>();
    /**
     * Holds link targets by banner position. initData assigns it after initBanner has already
     * registered the click listener, which is fine because the list is only read when an item is
     * tapped.
     */
    private List<String> H5UrlList;
    private WebView webView;
    /**
     * Static, so the time of the last exit-prompt press is shared by every instance and kept for
     * the life of the process. It starts at 0, so the first press always shows the prompt.
     */
    private static long backPressedStartTime;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_homepage, container, false);
        initViews(view);
        setListeners();
        initData();
        return view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initViews(View view) {
        initBanner(view);
        tvSearchBar = view.findViewById(R.id.tv_search_bar);
        ivTopMessage = view.findViewById(R.id.iv_top_message);
        tvMoreInvestors = view.findViewById(R.id.tv_more_investor);
        tvMoreItems = view.findViewById(R.id.tv_more_items);
        tvMoreMessages = view.findViewById(R.id.tv_more_messages);

        // The investor and hot-item rows scroll sideways, while the recommended messages scroll
        // vertically with a drawable divider between rows.
        RecyclerView rvActiveInvestor = view.findViewById(R.id.rv_active_investor);
        LinearLayoutManager activeInvestorManager = new LinearLayoutManager(getActivity());
        activeInvestorManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvActiveInvestor.setLayoutManager(activeInvestorManager);
        activeInvestorAdapter = new ActiveInvestorAdapter(getActivity(), activeInvestors);
        rvActiveInvestor.setAdapter(activeInvestorAdapter);

        RecyclerView rvHotItems = view.findViewById(R.id.rv_hot_items);
        LinearLayoutManager hotItemsManager = new LinearLayoutManager(getActivity());
        hotItemsManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvHotItems.setLayoutManager(hotItemsManager);
        hotItemsAdapter = new HotItemsAdapter(getActivity(), hotItems);
        rvHotItems.setAdapter(hotItemsAdapter);

        RecyclerView rvRecommendedMessage = view.findViewById(R.id.rv_recommended_message);
        LinearLayoutManager recommendedMessageManager = new LinearLayoutManager(getActivity());
        recommendedMessageManager.setOrientation(LinearLayoutManager.VERTICAL);
        // CustomDecoration is given the activity, so without an attached activity the list is
        // shown with no divider.
        if (getActivity() != null) {
            rvRecommendedMessage.addItemDecoration(
                    new CustomDecoration(getActivity(), RecyclerView.VERTICAL,
                            R.drawable.divider_recycler_view, 45));
        }
        rvRecommendedMessage.setLayoutManager(recommendedMessageManager);
        recommendedMessageAdapter = new RecommendedMessageAdapter(getActivity(),
                recommendedMessages);
        rvRecommendedMessage.setAdapter(recommendedMessageAdapter);

        //webView初始化
        webView = view.findViewById(R.id.web_view);
        webView.loadUrl("https://www.baidu.com");
        //获取并触摸焦点
        webView.requestFocusFromTouch();
        WebSettings webSettings = webView.getSettings();
        //打开js支持
        webSettings.setJavaScriptEnabled(true);
        //设置支持缩放
        webSettings.setSupportZoom(true);
        //适应屏幕
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // The page-start and page-finish callbacks are empty, so only the link override changes
        // the default behaviour.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                //为了处理页面中的新链接保证在自己浏览器中打开
                webView.loadUrl(String.valueOf(request.getUrl()));
                // Returning true tells the WebView the navigation was handled here after the URL
                // was loaded into this same view. Links therefore stay inside it and build the
                // history that backPressed steps through.
                return true;
            }
        });

        // Both chrome-client overrides are empty, so progress and title updates are ignored.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
            }
        });

    }

    private void setListeners() {
        tvSearchBar.setOnClickListener(this);
        ivTopMessage.setOnClickListener(this);
        tvMoreInvestors.setOnClickListener(this);
        tvMoreItems.setOnClickListener(this);
        tvMoreMessages.setOnClickListener(this);
    }

    private void initData() {
        // A provider scoped to this fragment returns the same view model each time the view is
        // rebuilt, so data it holds survives view recreation and configuration changes.
        mViewModel = ViewModelProviders.of(this).get(HomePageFragmentViewModel.class);
        // Observers use the fragment's view as lifecycle owner, so updates stop once the view is
        // destroyed.
        mViewModel.getActiveInvestors().observe(getViewLifecycleOwner(), strings -> {
            // Clearing first makes each emission replace the row rather than extend it. For
            // example, a list of 4 strings arriving after one of 6 leaves 4 items, not 10.
            activeInvestors.clear();
            activeInvestors.addAll(strings);
            activeInvestorAdapter.notifyDataSetChanged();
        });
        mViewModel.getHotItems().observe(getViewLifecycleOwner(), strings -> {
            hotItems.clear();
            hotItems.addAll(strings);
            hotItemsAdapter.notifyDataSetChanged();
        });
        mViewModel.getRecommendedMessages().observe(getViewLifecycleOwner(), strings -> {
            recommendedMessages.clear();
            recommendedMessages.addAll(strings);
            recommendedMessageAdapter.notifyDataSetChanged();
        });

        // The banner click listener reads this list by banner position. No links are known for
        // the banner images, so it stays empty and a tap opens no page.
        H5UrlList = new ArrayList<>();

    }

    private void initBanner(View view) {
        banner = view.findViewById(R.id.banner);
        //设置banner样式
        banner.setBannerStyle(1);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        banner.setImageLoader(new GlideImageLoader());
        //设置图片资源
        List<String> images = new ArrayList<>();

        // All five entries are the same URL, so the banner cycles through five identical pages.
        images.add("http://203.0.113.10/feiybg1//public/static/staff_head/54102/e7a1a39e8cd0f8bbaf95f5e6c49e7d57.jpeg");
        images.add("http://203.0.113.10/feiybg1//public/static/staff_head/54102/e7a1a39e8cd0f8bbaf95f5e6c49e7d57.jpeg");
        images.add("http://203.0.113.10/feiybg1//public/static/staff_head/54102/e7a1a39e8cd0f8bbaf95f5e6c49e7d57.jpeg");
        images.add("http://203.0.113.10/feiybg1//public/static/staff_head/54102/e7a1a39e8cd0f8bbaf95f5e6c49e7d57.jpeg");
        images.add("http://203.0.113.10/feiybg1//public/static/staff_head/54102/e7a1a39e8cd0f8bbaf95f5e6c49e7d57.jpeg");

        // The images and play options are all set before start() is called. After that, onStop and
        // onStart pause and resume autoplay.
        banner.setImages(images);
        //设置Banner动画效果
        banner.setBannerAnimation(Transformer.DepthPage);
        //设置是否自动轮播
        banner.isAutoPlay(true);
        //设置轮播间隔时间
        banner.setDelayTime(3500);
        //banner初始化完成，开始轮播
        banner.start();

        //设置监听事件
        banner.setOnBannerListener(position -> {
            // The position is appended with no space, e.g. position 2 shows "this is2".
            ToastUtil.showNonRedundantShortToast(getActivity(),
                    "this is" + position);
            // The bounds check stops a tap on any position that has no matching link from indexing
            // past the end of the list.
            if (position < H5UrlList.size()) {
                Intent intent = new Intent(getActivity(), WebViewDetailActivity.class);
                // WebViewDetailActivity receives the link under the extra key "url".
                intent.putExtra("url", H5UrlList.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after onCreateView, so banner is already set here, and autoplay resumes
        // each time the fragment becomes visible again.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping here keeps the banner from switching pages while the fragment is not visible.
        banner.stopAutoPlay();
    }

    /**
     * onAttach and onDetach only defer to the superclass.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Back-key entry point. It steps back through the WebView history first, and only when there
     * is nothing left to go back to does it fall through to the timed exit.
     */
    public void backPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            confirmedExit();
        }
    }

    /**
     * Two presses within 2000 ms finish the activity. For example, a press at 10000 ms shows the
     * prompt and stores 10000; a press at 11500 ms (a 1500 ms gap) exits; a press at 12500 ms
     * instead (a 2500 ms gap) prompts again and stores 12500.
     */
    private void confirmedExit() {
        long nowTime = System.currentTimeMillis();
        if ((nowTime - backPressedStartTime) >= 2000) {
            Toast.makeText(getActivity(), "再按一次退出", Toast.LENGTH_SHORT).show();
            backPressedStartTime = nowTime;
        } else {
            // finish() is skipped when the fragment is detached, because getActivity() then
            // returns null.
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Search and message taps only show a toast. Each "more" view passes 2 to its own load
        // call on the view model, and any new list the view model publishes reaches the matching
        // observer set in initData.
        switch (v.getId()) {
            case R.id.tv_search_bar:
                ToastUtil.showNonRedundantShortToast(getActivity(), "搜索clicked");
                break;
            case R.id.iv_top_message:
                ToastUtil.showNonRedundantShortToast(getActivity(), "消息clicked");
                break;
            case R.id.tv_more_investor:
                mViewModel.loadActiveInvestors(2);
                break;
            case R.id.tv_more_items:
                mViewModel.loadHotItems(2);
                break;
            case R.id.tv_more_messages:
                mViewModel.loadRecommendedMessages(2);
                break;
            default:
                break;
        }
    }
}
