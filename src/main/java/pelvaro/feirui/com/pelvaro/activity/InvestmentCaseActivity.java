/*
 * Edits a list of investment case names shown as removable tags. It works on a copy of
 * NewInvestorActivity.investmentCaseList, so leaving with back discards changes and only save
 * writes them back. Typing a name and tapping confirm appends it; tapping a tag removes it.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.utils.ToastUtil;

public class InvestmentCaseActivity extends BaseActivity implements View.OnClickListener {

    private View vBack;
    private TextView tvSave;
    private EditText edtNameOfInvestmentCase;
    private TagFlowLayout tfl;
    private TagAdapter tagAdapter;
    private List<String> tags;
    private ImageView ivConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investmet_case);
        initViews();
        setListeners();
        initData();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        vBack = findViewById(R.id.v_back);
        tvSave = findViewById(R.id.tv_save);
        edtNameOfInvestmentCase = findViewById(R.id.edt_name_of_investment_case);
        ivConfirm = findViewById(R.id.iv_confirm);
        tfl = findViewById(R.id.tfl);
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        vBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        ivConfirm.setOnClickListener(this);
        tfl.setOnTagClickListener((view, position, parent) -> {
            // The position is the tag's index in tags; the layout is redrawn through
            // notifyDataChanged after the removal.
            tags.remove(position);
            tagAdapter.notifyDataChanged();
            return false;
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The copy keeps edits away from the static list until save, so finishing with back leaves
        // it untouched.
        tags = new ArrayList<>();
        tags.addAll(NewInvestorActivity.investmentCaseList);
        tagAdapter = new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView textView = (TextView) LayoutInflater.from(InvestmentCaseActivity.this).inflate(R.layout.tv_investment_case_tag,
                        tfl, false);
                textView.setText(s);
                return textView;
            }
        };
        tfl.setAdapter(tagAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_back:
                finish();
                break;
            case R.id.iv_confirm:
                // Names that are blank after trimming are rejected with a toast. Accepted names
                // are stored trimmed, and duplicates are allowed.
                if (edtNameOfInvestmentCase.getText().toString().trim().isEmpty()) {
                    ToastUtil.showNonRedundantShortToast(this, "请填写案例名称");
                } else {
                    tags.add(edtNameOfInvestmentCase.getText().toString().trim());
                    edtNameOfInvestmentCase.setText(null);
                    tagAdapter.notifyDataChanged();
                }
                break;
            case R.id.tv_save:
                // 处理投资案例集合
                NewInvestorActivity.investmentCaseList.clear();
                // Clearing then adding replaces the contents of the shared static list in place.
                // RESULT_OK then signals the caller that the list may have changed.
                NewInvestorActivity.investmentCaseList.addAll(tags);
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }
}
