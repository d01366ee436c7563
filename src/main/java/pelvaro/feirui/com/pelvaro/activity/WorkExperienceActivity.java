/*
 * Edits one work-experience entry (company, position, start and end dates) and writes it into the
 * shared static list NewInvestorActivity.workExperiences. The static
 * WorkExperienceListActivity.currentPosition must be set before launch. initData reads it to
 * preload an existing entry into the text views, and the save branch reads it again to choose
 * between replacing and appending. Company and position are edited in OneLineEditActivity and come
 * back through onActivityResult, while dates come from a wheel picker dialog. After edits,
 * setSaveState enables the save button only when all four fields hold text.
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
import pelvaro.feirui.com.pelvaro.entity.Investor.WorkExperience;
import pelvaro.feirui.com.pelvaro.utils.DateUtil;
import pelvaro.feirui.com.pelvaro.utils.TextViewNotEmptyUtil;

public class WorkExperienceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for OneLineEditActivity; onActivityResult switches on them to route the
     * returned "content" extra to the matching field.
     */
    private final int TO_COMPANY_NAME = 1;
    private final int TO_BELONGED_POSITION = 2;

    private View vBack;
    private TextView tvSave;

    private View vCompanyName;
    private View vBelongedPosition;
    private View vStartTime;
    private View vEndTime;

    private TextView tvCompanyName;
    private TextView tvBelongedPosition;
    private TextView tvStartTime;
    private TextView tvEndTime;

    /**
     * Starts as an empty entry so a new record can be filled in. When editing, initData replaces
     * it with the list element, so the save branch updates and stores that same object at its
     * index.
     */
    private WorkExperience workExperience;

    public WorkExperienceActivity() {
        workExperience = new WorkExperience();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_experience);
        initViews();
        setListeners();
        // initData has to run after initViews because it writes into the text views looked up
        // there.
        initData();
    }

    private void initViews() {
        vBack = this.findViewById(R.id.v_back);
        tvSave = this.findViewById(R.id.tv_save);

        vCompanyName = this.findViewById(R.id.v_company_name);
        vBelongedPosition = this.findViewById(R.id.v_belonged_position);
        vStartTime = this.findViewById(R.id.v_start_time);
        vEndTime = this.findViewById(R.id.v_end_time);

        tvCompanyName = this.findViewById(R.id.tv_company_name);
        tvBelongedPosition = this.findViewById(R.id.tv_belonged_position);
        tvStartTime = this.findViewById(R.id.tv_start_time);
        tvEndTime = this.findViewById(R.id.tv_end_time);
    }

    private void setListeners() {
        vBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);

        vCompanyName.setOnClickListener(this);
        vBelongedPosition.setOnClickListener(this);
        vStartTime.setOnClickListener(this);
        vEndTime.setOnClickListener(this);
    }

    // 500 marks a new entry; any other value is the index of the entry being edited
    private void initData() {
        if (WorkExperienceListActivity.currentPosition != 500) {
            // The fetched entry becomes workExperience, so the setters in the save branch act on
            // the object taken from this index.
            workExperience = NewInvestorActivity.workExperiences.get(WorkExperienceListActivity.currentPosition);
            tvCompanyName.setText(workExperience.getCompanyName());
            tvBelongedPosition.setText(workExperience.getPosition());
            tvStartTime.setText(workExperience.getStartTime());
            tvEndTime.setText(workExperience.getEndTime());
        }
    }

    @Override
    public void onClick(View v) {
        // A fresh Intent is built on every click, but only the two text-edit branches use it.
        Intent intent = new Intent();
        // Dispatches on view id, because this one listener serves all six clickable views
        // registered in setListeners.
        switch (v.getId()) {
            case R.id.v_back:
                finish();
                break;
            case R.id.v_company_name:
                intent.setClass(this, OneLineEditActivity.class);
                intent.putExtra("title", getResources().getString(R.string.company_name));
                intent.putExtra("hint", getResources().getString(R.string.input_company_name));
                // The current text is sent as "content" so the editor opens prefilled; the edited
                // value returns under the same key.
                intent.putExtra("content", tvCompanyName.getText());
                startActivityForResult(intent, TO_COMPANY_NAME);
                break;
            case R.id.v_belonged_position:
                intent.setClass(this, OneLineEditActivity.class);
                intent.putExtra("title", getResources().getString(R.string.belonged_position));
                intent.putExtra("hint", getResources().getString(R.string.belonged_position));
                intent.putExtra("content", tvBelongedPosition.getText());
                startActivityForResult(intent, TO_BELONGED_POSITION);
                break;
            case R.id.v_start_time:
                // Opens the picker on the date already shown, parsed by
                // DateUtil.dateToMilliseconds, or on the current time if the field is empty or
                // only whitespace.
                long startTime = tvStartTime.getText().toString().trim().length() > 0?
                        DateUtil.dateToMilliseconds(tvStartTime.getText().toString().trim()): System.currentTimeMillis();
                // Builds a non-cyclic year-month-day wheel limited to the span from now minus
                // DateUtil.tenYears() up to now. Confirming a date formats it back to text and
                // rechecks the save button.
                new TimePickerDialog.Builder()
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
                        .setCurrentMillseconds(startTime)
                        .setThemeColor(getResources().getColor(R.color.colorAccent))
                        .setWheelItemTextSize(20)
                        .setToolBarTextColor(getResources().getColor(R.color.colorAccent))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.colorAccent))
                        .setCallBack((timePickerView, millseconds) -> {
                            // Formatted with DateUtil.parseMillisecondsToDate, the text that
                            // dateToMilliseconds parses when the picker is reopened.
                            tvStartTime.setText(DateUtil.parseMillisecondsToDate(millseconds));
                            setSaveState();
                        })
                        .build()
                        .showNow(getSupportFragmentManager(), "startTimePicker");
                setSaveState();
                break;
            case R.id.v_end_time:
                long endTime = tvEndTime.getText().toString().trim().length() > 0?
                        DateUtil.dateToMilliseconds(tvEndTime.getText().toString().trim()): System.currentTimeMillis();
                // Same picker setup as the start date, but bound to the end-date field and its own
                // fragment tag.
                new TimePickerDialog.Builder()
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
                        .setCurrentMillseconds(endTime)
                        .setThemeColor(getResources().getColor(R.color.colorAccent))
                        .setWheelItemTextSize(20)
                        .setToolBarTextColor(getResources().getColor(R.color.colorAccent))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.colorAccent))
                        .setCallBack((timePickerView, millseconds) -> {
                            tvEndTime.setText(DateUtil.parseMillisecondsToDate(millseconds));
                            setSaveState();
                        })
                        .build()
                        .showNow(getSupportFragmentManager(), "endTimePicker");
                break;
            case R.id.tv_save:
                // Copies the displayed strings into the entry. setSaveState enables this button
                // only once all four fields have text.
                workExperience.setCompanyName(tvCompanyName.getText().toString());
                workExperience.setPosition(tvBelongedPosition.getText().toString());
                workExperience.setStartTime(tvStartTime.getText().toString());
                workExperience.setEndTime(tvEndTime.getText().toString());
                // Uses the same marker as initData: a real index replaces that element in the
                // shared list, and 500 appends the entry as new.
                if (WorkExperienceListActivity.currentPosition != 500) {
                    NewInvestorActivity.workExperiences.set(WorkExperienceListActivity.currentPosition, workExperience);
                } else {
                    NewInvestorActivity.workExperiences.add(workExperience);
                }
                // RESULT_OK tells WorkExperienceListActivity to reload its copy from the shared
                // list.
                setResult(RESULT_OK);
                finish();
                break;
                default:
                    break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or data-less result leaves the fields unchanged, but setSaveState below
        // still runs.
        if (data != null) {
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case TO_COMPANY_NAME:
                        // String.valueOf turns a missing extra into the text "null" instead of
                        // throwing.
                        tvCompanyName.setText(String.valueOf(data.getStringExtra("content")));
                        break;
                    case TO_BELONGED_POSITION:
                        tvBelongedPosition.setText(String.valueOf(data.getStringExtra("content")));
                        break;
                    default:
                        break;
                }
            }
        }
        setSaveState();
    }

    /**
     * Rebuilds the list of the four fields on every call and hands the emptiness test to
     * TextViewNotEmptyUtil.allNotEmpty. For example, with company, position and start date filled
     * but the end date empty, save stays disabled.
     */
    private void setSaveState() {
        List<TextView> textViewList = new ArrayList<>();
        textViewList.add(tvCompanyName);
        textViewList.add(tvBelongedPosition);
        textViewList.add(tvStartTime);
        textViewList.add(tvEndTime);

        if (TextViewNotEmptyUtil.allNotEmpty(textViewList)) {
            tvSave.setEnabled(true);
        } else {
            tvSave.setEnabled(false);
        }
    }
}
