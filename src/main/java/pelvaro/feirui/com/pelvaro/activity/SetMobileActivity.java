/*
 * Edits a mobile number and returns it to the caller. The field is prefilled from the intent's
 * ConstantUtil.MOBILE extra, and Save is enabled only while the trimmed text is non-empty. Save
 * returns the trimmed number with RESULT_OK only when RegexUtil.isMobile accepts it. Otherwise a
 * short toast reports the format error and the screen stays open.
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
import pelvaro.feirui.com.pelvaro.utils.ConstantUtil;
import pelvaro.feirui.com.pelvaro.utils.RegexUtil;
import pelvaro.feirui.com.pelvaro.utils.ToastUtil;

public class SetMobileActivity extends BaseActivity {

    private View vBack;
    private TextView tvSave;
    private EditText edtMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_mobile);

        initViews();
        setListeners();
    }

    private void initViews() {
        vBack = findViewById(R.id.v_back);
        tvSave = findViewById(R.id.tv_save);
        edtMobile = findViewById(R.id.edt_mobile);
        // The field is filled before the watcher is added, so this text does not change Save's
        // enabled state. That happens only on the first edit.
        edtMobile.setText(getIntent().getStringExtra(ConstantUtil.MOBILE));
    }

    private void setListeners() {
        vBack.setOnClickListener((View v)-> finish());
        tvSave.setOnClickListener((View v)-> {
            String mobile = edtMobile.getText().toString();
            // The check runs on the untrimmed text, while the trimmed text is what gets returned,
            // so surrounding spaces reach RegexUtil.isMobile.
            if (RegexUtil.isMobile(mobile)) {
                Intent intent = new Intent();
                intent.putExtra(ConstantUtil.MOBILE, edtMobile.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
            } else {
                ToastUtil.showNonRedundantShortToast(SetMobileActivity.this, "手机号格式错误");
            }
        });
        edtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                if (edtMobile.getText().toString().trim().length() > 0) {
                    tvSave.setEnabled(true);
                } else {
                    tvSave.setEnabled(false);
                }
            }
        });
    }
}
