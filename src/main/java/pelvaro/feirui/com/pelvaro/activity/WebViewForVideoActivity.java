/*
 * Opens the url intent extra in a WebView with JavaScript on; back finishes the screen.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import pelvaro.feirui.com.pelvaro.R;

/**
 * 课程视频页：在网页里打开课程地址 url。
 */
public class WebViewForVideoActivity extends BaseActivity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_for_video);
        findViewById(R.id.v_back).setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links inside this WebView instead of opening an external
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
