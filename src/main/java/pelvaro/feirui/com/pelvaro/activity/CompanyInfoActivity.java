/*
 * Edits four company fields on one screen and returns them to the caller as a CompanyInfo result.
 * The starting values come from a serializable extra under COMPANY_INFO. Tapping one of the three
 * text rows opens OneLineEditActivity with that row's current text, and the returned "content"
 * extra is written into the row recorded in currentEditing. The registration date is chosen in a
 * date-wheel dialog instead. Save rebuilds a CompanyInfo from the trimmed text of all four rows
 * and returns it with RESULT_OK under the same key, while back finishes without setting a result.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.entity.Project.CompanyInfo;
import pelvaro.feirui.com.pelvaro.utils.DateUtil;

public class CompanyInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Codes stored in currentEditing so onActivityResult knows which row the single-line editor
     * was opened for. All three launches use request code 1, so this field is the only thing that
     * tells their results apart.
     */
    public static final int COMPANY_NAME = 1;
    public static final int CORPORATE_REPRESENTATIVE = 2;
    public static final int REGISTERED_CAPITAL = 3;
    /**
     * Intent extra key used both for the incoming CompanyInfo and for the one returned on save.
     */
    public static final String COMPANY_INFO = "company_info";
    private View vBack;
    private TextView tvSave;
    private View vCompanyName;
    private TextView tvCompanyName;
    private View vCorporateRepresentative;
    private TextView tvCorporateRepresentative;
    private View vRegisteredCapital;
    private TextView tvRegisteredCapital;
    private View vRegisteredTime;
    private TextView tvRegisteredTime;
    private CompanyInfo companyInfo;
    /**
     * Set just before each editor launch and read in onActivityResult. It starts at 0, which
     * matches no case, so a result that arrives before any row was tapped changes nothing.
     */
    private int currentEditing;//当前正在编辑的项目

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up views, and initData runs after
        // initViews because it writes into those text views.
        setContentView(R.layout.activity_company_info);
        initViews();
        setListeners();
        initData();
    }

    private void initViews() {
        vBack = findViewById(R.id.v_back);
        tvSave = findViewById(R.id.tv_save);
        vCompanyName = findViewById(R.id.v_company_name);
        tvCompanyName = findViewById(R.id.tv_company_name);
        vCorporateRepresentative = findViewById(R.id.v_corporate_representative);
        tvCorporateRepresentative = findViewById(R.id.tv_corporate_representative);
        vRegisteredCapital = findViewById(R.id.v_registered_capital);
        tvRegisteredCapital = findViewById(R.id.tv_registered_capital);
        vRegisteredTime = findViewById(R.id.v_registered_time);
        tvRegisteredTime = findViewById(R.id.tv_registered_time);
    }

    /**
     * Every tappable row and both header controls route to onClick, which branches on the view id.
     */
    private void setListeners() {
        vBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        vCompanyName.setOnClickListener(this);
        vCorporateRepresentative.setOnClickListener(this);
        vRegisteredCapital.setOnClickListener(this);
        vRegisteredTime.setOnClickListener(this);
    }

    private void initData() {
        // This is null when the caller passed no extra. The rows then keep their layout text, and
        // Save still builds a CompanyInfo from whatever they show.
        companyInfo = (CompanyInfo) getIntent().getSerializableExtra(COMPANY_INFO);
        if (companyInfo != null) {
            tvCompanyName.setText(companyInfo.getCompanyName());
            tvCorporateRepresentative.setText(companyInfo.getCorporateRepresentative());
            tvRegisteredCapital.setText(companyInfo.getRegisteredCapital());
            tvRegisteredTime.setText(companyInfo.getRegisteredTime());
        }
    }

    @Override
    public void onClick(View v) {
        // One Intent serves two branches: it holds the result on save and is the launch intent for
        // the editor rows. Back and the date row leave it unused.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.v_back:
                finish();
                break;
            case R.id.tv_save:
                // A fresh object is built rather than updating the incoming one, so the result
                // holds only the four values read from the screen, each trimmed. An empty row
                // gives an empty string.
                companyInfo = new CompanyInfo();
                companyInfo.setCompanyName(tvCompanyName.getText().toString().trim());
                companyInfo.setCorporateRepresentative(tvCorporateRepresentative.getText().toString().trim());
                companyInfo.setRegisteredCapital(tvRegisteredCapital.getText().toString().trim());
                companyInfo.setRegisteredTime(tvRegisteredTime.getText().toString().trim());
                intent.putExtra(COMPANY_INFO, companyInfo);
                // The result has to be set before finish() for the caller to receive it.
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.v_company_name:
                currentEditing = COMPANY_NAME;
                intent.setClass(this, OneLineEditActivity.class);
                // The editor gets the field label as both its title and its hint, plus the
                // untrimmed current text as its starting content.
                intent.putExtra("title", getResources().getString(R.string.company_name));
                intent.putExtra("hint", getResources().getString(R.string.company_name));
                intent.putExtra("content", tvCompanyName.getText().toString());
                startActivityForResult(intent, 1);
                break;
            case R.id.v_corporate_representative:
                currentEditing = CORPORATE_REPRESENTATIVE;
                intent.setClass(this, OneLineEditActivity.class);
                intent.putExtra("title", getResources().getString(R.string.corporate_representative));
                intent.putExtra("hint", getResources().getString(R.string.corporate_representative));
                intent.putExtra("content", tvCorporateRepresentative.getText().toString());
                startActivityForResult(intent, 1);
                break;
            case R.id.v_registered_capital:
                currentEditing = REGISTERED_CAPITAL;
                intent.setClass(this, OneLineEditActivity.class);
                intent.putExtra("title", getResources().getString(R.string.registered_capital));
                intent.putExtra("hint", getResources().getString(R.string.registered_capital));
                intent.putExtra("content", tvRegisteredCapital.getText().toString());
                startActivityForResult(intent, 1);
                break;
            case R.id.v_registered_time:
                // The picker opens on today when the row is empty. Otherwise it opens on the row's
                // trimmed text, converted back to milliseconds by DateUtil.
                long currentMillis = System.currentTimeMillis();
                if (tvRegisteredTime.getText().toString().trim().length() > 0) {
                    currentMillis = DateUtil.dateToMilliseconds(tvRegisteredTime.getText().toString().trim());
                }
                //选择注册时间
                TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
                        .setCancelStringId(getResources().getString(R.string.cancel))
                        .setSureStringId(getResources().getString(R.string.complete))
                        .setTitleStringId(getResources().getString(R.string.choose_time))
                        .setYearText("年")
                        .setMonthText("月")
                        .setDayText("日")
                        .setCyclic(false)//不循环滚动
                        .setType(Type.YEAR_MONTH_DAY)
                        .setMinMillseconds(System.currentTimeMillis() - DateUtil.tenYears())
                        .setMaxMillseconds(System.currentTimeMillis())
                        .setCurrentMillseconds(currentMillis)
                        .setThemeColor(getResources().getColor(R.color.colorAccent))
                        .setWheelItemTextSize(20)
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.colorAccent))
                        .setCallBack((timePickerView, millSeconds) ->
                                tvRegisteredTime.setText(DateUtil.parseMillisecondsToDate(millSeconds)))
                        .build();
                // The selectable range runs from DateUtil.tenYears() before now up to now, showing
                // only year, month and day with no wraparound scrolling. The chosen millisecond
                // value is turned into text by DateUtil and written straight into the row, where
                // Save later reads it. showNow adds the dialog fragment at once rather than on a
                // later commit.
                mDialogAll.showNow(getSupportFragmentManager(), "timePicker");
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor, or a result without data, leaves every row as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                switch (currentEditing) {
                    case COMPANY_NAME:
                        String companyName = data.getStringExtra("content");
                        // The returned "content" replaces the row text as it is. Trimming happens
                        // only on save.
                        tvCompanyName.setText(String.valueOf(companyName));
                        break;
                    case CORPORATE_REPRESENTATIVE:
                        String corporateRepresentative = data.getStringExtra("content");
                        tvCorporateRepresentative.setText(String.valueOf(corporateRepresentative));
                        break;
                    case REGISTERED_CAPITAL:
                        String registeredCapital = data.getStringExtra("content");
                        tvRegisteredCapital.setText(registeredCapital);
                        break;
                    default:
                        break;
                }

            }
        }
    }
}
