/*
 * Checks an SMS code for a mobile number passed in the intent. On success without wxInfo it opens
 * the set-password screen. With wxInfo it first binds the WeChat id to that mobile, then logs in
 * through MobileFastLoginActivity.enter. Server messages are shown as toasts.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.bean.WxLoginBean;
import pelvaro.feirui.com.pelvaro.entity.BaseResponse;
import pelvaro.feirui.com.pelvaro.utils.GsonUtil;
import pelvaro.feirui.com.pelvaro.utils.OkHttpUtil;
import pelvaro.feirui.com.pelvaro.utils.ParamUtil;
import pelvaro.feirui.com.pelvaro.utils.ToastUtil;
import pelvaro.feirui.com.pelvaro.utils.UrlUtil;

/**
 * 注册、找回或重置密码时输入短信验证码，验证通过后去设置密码；微信登录绑定手机号时（有 wxInfo）验证通过后绑定并登录
 */
public class InputVerificationCodeActivity extends BaseActivity {

    private EditText edtCode;
    private TextView tvNext;
    private String mobile;
    /**
     * Null unless the screen was opened from the WeChat binding path; this decides the branch
     * after a correct code.
     */
    private WxLoginBean.InforBean wxInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_verification_code);
        mobile = getIntent().getStringExtra("mobile");
        wxInfo = (WxLoginBean.InforBean) getIntent().getSerializableExtra("wxInfo");
        edtCode = findViewById(R.id.edt_code);
        tvNext = findViewById(R.id.tv_next);
        ((TextView) findViewById(R.id.tv_mobile)).setText("验证码已发送至 " + mobile);
        findViewById(R.id.v_back).setOnClickListener(v -> finish());
        tvNext.setOnClickListener(v -> checkCode());
        edtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Next is enabled only for a non-blank trimmed code.
                tvNext.setEnabled(edtCode.getText().toString().trim().length() > 0);
            }
        });
    }

    /**
     * Sends the mobile and the trimmed code; onFailure only logs, so a network error leaves the
     * screen unchanged.
     */
    private void checkCode() {
        FormBody body = new FormBody.Builder()
                .add(ParamUtil.MOBILE, mobile)
                .add("code", edtCode.getText().toString().trim())
                .build();
        OkHttpUtil.doPost(UrlUtil.CHECK_SMS_CODE, body, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                BaseResponse baseResponse = GsonUtil.baseResponse(response);
                runOnUiThread(() -> {
                    // Order matters: the WeChat case is tested first, so a successful check with
                    // wxInfo never opens the set-password screen.
                    if (baseResponse.isSuccess() && wxInfo != null) {
                        bindWx();
                    } else if (baseResponse.isSuccess()) {
                        // A successful check without WeChat shows no toast and passes the mobile
                        // on to the next screen.
                        startActivity(new Intent(InputVerificationCodeActivity.this, SetPasswordActivity.class)
                                .putExtra("mobile", mobile));
                    } else {
                        ToastUtil.showNonRedundantShortToast(InputVerificationCodeActivity.this, baseResponse.getMsg());
                    }
                });
            }
        });
    }

    /**
     * 把这个微信用户绑定到已验证的手机号，成功后以这个手机号登录
     */
    private void bindWx() {
        // Reached only after a successful code check with wxInfo non-null, so getWx_id is safe to
        // call here.
        FormBody body = new FormBody.Builder()
                .add(ParamUtil.MOBILE, mobile)
                .add("wx_id", wxInfo.getWx_id())
                .build();
        OkHttpUtil.doPost(UrlUtil.BIND_WX, body, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                BaseResponse baseResponse = GsonUtil.baseResponse(response);
                runOnUiThread(() -> {
                    ToastUtil.showNonRedundantShortToast(InputVerificationCodeActivity.this, baseResponse.getMsg());
                    if (baseResponse.isSuccess()) {
                        // Logs in with the verified mobile and restarts the app from the splash
                        // screen.
                        MobileFastLoginActivity.enter(InputVerificationCodeActivity.this, mobile);
                    }
                });
            }
        });
    }
}
