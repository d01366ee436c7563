/*
 * Shows the progress entries of the shared OperationStageActivity.operationStage in a vertical
 * RecyclerView. The adapter is backed by a local copy of that list. Tapping an entry stores its
 * index in the static currentPosition, and the Add button stores 500. Either one then opens
 * ProjectProgressActivity, which reads that static value to decide between editing and appending.
 * After an OK result the local copy is rebuilt from the shared list. Leaving by the back view or
 * the system back key always returns RESULT_OK.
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
import pelvaro.feirui.com.pelvaro.adapter.ProjectProgressAdapter;
import pelvaro.feirui.com.pelvaro.entity.Project.ProjectProgress;
import pelvaro.feirui.com.pelvaro.utils.OnRvItemClickListeners;
import pelvaro.feirui.com.pelvaro.utils.ToastUtil;
import pelvaro.feirui.com.pelvaro.view.CustomDecoration;

public class ProjectProgressListActivity extends BaseActivity implements View.OnClickListener{
    private View vBack;
    private TextView tvAdd;

    private ProjectProgressAdapter adapter;
    /**
     * Separate list handed to the adapter. It is refilled by clearing and copying, so the adapter
     * keeps the same list instance.
     */
    private List<ProjectProgress> projectProgresses = new ArrayList<>();
    /**
     * Static so that ProjectProgressActivity can read it. It must be set before that screen
     * starts, because its initData uses the value at once. 500 means "add" rather than an index.
     */
    public static int currentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_progress_list);
        initViews();
        setListeners();
        initData();
    }

    private void initViews() {
        vBack = findViewById(R.id.v_back);
        tvAdd = findViewById(R.id.tv_add);

        RecyclerView recyclerView = findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Vertical divider using divider_recycler_view. The meaning of the last argument is set by
        // CustomDecoration.
        CustomDecoration customDecoration = new CustomDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.divider_recycler_view, 45);
        recyclerView.addItemDecoration(customDecoration);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ProjectProgressAdapter(this, projectProgresses);
        recyclerView.setAdapter(adapter);
    }

    private void setListeners() {
        vBack.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        adapter.setOnRvItemClickListeners(new OnRvItemClickListeners() {
            @Override
            public void onItemClickListener(int position) {
                currentPosition = position;
                Intent intent = new Intent(ProjectProgressListActivity.this, ProjectProgressActivity.class);
                startActivityForResult(intent, 1);
            }

            @Override
            public void onItemLongClickListener(int position) {
                ToastUtil.showNonRedundantShortToast(ProjectProgressListActivity.this, String.valueOf(position) + currentPosition);
            }
        });
    }

    private void initData() {
        // When there is no stage or no progress list yet, the list stays empty.
        if (OperationStageActivity.operationStage != null) {
            if (OperationStageActivity.operationStage.getProjectProgressList() != null) {
                projectProgresses.clear();
                projectProgresses.addAll(OperationStageActivity.operationStage.getProjectProgressList());
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.v_back:
                finishWithResult();
                break;
            case R.id.tv_add:
                // A list would need more than 500 entries before a real index could equal this
                // value.
                currentPosition = 500;//Add a new one.
                Intent intent = new Intent(this, ProjectProgressActivity.class);
                startActivityForResult(intent, 1);
                break;
        }
    }

    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The system back key also finishes with RESULT_OK, so the caller gets the same result
        // however the user leaves.
        finishWithResult();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            // A save in the editor has already written into the shared list. In the add case that
            // save created the list if it was missing, so the copy here finds a list.
            if (requestCode == 1){
                projectProgresses.clear();
                projectProgresses.addAll(OperationStageActivity.operationStage.getProjectProgressList());
                adapter.notifyDataSetChanged();
            }
        }
    }
}
