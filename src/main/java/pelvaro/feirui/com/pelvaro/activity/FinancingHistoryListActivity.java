/*
 * Lists the financing history entries held in NewStockRightsProjectActivity.financingHistoryList
 * and hands edits to FinancingHistoryActivity. Before each launch it writes the static
 * currentPosition, which is a tapped row's index or 500 for Add. The detail screen reads that
 * value to decide between editing and appending. The adapter is bound to a local copy of the
 * shared list, refilled whenever the detail screen returns RESULT_OK. Leaving by the back arrow or
 * the system back key always returns RESULT_OK to the caller.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.adapter.FinancingHistoryAdapter;
import pelvaro.feirui.com.pelvaro.entity.Project.FinancingHistory;
import pelvaro.feirui.com.pelvaro.utils.OnRvItemClickListeners;
import pelvaro.feirui.com.pelvaro.view.CustomDecoration;

public class FinancingHistoryListActivity extends BaseActivity implements View.OnClickListener {
    private View vBack;
    private TextView tvAdd;
    private FinancingHistoryAdapter adapter;
    /**
     * The copy shown by the adapter. It is cleared and refilled in place rather than replaced,
     * because the adapter keeps a reference to this list object.
     */
    private List<FinancingHistory> financingHistories = new ArrayList<>();
    /**
     * Shared with FinancingHistoryActivity, which reads it in initData and again on Save, so it
     * must be set before that screen starts.
     */
    public static int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financing_history_list);
        initViews();
        setListeners();
        initData();
    }

    private void initViews() {
        vBack = findViewById(R.id.v_back);
        tvAdd = findViewById(R.id.tv_add);
        RecyclerView rv = findViewById(R.id.rv);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.addItemDecoration(new CustomDecoration(this,
                LinearLayoutManager.VERTICAL, R.drawable.divider_recycler_view,
                45));
        rv.setLayoutManager(llm);
        adapter = new FinancingHistoryAdapter(this, financingHistories);
        rv.setAdapter(adapter);
    }

    private void setListeners() {
        vBack.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        adapter.setOnRvItemClickListeners(new OnRvItemClickListeners() {
            @Override
            public void onItemClickListener(int position) {
                // The adapter position is also the index in the shared list, since the local copy
                // keeps the same order.
                currentPosition = position;
                Intent intent = new Intent(FinancingHistoryListActivity.this, FinancingHistoryActivity.class);
                startActivityForResult(intent, 1);
            }

            @Override
            public void onItemLongClickListener(int position) {

            }
        });
    }

    private void initData() {
        financingHistories.clear();
        // A null shared list leaves the screen empty.
        if (NewStockRightsProjectActivity.financingHistoryList != null)
            financingHistories.addAll(NewStockRightsProjectActivity.financingHistoryList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_back:
                finishWithResult();
                break;
            case R.id.tv_add:
                // 500 marks a new entry for the detail screen
                currentPosition = 500;
                Intent intent = new Intent(this, FinancingHistoryActivity.class);
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case 1:
                // Request code 1 is used for both edit and add, so this one reload covers both.
                financingHistories.clear();
                if (NewStockRightsProjectActivity.financingHistoryList != null)
                    financingHistories.addAll(NewStockRightsProjectActivity.financingHistoryList);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    private void finishWithResult() {
        // No data is attached; the result code alone tells the caller that the list may have
        // changed.
        setResult(RESULT_OK);
        finish();
    }
}
