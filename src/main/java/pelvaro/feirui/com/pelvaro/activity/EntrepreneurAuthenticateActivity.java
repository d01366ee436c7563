/*
 * Collects a real name, WeChat account and email, then passes them on to
 * EntrepreneurshipInfoActivity. Three identical TextWatchers enable the next-step button only
 * while all three trimmed fields are non-empty. Tapping it checks the trimmed email with
 * RegexUtil.isEmail and shows a toast if the check fails. Otherwise, the three values go in a
 * Bundle under ParamUtil keys and the next screen opens while this one stays on the stack.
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

public class EntrepreneurAuthenticateActivity extends BaseActivity {

    public static boolean isFromDeliverBP;
    private EditText edtRealName;
    private EditText edtWeChatAccount;
    private EditText edtMail;
    private TextView tvNextStep;
    private View vBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrepreneur_authenticate);
        initViews();
        setListeners();
    }

    private void initViews() {
        edtRealName = findViewById(R.id.edt_real_name);
        edtWeChatAccount = findViewById(R.id.edt_we_chat_account);
        edtMail = findViewById(R.id.edt_email);
        tvNextStep = findViewById(R.id.tv_next_step);
        vBack = findViewById(R.id.v_back);
    }

    private void setListeners() {
        // Back closes the screen without passing any data on.
        vBack.setOnClickListener(v -> finish());
        tvNextStep.setOnClickListener(v -> {

            // The format check runs on the trimmed text, so leading or trailing spaces do not
            // cause a rejection.
            if (!RegexUtil.isEmail(edtMail.getText().toString().trim())) {
                ToastUtil.showNonRedundantShortToast(this, "邮箱格式错误");
                return;
            }

            // The extras carry the raw text, not the trimmed text, so any surrounding spaces reach
            // the next screen.
            Intent intent = new Intent(this, EntrepreneurshipInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString(ParamUtil.REAL_NAME, edtRealName.getText().toString());
            bundle.putString(ParamUtil.WX_NUMBER, edtWeChatAccount.getText().toString());
            bundle.putString(ParamUtil.EMAIL, edtMail.getText().toString());
            intent.putExtras(bundle);
            // This screen is not finished, so returning from the next one finds the fields still
            // filled in.
            startActivity(intent);
        });

        // Each watcher re-checks all three fields, not just its own, so the button state is right
        // whatever order the user types in.
        edtRealName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A field of only spaces counts as empty because of the trim.
                if (edtRealName.getText().toString().trim().length() > 0 &&
                        edtWeChatAccount.getText().toString().trim().length() > 0 &&
                        edtMail.getText().toString().trim().length() > 0) {
                    tvNextStep.setEnabled(true);
                } else {
                    tvNextStep.setEnabled(false);
                }
            }
        });

        // Same rule as the real-name watcher, fired by edits to the WeChat field.
        edtWeChatAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (edtRealName.getText().toString().trim().length() > 0 &&
                        edtWeChatAccount.getText().toString().trim().length() > 0 &&
                        edtMail.getText().toString().trim().length() > 0) {
                    tvNextStep.setEnabled(true);
                } else {
                    tvNextStep.setEnabled(false);
                }
            }
        });

        // Same rule again for the email field. Format is not checked here, only on tapping next
        // step.
        edtMail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (edtRealName.getText().toString().trim().length() > 0 &&
                        edtWeChatAccount.getText().toString().trim().length() > 0 &&
                        edtMail.getText().toString().trim().length() > 0) {
                    tvNextStep.setEnabled(true);
                } else {
                    tvNextStep.setEnabled(false);
                }
            }
        });
    }
}
