/*
 * Edits a project's operation stage, which is held in the public static operationStage while this
 * screen lives. The bright-spots text is edited through a twenty-word editor on request code 1.
 * The progress list screen opens on code 2 with no extras, and on return only the list size in
 * operationStage is read. Save returns the whole object as a serializable extra. The stage
 * survives recreation through the saved instance state, and the field is nulled in onDestroy.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.entity.Project.OperationStage;

public class OperationStageActivity extends BaseActivity implements View.OnClickListener {
    public static final String OPERATION_STAGE = "operation_stage";
    /**
     * This is replaced in initData on every creation and set to null in onDestroy.
     */
    public static OperationStage operationStage;

    private View vBack;
    private TextView tvSave;
    private View vOperationLightSpot;
    private TextView tvOperationLightSpot;
    private View vProjectProgress;
    private TextView tvProjectProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation_stage);
        initViews();
        setListeners();
        // A screen recreated, e.g. by a rotation, starts again from the stage as it was edited.
        if (savedInstanceState != null) {
            // This must run before initData, which reads the stage only from the intent. Copying
            // the saved stage into the intent lets the same path serve both a first start and a
            // recreation.
            getIntent().putExtra(OPERATION_STAGE, savedInstanceState.getSerializable(OPERATION_STAGE));
        }
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The stage is saved here before onDestroy nulls the static field.
        outState.putSerializable(OPERATION_STAGE, operationStage);
    }

    // 初始化控件
    private void initViews() {
        vBack = findViewById(R.id.v_back);
        tvSave = findViewById(R.id.tv_save);
        vOperationLightSpot = findViewById(R.id.v_operation_light_spot);
        tvOperationLightSpot = findViewById(R.id.tv_operation_light_spot);
        vProjectProgress = findViewById(R.id.v_project_progress);
        tvProjectProgress = findViewById(R.id.tv_project_progress);
    }

    // 设置监听
    private void setListeners() {
        vBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        vOperationLightSpot.setOnClickListener(this);
        vProjectProgress.setOnClickListener(this);
    }

    // 从意图中拿到信息,并展示
    private void initData() {
        // Starts from an empty stage, so with no extra the labels stay blank and save returns an
        // empty OperationStage.
        operationStage = new OperationStage();
        if (getIntent().getSerializableExtra(OPERATION_STAGE) != null) {
            operationStage = (OperationStage) getIntent().getSerializableExtra(OPERATION_STAGE);
            tvOperationLightSpot.setText(operationStage.getOperationBrightSpots());
            // Shows the progress count with 条, so 2 entries become "2条". A null or empty list
            // leaves the label as it was.
            if (operationStage.getProjectProgressList() != null && !operationStage.getProjectProgressList().isEmpty()) {
                tvProjectProgress.setText(String.valueOf(operationStage.getProjectProgressList().size()).concat("条"));
            }
        }
    }

    // 点击回调
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.v_back: // 返回
                finish();
                break;
            case R.id.tv_save: // 保存
                // 保存所有数据
                intent.putExtra(OPERATION_STAGE, operationStage);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.v_operation_light_spot: // 经营亮点
                intent.setClass(this, TwentyWordsEditActivity.class);
                intent.putExtra("title", getResources().getString(R.string.operation_light_spot));
                intent.putExtra("hint", getResources().getString(R.string.input_operation_light_spot));
                // The current label is passed so the editor opens with the existing text.
                intent.putExtra("content", tvOperationLightSpot.getText().toString());
                startActivityForResult(intent, 1);
                break;
            case R.id.v_project_progress: // 项目进度
                intent.setClass(this, ProjectProgressListActivity.class);
                // No data is passed to the progress list screen; on return, only operationStage is
                // read.
                startActivityForResult(intent, 2);
                break;

            default:
                break;
        }
    }

    // 响应回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:// 经营亮点
                    if (data != null) {
                        tvOperationLightSpot.setText(data.getStringExtra("content"));
                        // Both the label and the object are updated, so save returns what the
                        // label shows.
                        operationStage.setOperationBrightSpots(data.getStringExtra("content"));
                    }
                    break;
                case 2: // 项目进度
                    // Reads the list from the static stage after the progress screen returns. If
                    // the list became empty, the old count stays on the label.
                    if (operationStage.getProjectProgressList() != null && !operationStage.getProjectProgressList().isEmpty()) {
                        tvProjectProgress.setText(String.valueOf(operationStage.getProjectProgressList().size()).concat("条"));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // 释放资源
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static stage so a later screen cannot see a finished edit.
        operationStage = null;
    }
}
