/*
 * Single-field editor. The caller supplies the title, hint and starting text in the TITLE, HINT
 * and CONTENT extras, and on save gets the trimmed text back under CONTENT with RESULT_OK. Each
 * edit enables the save view only when the trimmed text is non-empty, and back closes the screen
 * with no result.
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

public class TwentyWordsEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys shared with callers; CONTENT carries both the starting text and the returned
     * text.
     */
    public static final String TITLE = "title";
    public static final String HINT = "hint";
    public static final String CONTENT = "content";
    private View vBack;
    private TextView tvSave;
    private EditText edtContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twenty_words_edit);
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
        // setText runs before setListeners adds the TextWatcher, so the starting content does not
        // change the save view's enabled state, which stays as the layout set it.
        edtContent.setText(getIntent().getStringExtra(CONTENT));
    }

    private void setListeners() {
        vBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text of only whitespace, such as three spaces, trims to length 0 and disables
                // save.
                if (edtContent.getText().toString().trim().length() > 0) {
                    tvSave.setEnabled(true);
                } else {
                    tvSave.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.v_back:
                finish();
                break;
            case R.id.tv_save:
                Intent intent = new Intent();
                // The text is trimmed here too, matching the check that enabled save.
                intent.putExtra(CONTENT, edtContent.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }
}
