/*
 * Login screen. The mobile and password fields enable the login button, and a mobile-format check
 * runs before posting credentials. On success the static enter method saves login state and
 * restarts from the splash screen. Register and forgot-password share one screen, told apart by a
 * static mode field. WeChat login sends an auth request whose reply goes elsewhere.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.entity.BaseResponse;
import pelvaro.feirui.com.pelvaro.utils.ConstantUtil;
import pelvaro.feirui.com.pelvaro.utils.GsonUtil;
import pelvaro.feirui.com.pelvaro.utils.OkHttpUtil;
import pelvaro.feirui.com.pelvaro.utils.ParamUtil;
import pelvaro.feirui.com.pelvaro.utils.RegexUtil;
import pelvaro.feirui.com.pelvaro.utils.SharedPreferencesHelper;
import pelvaro.feirui.com.pelvaro.utils.ToastUtil;
import pelvaro.feirui.com.pelvaro.utils.UrlUtil;
import pelvaro.feirui.com.pelvaro.wxapi.WXPayEntryActivity;

/**
 * 手机号密码登录或微信登录；也可去注册或找回密码
 */
public class MobileFastLoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText edtMobile;
    private EditText edtPassword;
    private TextView tvLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_fast_login);
        edtMobile = findViewById(R.id.edt_mobile);
        edtPassword = findViewById(R.id.edt_password);
        tvLogin = findViewById(R.id.tv_login);
        tvLogin.setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);
        findViewById(R.id.tv_wx_login).setOnClickListener(this);
        // One watcher serves both fields, so either edit re-checks both.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Enabled only when both trimmed fields are non-blank; the mobile format is
                // checked later, on click.
                tvLogin.setEnabled(edtMobile.getText().toString().trim().length() > 0
                        && edtPassword.getText().toString().trim().length() > 0);
            }
        };
        edtMobile.addTextChangedListener(watcher);
        edtPassword.addTextChangedListener(watcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                // Rejects a malformed mobile locally before any request is made.
                if (RegexUtil.isMobile(edtMobile.getText().toString().trim())) {
                    login();
                } else {
                    ToastUtil.showNonRedundantShortToast(this, "手机号格式错误");
                }
                break;
            case R.id.tv_register:
                // The shared screen reads this static mode on start, so it has to be set before
                // startActivity.
                RegisterOrRetrievePasswordActivity.fromWhere = RegisterOrRetrievePasswordActivity.FROM_REGISTER;
                startActivity(new Intent(this, RegisterOrRetrievePasswordActivity.class));
                break;
            case R.id.tv_forget_password:
                RegisterOrRetrievePasswordActivity.fromWhere = RegisterOrRetrievePasswordActivity.FROM_RETRIEVE_PASSWORD;
                startActivity(new Intent(this, RegisterOrRetrievePasswordActivity.class));
                break;
            case R.id.tv_wx_login:
                //微信授权后回到 wxapi.WXEntryActivity
                SendAuth.Req req = new SendAuth.Req();
                // Requests the user-info scope for the WeChat authorisation.
                req.scope = "snsapi_userinfo";
                // sendReq returns false when WeChat cannot be reached, which here means it is not
                // installed.
                if (!WXPayEntryActivity.getIwxapi(this).sendReq(req)) {
                    ToastUtil.showNonRedundantShortToast(this, "无法打开微信，请先安装微信");
                }
                break;
        }
    }

    /**
     * 记录登录状态，回到启动页自动登录
     */
    public static void enter(Context context, String mobile) {
        // Static so other screens, such as the code-verification page, can log in the same way; it
        // stores the login flag and mobile for auto-login on the next start.
        SharedPreferencesHelper helper = new SharedPreferencesHelper(context, ConstantUtil.LOGIN_CONFIG);
        helper.put(ConstantUtil.HAS_LOGIN, true);
        helper.put(ConstantUtil.MOBILE, mobile);
        // NEW_TASK with CLEAR_TASK drops the whole back stack, so back cannot return to the login
        // screens; NEW_TASK also allows a non-activity context.
        context.startActivity(new Intent(context, SplashActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    private void login() {
        // Captured before the request, so the mobile saved on success is the one that was sent,
        // even if the field changes meanwhile.
        String mobile = edtMobile.getText().toString().trim();
        // The password is trimmed as well, so leading and trailing spaces are never sent.
        FormBody body = new FormBody.Builder()
                .add(ParamUtil.MOBILE, mobile)
                .add(ParamUtil.PASSWORD, edtPassword.getText().toString().trim())
                .build();
        OkHttpUtil.doPost(UrlUtil.LOGIN, body, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                BaseResponse baseResponse = GsonUtil.baseResponse(response);
                runOnUiThread(() -> {
                    ToastUtil.showNonRedundantShortToast(MobileFastLoginActivity.this, baseResponse.getMsg());
                    if (baseResponse.isSuccess()) {
                        enter(MobileFastLoginActivity.this, mobile);
                    }
                });
            }
        });
    }
}
