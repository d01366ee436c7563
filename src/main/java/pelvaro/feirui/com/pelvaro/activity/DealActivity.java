/*
 * Runs a trading screen. It shows five price levels on each side of the order book, the user's
 * open orders and the available balance, and it lets the user enter a price and an amount, see
 * their product as the turnover, place a buy or sell order, and cancel an open order. Data comes
 * in through LiveData from two ViewModels observed in initData. Pull gestures, side switches and
 * server replies all trigger those ViewModels' load methods. The cached balance strings and the
 * displayed available and turnover texts are shared state: the order check reads them straight
 * from the views.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.adapter.CurrentEntrustAdapter;
import pelvaro.feirui.com.pelvaro.bean.CallBaseResponseBean;
import pelvaro.feirui.com.pelvaro.bean.CurrentEntrustBean;
import pelvaro.feirui.com.pelvaro.utils.ArithUtil;
import pelvaro.feirui.com.pelvaro.utils.ConstantUtil;
import pelvaro.feirui.com.pelvaro.utils.MoneyValueFilter;
import pelvaro.feirui.com.pelvaro.utils.NumberUtil;
import pelvaro.feirui.com.pelvaro.utils.OkHttpUtil;
import pelvaro.feirui.com.pelvaro.utils.ToastUtil;
import pelvaro.feirui.com.pelvaro.utils.UrlUtil;
import pelvaro.feirui.com.pelvaro.viewModel.DealActivityViewModel;
import pelvaro.feirui.com.pelvaro.viewModel.MyWalletActivityViewModel;

/**
 * Single-screen controller. The view fields are bound once in initViews and are later read and
 * written by the listeners and observers. Both order requests share the same reply handling and
 * reload sequence.
 */
