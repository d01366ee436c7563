/*
 * Lists the work-experience entries held in the shared static NewInvestorActivity.workExperiences
 * and launches WorkExperienceActivity to edit one or add one. The two screens communicate through
 * the static currentPosition, which is set just before each launch: a tapped row stores its index
 * and the add button stores 500. The screen shows a local copy of the shared list. That copy is
 * refreshed on create and whenever the editor returns RESULT_OK for request code 1. Both the back
 * view and the back key finish with RESULT_OK.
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
import pelvaro.feirui.com.pelvaro.adapter.WorkExperienceAdapter;
import pelvaro.feirui.com.pelvaro.entity.Investor.WorkExperience;
import pelvaro.feirui.com.pelvaro.utils.OnRvItemClickListeners;
import pelvaro.feirui.com.pelvaro.utils.ToastUtil;
import pelvaro.feirui.com.pelvaro.view.CustomDecoration;

public class WorkExperienceListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static so WorkExperienceActivity can read it; holds the tapped row index, or 500 for a new
     * entry.
     */
    public static int currentPosition;

    private View vBack;
    private TextView tvAdd;

    /**
     * The list handed to the adapter. It is cleared and refilled in place, never reassigned, so
     * the adapter keeps seeing the same reference.
     */
    private List<WorkExperience> workExperiences = new ArrayList<>();
    private WorkExperienceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_experience_list);
        initViews();
        setListeners();
        initData();
    }

    private void initViews() {
        vBack = this.findViewById(R.id.v_back);
        tvAdd = this.findViewById(R.id.tv_add);

        RecyclerView rv = this.findViewById(R.id.rv);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        rv.addItemDecoration(new CustomDecoration(this, RecyclerView.VERTICAL,
                R.drawable.divider_recycler_view, 45));
        rv.setLayoutManager(manager);
        // The adapter is created here, before setListeners attaches its item listener, so the call
        // order in onCreate matters.
        adapter = new WorkExperienceAdapter(this, workExperiences);
        rv.setAdapter(adapter);
    }

    private void setListeners() {
        vBack.setOnClickListener(this);
        tvAdd.setOnClickListener(this);

        adapter.setOnRvItemClickListeners(new OnRvItemClickListeners() {
            @Override
            public void onItemClickListener(int position) {
                // A row position equals its index in the shared list because the local list is a
                // full copy in the same order.
                currentPosition = position;
                Intent intent = new Intent(WorkExperienceListActivity.this,
                        WorkExperienceActivity.class);
                WorkExperienceListActivity.this.startActivityForResult(intent, 1);
            }

            @Override
            public void onItemLongClickListener(int position) {
                ToastUtil.showNonRedundantShortToast(WorkExperienceListActivity.this,
                        String.valueOf(position) + currentPosition);
            }
        });
    }

    private void initData() {
        workExperiences.clear();
        workExperiences.addAll(NewInvestorActivity.workExperiences);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_back:
                finishWithResult();
                break;
            case R.id.tv_add:
                // 500 tells WorkExperienceActivity to create a new entry
                currentPosition = 500;
                Intent intent = new Intent(this, WorkExperienceActivity.class);
                startActivityForResult(intent, 1);
                break;
                default:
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
        // Only a saved edit reloads the list. Backing out of the editor yields RESULT_CANCELED, so
        // the list is left as is.
        if (resultCode == RESULT_OK && requestCode == 1) {
            workExperiences.clear();
            workExperiences.addAll(NewInvestorActivity.workExperiences);
            adapter.notifyDataSetChanged();
        }
    }

    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }
}
