/*
 * Collects a mobile number, checks its format, asks the server to send an SMS code, and on success
 * opens InputVerificationCodeActivity with the number. The mode comes from the static fromWhere,
 * which callers set before starting this activity. It picks the title in initViews, the SMS
 * endpoint in sendSms, and whether the wxInfo extra is forwarded. The Next button is enabled only
 * while the trimmed field is non-empty. An error reply shows the server's message, and a network
 * failure is only logged.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.entity.BaseResponse;
import pelvaro.feirui.com.pelvaro.utils.GsonUtil;
import pelvaro.feirui.com.pelvaro.utils.OkHttpUtil;
import pelvaro.feirui.com.pelvaro.utils.ParamUtil;
import pelvaro.feirui.com.pelvaro.utils.RegexUtil;
import pelvaro.feirui.com.pelvaro.utils.ToastUtil;
import pelvaro.feirui.com.pelvaro.utils.UrlUtil;

/**
 * 注册或者找回密码
 */
public class RegisterOrRetrievePasswordActivity extends BaseActivity implements View.OnClickListener {
    public static final int FROM_REGISTER = 1;
    public static final int FROM_RETRIEVE_PASSWORD = 2;
    public static final int FROM_RESET_PASSWORD = 3;
    public static final int FROM_BIND_WX = 4;

    /**
     * Static, so one value is shared by every instance and outlives it. It must be set before
     * launch. Any value outside the four constants gives the set-password title and the
     * retrieve-password SMS endpoint.
     */
    public static int fromWhere;
    private View vBack;
    private TextView tvTitle;
    private TextView labelMobile;
    EditText edtMobile;
    private TextView tvNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_or_retrieve_password);
        initViews();
        setListeners();
    }

    private void initViews() {
        vBack = findViewById(R.id.v_back);
        tvTitle = findViewById(R.id.tv_title);
        labelMobile = findViewById(R.id.label_mobile);
        edtMobile = findViewById(R.id.edt_mobile);
        tvNext = findViewById(R.id.tv_next);

        // The reset-password mode gets its own title but, in sendSms, shares the retrieve-password
        // endpoint.
        if (fromWhere == FROM_REGISTER) {
            tvTitle.setText(getResources().getString(R.string.mobile_register));
        } else if (fromWhere == FROM_RETRIEVE_PASSWORD) {
            tvTitle.setText(getResources().getString(R.string.retrieve_password));
        } else if (fromWhere == FROM_RESET_PASSWORD) {
            tvTitle.setText(getResources().getString(R.string.reset_password));
        } else if (fromWhere == FROM_BIND_WX) {
            tvTitle.setText(getResources().getString(R.string.bind_mobile));
        } else {
            tvTitle.setText(getResources().getString(R.string.set_password));
        }
    }

    private void setListeners() {
        vBack.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        edtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as empty here, so "   " hides the floating label
                // and disables Next.
                if (edtMobile.getText().toString().trim().length() == 0) {
                    labelMobile.setVisibility(View.INVISIBLE);
                } else {
                    labelMobile.setVisibility(View.VISIBLE);
                }

                if (edtMobile.getText().toString().trim().length() > 0) {
                    tvNext.setEnabled(true);
                } else {
                    tvNext.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Validation uses the trimmed text, so surrounding spaces do not fail RegexUtil.isMobile.
        final String mobile = edtMobile.getText().toString().trim();
        switch (v.getId()) {
            case R.id.v_back:
                finish();
                break;
            case R.id.tv_next:
                if (RegexUtil.isMobile(mobile)) {
                    sendSms();
                } else {
                    ToastUtil.showNonRedundantShortToast(this, "手机号格式错误");
                }
                break;
        }
    }

    private void sendSms() {
        // Register uses REGISTER_SEND_SMS and bind uses SEND_SMS_OF_BIND_WX. Every other mode,
        // including retrieve and reset, uses RETRIEVE_PASSWORD_SEND_SMS.
        String url;
        if (fromWhere == FROM_REGISTER) {
            url = UrlUtil.REGISTER_SEND_SMS;
        } else if (fromWhere == FROM_BIND_WX) {
            url = UrlUtil.SEND_SMS_OF_BIND_WX;
        } else {
            url = UrlUtil.RETRIEVE_PASSWORD_SEND_SMS;
        }
        RequestBody body = new FormBody.Builder()
                .add(ParamUtil.MOBILE, edtMobile.getText().toString())
                .build();
        OkHttpUtil.doPost(url, body, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // A network failure is only printed. The user gets no message and stays on this
                // screen.
                e.printStackTrace();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // The reply body is parsed into BaseResponse, and isSuccess alone decides between
                // moving on and showing the message.
                final BaseResponse baseResponse = GsonUtil.baseResponse(response);
                if (baseResponse.isSuccess()) {
                    Intent intent = new Intent(RegisterOrRetrievePasswordActivity.this, InputVerificationCodeActivity.class);
                    if (fromWhere == FROM_BIND_WX) {
                        // In bind mode the wxInfo extra that this activity received is passed on
                        // unchanged, so the next screen can complete the binding.
                        intent.putExtra("wxInfo", getIntent().getSerializableExtra("wxInfo"));
                    }
                    // The next screen receives the number under the "mobile" key.
                    intent.putExtra("mobile", edtMobile.getText().toString());
                    startActivity(intent);
                } else {
                    // The toast is posted with runOnUiThread because it touches the UI from inside
                    // the request callback.
                    runOnUiThread(() -> ToastUtil.showNonRedundantShortToast(RegisterOrRetrievePasswordActivity.this, baseResponse.getMsg()));
                }
            }
        });
    }
}