public class DealActivity extends BaseActivity implements View.OnClickListener {
    private View vBack;
    private SmartRefreshLayout srl;
    private RadioButton rbBuyIn;
    private RadioButton rbSaleOut;
    private View lineBelowBuyIn;
    private View lineBelowSaleOut;
    private ImageView ivPriceMinus;
    private ImageView ivPricePlus;
    private ImageView ivMountMinus;
    private ImageView ivMountPlus;
    private EditText edtPrice;
    private EditText edtMount;
    private TextView tvAvailable;
    private TextView tvTurnover;
    private TextView labelAvailableUnit;
    /**
     * The four order-book lists hold five rows each, ordered from level one to level five. Index p
     * in a price list and in the matching amount list is the same row.
     */
    private List<TextView> salePriceList = new ArrayList<>();
    private List<TextView> saleMountList = new ArrayList<>();
    private List<TextView> buyPriceList = new ArrayList<>();
    private List<TextView> buyMountList = new ArrayList<>();
    private TextView tvBuyInSaleOut;
    private CurrentEntrustAdapter adapter;
    /**
     * This is the same list instance that was handed to the adapter. Observers clear and refill it
     * in place, then notify the adapter; replacing the reference would disconnect the adapter.
     */
    private List<CurrentEntrustBean.DataBean> currentEntrustList = new ArrayList<>();
    DealActivityViewModel mViewModel;
    MyWalletActivityViewModel walletViewModel;
    /**
     * Both balance strings are formatted to four decimals. They stay null until the first balance
     * load that contains their currency.
     */
    private String availableTRD;
    private String availableCNY;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal);
        // The order matters. setListeners attaches a listener to the adapter created in initViews.
        // The listener lambdas also call mViewModel and walletViewModel, which are only assigned
        // in initData; that is fine because no user event can fire before onCreate returns.
        initViews();
        setListeners();
        initData();
    }

    private void initViews() {
        vBack = findViewById(R.id.v_back);
        srl = findViewById(R.id.srl);
        rbBuyIn = findViewById(R.id.rb_buy_in);
        rbSaleOut = findViewById(R.id.rb_sale_out);
        lineBelowBuyIn = findViewById(R.id.line_below_buy_in);
        lineBelowSaleOut = findViewById(R.id.line_below_sale_out);
        ivPriceMinus = findViewById(R.id.iv_price_minus);
        ivPricePlus = findViewById(R.id.iv_price_plus);
        ivMountMinus = findViewById(R.id.iv_mount_minus);
        ivMountPlus = findViewById(R.id.iv_mount_plus);
        edtPrice = findViewById(R.id.edt_price);
        // The price field gets a MoneyValueFilter set to 4 digits, which matches the 0.0001 step
        // used by the price plus and minus buttons.
        edtPrice.setFilters(new InputFilter[]{new MoneyValueFilter().setDigits(4)});
        edtMount = findViewById(R.id.edt_mount);
        labelAvailableUnit = findViewById(R.id.label_available_unit);
        tvAvailable = findViewById(R.id.tv_available_cny);
        tvTurnover = findViewById(R.id.tv_turnover);
        tvBuyInSaleOut = findViewById(R.id.tv_buy_in_sale_out);
        // The views are looked up from five to one but added from one to five, so index 0 is level
        // one. The order-book observer fills rows by that index.
        TextView tvPriceFive = findViewById(R.id.tv_price_five);
        TextView tvPriceFour = findViewById(R.id.tv_price_four);
        TextView tvPriceThree = findViewById(R.id.tv_price_three);
        TextView tvPriceTwo = findViewById(R.id.tv_price_two);
        TextView tvPriceOne = findViewById(R.id.tv_price_one);
        salePriceList.add(tvPriceOne);
        salePriceList.add(tvPriceTwo);
        salePriceList.add(tvPriceThree);
        salePriceList.add(tvPriceFour);
        salePriceList.add(tvPriceFive);
        TextView tvMountFive = findViewById(R.id.tv_mount_five);
        TextView tvMountFour = findViewById(R.id.tv_mount_four);
        TextView tvMountThree = findViewById(R.id.tv_mount_three);
        TextView tvMountTwo = findViewById(R.id.tv_mount_two);
        TextView tvMountOne = findViewById(R.id.tv_mount_one);
        saleMountList.add(tvMountOne);
        saleMountList.add(tvMountTwo);
        saleMountList.add(tvMountThree);
        saleMountList.add(tvMountFour);
        saleMountList.add(tvMountFive);
        TextView tvBuyPriceOne = findViewById(R.id.tv_buy_price_one);
        TextView tvBuyPriceTwo = findViewById(R.id.tv_buy_price_two);
        TextView tvBuyPriceThree = findViewById(R.id.tv_buy_price_three);
        TextView tvBuyPriceFour = findViewById(R.id.tv_buy_price_four);
        TextView tvBuyPriceFive = findViewById(R.id.tv_buy_price_five);
        buyPriceList.add(tvBuyPriceOne);
        buyPriceList.add(tvBuyPriceTwo);
        buyPriceList.add(tvBuyPriceThree);
        buyPriceList.add(tvBuyPriceFour);
        buyPriceList.add(tvBuyPriceFive);
        TextView tvBuyMountOne = findViewById(R.id.tv_buy_mount_one);
        TextView tvBuyMountTwo = findViewById(R.id.tv_buy_mount_two);
        TextView tvBuyMountThree = findViewById(R.id.tv_buy_mount_three);
        TextView tvBuyMountFour = findViewById(R.id.tv_buy_mount_four);
        TextView tvBuyMountFive = findViewById(R.id.tv_buy_mount_five);
        buyMountList.add(tvBuyMountOne);
        buyMountList.add(tvBuyMountTwo);
        buyMountList.add(tvBuyMountThree);
        buyMountList.add(tvBuyMountFour);
        buyMountList.add(tvBuyMountFive);
        // Vertical list of the user's open orders, backed by currentEntrustList.
        RecyclerView rv = findViewById(R.id.rv);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);
        adapter = new CurrentEntrustAdapter(this, currentEntrustList);
        rv.setAdapter(adapter);
    }

    private void setListeners() {
        vBack.setOnClickListener(this);
        tvBuyInSaleOut.setOnClickListener(this);
        ivPriceMinus.setOnClickListener(this);
        ivPricePlus.setOnClickListener(this);
        ivMountMinus.setOnClickListener(this);
        ivMountPlus.setOnClickListener(this);
        // A pull-down reloads the order book, the open orders and the balance. The indicator is
        // closed after ConstantUtil.MILLISECOND_OF_REFRESH, although the LiveData observers may
        // close it sooner when data arrives.
        srl.setOnRefreshListener(refreshLayout -> {//刷新监听事件，数据刷新
            mViewModel.loadHandicaps();
            mViewModel.loadCurrentEntrusts();
            walletViewModel.loadBalance();
            srl.finishRefresh(ConstantUtil.MILLISECOND_OF_REFRESH);
        });
        // The load-more gesture does the same reload as pull-down, so pulling up acts as a second
        // way to refresh. The order toasts point the user to this gesture.
        srl.setOnLoadMoreListener(refreshLayout -> {//加载监听事件，数据刷新
            mViewModel.loadHandicaps();
            mViewModel.loadCurrentEntrusts();
            walletViewModel.loadBalance();
            srl.finishLoadMore(ConstantUtil.MILLISECOND_OF_REFRESH);
        });
        // Each row's cancel action reports its order sequence to repealOrder.
        adapter.setOnRepealOrderClickListener(seq -> repealOrder(seq));
        // Checking one side unchecks the other here, so only one side stays selected. Buying
        // restyles the screen in green, shows the CNY balance and reloads the book and the open
        // orders. The balance is not reloaded: the cached availableCNY is shown, which is empty
        // text while it is still null.
        rbBuyIn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                rbSaleOut.setChecked(false);
                tvBuyInSaleOut.setText(getResources().getString(R.string.buy_in));
                tvBuyInSaleOut.setTextColor(getResources().getColorStateList(R.color.pressed_buy_in));
                tvBuyInSaleOut.setBackground(getResources().getDrawable(R.drawable.background_buy_in));
                lineBelowSaleOut.setVisibility(View.INVISIBLE);
                lineBelowBuyIn.setVisibility(View.VISIBLE);
                srl.setPrimaryColors(getResources().getColor(R.color.c_23b36b));
                ivPriceMinus.setBackground(getResources().getDrawable(R.drawable.background_deal_minus_and_plus_buy_in));
                ivPricePlus.setBackground(getResources().getDrawable(R.drawable.background_deal_minus_and_plus_buy_in));
                ivMountMinus.setBackground(getResources().getDrawable(R.drawable.background_deal_minus_and_plus_buy_in));
                ivMountPlus.setBackground(getResources().getDrawable(R.drawable.background_deal_minus_and_plus_buy_in));
                labelAvailableUnit.setText(getResources().getString(R.string.cny));
                mViewModel.loadHandicaps();
                mViewModel.loadCurrentEntrusts();
                tvAvailable.setText(availableCNY);
            }
        });
        // Mirror of the buy listener for selling. It uses red styling and the TRD unit, and shows
        // the cached availableTRD.
        rbSaleOut.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                rbBuyIn.setChecked(false);
                tvBuyInSaleOut.setText(getResources().getString(R.string.sale_out));
                tvBuyInSaleOut.setTextColor(getResources().getColorStateList(R.color.pressed_sale_out));
                tvBuyInSaleOut.setBackground(getResources().getDrawable(R.drawable.background_sale_out));
                lineBelowSaleOut.setVisibility(View.VISIBLE);
                lineBelowBuyIn.setVisibility(View.INVISIBLE);
                srl.setPrimaryColors(getResources().getColor(R.color.c_FF3334));
                ivPriceMinus.setBackground(getResources().getDrawable(R.drawable.background_deal_minus_and_plus_sale_out));
                ivPricePlus.setBackground(getResources().getDrawable(R.drawable.background_deal_minus_and_plus_sale_out));
                ivMountMinus.setBackground(getResources().getDrawable(R.drawable.background_deal_minus_and_plus_sale_out));
                ivMountPlus.setBackground(getResources().getDrawable(R.drawable.background_deal_minus_and_plus_sale_out));
                labelAvailableUnit.setText(getResources().getString(R.string.trd));
                mViewModel.loadHandicaps();
                mViewModel.loadCurrentEntrusts();
                tvAvailable.setText(availableTRD);
            }
        });
        edtPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Turnover is price times amount, multiplied with ArithUtil.mul and formatted to
                // four decimals. For example, price 0.0125 and amount 200 give 2.5. The field is
                // cleared when either input is empty, or when the formatted product is exactly
                // "0".
                if (TextUtils.isEmpty(edtPrice.getText().toString()) || TextUtils.isEmpty(edtMount.getText().toString()))
                    tvTurnover.setText(null);
                else
                    tvTurnover.setText(!NumberUtil.formatDouble(ArithUtil.mul(Double.valueOf(edtPrice.getText().toString()), Double.valueOf(edtMount.getText().toString())).doubleValue(), 4).equals("0") ? NumberUtil.formatDouble(ArithUtil.mul(Double.valueOf(edtPrice.getText().toString()), Double.valueOf(edtMount.getText().toString())).doubleValue(), 4) : null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edtMount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same calculation as the price watcher, so the turnover updates whichever field
                // the user edits last.
                if (TextUtils.isEmpty(edtPrice.getText().toString()) || TextUtils.isEmpty(edtMount.getText().toString()))
                    tvTurnover.setText(null);
                else
                    tvTurnover.setText(!NumberUtil.formatDouble(ArithUtil.mul(Double.valueOf(edtPrice.getText().toString()), Double.valueOf(edtMount.getText().toString())).doubleValue(), 4).equals("0") ? NumberUtil.formatDouble(ArithUtil.mul(Double.valueOf(edtPrice.getText().toString()), Double.valueOf(edtMount.getText().toString())).doubleValue(), 4) : null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tvAvailable.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Long balances of 10 or more characters switch to a smaller text size. The size
                // stays at 11 afterwards, because nothing in this class sets it back.
                if (tvAvailable.getText().length() >= 10)
                    tvAvailable.setTextSize(11);
            }
        });
        tvTurnover.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same shrink rule for the turnover, with a threshold of 9 characters.
                if (tvTurnover.getText().length() >= 9)
                    tvTurnover.setTextSize(11);
            }
        });
    }

    private void initData() {
        // ViewModelProviders.of(this) scopes the ViewModel to this activity, so the same instance
        // and its LiveData survive configuration changes.
        mViewModel = ViewModelProviders.of(this).get(DealActivityViewModel.class);
        // All ten rows are blanked before filling, so a book with fewer levels than the last one
        // leaves no old values behind. Bids fill the buy rows and asks fill the sale rows,
        // starting at level one.
        mViewModel.getHandicapLiveData().observe(this, handicapBean -> {
            try {
                for (int p = 0; p < buyPriceList.size(); p++)
                    buyPriceList.get(p).setText(null);
                for (int p = 0; p < buyMountList.size(); p++)
                    buyMountList.get(p).setText(null);
                for (int p = 0; p < handicapBean.getBids().size(); p++) {
                    buyPriceList.get(p).setText(handicapBean.getBids().get(p).getPrice());
                    buyMountList.get(p).setText(handicapBean.getBids().get(p).getAmount());
                }
                for (int p = 0; p < salePriceList.size(); p++)
                    salePriceList.get(p).setText(null);
                for (int p = 0; p < saleMountList.size(); p++)
                    saleMountList.get(p).setText(null);
                for (int p = 0; p < handicapBean.getAsks().size(); p++) {
                    salePriceList.get(p).setText(handicapBean.getAsks().get(p).getPrice());
                    saleMountList.get(p).setText(handicapBean.getAsks().get(p).getAmount());
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            // Data has arrived, so the pull indicator can close now instead of waiting for the
            // timed finish.
            srl.finishRefresh();
        });
        // A null list from the ViewModel leaves the list empty. The clear always runs, so old
        // orders never stay on screen.
        mViewModel.getCurrentEntrustLiveData().observe(this, dataBeans -> {
            currentEntrustList.clear();
            if (dataBeans != null)
                currentEntrustList.addAll(dataBeans);
            adapter.notifyDataSetChanged();
            srl.finishRefresh();
        });
        walletViewModel = ViewModelProviders.of(this).get(MyWalletActivityViewModel.class);
        walletViewModel.getBalance().observe(this, balanceBeans -> {
            // The last entry for each currency wins. A currency that is absent keeps its previous
            // value, which is null before the first load. A failed load (null) changes nothing.
            if (balanceBeans == null)
                return;
            for (int i = 0; i < balanceBeans.size(); i++) {
                if (balanceBeans.get(i).getCurrency().equals("TRD"))
                    availableTRD = NumberUtil.formatDouble(Double.valueOf(balanceBeans.get(i).getValue()), 4);
                if (balanceBeans.get(i).getCurrency().equals("CNY"))
                    availableCNY = NumberUtil.formatDouble(Double.valueOf(balanceBeans.get(i).getValue()), 4);
            }
            // Shows the balance matching the selected side: TRD when selling, otherwise CNY.
            if (rbSaleOut.isChecked())
                tvAvailable.setText(availableTRD);
            else
                tvAvailable.setText(availableCNY);
        });
    }

    @Override
    public void onClick(View v) {
        // Both inputs lose focus on every click before the action runs.
        edtPrice.clearFocus();
        edtMount.clearFocus();
        switch (v.getId()) {
            case R.id.v_back:
                finish();
                break;
            case R.id.iv_price_minus:
                // The current price is rounded to four places by formatting and parsing it again.
                // Then 0.0001 is subtracted with ArithUtil.sub. For example, 0.0003 becomes
                // 0.0002. An empty field counts as 0, and 0.0001 minus the step gives 0; results
                // at or below zero clear the field instead of showing zero or a negative price.
                double minusBefore = TextUtils.isEmpty(edtPrice.getText().toString()) ? 0 : Double.valueOf(NumberUtil.formatDouble(Double.valueOf(edtPrice.getText().toString()), 4));
                double minusAfter = ArithUtil.sub(minusBefore, 0.0001);
                if (minusAfter <= 0)
                    edtPrice.setText(null);
                else
                    edtPrice.setText(!NumberUtil.formatDouble(minusAfter, 4).equals("0") ? NumberUtil.formatDouble(minusAfter, 4) : null);
                break;
            case R.id.iv_price_plus:
                // An empty price counts as 0, so the first tap writes 0.0001. Each later tap adds
                // one step to the rounded value.
                double plusBefore = TextUtils.isEmpty(edtPrice.getText().toString()) ? 0 : Double.valueOf(NumberUtil.formatDouble(Double.valueOf(edtPrice.getText().toString()), 4));
                double plusAfter = ArithUtil.add(plusBefore, 0.0001);
                edtPrice.setText(NumberUtil.formatDouble(plusAfter, 4));
                break;
            case R.id.iv_mount_minus:
                // The amount is read as a whole number and stepped by 1. Going from 1, or from an
                // empty field, to 0 or below clears the field.
                int mountBefore = TextUtils.isEmpty(edtMount.getText().toString()) ? 0 : Integer.valueOf(edtMount.getText().toString());
                int mountAfter = mountBefore - 1;
                if (mountAfter <= 0)
                    edtMount.setText(null);
                else
                    edtMount.setText(String.valueOf(mountAfter));
                break;
            case R.id.iv_mount_plus:
                // An empty amount counts as 0, so the first tap gives 1.
                int plusMountBefore = TextUtils.isEmpty(edtMount.getText().toString()) ? 0 : Integer.valueOf(edtMount.getText().toString());
                int plusMountAfter = plusMountBefore + 1;
                edtMount.setText(String.valueOf(plusMountAfter));
                break;
            case R.id.tv_buy_in_sale_out:
                buyInOrSaleOut();
                break;
            default:
                break;
        }
    }

    private void buyInOrSaleOut() {
        // An empty turnover means price or amount is missing, or their product formatted to "0".
        // The order is refused before the balance check, which depends on this test passing.
        if (TextUtils.isEmpty(tvTurnover.getText().toString().trim())) {
            ToastUtil.showNonRedundantShortToast(this, "交易信息不完整");
            return;
        }
        if (isBalanceEnough()) {
            // baseValue is the amount text as typed, counterValue is the computed turnover, and
            // type follows the selected side. No separate price field is sent.
            FormBody formBody = new FormBody
                    .Builder()
                    .add("baseValue", edtMount.getText().toString())
                    .add("counterValue", tvTurnover.getText().toString().trim())
                    .add("type", rbSaleOut.isChecked() ? "sell" : "buy")
                    .build();
            // The toasts and reloads below are posted with runOnUiThread, so they run on the main
            // thread whichever thread delivers the callback.
            OkHttpUtil.doPost(UrlUtil.CREATE_ORDER, formBody, new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {

                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    // A reply without a body shows nothing at all.
                    if (response.body() != null) {
                        CallBaseResponseBean responseBean;
                        try {
                            // The body stream is read once here. A reply that is not valid JSON
                            // becomes null and takes the failure path.
                            responseBean = new Gson().fromJson(response.body().string(), CallBaseResponseBean.class);
                        } catch (JsonSyntaxException e) {
                            responseBean = null;
                        }
                        // Only the result code "tesSUCCESS" counts as success, and any other code
                        // or an unreadable reply shows the failure toast. On success all three sources are reloaded at
                        // once, and the toast tells the user to pull to refresh again later
                        // because the order can take a few seconds to show.
                        if (responseBean != null && responseBean.getData() != null
                                && "tesSUCCESS".equals(responseBean.getData().getResultCode())) {
                            runOnUiThread(() -> {
                                ToastUtil.showNonRedundantShortToast(DealActivity.this, "挂单需要几秒钟时间，请稍后上拉刷新！");
                                mViewModel.loadCurrentEntrusts();
                                mViewModel.loadHandicaps();
                                walletViewModel.loadBalance();
                            });
                        } else {
                            runOnUiThread(() -> ToastUtil.showNonRedundantShortToast(DealActivity.this, "挂单失败！"));
                        }
                    }
                }
            });
        } else
            ToastUtil.showNonRedundantShortToast(this, "余额不足");
    }

    /**
     * seq is the sequence of the tapped row's order, as the adapter reports it, sent unchanged.
     */
    private void repealOrder(int seq) {
        // The request carries only the order sequence.
        FormBody formBody = new FormBody
                .Builder()
                .add("seq", String.valueOf(seq))
                .build();
        OkHttpUtil.doPost(UrlUtil.REPEAL_ORDER, formBody, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {

            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.body() != null) {
                    CallBaseResponseBean responseBean;
                    try {
                        responseBean = new Gson().fromJson(response.body().string(), CallBaseResponseBean.class);
                    } catch (JsonSyntaxException e) {
                        responseBean = null;
                    }
                    // Same success test as order creation: only the result code "tesSUCCESS"
                    // triggers the reload. Any other reply shows the cancel-failure toast.
                    if (responseBean != null && responseBean.getData() != null
                            && "tesSUCCESS".equals(responseBean.getData().getResultCode())) {
                        runOnUiThread(() -> {
                            ToastUtil.showNonRedundantShortToast(DealActivity.this, "撤单需要几秒钟时间，请稍后上拉刷新！！");
                            mViewModel.loadCurrentEntrusts();
                            mViewModel.loadHandicaps();
                            walletViewModel.loadBalance();
                        });
                    } else {
                        runOnUiThread(() -> ToastUtil.showNonRedundantShortToast(DealActivity.this, "撤单失败！"));
                    }
                }
            }
        });
    }

    // Selling checks the amount against the TRD balance, buying checks the turnover against the CNY balance
    private boolean isBalanceEnough() {
        // Parses the displayed available text rather than the stored balance strings. Callers must
        // check first that tvTurnover is non-empty, which buyInOrSaleOut does. A non-empty
        // turnover also means edtMount has text, because turnover is only set when both fields are
        // filled. An empty available text (balance not loaded yet, or that currency missing from
        // it) counts as not enough.
        if (TextUtils.isEmpty(tvAvailable.getText().toString()))
            return false;
        // Equal values count as enough. Buying with 100.5 CNY available and a turnover of 2.5
        // passes. Selling an amount of 200 with 150 TRD available fails.
        return rbSaleOut.isChecked() ? Double.valueOf(tvAvailable.getText().toString()) >= Double.valueOf(edtMount.getText().toString()) : Double.valueOf(tvAvailable.getText().toString()) >= Double.valueOf(tvTurnover.getText().toString());
    }
}
