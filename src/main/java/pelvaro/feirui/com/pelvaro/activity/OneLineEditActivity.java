/*
 * A generic single-line text editor that is configured entirely by intent extras: a title, a hint,
 * an initial content and an input type. Save is enabled only while the trimmed text is non-empty.
 * Saving returns the trimmed text under CONTENT with RESULT_OK.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import pelvaro.feirui.com.pelvaro.R;

public class OneLineEditActivity extends BaseActivity implements
        View.OnClickListener {
    // 标题
    public static final String TITLE = "title";
    // 提示语
    public static final String HINT = "hint";
    // 已包含内容
    public static final String CONTENT = "content";
    // 输入类型
    public static final String INPUT_TYPE = "input_type";

    private View vBack;
    private TextView tvSave;
    private EditText edtContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_line_edit);
        initViews();
        setListeners();
    }

    // 初始化控件、设置标题、提示语、填充内容
    private void initViews() {
        vBack = findViewById(R.id.v_back);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvSave = findViewById(R.id.tv_save);
        edtContent = findViewById(R.id.edt_content);

        //设置标题
        tvTitle.setText(getIntent().getStringExtra(TITLE));

        // 设置提示语、内容和输入类型
        edtContent.setHint(getIntent().getStringExtra(HINT));
        edtContent.setText(getIntent().getStringExtra(CONTENT));
        // Without an INPUT_TYPE extra, the field falls back to plain text input.
        edtContent.setInputType(getIntent().getIntExtra(INPUT_TYPE, InputType.TYPE_CLASS_TEXT));
    }

    // 设置监听
    private void setListeners() {
        vBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        // The watcher is added after the prefilled text is set, so the prefill does not fire it.
        // The save button's starting state comes from the layout until the first edit.
        edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as empty, so "   " keeps save disabled.
                if (edtContent.getText().toString().trim().length() > 0) {
                    // 输入框内容不为零,保存按钮可用
                    tvSave.setEnabled(true);
                } else {
                    // 否则不可用
                    tvSave.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_back: // 返回
                finish();
                break;
            case R.id.tv_save: // 保存
                Intent intent = new Intent();
                // The returned text is trimmed. Back finishes without setResult, which gives the
                // caller RESULT_CANCELED.
                intent.putExtra(CONTENT, edtContent.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }
}
