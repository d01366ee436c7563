/*
 * Lets the user pick one of three project types and continue. The three radio buttons are kept
 * mutually exclusive by their own listeners. The first check enables the next step. The pick is
 * recorded in the public static currentCreating and the same project screen is opened for all
 * three types.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import pelvaro.feirui.com.pelvaro.R;

public class NewProjectActivity extends BaseActivity implements
        View.OnClickListener {
    private View vBack;
    private RadioButton rbStockRights;
    private RadioButton rbCreditRights;
    private RadioButton rbSecondHandAssets;
    private TextView tvNextStep;

    // 当前正在创建的项目类型
    public static int currentCreating;
    /**
     * The type codes 1 to 3 that are stored in currentCreating.
     */
    public static int STOCK_RIGHTS = 1;
    public static int CREDITOR_RIGHTS = 2;
    public static int SECOND_HAND_ASSETS = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_project);
        initViews();
        setListeners();
    }

    // 初始化控件
    private void initViews() {
        vBack = findViewById(R.id.v_back);
        rbStockRights = findViewById(R.id.rb_stock_rights);
        rbCreditRights = findViewById(R.id.rb_credit_rights);
        rbSecondHandAssets = findViewById(R.id.rb_second_hand_assets);
        tvNextStep = findViewById(R.id.tv_next_step);
    }

    // 设置监听
    private void setListeners() {
        vBack.setOnClickListener(this);
        tvNextStep.setOnClickListener(this);
        // Checking one button unchecks the other two. Those uncheck events reach the other
        // listeners with isChecked false, and those listeners do nothing, so there is no loop. The
        // next step is never disabled again once enabled.
        rbStockRights.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                rbCreditRights.setChecked(false);
                rbSecondHandAssets.setChecked(false);
                tvNextStep.setEnabled(true);
            }
        });
        rbCreditRights.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                rbStockRights.setChecked(false);
                rbSecondHandAssets.setChecked(false);
                tvNextStep.setEnabled(true);
            }
        });
        rbSecondHandAssets.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                rbCreditRights.setChecked(false);
                rbStockRights.setChecked(false);
                tvNextStep.setEnabled(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_back: // 返回
                finish();
                break;
            case R.id.tv_next_step: // 下一步
                // Every type opens NewStockRightsProjectActivity; only the value written to
                // currentCreating differs first. With nothing checked, the click does nothing.
                if (rbStockRights.isChecked()) {
                    currentCreating = STOCK_RIGHTS;
                    startActivity(new Intent(this, NewStockRightsProjectActivity.class));
                } else if (rbCreditRights.isChecked()) {
                    currentCreating = CREDITOR_RIGHTS;
                    startActivity(new Intent(this, NewStockRightsProjectActivity.class));
                } else if (rbSecondHandAssets.isChecked()) {
                    currentCreating = SECOND_HAND_ASSETS;
                    startActivity(new Intent(this, NewStockRightsProjectActivity.class));
                }
                break;
            default:
                break;
        }
    }
}
