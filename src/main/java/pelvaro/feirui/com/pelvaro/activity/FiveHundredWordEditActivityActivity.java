/*
 * Generic multi-line text editor. The caller passes title, hint and prefilled content as extras
 * under the TITLE, HINT and CONTENT keys. Save returns the trimmed text under CONTENT with
 * RESULT_OK, while Back finishes without setting a result, which the caller sees as cancelled.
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

/**
 * 500字编辑页面
 */

public class FiveHundredWordEditActivityActivity extends BaseActivity implements View.OnClickListener {
    public static final String TITLE = "title";
    public static final String HINT = "hint";
    public static final String CONTENT = "content";

    private View vBack;
    private TextView tvSave;
    private EditText edtContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_five_hundred_word_edit_activity);
        initViews();
        setListeners();
    }

    private void initViews() {
        vBack = findViewById(R.id.v_back);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvSave = findViewById(R.id.tv_save);
        edtContent = findViewById(R.id.edt_content);
        tvTitle.setText(getIntent().getStringExtra(TITLE));
        edtContent.setHint(getIntent().getStringExtra(HINT));
        // The prefilled text is set before setListeners attaches the watcher, so it does not
        // change the Save button's enabled state; only a later edit does.
        edtContent.setText(getIntent().getStringExtra(CONTENT));
    }

    private void setListeners() {
        vBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty, matching the trim applied when the content
                // is returned on Save.
                if (edtContent.getText().toString().trim().length() > 0)
                    tvSave.setEnabled(true);
                else
                    tvSave.setEnabled(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_back:
                finish();
                break;
            case R.id.tv_save:
                Intent intent = new Intent();
                intent.putExtra(CONTENT, edtContent.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
