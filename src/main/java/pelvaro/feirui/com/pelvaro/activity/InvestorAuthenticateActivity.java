/*
 * Collects the investor's real name, WeChat account and email, checks the email format, and passes
 * the three values in a new Bundle to InvestorInfoActivity. Three identical text watchers keep the
 * next button enabled only while every field has non-blank text. The email format is checked only
 * when next is clicked.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.utils.ParamUtil;
import pelvaro.feirui.com.pelvaro.utils.RegexUtil;
import pelvaro.feirui.com.pelvaro.utils.ToastUtil;

public class InvestorAuthenticateActivity extends BaseActivity {

    private View vBack;
    private EditText edtRealName;
    private EditText edtWeChatAccount;
    private EditText edtMail;
    private TextView tvNextStep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investor_authenticate);
        initViews();
        setListeners();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        edtRealName = findViewById(R.id.edt_real_name);
        edtWeChatAccount = findViewById(R.id.edt_we_chat_account);
        edtMail = findViewById(R.id.edt_email);
        tvNextStep = findViewById(R.id.tv_next_step);
        vBack = findViewById(R.id.v_back);
    }

    /**
     * 设置点击监听器
     */
    private void setListeners() {
        vBack.setOnClickListener(view -> finish());
        tvNextStep.setOnClickListener(view -> {
            // The enabled state guarantees only that the email is non-blank, so the format check
            // is still needed before moving on.
            if (!RegexUtil.isEmail(edtMail.getText().toString().trim())) {
                ToastUtil.showNonRedundantShortToast(InvestorAuthenticateActivity.this,
                        "邮箱格式错误");
            } else {
                Intent intent = new Intent(InvestorAuthenticateActivity.this,
                        InvestorInfoActivity.class);
                Bundle bundle = new Bundle();
                // Values are passed untrimmed, although every check above used the trimmed text.
                bundle.putString(ParamUtil.REAL_NAME, edtRealName.getText().toString());
                bundle.putString(ParamUtil.WX_NUMBER, edtWeChatAccount.getText().toString());
                bundle.putString(ParamUtil.EMAIL, edtMail.getText().toString());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Each field gets its own watcher with the same three-field check, so editing any one of
        // them can enable or disable the button.
        edtRealName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, name "Li", WeChat "  " and a non-blank email leave the button
                // disabled, because the WeChat field trims to empty.
                if (edtRealName.getText().toString().trim().length() > 0
                        && edtWeChatAccount.getText().toString().trim().length() > 0
                        && edtMail.getText().toString().trim().length() > 0) {
                    tvNextStep.setEnabled(true);
                } else {
                    tvNextStep.setEnabled(false);
                }
            }
        });
        // Same three-field check as the real name watcher.
        edtWeChatAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (edtRealName.getText().toString().trim().length() > 0
                        && edtWeChatAccount.getText().toString().trim().length() > 0
                        && edtMail.getText().toString().trim().length() > 0) {
                    tvNextStep.setEnabled(true);
                } else {
                    tvNextStep.setEnabled(false);
                }
            }
        });
        // Same three-field check as the real name watcher; the format is not checked here.
        edtMail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (edtRealName.getText().toString().trim().length() > 0
                        && edtWeChatAccount.getText().toString().trim().length() > 0
                        && edtMail.getText().toString().trim().length() > 0) {
                    tvNextStep.setEnabled(true);
                } else {
                    tvNextStep.setEnabled(false);
                }
            }
        });
    }
}
