/*
 * Edits a username and returns it to the caller. The field is prefilled from the intent's
 * ConstantUtil.USERNAME extra, and Save is enabled only while the trimmed text is non-empty.
 * Tapping Save returns the trimmed text under the same key with RESULT_OK and closes the screen.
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

public class SetUsernameActivity extends BaseActivity {

    private View vBack;
    private TextView tvSave;
    private EditText edtUsername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_username);

        initViews();
        setListeners();
    }

    private void initViews() {
        vBack = findViewById(R.id.v_back);
        tvSave = findViewById(R.id.tv_save);
        edtUsername = findViewById(R.id.edt_username);
        // This prefill happens before the watcher is registered, so it does not update Save's
        // enabled state.
        edtUsername.setText(getIntent().getStringExtra(ConstantUtil.USERNAME));
    }

    private void setListeners() {
        vBack.setOnClickListener((View v)-> finish());
        tvSave.setOnClickListener((View v)-> {
            Intent intent = new Intent();
            // The trimmed value is returned; Save stays disabled for blank input, so an empty name
            // is never returned.
            intent.putExtra(ConstantUtil.USERNAME, edtUsername.getText().toString().trim());
            setResult(RESULT_OK, intent);
            finish();
        });
        edtUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                if (edtUsername.getText().toString().trim().length() > 0) {
                    tvSave.setEnabled(true);
                } else {
                    tvSave.setEnabled(false);
                }
            }
        });
    }
}
