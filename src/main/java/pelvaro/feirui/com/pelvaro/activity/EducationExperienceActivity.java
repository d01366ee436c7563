/*
 * Edits one education entry (school, major, start date, end date) held in the shared static list
 * NewInvestorActivity.educationExperiences, at the index stored in
 * EducationExperienceListActivity.currentPosition. initData fills the four text views from that
 * entry unless the index is 500. School and major are edited in OneLineEditActivity, and the
 * result comes back through onActivityResult. The dates come from a TimePickerDialog. After each
 * change, setSaveState re-checks whether save may be enabled. Save copies the four texts into the
 * entry, replaces or appends it in the shared list, and returns RESULT_OK so the list screen
 * reloads.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;

import java.util.ArrayList;
import java.util.List;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.entity.Investor.EducationExperience;
import pelvaro.feirui.com.pelvaro.utils.DateUtil;
import pelvaro.feirui.com.pelvaro.utils.TextViewNotEmptyUtil;

public class EducationExperienceActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvSave;
    private View vSchoolName;
    private View vBelongedMajor;
    private View vStartTime;
    private View vEndTime;
    private TextView tvSchoolName;
    private TextView tvBelongedMajor;
    private TextView tvStartTime;
    private TextView tvEndTime;

    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell which
     * field the returned "content" belongs to.
     */
    private final int TO_SCHOOL_NAME = 1;
    private final int TO_BELONGED_MAJOR = 2;
    private View vBack;

    /**
     * A fresh entity is used when adding. When editing, initData swaps in the object stored in the
     * shared list, so the setters on save change that element in place.
     */
    private EducationExperience educationExperience = new EducationExperience();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education_experience);
        initViews();
        setListeners();
        initData();
    }

    private void initViews() {
        vBack = findViewById(R.id.v_back);
        tvSave = findViewById(R.id.tv_save);
        vSchoolName = findViewById(R.id.v_school_name);
        vBelongedMajor = findViewById(R.id.v_belonged_major);
        vStartTime = findViewById(R.id.v_start_time);
        vEndTime = findViewById(R.id.v_end_time);

        tvSchoolName = findViewById(R.id.tv_school_name);
        tvBelongedMajor = findViewById(R.id.tv_belonged_major);
        tvStartTime = findViewById(R.id.tv_start_time);
        tvEndTime = findViewById(R.id.tv_end_time);
    }

    private void setListeners() {
        vBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        vSchoolName.setOnClickListener(this);
        vBelongedMajor.setOnClickListener(this);
        vStartTime.setOnClickListener(this);
        vEndTime.setOnClickListener(this);
    }

    private void initData() {
        // 500 means a new entry is being added rather than an existing one edited
        if (EducationExperienceListActivity.currentPosition != 500) {
            // The index must be valid in the shared list; the list screen sets it from a tapped
            // row of its copy of the same list.
            educationExperience = NewInvestorActivity.educationExperiences.get(
                    EducationExperienceListActivity.currentPosition);
            tvSchoolName.setText(educationExperience.getSchoolName());
            tvBelongedMajor.setText(educationExperience.getMajor());
            tvStartTime.setText(educationExperience.getStartTime());
            tvEndTime.setText(educationExperience.getEndTime());
        }
    }

    @Override
    public void onClick(View v) {

        // One Intent serves every branch, but only the school and major branches fill and send it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.v_start_time:
                // The picker opens on today when the field is empty; otherwise it opens on the
                // date already shown.
                long startTime = System.currentTimeMillis();
                if (tvStartTime.getText().toString().trim().length() > 0) {
                    startTime = DateUtil.dateToMilliseconds(tvStartTime.getText().toString().trim());
                }
                // Only days from six times DateUtil.tenYears() (sixty years) before now up to now
                // can be picked, so no future date is possible. The text written by
                // parseMillisecondsToDate must stay in a form dateToMilliseconds can read back when
                // the picker is reopened.
                new TimePickerDialog.Builder().setCancelStringId(getResources().getString(R.string.cancel))
                        .setSureStringId(getResources().getString(R.string.complete))
                        .setTitleStringId(getResources().getString(R.string.choose_time))
                        .setYearText("年")
                        .setMonthText("月")
                        .setDayText("日")
                        .setCyclic(false)
                        .setType(Type.YEAR_MONTH_DAY)
                        .setMinMillseconds(System.currentTimeMillis() - 6 * DateUtil.tenYears())
                        .setMaxMillseconds(System.currentTimeMillis())
                        .setCurrentMillseconds(startTime)
                        .setThemeColor(getResources().getColor(R.color.colorAccent))
                        .setWheelItemTextSize(20)
                        .setToolBarTextColor(getResources().getColor(R.color.colorAccent))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.colorAccent))
                        .setCallBack((timePickerView, millSeconds) -> {
                            // The picked time is stored only as display text; the entity is not
                            // touched until save reads the text views.
                            tvStartTime.setText(DateUtil.parseMillisecondsToDate(millSeconds));
                            setSaveState();
                        }).build().showNow(getSupportFragmentManager(), "startTimePicker");
                break;
            case R.id.v_end_time:
                // Same flow as the start date with its own field. The two dates are picked
                // independently, so neither limits the other.
                long endTime = System.currentTimeMillis();
                if (tvEndTime.getText().toString().trim().length() > 0) {
                    endTime = DateUtil.dateToMilliseconds(tvEndTime.getText().toString().trim());
                }
                new TimePickerDialog.Builder().setCancelStringId(getResources().getString(R.string.cancel))
                        .setSureStringId(getResources().getString(R.string.complete))
                        .setTitleStringId(getResources().getString(R.string.choose_time))
                        .setYearText("年")
                        .setMonthText("月")
                        .setDayText("日")
                        .setCyclic(false)
                        .setType(Type.YEAR_MONTH_DAY)
                        .setMinMillseconds(System.currentTimeMillis() - 6 * DateUtil.tenYears())
                        .setMaxMillseconds(System.currentTimeMillis())
                        .setCurrentMillseconds(endTime)
                        .setThemeColor(getResources().getColor(R.color.colorAccent))
                        .setWheelItemTextSize(20)
                        .setToolBarTextColor(getResources().getColor(R.color.colorAccent))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.colorAccent))
                        .setCallBack((timePickerView, millSeconds) -> {
                            tvEndTime.setText(DateUtil.parseMillisecondsToDate(millSeconds));
                            setSaveState();
                        }).build().showNow(getSupportFragmentManager(), "endTimePicker");
                break;
            case R.id.v_school_name:
                // The current text is sent as "content" so the edit screen starts from the
                // existing value; TO_SCHOOL_NAME routes the reply back to tvSchoolName.
                intent.setClass(this,OneLineEditActivity.class);
                intent.putExtra("title",getResources().getString(R.string.school_name));
                intent.putExtra("hint",getResources().getString(R.string.input_school_name));
                intent.putExtra("content",tvSchoolName.getText());
                startActivityForResult(intent,TO_SCHOOL_NAME);
                break;
            case R.id.v_belonged_major:
                // Same as the school branch, but TO_BELONGED_MAJOR routes the reply to
                // tvBelongedMajor.
                intent.setClass(this,OneLineEditActivity.class);
                intent.putExtra("title",getResources().getString(R.string.belonged_major));
                intent.putExtra("hint",getResources().getString(R.string.input_belonged_major));
                intent.putExtra("content",tvBelongedMajor.getText());
                startActivityForResult(intent,TO_BELONGED_MAJOR);
                break;
            case R.id.v_back:
                // Leaves without a result and without writing to the shared list, so unsaved
                // changes are dropped.
                finish();
                break;
            case R.id.tv_save:

                // Reads the values from the on-screen text rather than keeping separate fields, so
                // whatever the views show is what is stored.
                educationExperience.setSchoolName(tvSchoolName.getText().toString());
                educationExperience.setMajor(tvBelongedMajor.getText().toString());
                educationExperience.setStartTime(tvStartTime.getText().toString());
                educationExperience.setEndTime(tvEndTime.getText().toString());
                
                // 500 appends a new entry; any other value overwrites the element at that index.
                if (EducationExperienceListActivity.currentPosition != 500) {
                    NewInvestorActivity.educationExperiences.set(EducationExperienceListActivity.currentPosition,
                            educationExperience);
                } else {
                    NewInvestorActivity.educationExperiences.add(educationExperience);
                }
                
                // The list screen reloads its copy only when it sees RESULT_OK with its request
                // code.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit or an empty reply leaves the text views unchanged.
        if (data != null && resultCode == RESULT_OK) {
            switch (requestCode) {
                case TO_SCHOOL_NAME:
                    tvSchoolName.setText(String.valueOf(data.getStringExtra("content")));
                    break;
                case TO_BELONGED_MAJOR:
                    tvBelongedMajor.setText(String.valueOf(data.getStringExtra("content")));
                    break;
            }
        }
        // Runs on every return, including a cancel, so the save button always matches the current
        // texts.
        setSaveState();
    }

    /**
     * Save is enabled only when TextViewNotEmptyUtil.allNotEmpty accepts all four fields, in the
     * order school, major, start, end; otherwise it is disabled.
     */
    private void setSaveState() {
        List<TextView> textViews = new ArrayList<>();
        textViews.add(tvSchoolName);
        textViews.add(tvBelongedMajor);
        textViews.add(tvStartTime);
        textViews.add(tvEndTime);
        if (TextViewNotEmptyUtil.allNotEmpty(textViews)) {
            tvSave.setEnabled(true);
        } else {
            tvSave.setEnabled(false);
        }
    }
}
