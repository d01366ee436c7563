/*
 * Feedback form: the submit view is enabled once the trimmed text is non-empty, and tapping it
 * POSTs the trimmed text as the content field to the feedback endpoint. FeedbackCallback then
 * toasts the server message and closes this screen on success.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import okhttp3.FormBody;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.utils.OkHttpUtil;
import pelvaro.feirui.com.pelvaro.utils.UrlUtil;

public class UserFeedbackActivity extends BaseActivity {

    private EditText edtFeedback;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_feedback);
        View vBack = findViewById(R.id.v_back);
        TextView tvSubmit = findViewById(R.id.tv_submit);
        edtFeedback = findViewById(R.id.edt_feedback);
        vBack.setOnClickListener(v -> finish());
        tvSubmit.setOnClickListener(v -> sendFeedback());
        edtFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checked on each edit, so text of only spaces, such as "  ", keeps submit
                // disabled.
                if(edtFeedback.getText().toString().trim().length() > 0){
                    tvSubmit.setEnabled(true);
                }else{
                    tvSubmit.setEnabled(false);
                }
            }
        });
    }

    private void sendFeedback() {
        // Trimmed to match the enable check, so leading and trailing whitespace is never sent.
        FormBody body = new FormBody.Builder()
                .add("content", edtFeedback.getText().toString().trim())
                .build();
        // The callback holds this activity so it can show toasts on it and finish it.
        OkHttpUtil.doPost(UrlUtil.FEEDBACK, body, new FeedbackCallback(this));
    }
}
