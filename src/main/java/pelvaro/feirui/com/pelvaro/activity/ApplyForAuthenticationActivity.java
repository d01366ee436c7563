/*
 * Lets the user pick which kind of authentication to apply for and launches that flow. The
 * entrepreneur route first resets a static flag on the target screen, because that flag persists
 * between launches.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.content.Intent;
import android.os.Bundle;

import pelvaro.feirui.com.pelvaro.R;

/**
 * 申请认证：选择认证为创业者（融资者）或投资人，进入对应的认证流程
 */
public class ApplyForAuthenticationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_for_authentication);
        findViewById(R.id.v_back).setOnClickListener(v -> finish());
        // The flag is static, so it must be cleared on every launch from here, or a value left by
        // the BP-delivery path would still be in effect.
        findViewById(R.id.tv_entrepreneur).setOnClickListener(v -> {
            // 从这里进入的认证，完成后回到主页，而不是投递BP时的投资人详情
            EntrepreneurAuthenticateActivity.isFromDeliverBP = false;
            startActivity(new Intent(this, EntrepreneurAuthenticateActivity.class));
        });
        // The investor route sets no shared flag before starting.
        findViewById(R.id.tv_investor).setOnClickListener(v ->
                startActivity(new Intent(this, InvestorAuthenticateActivity.class)));
    }
}
