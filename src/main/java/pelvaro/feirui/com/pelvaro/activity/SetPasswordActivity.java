/*
 * Takes a new password after mobile verification, sends it to the server, and then either returns
 * to profile editing or logs the user in. The static RegisterOrRetrievePasswordActivity.fromWhere
 * selects the URL and what follows. On success, a reset goes back to EditOwnInformationActivity.
 * Registration and retrieval continue through toSplashThenLogin(), where registration first
 * creates a chat account. login() stores the logged-in state and restarts at SplashActivity in a
 * fresh task, using the intent's "mobile" extra throughout.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import java.io.IOException;

import androidx.annotation.NonNull;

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

public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private View vBack;
    private TextView labelSetPassword, tvConfirmAndLogin;
    private EditText edtPassword;
    private CheckBox cbPasswordVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);

        initViews();
        setListeners();
    }

    private void initViews() {
        vBack = findViewById(R.id.v_back);
        labelSetPassword = findViewById(R.id.label_set_password);
        edtPassword = findViewById(R.id.edt_password);
        cbPasswordVisible = findViewById(R.id.cb_password_visible);
        tvConfirmAndLogin = findViewById(R.id.tv_confirm_and_login);
    }

    private void setListeners() {
        vBack.setOnClickListener(this);
        tvConfirmAndLogin.setOnClickListener(this);
        edtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // The label is shown only while the field has text; INVISIBLE keeps its space, so
                // the layout does not shift.
                if (edtPassword.getText().toString().trim().length() == 0) {
                    labelSetPassword.setVisibility(View.INVISIBLE);
                } else {
                    labelSetPassword.setVisibility(View.VISIBLE);
                }
                // Confirm only needs a non-empty trimmed password here; the format is checked when
                // it is clicked.
                if (edtPassword.getText().toString().trim().length() > 0) {
                    tvConfirmAndLogin.setEnabled(true);
                } else {
                    tvConfirmAndLogin.setEnabled(false);
                }
            }
        });
        cbPasswordVisible.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            // Both input types keep TYPE_CLASS_TEXT, so only the masking variation changes.
            if (isChecked) {
                //显示密码
                edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                //隐藏密码
                edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });
    }

    @Override
    public void onClick(View v) {
        String password = edtPassword.getText().toString().trim();
        switch (v.getId()) {
            case R.id.v_back:
                finish();
                break;
            case R.id.tv_confirm_and_login:
                // If the trimmed text fails RegexUtil.isPassword, the toast states the required
                // format and nothing is sent.
                if (RegexUtil.isPassword(password)) {
                    // All three fromWhere cases call complete(); the differences between the flows
                    // are handled inside complete() and its callback.
                    if (RegisterOrRetrievePasswordActivity.fromWhere == RegisterOrRetrievePasswordActivity.FROM_REGISTER /* 注册 */) {
                        complete();
                    } else if (RegisterOrRetrievePasswordActivity.fromWhere == RegisterOrRetrievePasswordActivity.FROM_RETRIEVE_PASSWORD) {
                        complete();
                    } else /* fromWhere == 3 重置密码 */ {
                        complete();
                    }
                } else {
                    ToastUtil.showNonRedundantShortToast(this, "密码必须为6-16位的数字或字母组合");
                }
                break;
        }
    }

    /**
     * 注册环信服务器或直接登录，然后跳转至闪屏页
     */
    final void toSplashThenLogin() {
        if (RegisterOrRetrievePasswordActivity.fromWhere == RegisterOrRetrievePasswordActivity.FROM_REGISTER/* 需要注册环信服务器 */) {
            registerHX();
        } else /* 无需注册环信服务器，直接登录即可 */ {
            login();
        }
    }

    /**
     * 注册或重置密码时，通知服务器注册或重置
     */
    private void complete() {
        // Registration posts to REGISTER_WITH_MOBILE_PASSWORD, while retrieve and reset both post
        // to RETRIEVE_PASSWORD_SET_PASSWORD. The form carries the intent's mobile extra and the
        // trimmed password.
        OkHttpUtil.doPost(RegisterOrRetrievePasswordActivity.fromWhere == RegisterOrRetrievePasswordActivity.FROM_REGISTER ? UrlUtil.REGISTER_WITH_MOBILE_PASSWORD : UrlUtil.RETRIEVE_PASSWORD_SET_PASSWORD, new FormBody.Builder()
                .add(ParamUtil.MOBILE, getIntent().getStringExtra("mobile"))
                .add(ParamUtil.PASSWORD, edtPassword.getText().toString().trim()).build(), new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                e.printStackTrace();
                // OkHttp callbacks run off the main thread, so the toast is posted through
                // runOnUiThread.
                runOnUiThread(() -> ToastUtil.showNonRedundantShortToast(SetPasswordActivity.this, "设置密码失败"));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                BaseResponse baseResponse = GsonUtil.baseResponse(response);
                // Only a successful reply navigates. A reset brings an existing
                // EditOwnInformationActivity back to the top through CLEAR_TOP with SINGLE_TOP,
                // and the other flows log in.
                if (baseResponse.isSuccess()) {
                    if (RegisterOrRetrievePasswordActivity.fromWhere == RegisterOrRetrievePasswordActivity.FROM_RESET_PASSWORD) {
                        //重置密码
                        startActivity(new Intent(SetPasswordActivity.this, EditOwnInformationActivity.class)
                                .putExtra("isResetPassword", true)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    } else {
                        toSplashThenLogin();
                    }
                }
                // The server's message is shown whether or not the request succeeded.
                runOnUiThread(()-> {
                    if (RegisterOrRetrievePasswordActivity.fromWhere == RegisterOrRetrievePasswordActivity.FROM_RESET_PASSWORD) {
                        ToastUtil.showNonRedundantShortToast(SetPasswordActivity.this, baseResponse.getMsg());
                    } else {
                        ToastUtil.showNonRedundantShortToast(SetPasswordActivity.this, baseResponse.getMsg());
                    }
                });
            }
        });
    }

    private void registerHX() {
        // createAccount is a blocking network call, so it runs on its own thread. login() is then
        // called from that thread.
        new Thread(()-> {
            try {
                // The trimmed mobile number serves as both account name and password.
                EMClient.getInstance().createAccount(getIntent().getStringExtra("mobile").trim()
                        , getIntent().getStringExtra("mobile").trim());
                login();
            } catch (HyphenateException e) {
                e.printStackTrace();
                // Even when account creation throws, the flow still continues to login().
                login();
            }
        }).start();
    }

    /**
     * 登录
     */
    private void login() {
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(this, ConstantUtil.LOGIN_CONFIG);
        // The flag and mobile are written to the ConstantUtil.LOGIN_CONFIG preferences before
        // SplashActivity is started.
        sharedPreferencesHelper.put(ConstantUtil.HAS_LOGIN, true);
        sharedPreferencesHelper.put(ConstantUtil.MOBILE, getIntent().getStringExtra("mobile").trim());
        Intent intent = new Intent(SetPasswordActivity.this, SplashActivity.class);
        // NEW_TASK together with CLEAR_TASK removes the existing activities, so Back cannot return
        // to the password screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
