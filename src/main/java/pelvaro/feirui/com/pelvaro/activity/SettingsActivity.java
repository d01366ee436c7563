/*
 * Settings screen that sends each tapped row to its own screen and handles logout. onCreate
 * inflates the layout, looks up the views and then registers this activity as the one click
 * listener, so onClick dispatches by view id. Logout first asks for confirmation in a
 * WarmPromptDialog. Confirming fires a server logout request, marks the user as logged out in the
 * login preferences, logs out of the chat client on a new thread and restarts at SplashActivity
 * with the task stack cleared.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hyphenate.chat.EMClient;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.utils.ConstantUtil;
import pelvaro.feirui.com.pelvaro.utils.OkHttpUtil;
import pelvaro.feirui.com.pelvaro.utils.SharedPreferencesHelper;
import pelvaro.feirui.com.pelvaro.utils.UrlUtil;
import pelvaro.feirui.com.pelvaro.view.WarmPromptDialog;

/**
 * 设置
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    private View vBack;
    private TextView tvAboutUs;
    private TextView tvUserFeedback;
    private TextView tvUserAgreement;
    private TextView tvLogOut;
    private TextView tvCancellation;
    /**
     * Created anew on each logout tap and kept in a field so the confirm callback can dismiss it.
     */
    private WarmPromptDialog warmPromptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initViews();
        // Listeners are set after initViews because they use the fields it fills.
        setListeners();
    }

    private void initViews() {
        vBack = findViewById(R.id.v_back);
        tvAboutUs = findViewById(R.id.tv_about_us);
        tvUserFeedback = findViewById(R.id.tv_user_feedback);
        tvUserAgreement = findViewById(R.id.tv_user_agreement);
        tvLogOut = findViewById(R.id.tv_log_out);
        tvCancellation = findViewById(R.id.tv_cancellation);
    }

    private void setListeners() {
        vBack.setOnClickListener(this);
        tvAboutUs.setOnClickListener(this);
        tvUserFeedback.setOnClickListener(this);
        tvUserAgreement.setOnClickListener(this);
        tvLogOut.setOnClickListener(this);
        tvCancellation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_back:
                finish();
                break;
            case R.id.tv_about_us:
                startActivity(new Intent(SettingsActivity.this, AboutUsActivity.class));
                break;
            case R.id.tv_user_feedback:
                startActivity(new Intent(SettingsActivity.this, UserFeedbackActivity.class));
                break;
            case R.id.tv_user_agreement:
                // The agreement page address is passed to the web view screen in the "url" extra.
                startActivity(new Intent(SettingsActivity.this, WebViewDetailActivity.class)
                        .putExtra("url", UrlUtil.USER_AGREEMENT));
                break;
            case R.id.tv_log_out:
                warmPromptDialog = new WarmPromptDialog(this, R.style.BottomDialog
                        , getString(R.string.warm_prompt)
                        , "退出登录将清除个人信息", () -> {
                    warmPromptDialog.dismiss();
                    // The dialog is dismissed first so it is not left showing when logOut starts
                    // the splash screen.
                    logOut();
                });
                warmPromptDialog.show();
                break;
            case R.id.tv_cancellation:
                startActivity(new Intent(SettingsActivity.this,
                        CancellationActivity.class));
                break;
                default:
                    break;
        }
    }

    /**
     * 退出登录
     */
    private void logOut() {
        // The server response is ignored, and the local logout below goes ahead without waiting
        // for the request or depending on its outcome.
        OkHttpUtil.doGet(UrlUtil.LOG_OUT, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {

            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
            }
        });
        //本地记录未登录
        SharedPreferencesHelper helper = new SharedPreferencesHelper(this, ConstantUtil.LOGIN_CONFIG);
        // SplashActivity reads HAS_LOGIN on start, so false here makes it route to the login
        // screen instead of auto-login.
        helper.put(ConstantUtil.HAS_LOGIN, false);
        // The chat logout runs on its own thread rather than on the UI thread.
        new Thread(() -> EMClient.getInstance().logout(true)).start();
        //回到启动页，清空任务栈
        startActivity(new Intent(this, SplashActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
