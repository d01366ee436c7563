/*
 * Edits one equity financing history entry (time, rounds, amount and agent) and writes it into the
 * shared NewStockRightsProjectActivity.financingHistoryList.
 * FinancingHistoryListActivity.currentPosition is set by the caller before launch. It holds either
 * an existing index to edit or 500 to append a new entry. Time comes from a date wheel dialog,
 * rounds from a bottom sheet of tags supplied by ChooseTagViewModel, and amount and agent from
 * OneLineEditActivity through startActivityForResult. Each path that changes a field ends in
 * setSaveState, so Save stays enabled only while all four fields have text; saving returns
 * RESULT_OK so the list screen reloads.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;

import java.util.ArrayList;
import java.util.List;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.adapter.ChooseTagAdapter;
import pelvaro.feirui.com.pelvaro.adapter.ChooseTagItem;
import pelvaro.feirui.com.pelvaro.entity.Project.FinancingHistory;
import pelvaro.feirui.com.pelvaro.utils.DateUtil;
import pelvaro.feirui.com.pelvaro.utils.DialogUtil;
import pelvaro.feirui.com.pelvaro.utils.TextViewNotEmptyUtil;
import pelvaro.feirui.com.pelvaro.viewModel.ChooseTagViewModel;

/**
 * 股权融资历史
 */

public class FinancingHistoryActivity extends BaseActivity implements View.OnClickListener {

