/*
 * Edits an email address and hands it back to the caller. The field is prefilled from the
 * launching intent, and Save is enabled only while the trimmed text is non-empty. Tapping Save
 * returns the trimmed text under ConstantUtil.EMAIL with RESULT_OK and closes the screen.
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

public class SetEmailActivity extends BaseActivity {

    private View vBack;
    private TextView tvSave;
    private EditText edtEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_email);

        initViews();
        setListeners();
        initData();
    }

    private void initViews() {
        vBack = findViewById(R.id.v_back);
        tvSave = findViewById(R.id.tv_save);
        edtEmail = findViewById(R.id.edt_email);
        // initData runs later and sets the field again from the ConstantUtil.EMAIL extra, so this
        // value is replaced.
        edtEmail.setText(getIntent().getStringExtra(ConstantUtil.MOBILE));
    }

    private void setListeners() {
        vBack.setOnClickListener((View v)-> finish());
        tvSave.setOnClickListener((View v)-> {
            Intent intent = new Intent();
            // The trimmed text is what gets returned, so leading and trailing spaces never reach
            // the caller.
            intent.putExtra(ConstantUtil.EMAIL, edtEmail.getText().toString().trim());
            setResult(RESULT_OK, intent);
            finish();
        });
        edtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                if (edtEmail.getText().toString().trim().length() > 0) {
                    tvSave.setEnabled(true);
                } else {
                    tvSave.setEnabled(false);
                }
            }
        });
    }

    private void initData() {
        // This runs after setListeners, so the setText triggers the watcher. Save therefore starts
        // enabled exactly when the prefilled email is non-blank.
        edtEmail.setText(getIntent().getStringExtra(ConstantUtil.EMAIL));
    }
}
