/*
 * Collects an organization name and a position for an investor and passes them on, together with
 * the extras this screen was started with. Two text watchers keep the Next button enabled only
 * while both fields hold non-blank text. The click handler copies the incoming extras, adds the
 * two values and opens InvestPreferenceActivity.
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

public class InvestorInfoActivity extends BaseActivity implements View.OnClickListener {
    private View vBack;
    private EditText edtOrganizationName, edtPosition;
    private TextView tvNextStep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investor_info);
        initViews();
        setListeners();
    }

    /**
     * Each field view is looked up once here, and the listeners attached next depend on these
     * lookups having run first.
     */
    private void initViews() {
        vBack = findViewById(R.id.v_back);
        edtOrganizationName = findViewById(R.id.edt_organization_name);
        edtPosition = findViewById(R.id.edt_position);
        tvNextStep = findViewById(R.id.tv_next_step);
    }

    private void setListeners() {
        vBack.setOnClickListener(this);
        tvNextStep.setOnClickListener(this);
        // Both watchers run the same check, so typing in either field re-evaluates the pair; for
        // example, a name of "Acme" with a position of "  " trims to lengths 4 and 0 and leaves
        // Next disabled.
        edtOrganizationName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (edtOrganizationName.getText().toString().trim().length() > 0 && edtPosition.getText().toString().trim().length() > 0)
                    tvNextStep.setEnabled(true);
                else tvNextStep.setEnabled(false);
            }
        });
        edtPosition.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (edtOrganizationName.getText().toString().trim().length() > 0 && edtPosition.getText().toString().trim().length() > 0)
                    tvNextStep.setEnabled(true);
                else tvNextStep.setEnabled(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_back:
                finish();
                break;
            case R.id.tv_next_step:
                Intent intent = new Intent(this, InvestPreferenceActivity.class);
                // The two values are added only when the starting intent carried extras; with
                // none, the next screen opens without any extras at all. The values are stored
                // untrimmed, even though the enable check trims them.
                Bundle bundle = this.getIntent().getExtras();
                if (bundle != null) {
                    bundle.putString(ParamUtil.AGENT_NAME, edtOrganizationName.getText().toString());
                    bundle.putString(ParamUtil.POSITION, edtPosition.getText().toString());
                    intent.putExtras(bundle);
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
