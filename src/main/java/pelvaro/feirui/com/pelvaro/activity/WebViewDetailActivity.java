/*
 * Web page screen. The intent supplies title, url and shareable; when shareable is true, a share
 * button opens a platform dialog. The chosen item is mapped to WeChat friends or Moments, and a
 * web share is built from the shareUrl, title, description and thumb extras.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.view.ChooseSharePlatformDialog;

/**
 * 网页详情：标题栏显示 title，打开 url。shareable 为 true 时可以把 shareUrl（标题 title、描述 description、缩略图 thumb）
 * 分享给微信好友或朋友圈。
 */
public class WebViewDetailActivity extends BaseActivity {

    private ChooseSharePlatformDialog sharePlatformDialog;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_detail);
        Intent intent = getIntent();
        findViewById(R.id.v_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText(intent.getStringExtra("title"));
        WebView webView = findViewById(R.id.web_view);
        // JavaScript is enabled for the loaded page.
        webView.getSettings().setJavaScriptEnabled(true);
        // 页面里的链接留在本页打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(intent.getStringExtra("url"));

        View tvShare = findViewById(R.id.tv_share);
        // Hidden unless the caller passes shareable true.
        tvShare.setVisibility(intent.getBooleanExtra("shareable", false) ? View.VISIBLE : View.GONE);
        tvShare.setOnClickListener(v -> {
            // 1 微信好友，2 朋友圈；不含通讯录
            sharePlatformDialog = new ChooseSharePlatformDialog(this, false, R.style.BottomDialog, item -> {
                sharePlatformDialog.dismiss();
                UMWeb web = new UMWeb(intent.getStringExtra("shareUrl"));
                web.setTitle(intent.getStringExtra("title"));
                web.setDescription(intent.getStringExtra("description"));
                web.setThumb(new UMImage(this, intent.getStringExtra("thumb")));
                // Any item other than 1 shares to Moments.
                new ShareAction(this).setPlatform(item == 1 ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(web).share();
            });
            sharePlatformDialog.show();
        });
    }
}
