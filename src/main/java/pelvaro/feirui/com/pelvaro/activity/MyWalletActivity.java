/*
 * Shows the user's wallet balances and, after a recharge, polls the balance until it rises.
 * MyWalletActivityViewModel supplies a list of per-currency balances; the observer shows the TRD
 * and CNY amounts to two decimals and remembers the last CNY value. A recharge-success EventBus
 * event opens a blocking dialog and starts reloading the balance every 300 ms up to 20 times; the
 * observer closes the dialog once CNY grows, and the end of polling closes it otherwise.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.utils.ConstantUtil;
import pelvaro.feirui.com.pelvaro.utils.NumberUtil;
import pelvaro.feirui.com.pelvaro.utils.ToastUtil;
import pelvaro.feirui.com.pelvaro.viewModel.MyWalletActivityViewModel;

public class MyWalletActivity extends BaseActivity {

    private View vBack;
    private TextView tvAvailableTRD;
    private TextView tvConsumeRecord;
    private TextView tvAvailableBalance;
    private TextView tvRecharge;
    private MyWalletActivityViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        EventBus.getDefault().register(this);
        initViews();
        setListeners();
        initData();
    }

    private void initViews() {
        vBack = findViewById(R.id.v_back);
        tvAvailableTRD = findViewById(R.id.tv_available_TRD);
        tvAvailableBalance = findViewById(R.id.tv_available_balance);
        tvRecharge = findViewById(R.id.tv_recharge);
        tvConsumeRecord = findViewById(R.id.tv_consume_record);
        OverScrollDecoratorHelper.setUpOverScroll((ScrollView) findViewById(R.id.sv));
    }

    private void setListeners() {
        vBack.setOnClickListener(v -> finish());
        tvRecharge.setOnClickListener((v) -> startActivity(new Intent(this, RechargeActivity.class)));
        tvConsumeRecord.setOnClickListener(v -> startActivity(new Intent(this, ConsumeRecordActivity.class)));
    }

    private void initData() {
        // A one-element array because a lambda may only capture effectively final locals, yet the
        // observer must update this value. Example: the first load returns 50, which is not above
        // the starting value, so nothing is dismissed and temp becomes 50; a later poll returning
        // 150 is above 50 and closes the dialog.
        final double[] temp = {1000000000};//存放上次的余额，以此来判断是否充值成功，避免在第一次从服务器获取数据就刷新余额时，
        // 误以为是充值成功返回而取消对话框的bug
        mViewModel = ViewModelProviders.of(this).get(MyWalletActivityViewModel.class);
        mViewModel.getBalance().observe(this, balanceBeans -> {
            if (balanceBeans != null) {
                for (int i = 0; i < balanceBeans.size(); i++) {
                    // Only TRD and CNY entries are shown; any other currency in the list is
                    // ignored.
                    if (balanceBeans.get(i).getCurrency().equals("TRD")) {
                        tvAvailableTRD.setText(NumberUtil.formatDouble(Double.valueOf(balanceBeans.get(i).getValue()), 2));
                    }
                    if (balanceBeans.get(i).getCurrency().equals("CNY")) {
                        // The test is strictly greater, so an unchanged balance keeps the dialog
                        // open until polling ends.
                        if (Double.valueOf(balanceBeans.get(i).getValue()) > temp[0]) {//钱数增多了，才能充值成功
                            dialog.dismiss();
                        }
                        // Updated on every CNY entry, so each comparison is against the most
                        // recent load, not the first one.
                        temp[0] = Double.valueOf(balanceBeans.get(i).getValue());
                        tvAvailableBalance.setText(NumberUtil.formatDouble(Double.valueOf(balanceBeans.get(i).getValue()), 2));
                    }
                }
            } else {
                ToastUtil.showNonRedundantShortToast(this, getString(R.string.failed_to_get_balance));
            }
        });
    }

    AlertDialog dialog;
    private Disposable balancePolling;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void rechargeSuccess(Object obj) {
        int value = (int) obj;
        if (value == ConstantUtil.EVENT_RECHARGE_SUCCESS) {
            // Built once and reused on later recharges; being non-cancelable, it can be closed
            // only by the dismiss calls in this class, not by the back button.
            if (dialog == null) {
                dialog = new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setView(R.layout.dialog_recharge_success)
                        .create();
            }
            // Polling starts right after the dialog appears. interval ticks on RxJava's
            // computation scheduler, take(20) stops it after 20 ticks (about 6 seconds at 300 ms),
            // and observeOn moves each tick to the main thread, where loadBalance and dismiss run.
            dialog.show();
            //每隔300ms刷新余额，共20遍，如果在达到此数目之前余额有增加，则关闭对话框
            Observable.interval(300, TimeUnit.MILLISECONDS)
                    .take(20)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Kept so onDestroy can dispose of the subscription.
                            balancePolling = d;
                        }

                        @Override
                        public void onNext(Long aLong) {
                            // Each tick only requests a reload; the balance observer, not this
                            // method, closes the dialog when CNY rises.
                            mViewModel.loadBalance();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Closes the dialog if polling fails, so the user is not left behind a
                            // dialog that cannot be cancelled.
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onComplete() {
                            // After the 20th tick the dialog closes whether or not the balance
                            // rose, so it does not stay up beyond the polling window.
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the balance polling of a recharge, so it does not outlive the screen.
        if (balancePolling != null) {
            balancePolling.dispose();
        }
    }
}
