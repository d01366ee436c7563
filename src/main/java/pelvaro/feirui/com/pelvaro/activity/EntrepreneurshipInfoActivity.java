/*
 * Collects a project or company name and a position, and enables the next button only while both
 * trimmed fields are non-empty. Tapping next adds both values, untrimmed, to the incoming extras
 * bundle and starts EntrepreneurUploadLicenseActivity, which reads them under AGENT_NAME and
 * POSITION when it submits.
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

/**
 *  创业者认证活动：填写创业项目/公司名称、职务
 */
public class EntrepreneurshipInfoActivity extends BaseActivity implements View.OnClickListener {

    private View vBack;
    private EditText edtProjectOrCompanyName,edtPosition;
    private TextView tvNextStep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrepreneurship_info);
        initViews();
        setListeners();
    }

    private void initViews(){
        vBack = findViewById(R.id.v_back);
        edtProjectOrCompanyName = findViewById(R.id.edt_project_or_company_name);
        edtPosition = findViewById(R.id.edt_position);
        tvNextStep = findViewById(R.id.tv_next_step);
    }

    private void setListeners(){
        vBack.setOnClickListener(this);
        tvNextStep.setOnClickListener(this);

        // Both watchers apply the same check to both fields, so editing either one re-evaluates
        // the button. For example, "  " as the name and "CEO" as the position gives a trimmed name
        // length of 0, so the button is disabled.
        edtProjectOrCompanyName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (edtProjectOrCompanyName.getText().toString().trim().length() > 0 && edtPosition.getText().toString().trim().length()>0){
                    tvNextStep.setEnabled(true);
                }else {
                    tvNextStep.setEnabled(false);
                }
            }
        });

        // This is the same rule as the name watcher; without it, clearing the position after the
        // name was filled would leave the button enabled.
        edtPosition.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (edtProjectOrCompanyName.getText().toString().trim().length() > 0 && edtPosition.getText().toString().trim().length()>0){
                    tvNextStep.setEnabled(true);
                }else {
                    tvNextStep.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.v_back:
                finish();
                break;
            case R.id.tv_next_step:
                // The incoming extras bundle is reused so that earlier values such as the real
                // name are forwarded along with the two new ones.
                Intent intent = new Intent(EntrepreneurshipInfoActivity.this,
                        EntrepreneurUploadLicenseActivity.class);
                Bundle bundle = getIntent().getExtras();
                // When this activity was started without extras, the upload screen is started with
                // no extras, and the name and position are not passed.
                if (bundle != null) {
                    bundle.putString(ParamUtil.AGENT_NAME,
                            edtProjectOrCompanyName.getText().toString());
                    bundle.putString(ParamUtil.POSITION,
                            edtPosition.getText().toString());
                    intent.putExtras(bundle);
                }
                startActivity(intent);
                break;
                default:break;
        }
    }

}
