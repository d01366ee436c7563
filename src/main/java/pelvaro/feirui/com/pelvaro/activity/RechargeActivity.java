/*
 * Lets the user pick a recharge amount, either one of six preset radio buttons or a typed whole
 * number, and starts a payment through WxPayUtil with that amount once it is at least 5. onCreate
 * registers with EventBus, binds the views, wires the listeners, then observes the wallet balance
 * to show the CNY figure. The presets are kept mutually exclusive by hand through
 * clearCheckExcept, and focusing the amount field unchecks them all. getMoney reads the presets
 * first and falls back to the typed text. The screen closes itself when EventBus delivers
 * ConstantUtil.EVENT_RECHARGE_SUCCESS, and it unregisters in onDestroy.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.utils.ConstantUtil;
import pelvaro.feirui.com.pelvaro.utils.NumberUtil;
import pelvaro.feirui.com.pelvaro.utils.ToastUtil;
import pelvaro.feirui.com.pelvaro.utils.WxPayUtil;
import pelvaro.feirui.com.pelvaro.viewModel.MyWalletActivityViewModel;

/**
 * 充值
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {
    private View vBack;
    private TextView tvAvailableBalance;
    private EditText edtOtherMount;
    private Button btnToRecharge;
    private RadioButton rbFive, rbTen, rbOneHundred, rbTenThousand, rbTwentyThousand, rbFiftyThousand;
    /**
     * Holds the six presets in the order added in initViews; clearCheckExcept walks this list, so
     * a preset left out of it would never be unchecked.
     */
    List<RadioButton> radioButtons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        // Registration pairs with the unregister in onDestroy; rechargeSuccess only receives
        // events while the activity is registered.
        EventBus.getDefault().register(this);
        initViews();
        setListeners();
        initData();
    }

    private void initViews() {
        vBack = findViewById(R.id.v_back);
        tvAvailableBalance = (TextView) findViewById(R.id.tv_available_balance);
        edtOtherMount = (EditText) findViewById(R.id.edt_other_mount);
        btnToRecharge = (Button) findViewById(R.id.btn_to_recharge);
        rbFive = (RadioButton) findViewById(R.id.rb_five);
        rbTen = (RadioButton) findViewById(R.id.rb_ten);
        rbOneHundred = (RadioButton) findViewById(R.id.rb_one_hundred);
        rbTenThousand = (RadioButton) findViewById(R.id.rb_ten_thousand);
        rbTwentyThousand = (RadioButton) findViewById(R.id.rb_twenty_thousand);
        rbFiftyThousand = (RadioButton) findViewById(R.id.rb_fifty_thousand);
        radioButtons.add(rbFive);
        radioButtons.add(rbTen);
        radioButtons.add(rbOneHundred);
        radioButtons.add(rbTenThousand);
        radioButtons.add(rbTwentyThousand);
        radioButtons.add(rbFiftyThousand);

        OverScrollDecoratorHelper.setUpOverScroll((ScrollView) findViewById(R.id.sv));
    }

    private void setListeners() {
        vBack.setOnClickListener(this);
        btnToRecharge.setOnClickListener(this);

        //一选择输入其它金额框，所有单选按钮清空
        edtOtherMount.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // Passing null unchecks every preset and re-checks none, so no preset amount stays
                // selected while the user types.
                clearCheckExcept(null);
            }
        });

        //除“其它金额”外所有单选按钮只能选择其中一个，选择后输入其它金额框失去焦点
        rbFive.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Acts only on becoming checked, so the unchecks that clearCheckExcept causes on the
            // other presets fire their listeners with false and are ignored. The other five
            // listeners below follow the same pattern.
            if (isChecked) {
                clearCheckExcept(rbFive);
                edtOtherMount.clearFocus();
                // Empties any typed amount so the field does not show a value that getMoney would
                // ignore while a preset is checked.
                edtOtherMount.setText(null);
            }
        });
        rbTen.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                clearCheckExcept(rbTen);
                edtOtherMount.clearFocus();
                edtOtherMount.setText(null);
            }
        });
        rbOneHundred.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                clearCheckExcept(rbOneHundred);
                edtOtherMount.clearFocus();
                edtOtherMount.setText(null);
            }
        });
        rbTenThousand.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                clearCheckExcept(rbTenThousand);
                edtOtherMount.clearFocus();
                edtOtherMount.setText(null);
            }
        });
        rbTwentyThousand.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                clearCheckExcept(rbTwentyThousand);
                edtOtherMount.clearFocus();
                edtOtherMount.setText(null);
            }
        });
        rbFiftyThousand.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                clearCheckExcept(rbFiftyThousand);
                edtOtherMount.clearFocus();
                edtOtherMount.setText(null);
            }
        });
    }

    private void initData() {
        // Every balance emission rewrites the label, so it follows later updates from the view
        // model for as long as this activity is alive.
        ViewModelProviders.of(this).get(MyWalletActivityViewModel.class).getBalance().observe(this, balances -> {
            if (balances != null) {
                for (int i = 0; i < balances.size(); i++) {
                    // Only entries whose currency is "CNY" are shown. If several match, the last
                    // one wins. If none match, the label keeps whatever text it already had.
                    if (balances.get(i).getCurrency().equals("CNY")) {
                        // The value string is parsed with Double.valueOf and shown with 2
                        // decimals, for example "12.5" becomes 12.50.
                        tvAvailableBalance.setText(NumberUtil.formatDouble(Double.valueOf(balances.get(i).getValue()), 2));
                    }
                }
            } else {
                // A null list is treated as a failed fetch.
                ToastUtil.showNonRedundantShortToast(RechargeActivity.this, "获取余额失败");
            }
        });
    }

    /**
     * Unchecks all presets and then checks rb. For example, clearCheckExcept(rbTen) leaves only
     * rbTen checked.
     */
    private void clearCheckExcept(RadioButton rb) {
        for (RadioButton radioButton : radioButtons) {
            radioButton.setChecked(false);
        }
        if (rb != null) {
            rb.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_back:
                finish();
                break;
            case R.id.btn_to_recharge:
                // The minimum recharge is 5. When nothing is chosen, getMoney returns -200, which
                // also lands in the toast branch. A typed amount too large for an int is refused.
                try {
                    if (getMoney() >= 5) {
                        // getMoney is called a second time here, so the amount is read again from
                        // the same views.
                        WxPayUtil.getOutTradeNumber(this, getMoney());
                    } else {
                        ToastUtil.showNonRedundantLongToast(this, getString(R.string.at_least_five_yuan));
                    }
                } catch (NumberFormatException e) {
                    ToastUtil.showNonRedundantLongToast(this, "请输入正确的充值金额");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the first checked preset in order 5, 10, 100, 10000, 20000, 50000. Otherwise it
     * parses the typed text, and if nothing is chosen it returns -200. For example, a typed "12"
     * gives 12 and a typed "3" gives 3, which onClick rejects.
     */
    private int getMoney() {
        if (rbFive.isChecked()) {
            return 5;
        } else if (rbTen.isChecked()) {
            return 10;
        } else if (rbOneHundred.isChecked()) {
            return 100;
        } else if (rbTenThousand.isChecked()) {
            return 10000;
        } else if (rbTwentyThousand.isChecked()) {
            return 20000;
        } else if (rbFiftyThousand.isChecked()) {
            return 50000;
        } else if (!TextUtils.isEmpty(edtOtherMount.getText().toString())){
            // Integer.valueOf accepts only whole numbers, so "1.5" or "abc" throws
            // NumberFormatException, and onClick turns that into a toast.
            return Integer.valueOf(edtOtherMount.getText().toString());
        }
        return -200;
    }

    /**
     * Delivered on the main thread, so finish is called from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void rechargeSuccess(Object obj) {
        // Only the recharge-success code closes the screen. Other integer events posted on the bus
        // are ignored.
        if ((int) obj == ConstantUtil.EVENT_RECHARGE_SUCCESS) {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
