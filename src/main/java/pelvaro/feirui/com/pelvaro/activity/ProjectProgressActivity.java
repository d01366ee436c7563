/*
 * Edits one progress entry, a date and a description, inside the list held by the static
 * OperationStageActivity.operationStage. ProjectProgressListActivity.currentPosition picks the
 * entry to edit. The value 500 means a new entry is being added. Save writes the entry back into
 * that shared list, replacing or appending, and returns RESULT_OK without data. The list screen
 * then reloads from the shared list. The date comes from a wheel picker dialog and the description
 * from a separate editor screen; either change re-evaluates the Save button.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;

import java.util.ArrayList;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.entity.Project.ProjectProgress;
import pelvaro.feirui.com.pelvaro.utils.DateUtil;

public class ProjectProgressActivity extends BaseActivity implements View.OnClickListener{
    private View vBack;
    private TextView tvSave;
    private View vTime, vDescription;
    private TextView tvTime, tvDescription;

    /**
     * Used as is when adding. When editing, initData replaces it with the list's own element.
     */
    private ProjectProgress projectProgress = new ProjectProgress();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_progress);
        initViews();
        setListeners();
        initData();
    }

    private void initViews() {
        vBack = findViewById(R.id.v_back);
        tvSave = findViewById(R.id.tv_save);
        vTime = findViewById(R.id.v_time);
        vDescription = findViewById(R.id.v_description);
        tvTime = findViewById(R.id.tv_time);
        tvDescription = findViewById(R.id.tv_description);
    }

    private void setListeners() {
        vBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        vTime.setOnClickListener(this);
        vDescription.setOnClickListener(this);
    }

    private void initData() {
        // Any position other than 500 is an index into the shared progress list, so that list must
        // exist and hold that index.
        if (ProjectProgressListActivity.currentPosition != 500){
            // get returns the list's element itself. The setters at Save therefore change that
            // object in place, and the later set stores the same reference back.
            projectProgress = OperationStageActivity.operationStage.getProjectProgressList().get(ProjectProgressListActivity.currentPosition);
            tvTime.setText(projectProgress.getTime());
            tvDescription.setText(projectProgress.getDescription());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.v_back:
                finish();
                break;
            case R.id.tv_save:
                projectProgress.setTime(tvTime.getText().toString().trim());
                projectProgress.setDescription(tvDescription.getText().toString().trim());
                // Editing replaces the element at currentPosition. Adding appends to the end,
                // first creating the list if the stage has none yet.
                if (ProjectProgressListActivity.currentPosition != 500) {
                    OperationStageActivity.operationStage.getProjectProgressList().set(ProjectProgressListActivity.currentPosition, projectProgress);
                }else {
                    if (OperationStageActivity.operationStage.getProjectProgressList() == null){
                        OperationStageActivity.operationStage.setProjectProgressList(new ArrayList<ProjectProgress>());
                    }
                    OperationStageActivity.operationStage.getProjectProgressList().add(projectProgress);
                }
                // No result data is needed, because the list screen rereads the shared list.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.v_time:
                long millSeconds = System.currentTimeMillis();
                // An empty date field opens the picker at the current time. Otherwise the wheel
                // starts at the date already shown, converted by DateUtil.dateToMilliseconds.
                if (tvTime.getText().toString().trim().length() > 0){
                    millSeconds = DateUtil.dateToMilliseconds(tvTime.getText().toString().trim());
                }
                TimePickerDialog dialog = new TimePickerDialog.Builder()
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
                        .setCurrentMillseconds(millSeconds)
                        .setThemeColor(getResources().getColor(R.color.colorAccent))
                        .setWheelItemTextSize(20)
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.colorAccent))
                        .setCallBack((timePickerView, millisecond) -> {
                            // The chosen milliseconds are formatted back to a date string, and
                            // Save is re-evaluated right away, because no activity result follows
                            // a dialog pick.
                            tvTime.setText(DateUtil.parseMillisecondsToDate(millisecond));
                            setSaveState();
                        })
                        .build();
                dialog.showNow(getSupportFragmentManager(), "timePicker");
                break;
            case R.id.v_description:
                Intent intent = new Intent(this, FiveHundredWordEditActivityActivity.class);
                intent.putExtra("title", getResources().getString(R.string.describe_it));
                intent.putExtra("hint", getResources().getString(R.string.input_progress_at_that_time));
                // Passes the TextView's CharSequence as is, untrimmed, unlike the trimmed strings
                // other screens send as "content".
                intent.putExtra("content", tvDescription.getText());
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only one request code is in use, so any OK result with data is taken as the new
        // description.
        if (resultCode == RESULT_OK){
            if (data != null) {
                tvDescription.setText(data.getStringExtra("content"));
            }
        }

        setSaveState();
    }

    private void setSaveState() {
        // Save needs both a date and a description that are non-blank after trimming.
        if (!TextUtils.isEmpty(tvTime.getText().toString().trim()) && !TextUtils.isEmpty(tvDescription.getText().toString().trim())){
            tvSave.setEnabled(true);
        }else {
            tvSave.setEnabled(false);
        }
    }
}
