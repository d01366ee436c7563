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
import pelvaro.feirui.com.pelvaro.entity.BaseResponse;
import pelvaro.feirui.com.pelvaro.utils.ConstantUtil;
import pelvaro.feirui.com.pelvaro.utils.GsonUtil;
import pelvaro.feirui.com.pelvaro.utils.OkHttpUtil;
import pelvaro.feirui.com.pelvaro.utils.SharedPreferencesHelper;
import pelvaro.feirui.com.pelvaro.utils.ToastUtil;
import pelvaro.feirui.com.pelvaro.utils.UrlUtil;

public class CancellationActivity extends BaseActivity implements View.OnClickListener{

    private View vBack;
    private TextView vCancel;
    private TextView vCancellation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancellation);
        initView();
    }

    private void initView() {
        vBack = findViewById(R.id.v_back);
        vCancel = findViewById(R.id.tv_cancel);
        vCancellation = findViewById(R.id.tv_cancellation);
        vBack.setOnClickListener(this);
        vCancel.setOnClickListener(this);
        vCancellation.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Back and cancel both just close the screen.
            case R.id.v_back:
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_cancellation:
                cancellation();
                break;
        }
    }

    /*注销账户*/
    private void cancellation() {
        // The steps below run only once the server has deleted the account. A failure is toasted
        // and the user stays logged in on this screen.
        OkHttpUtil.doGet(UrlUtil.LOG_ACCOUNT, new Callback(){

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                runOnUiThread(() -> ToastUtil.showNonRedundantShortToast(CancellationActivity.this, "注销失败"));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // onResponse runs on an OkHttp background thread, so the toast and the steps are
                // posted to the UI thread.
                BaseResponse baseResponse = GsonUtil.baseResponse(response);
                runOnUiThread(() -> {
                    ToastUtil.showNonRedundantShortToast(CancellationActivity.this, baseResponse.getMsg());
                    if (!baseResponse.isSuccess()) {
                        return;
                    }

                    //1. 清除本地存储的登录状态
                    SharedPreferencesHelper preferencesHelper = new SharedPreferencesHelper(CancellationActivity.this, ConstantUtil.LOGIN_CONFIG);
                    preferencesHelper.put(ConstantUtil.HAS_LOGIN, false);

                    // The chat logout runs on its own thread, and NEW_TASK|CLEAR_TASK empties the
                    // back stack so Back cannot reach logged-in screens.
                    //2.登出环信
                    new Thread(() -> EMClient.getInstance().logout(true)).start();

                    //3.返回至启动页
                    startActivity(new Intent(CancellationActivity.this, SplashActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                });
            }
        });
    }
}
