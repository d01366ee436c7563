/*
 * Lets the user fill in a project introduction made of four texts: a one-line introduction, a
 * summary, the advantages and other remarks. Each text is edited on its own editor screen. On
 * create, the views are bound and relabelled for second-hand assets when the static
 * NewProjectActivity.currentCreating says so. The fields are then prefilled from an incoming
 * ProjectIntroduction extra. Tapping a row starts an editor for a result with title, hint, current
 * content and a request code. onActivityResult writes the returned "content" into the matching
 * field and re-evaluates the Save button. Save packs the four texts into a new ProjectIntroduction
 * and returns it with RESULT_OK.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.entity.Project.ProjectIntroduction;

public class ProjectIntroductionActivity extends BaseActivity implements View.OnClickListener{
    private View vBack, vOneWordIntroduction, vProjectSummarize, vProjectAdvantage;
    private TextView tvOneWordIntroduction, tvProjectSummarize, tvProjectAdvantage;
    private TextView tvSave;
    private View vOtherRemarks;
    private TextView tvOtherRemarks;

    private ProjectIntroduction projectIntroduction;

    /**
     * Request codes that tell onActivityResult which field the returned content belongs to. They
     * are final ints set from constants, which makes them constant variables, so they can be used
     * as switch case labels.
     */
    private final int toOneWordIntroduction = 1;
    private final int toProjectSummarize = 2;
    private final int toProjectAdvantage = 3;
    private final int toOtherRemarks = 4;
    /**
     * Extra key used both to receive the starting introduction and to return the saved one.
     */
    public static final String PROJECT_INTRODUCTION = "project_introduction";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_introduction);
        initViews();
        setListeners();
        initData();
    }

    private void initViews() {
        vBack = findViewById(R.id.v_back);
        tvSave = findViewById(R.id.tv_save);

        vOneWordIntroduction = findViewById(R.id.v_one_word_introduction);
        vProjectSummarize = findViewById(R.id.v_project_summarize);
        vProjectAdvantage = findViewById(R.id.v_project_advantage);

        tvOneWordIntroduction = findViewById(R.id.tv_one_word_introduction);
        tvProjectSummarize = findViewById(R.id.tv_project_summarize);
        tvProjectAdvantage = findViewById(R.id.tv_project_advantage);

        vOtherRemarks = findViewById(R.id.v_other_remarks);
        tvOtherRemarks = findViewById(R.id.tv_other_remarks);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvLabelProjectSummarize = findViewById(R.id.label_project_summarize);
        TextView tvLabelProjectAdvantage = findViewById(R.id.label_project_advantage);
        Group group = findViewById(R.id.group);
        // Second-hand assets mode shows the extra view group and swaps the title and two labels to
        // asset wording. In any other mode the layout's default texts stay.
        if (NewProjectActivity.currentCreating == NewProjectActivity.SECOND_HAND_ASSETS){
            group.setVisibility(View.VISIBLE);
            tvTitle.setText(getResources().getString(R.string.assets_introduction));
            tvLabelProjectSummarize.setText(getResources().getString(R.string.assets_summarize));
            tvLabelProjectAdvantage.setText(getResources().getString(R.string.assets_advantages));
        }
    }

    private void setListeners() {
        vBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);

        vOneWordIntroduction.setOnClickListener(this);
        vProjectSummarize.setOnClickListener(this);
        vProjectAdvantage.setOnClickListener(this);

        vOtherRemarks.setOnClickListener(this);
    }

    private void initData() {
        // The caller may pass no extra, for example when starting fresh. In that case the fields
        // keep the layout's texts and projectIntroduction stays null until Save builds a new one.
        projectIntroduction = (ProjectIntroduction) getIntent().getSerializableExtra(PROJECT_INTRODUCTION);
        if (projectIntroduction != null){
            tvOneWordIntroduction.setText(projectIntroduction.getOneWordIntroduction());
            tvProjectSummarize.setText(projectIntroduction.getProjectSummarize());
            tvProjectAdvantage.setText(projectIntroduction.getProjectAdvantage());
            tvOtherRemarks.setText(projectIntroduction.getOtherRemarks());
        }

    }

    @Override
    public void onClick(View v) {
        // One Intent is created for every click. It is only used by the branches that start an
        // editor or return a result.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.v_back:
                finish();
                break;

            case R.id.tv_save:
                // Builds a fresh object from what is on screen rather than changing the one
                // received. The texts are stored as shown, without trimming, even though the
                // editors receive trimmed content.
                projectIntroduction = new ProjectIntroduction();
                projectIntroduction.setOneWordIntroduction(tvOneWordIntroduction.getText().toString());
                projectIntroduction.setOtherRemarks(tvOtherRemarks.getText().toString());
                projectIntroduction.setProjectSummarize(tvProjectSummarize.getText().toString());
                projectIntroduction.setProjectAdvantage(tvProjectAdvantage.getText().toString());

                intent.putExtra(PROJECT_INTRODUCTION, projectIntroduction);
                setResult(RESULT_OK, intent);

                finish();
                break;

            case R.id.v_one_word_introduction:
                intent.setClass(this, TwentyWordsEditActivity.class);
                // The editor reads "title", "hint" and "content" extras. "content" carries the
                // current field text trimmed, so the editor opens with what is already written.
                intent.putExtra("title", getResources().getString(R.string.one_word_introduction));
                // The hint depends on the creation mode, but the title does not for the one-line
                // introduction. The summary and advantage rows below switch both title and hint.
                if (NewProjectActivity.currentCreating == NewProjectActivity.SECOND_HAND_ASSETS){
                    intent.putExtra("hint", getResources().getString(R.string.input_simple_assets_introduction));
                }else {
                    intent.putExtra("hint", getResources().getString(R.string.input_simple_project_introduction));
                }
                intent.putExtra("content", tvOneWordIntroduction.getText().toString().trim());
                startActivityForResult(intent, toOneWordIntroduction);
                break;

            case R.id.v_project_summarize:
                intent.setClass(this, FiveHundredWordEditActivityActivity.class);
                if (NewProjectActivity.currentCreating == NewProjectActivity.SECOND_HAND_ASSETS){
                    intent.putExtra("title", getResources().getString(R.string.assets_summarize));
                    intent.putExtra("hint", getResources().getString(R.string.input_assets_summarize));
                }else {
                    intent.putExtra("title", getResources().getString(R.string.project_summarize));
                    intent.putExtra("hint", getResources().getString(R.string.input_project_summarize));
                }
                intent.putExtra("content", tvProjectSummarize.getText().toString().trim());
                startActivityForResult(intent, toProjectSummarize);
                break;

            case R.id.v_project_advantage:
                intent.setClass(this, FiveHundredWordEditActivityActivity.class);
                if (NewProjectActivity.currentCreating == NewProjectActivity.SECOND_HAND_ASSETS){
                    intent.putExtra("title", getResources().getString(R.string.assets_advantages));
                    intent.putExtra("hint", getResources().getString(R.string.input_assets_advantage));
                }else {
                    intent.putExtra("title", getResources().getString(R.string.project_advantage));
                    intent.putExtra("hint", getResources().getString(R.string.input_project_advantage));
                }
                intent.putExtra("content", tvProjectAdvantage.getText().toString().trim());
                startActivityForResult(intent, toProjectAdvantage);
                break;

            case R.id.v_other_remarks:
                intent.setClass(this, FiveHundredWordEditActivityActivity.class);
                intent.putExtra("title", getResources().getString(R.string.other_remarks));
                // Other remarks uses the same string for both title and hint.
                intent.putExtra("hint", getResources().getString(R.string.other_remarks));
                intent.putExtra("content", tvOtherRemarks.getText().toString().trim());
                startActivityForResult(intent, toOtherRemarks);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor leaves its field unchanged, but setSaveState below still runs for
        // every returned result.
        if (resultCode == RESULT_OK){
            if (data != null){
                switch (requestCode){
                    case toOneWordIntroduction:
                        // getStringExtra yields null when the editor sends no "content".
                        // TextView.setText(null) then shows an empty field.
                        tvOneWordIntroduction.setText(data.getStringExtra("content"));
                        break;

                    case toProjectSummarize:
                        tvProjectSummarize.setText(data.getStringExtra("content"));
                        break;

                    case toProjectAdvantage:
                        tvProjectAdvantage.setText(data.getStringExtra("content"));
                        break;

                    case toOtherRemarks:
                        tvOtherRemarks.setText(data.getStringExtra("content"));
                        break;
                }
            }
        }

        // The Save button's enabled state is only recomputed here. Until the first editor returns,
        // it keeps whatever state the layout gives it.
        setSaveState();
    }

    private void setSaveState() {
        // Save needs a non-blank one-line introduction and summary. Advantages and remarks are
        // optional. For example, a summary of "   " trims to empty and disables Save.
        if (!TextUtils.isEmpty(tvOneWordIntroduction.getText().toString().trim()) && !TextUtils.isEmpty(tvProjectSummarize.getText().toString().trim())){
            tvSave.setEnabled(true);
        }else {
            tvSave.setEnabled(false);
        }
    }
}