    private View vBack;
    private TextView tvSave;
    private View vTime;
    private TextView tvTime;
    private View vRounds;
    private TextView tvRounds;
    private View vAmount;
    private TextView tvAmount;
    private View vAgent;
    private TextView tvAgent;
    /**
     * Starts as a blank entry. For an edit, initData replaces it with the very object held in the
     * shared list, so Save mutates that element before set() puts it back at the same index.
     */
    private FinancingHistory financingHistory = new FinancingHistory();
    /**
     * Tag items backing the rounds grid. The list object is kept and refilled in place, because
     * every ChooseTagAdapter created here holds this same list.
     */
    private List<ChooseTagItem> roundTags = new ArrayList<>();
    private ChooseTagAdapter roundAdapter;
    /**
     * Indices into roundTags in the order the user picked them; the joined rounds text follows
     * this order, not grid order. It is kept across openings of the rounds dialog.
     */
    List<Integer> selectedRounds = new ArrayList<>();
    /**
     * Records which field the pending OneLineEditActivity result belongs to. Amount and agent both
     * launch with request code 1, so onActivityResult cannot tell them apart by code.
     */
    private int currentEditing;
    public static final int AMOUNT = 1;
    public static final int AGENT = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Listeners are attached before initData, so its time and rounds setText calls run
        // setSaveState through their watchers; amount and agent have none, so initData checks
        // once more after filling them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financing_history);
        initViews();
        setListeners();
        initData();
    }

    private void initViews() {
        vBack = findViewById(R.id.v_back);
        tvSave = findViewById(R.id.tv_save);
        vTime = findViewById(R.id.v_time);
        tvTime = findViewById(R.id.tv_time);
        vRounds = findViewById(R.id.v_rounds);
        tvRounds = findViewById(R.id.tv_rounds);
        vAmount = findViewById(R.id.v_financing_amount);
        tvAmount = findViewById(R.id.tv_financing_amount);
        vAgent = findViewById(R.id.v_invest_agent);
        tvAgent = findViewById(R.id.tv_invest_agent);
    }

    private void setListeners() {
        vBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        vTime.setOnClickListener(this);
        vRounds.setOnClickListener(this);
        vAmount.setOnClickListener(this);
        vAgent.setOnClickListener(this);
        tvTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setSaveState();
            }
        });
        tvRounds.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setSaveState();
            }
        });
    }

    private void initData() {
        // 500 marks a new entry rather than an edit of an existing one
        if (FinancingHistoryListActivity.currentPosition != 500) {
            // Only an index other than 500 is read here, so callers must set currentPosition to a
            // valid index of financingHistoryList, or to 500, before starting this screen.
            financingHistory = NewStockRightsProjectActivity.financingHistoryList.get(FinancingHistoryListActivity.currentPosition);
        }
        tvTime.setText(financingHistory.getTime());
        tvRounds.setText(financingHistory.getRounds());
        tvAmount.setText(financingHistory.getAmount());
        tvAgent.setText(financingHistory.getAgent());
        setSaveState();

        roundAdapter = new ChooseTagAdapter(this, roundTags);
        // The observer reads the roundAdapter field when it runs, so after the rounds dialog swaps
        // in a new adapter, later tag updates notify that newer one. roundTags is refilled in
        // place so the list reference held by every adapter stays valid.
        ViewModelProviders.of(this).get(ChooseTagViewModel.class).getRoundTags().observe(this, tags -> {
            roundTags.clear();
            roundTags.addAll(tags);
            roundAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onClick(View v) {
        // One empty Intent serves both as the blank result for Save and as the launcher for the
        // one-line editors.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.v_back:
                finish();
                break;
            case R.id.tv_save:
                // Amount alone is trimmed before storing; the other three fields are stored as
                // displayed.
                financingHistory.setRounds(tvRounds.getText().toString());
                financingHistory.setTime(tvTime.getText().toString());
                financingHistory.setAmount(tvAmount.getText().toString().trim());
                financingHistory.setAgent(tvAgent.getText().toString());
                // Same sentinel as initData: 500 appends a new entry, and any other value
                // overwrites the entry at that index.
                if (FinancingHistoryListActivity.currentPosition == 500) {
                    NewStockRightsProjectActivity.financingHistoryList.add(financingHistory);
                } else {
                    NewStockRightsProjectActivity.financingHistoryList.set(FinancingHistoryListActivity.currentPosition, financingHistory);
                }
                // RESULT_OK is what makes FinancingHistoryListActivity copy the shared list again.
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.v_time:
                long currentMillisecond = System.currentTimeMillis();
                // An existing date text sets the starting wheel position through
                // DateUtil.dateToMilliseconds; an empty field falls back to the current time.
                if (tvTime.getText().toString().trim().length() > 0) {
                    currentMillisecond = DateUtil.dateToMilliseconds(tvTime.getText().toString().trim());
                }
                // The selectable range runs from now minus DateUtil.tenYears() up to now, so
                // future dates cannot be picked. The callback writes the formatted date into
                // tvTime, whose watcher then rechecks the Save state.
                TimePickerDialog.Builder builder = new TimePickerDialog.Builder()
                        .setCancelStringId(getResources().getString(R.string.cancel))
                        .setSureStringId(getResources().getString(R.string.complete))
                        .setTitleStringId(getResources().getString(R.string.choose_time))
                        .setYearText("年")
                        .setMonthText("月")
                        .setDayText("日")
                        .setCyclic(false)
                        .setType(Type.YEAR_MONTH_DAY)
                        .setMinMillseconds(System.currentTimeMillis() - DateUtil.tenYears())
                        .setMaxMillseconds(System.currentTimeMillis())
                        .setCurrentMillseconds(currentMillisecond)
                        .setThemeColor(getResources().getColor(R.color.colorAccent))
                        .setWheelItemTextSize(20)
                        .setToolBarTextColor(getResources().getColor(R.color.colorAccent))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.colorAccent))
                        .setCallBack((timePickerView, millisecond) -> tvTime.setText(DateUtil.parseMillisecondsToDate(millisecond)));
                TimePickerDialog timePickerDialog = builder.build();
                // showNow adds the dialog fragment at once under the tag timePicker instead of
                // waiting for a later fragment transaction.
                timePickerDialog.showNow(getSupportFragmentManager(), "timePicker");
                break;
            case R.id.v_rounds:
                AlertDialog dialog = new AlertDialog.Builder(this, R.style.BottomDialog)
                        .create();
                dialog.show();
                DialogUtil.setBottomDialogConfig(dialog, R.layout.dialog_bottom_tag_choose);
                if (dialog.getWindow() != null) {
                    // Cancel only dismisses the dialog. Selections already toggled in the grid
                    // stay in selectedRounds and in the tags' selected flags.
                    dialog.getWindow().findViewById(R.id.tv_cancel).setOnClickListener(v1 -> dialog.dismiss());
                    // Complete joins the picked tag texts with a full-width comma in selection
                    // order. For example, selectedRounds [2, 0] over tags A, B, C gives "C，A".
                    // Setting tvRounds fires its watcher, which updates Save.
                    dialog.getWindow().findViewById(R.id.tv_complete).setOnClickListener(v12 -> {
                        dialog.dismiss();
                        String rounds = "";
                        for (int i = 0; i < selectedRounds.size(); i++) {
                            if (i != 0)
                                rounds = rounds.concat("，");
                            rounds = rounds.concat(roundTags.get(selectedRounds.get(i)).getText());
                        }
                        tvRounds.setText(rounds);
                    });
                    ((TextView) dialog.getWindow().findViewById(R.id.tv_title)).setText(getResources().getString(R.string.choose_investment_rounds));
                    GridView gridView = dialog.getWindow().findViewById(R.id.grid_view);
                    // A fresh adapter over the same roundTags list is made on each opening and
                    // stored in the field, so the ViewModel observer notifies this grid.
                    roundAdapter = new ChooseTagAdapter(this, roundTags);
                    gridView.setAdapter(roundAdapter);
                    gridView.setOnItemClickListener((parent, view, position, id) -> {
                        // The clicked cell's enabled state decides the toggle: an enabled cell is
                        // deselected and any other cell is selected. selectedRounds and the tag's
                        // selected flag are changed together to stay in step.
                        if (view.isEnabled()) {
                            // The Integer cast makes this List.remove(Object), which deletes the
                            // value equal to position. Without the cast, remove(int) would delete
                            // whatever sits at that index, e.g. the third entry instead of the
                            // entry 2.
                            selectedRounds.remove((Integer) position);
                            roundTags.get(position).setSelected(false);
                        } else {
                            roundTags.get(position).setSelected(true);
                            selectedRounds.add(position);
                        }
                        roundAdapter.notifyDataSetChanged();
                    });
                }
                break;
            case R.id.v_financing_amount:
                // Recorded before launch so that onActivityResult routes the returned text to the
                // amount field.
                currentEditing = AMOUNT;
                intent.setClass(this, OneLineEditActivity.class);
                intent.putExtra("title", getResources().getString(R.string.financing_amount));
                intent.putExtra("hint", getResources().getString(R.string.financing_amount));
                // The current text is passed so the editor opens prefilled.
                intent.putExtra("content", tvAmount.getText());
                startActivityForResult(intent, 1);
                break;
            case R.id.v_invest_agent:
                currentEditing = AGENT;
                intent.setClass(this, OneLineEditActivity.class);
                intent.putExtra("title", getResources().getString(R.string.invest_agent));
                intent.putExtra("hint", getResources().getString(R.string.invest_agent));
                intent.putExtra("content", tvAgent.getText());
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled edits and results without data leave both fields and the Save state unchanged.
        if (resultCode != RESULT_OK || data == null)
            return;
        switch (currentEditing) {
            case AMOUNT:
                tvAmount.setText(String.valueOf(data.getStringExtra("content")));
                setSaveState();
                break;
            case AGENT:
                tvAgent.setText(data.getStringExtra("content"));
                setSaveState();
                break;
        }
    }

    /**
     * Save is enabled only while TextViewNotEmptyUtil.allNotEmpty reports text in all four fields;
     * the list of views is rebuilt on each call.
     */
    private void setSaveState() {
        List<TextView> tvs = new ArrayList<>();
        tvs.add(tvTime);
        tvs.add(tvRounds);
        tvs.add(tvAmount);
        tvs.add(tvAgent);
        if (TextViewNotEmptyUtil.allNotEmpty(tvs))
            tvSave.setEnabled(true);
        else
            tvSave.setEnabled(false);
    }
}
