/*
 * Shows the education entries from the shared static list NewInvestorActivity.educationExperiences
 * in a vertical RecyclerView, working on a local copy. Tapping a row stores its position in the
 * static currentPosition, and tapping add stores 500. Either way, the detail screen then opens
 * with request code 1. When that screen returns RESULT_OK, the copy is rebuilt from the shared
 * list. Leaving always reports RESULT_OK to the caller.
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
import pelvaro.feirui.com.pelvaro.adapter.EducationExperienceAdapter;
import pelvaro.feirui.com.pelvaro.entity.Investor.EducationExperience;
import pelvaro.feirui.com.pelvaro.utils.OnRvItemClickListeners;
import pelvaro.feirui.com.pelvaro.utils.ToastUtil;
import pelvaro.feirui.com.pelvaro.view.CustomDecoration;

public class EducationExperienceListActivity extends BaseActivity implements View.OnClickListener {

    private View vBack;
    private TextView tvAdd;
    /**
     * Shared with EducationExperienceActivity, which reads it on open and on save. It must be set
     * before that screen starts: a row index to edit, or 500 to add.
     */
    public static int currentPosition;
    private EducationExperienceAdapter adapter;
    /**
     * The adapter holds this exact list instance, so reloads clear and refill it instead of
     * assigning a new list.
     */
    private List<EducationExperience> educationExperiences = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education_experience_list);
        initViews();
        setListeners();
        initData();
    }

    private void initViews() {
        vBack = findViewById(R.id.v_back);
        tvAdd = findViewById(R.id.tv_add);
        RecyclerView rv = findViewById(R.id.rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // The divider decoration is added before the layout manager and adapter are attached.
        rv.addItemDecoration(new CustomDecoration(this,RecyclerView.VERTICAL,R.drawable.divider_recycler_view,45));
        rv.setLayoutManager(linearLayoutManager);
        adapter = new EducationExperienceAdapter(this,educationExperiences);
        rv.setAdapter(adapter);
    }

    private void setListeners() {
        vBack.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        adapter.setOnRvItemClickListeners(new OnRvItemClickListeners() {
            @Override
            public void onItemClickListener(int position) {
                // A row position matches the shared list index because the copy is filled in the
                // same order.
                currentPosition = position;
                Intent intent = new Intent(EducationExperienceListActivity.this,EducationExperienceActivity.class);
                startActivityForResult(intent,1);
            }

            @Override
            public void onItemLongClickListener(int position) {
                // Concatenates two numbers as text. For example, position 2 with currentPosition
                // 500 shows "2500".
                ToastUtil.showNonRedundantShortToast(EducationExperienceListActivity.this,String.valueOf(position) + currentPosition);
            }
        });
    }

    private void initData() {
        educationExperiences.clear();
        // Copies element references, so the adapter shows the same entry objects the shared list
        // holds.
        educationExperiences.addAll(NewInvestorActivity.educationExperiences);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                // 500 tells the detail screen to add a new entry
                currentPosition = 500;
                Intent intent = new Intent(this,EducationExperienceActivity.class);
                startActivityForResult(intent,1);
                break;
            case R.id.v_back:
                finishWithResult();
                break;
        }
    }

    /**
     * Skips the default back handling so a hardware back also returns RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a save in the detail screen sets RESULT_OK, so backing out of it leaves the list as
        // it was.
        if (resultCode == RESULT_OK && requestCode == 1){
            educationExperiences.clear();
            educationExperiences.addAll(NewInvestorActivity.educationExperiences);
            adapter.notifyDataSetChanged();
        }
    }

    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }
}
