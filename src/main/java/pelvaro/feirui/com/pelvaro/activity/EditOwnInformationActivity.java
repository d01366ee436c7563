/*
 * Profile editor. Each text field opens its own editor for result, carrying the current text. A
 * returned value goes to update, which posts that single field to the server. The view is changed
 * only after a successful response. Region returns through onNewIntent instead of
 * onActivityResult. Any successful update sets result code 1 for the caller.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.bean.UserInformationBean;
import pelvaro.feirui.com.pelvaro.entity.BaseResponse;
import pelvaro.feirui.com.pelvaro.utils.ConstantUtil;
import pelvaro.feirui.com.pelvaro.utils.GsonUtil;
import pelvaro.feirui.com.pelvaro.utils.OkHttpUtil;
import pelvaro.feirui.com.pelvaro.utils.SharedPreferencesHelper;
import pelvaro.feirui.com.pelvaro.utils.ToastUtil;
import pelvaro.feirui.com.pelvaro.utils.UrlUtil;

/**
 * 编辑个人资料：每一项改好后提交服务器，改过资料时以结果码 1 返回“我的”页面刷新
 */
public class EditOwnInformationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes telling onActivityResult which editor returned and therefore which server
     * field to send.
     */
    private static final int TO_USERNAME = 1, TO_MOBILE = 2, TO_EMAIL = 3, TO_OWN_INTRODUCTION = 4;
    private TextView tvUsername, tvMobile, tvEmail, tvRegion, tvOwnIntroduction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_own_information);
        tvUsername = findViewById(R.id.tv_username);
        tvMobile = findViewById(R.id.tv_mobile);
        tvEmail = findViewById(R.id.tv_email);
        tvRegion = findViewById(R.id.tv_region);
        tvOwnIntroduction = findViewById(R.id.tv_own_introduction);
        // Every clickable view routes to the one onClick switch.
        for (int id : new int[]{R.id.v_back, R.id.tv_username, R.id.tv_mobile, R.id.tv_email, R.id.tv_region,
                R.id.tv_own_introduction, R.id.tv_reset_password}) {
            findViewById(id).setOnClickListener(this);
        }
        // 资料还没加载完时“我的”页面传来的是 null
        UserInformationBean.InforBean userInfo = (UserInformationBean.InforBean) getIntent().getSerializableExtra("userInfo");
        if (userInfo != null) {
            tvUsername.setText(userInfo.getNickname());
            tvMobile.setText(userInfo.getMobile());
            tvEmail.setText(userInfo.getEmail());
            tvRegion.setText(userInfo.getRegion());
            tvOwnIntroduction.setText(userInfo.getIntroduce());
        }
    }

    @Override
    public void onClick(View v) {
        // Each editor gets the field's current text, so it can show the existing value.
        switch (v.getId()) {
            case R.id.v_back:
                finish();
                break;
            case R.id.tv_username:
                startActivityForResult(new Intent(this, SetUsernameActivity.class)
                        .putExtra(ConstantUtil.USERNAME, tvUsername.getText().toString()), TO_USERNAME);
                break;
            case R.id.tv_mobile:
                startActivityForResult(new Intent(this, SetMobileActivity.class)
                        .putExtra(ConstantUtil.MOBILE, tvMobile.getText().toString()), TO_MOBILE);
                break;
            case R.id.tv_email:
                startActivityForResult(new Intent(this, SetEmailActivity.class)
                        .putExtra(ConstantUtil.EMAIL, tvEmail.getText().toString()), TO_EMAIL);
                break;
            case R.id.tv_own_introduction:
                startActivityForResult(new Intent(this, SetOwnIntroductionActivity.class)
                        .putExtra(ConstantUtil.OWN_INTRODUCTION, tvOwnIntroduction.getText().toString()), TO_OWN_INTRODUCTION);
                break;
            case R.id.tv_region:
                // 选好的地区经 onNewIntent 回来
                startActivity(new Intent(this, ChooseProvinceActivity.class)
                        .putExtra("choseRegion", tvRegion.getText().toString())
                        .putExtra("fromWhere", 1));
                break;
            case R.id.tv_reset_password:
                // The registration screen reads this static mode when it starts, so it must be set
                // before startActivity.
                RegisterOrRetrievePasswordActivity.fromWhere = RegisterOrRetrievePasswordActivity.FROM_RESET_PASSWORD;
                startActivity(new Intent(this, RegisterOrRetrievePasswordActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled editors or a missing intent send nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // Maps each request code to the server field name and the view to refresh.
        switch (requestCode) {
            case TO_USERNAME:
                update("nickname", data.getStringExtra(ConstantUtil.USERNAME), tvUsername);
                break;
            case TO_MOBILE:
                update("mobile", data.getStringExtra(ConstantUtil.MOBILE), tvMobile);
                break;
            case TO_EMAIL:
                update("email", data.getStringExtra(ConstantUtil.EMAIL), tvEmail);
                break;
            case TO_OWN_INTRODUCTION:
                update("introduce", data.getStringExtra(ConstantUtil.OWN_INTRODUCTION), tvOwnIntroduction);
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 从地区选择回来带着 region；重置密码回来带着 isResetPassword，提示已由设置密码页给出
        if (intent.getStringExtra("region") != null) {
            update("region", intent.getStringExtra("region"), tvRegion);
        }
    }

    /**
     * 把一项资料提交服务器，成功后显示新值；手机号改了也记下，下次启动用它自动登录
     */
    private void update(String field, String value, TextView textView) {
        // Posts one field per request; onFailure only logs, so on a network error the view keeps
        // its old value and no message is shown.
        OkHttpUtil.doPost(UrlUtil.UPDATE_USER_INFO, new FormBody.Builder().add(field, value).build(), new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // The body is parsed on the OkHttp callback thread; the view work is then posted
                // to the UI thread.
                BaseResponse baseResponse = GsonUtil.baseResponse(response);
                runOnUiThread(() -> {
                    ToastUtil.showNonRedundantShortToast(EditOwnInformationActivity.this, baseResponse.getMsg());
                    if (baseResponse.isSuccess()) {
                        // The label changes only after the server accepts the value, so it mirrors
                        // what was stored.
                        textView.setText(value);
                        if ("mobile".equals(field)) {
                            new SharedPreferencesHelper(EditOwnInformationActivity.this, ConstantUtil.LOGIN_CONFIG)
                                    .put(ConstantUtil.MOBILE, value);
                        }
                        // Result code 1, not RESULT_OK; once set it stays, even if a later update
                        // fails.
                        setResult(1);
                    }
                });
            }
        });
    }
}
