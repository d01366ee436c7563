/*
 * Edits one creditor financing demand and hands it back to the caller. An optional
 * FinancingDemandOfCreditRights arrives under FINANCING_DEMAND_OF_CREDITOR and fills the text
 * views. Most fields open OneLineEditActivity, whose reply is routed by currentEditing in
 * onActivityResult. Risk control uses a yes/no bottom dialog that also shows or hides the
 * guarantee group, industry uses a tag-grid dialog backed by a view-model list, and region comes
 * back through onNewIntent. Save builds a new object from the visible texts and returns it with
 * RESULT_OK, while setSaveState keeps the save button disabled until the required fields are
 * filled.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.ViewModelProviders;

import java.util.ArrayList;
import java.util.List;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.adapter.ChooseTagAdapter;
import pelvaro.feirui.com.pelvaro.adapter.ChooseTagItem;
import pelvaro.feirui.com.pelvaro.entity.Project.FinancingDemandOfCreditRights;
import pelvaro.feirui.com.pelvaro.utils.DialogUtil;
import pelvaro.feirui.com.pelvaro.utils.TextViewNotEmptyUtil;
import pelvaro.feirui.com.pelvaro.viewModel.ChooseTagViewModel;

public class FinancingDemandOfCreditorActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The same key is read from the incoming intent in initData and written to the result intent
     * on save, so the caller uses one key for both directions.
     */
    public static final String FINANCING_DEMAND_OF_CREDITOR = "financing_demand_of_CREDITOR";
    private View vBack;
    private TextView tvSave, tvProvideRiskControl, tvBelongedIndustry, tvBelongedRegion, tvExpectedFund,
            tvMaxInterest, tvFinancingDuration, tvSourceOfRepayment, tvGuaranteeType, tvValueOfGuarantee;
    private View vProvideRiskControl, vBelongedIndustry, vBelongedRegion, vExpectedFund, vMaxInterest,
            vFinancingDuration, vSourceOfRepayment, vGuaranteeType, vValueOfGuarantee;
    private Group group;
    /**
     * Holds "0" or "1". It is copied into provideRiskControl on save, and when it is "1" the
     * guarantee type and value are saved too.
     */
    private String isProvideControl = "0";
    private FinancingDemandOfCreditRights financingDemandOfCreditRights;
    /**
     * The codes below are only stored in currentEditing. Every edit request uses request code 1,
     * so onActivityResult routes on currentEditing, not on requestCode.
     */
    private final int EXPECTED_FUND = 1;
    private final int MAX_INTEREST = 2;
    private final int FINANCING_DURATION = 3;
    private final int SOURCE_OF_REPAYMENT = 4;
    private final int GUARANTEE_TYPE = 5;
    private final int VALUE_OF_GUARANTEE = 6;
    /**
     * Set just before each OneLineEditActivity launch and read when the result arrives. This
     * relies on only one editor being open at a time.
     */
    private int currentEditing;

    private ChooseTagAdapter industryAdapter;
    /**
     * A single list object is shared with every ChooseTagAdapter made here. The view-model
     * observer refills it in place, so it must not be reassigned.
     */
    private List<ChooseTagItem> industryTags = new ArrayList<>();
    /**
     * Holds positions into industryTags in the order they were tapped, at most three of them. That
     * order fixes the order of names in the industry text.
     */
    List<Integer> selectedIndustries = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financing_demand_of_creditor);
        initViews();
        setListeners();
        // initViews must run first, because setListeners and initData both dereference the view
        // fields it assigns.
        initData();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        vBack = findViewById(R.id.v_back);
        tvSave = findViewById(R.id.tv_save);
        vExpectedFund = findViewById(R.id.v_expected_fund);
        tvExpectedFund = findViewById(R.id.tv_expected_fund);
        vMaxInterest = findViewById(R.id.v_max_interest);
        tvMaxInterest = findViewById(R.id.tv_max_interest);
        vFinancingDuration = findViewById(R.id.v_financing_duration);
        tvFinancingDuration = findViewById(R.id.tv_financing_duration);
        vProvideRiskControl = findViewById(R.id.v_provide_risk_control);
        tvProvideRiskControl = findViewById(R.id.tv_provide_risk_control);
        vBelongedIndustry = findViewById(R.id.v_belonged_industry);
        tvBelongedIndustry = findViewById(R.id.tv_belonged_industry);
        vBelongedRegion = findViewById(R.id.v_belonged_region);
        tvBelongedRegion = findViewById(R.id.tv_belonged_region);
        vSourceOfRepayment = findViewById(R.id.v_source_of_repayment);
        tvSourceOfRepayment = findViewById(R.id.tv_source_of_repayment);
        vGuaranteeType = findViewById(R.id.v_guarantee_type);
        tvGuaranteeType = findViewById(R.id.tv_guarantee_type);
        vValueOfGuarantee = findViewById(R.id.v_value_of_guarantee);
        tvValueOfGuarantee = findViewById(R.id.tv_value_of_guarantee);
        group = findViewById(R.id.group);
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        vBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        vExpectedFund.setOnClickListener(this);
        vMaxInterest.setOnClickListener(this);
        vFinancingDuration.setOnClickListener(this);
        vProvideRiskControl.setOnClickListener(this);
        vBelongedIndustry.setOnClickListener(this);
        vBelongedRegion.setOnClickListener(this);
        vSourceOfRepayment.setOnClickListener(this);
        vGuaranteeType.setOnClickListener(this);
        vValueOfGuarantee.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The extra is cast straight to the entity. When the extra is absent the result is null,
        // every field keeps its layout text, and isProvideControl stays "0".
        financingDemandOfCreditRights =
                (FinancingDemandOfCreditRights) getIntent().getSerializableExtra(FINANCING_DEMAND_OF_CREDITOR);
        if (financingDemandOfCreditRights != null) {
            tvExpectedFund.setText(String.valueOf(financingDemandOfCreditRights.getExpectedFinancingFund()));
            tvBelongedIndustry.setText(financingDemandOfCreditRights.getBelongedIndustry());
            tvBelongedRegion.setText(financingDemandOfCreditRights.getBelongedRegion());
            tvMaxInterest.setText(financingDemandOfCreditRights.getMaxInterest());
            tvFinancingDuration.setText(financingDemandOfCreditRights.getFinancingDuration());
            tvSourceOfRepayment.setText(financingDemandOfCreditRights.getSourceOfRepayment());
            tvGuaranteeType.setText(financingDemandOfCreditRights.getGuaranteeType());
            tvValueOfGuarantee.setText(financingDemandOfCreditRights.getValueOfGuarantee());
            // Any non-null value other than "0" counts as yes and shows the guarantee group. A
            // null value leaves the risk-control text and the flag unchanged.
            if (financingDemandOfCreditRights.getProvideRiskControl() != null) {
                if ("0".equals(financingDemandOfCreditRights.getProvideRiskControl())) {
                    tvProvideRiskControl.setText(getResources().getString(R.string.no));
                } else {
                    tvProvideRiskControl.setText(getResources().getString(R.string.yes));
                    isProvideControl = "1";
                    group.setVisibility(View.VISIBLE);
                }
            }
        }

        // This adapter is not attached to any view. openIndustryDialog replaces it with one bound
        // to the dialog's grid.
        industryAdapter = new ChooseTagAdapter(this, industryTags);
        // On each emission the shared list is cleared and refilled, then the current
        // industryAdapter is notified, so an open dialog grid shows the new tags.
        ViewModelProviders.of(this).get(ChooseTagViewModel.class).getIndustryTags().observe(this, list -> {
            industryTags.clear();
            industryTags.addAll(list);
            industryAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onClick(View v) {
        // One Intent is built per click. Only the edit, save and region cases fill it, and the
        // other cases ignore it.
        Intent it = new Intent();
        switch (v.getId()) {
            case R.id.v_back:
                finish();
                break;
            case R.id.tv_save:
                // A fresh object is built, so nothing from the incoming one survives except what
                // is still shown on screen. With risk control "0", the guarantee fields are left
                // unset even if their views hold text.
                financingDemandOfCreditRights = new FinancingDemandOfCreditRights();
                financingDemandOfCreditRights.setExpectedFinancingFund(tvExpectedFund.getText().toString().trim());
                financingDemandOfCreditRights.setMaxInterest(tvMaxInterest.getText().toString().trim());
                financingDemandOfCreditRights.setFinancingDuration(tvFinancingDuration.getText().toString().trim());
                financingDemandOfCreditRights.setBelongedIndustry(tvBelongedIndustry.getText().toString().trim());
                financingDemandOfCreditRights.setBelongedRegion(tvBelongedRegion.getText().toString().trim());
                financingDemandOfCreditRights.setSourceOfRepayment(tvSourceOfRepayment.getText().toString().trim());
                financingDemandOfCreditRights.setProvideRiskControl(isProvideControl);
                if ("1".equals(isProvideControl)) {
                    financingDemandOfCreditRights.setGuaranteeType(tvGuaranteeType.getText().toString().trim());
                    financingDemandOfCreditRights.setValueOfGuarantee(tvValueOfGuarantee.getText().toString().trim());
                }
                // The result carries the object under the same key it arrived with, and finish()
                // delivers it to the caller.
                it.putExtra(FINANCING_DEMAND_OF_CREDITOR, financingDemandOfCreditRights);
                setResult(RESULT_OK, it);
                finish();
                break;

            case R.id.v_expected_fund:
                currentEditing = EXPECTED_FUND;
                it.setClass(this, OneLineEditActivity.class);
                // The same string resource serves as both the editor's title and its hint.
                it.putExtra("title", getResources().getString(R.string.expected_fund));
                it.putExtra("hint", getResources().getString(R.string.expected_fund));
                // The current text is passed as a CharSequence so the editor opens pre-filled with
                // the existing value.
                it.putExtra("content", tvExpectedFund.getText());
                startActivityForResult(it, 1);
                break;
            case R.id.v_max_interest:
                currentEditing = MAX_INTEREST;
                it.setClass(this, OneLineEditActivity.class);
                it.putExtra("title", getResources().getString(R.string.max_interest));
                it.putExtra("hint", getResources().getString(R.string.max_interest));
                it.putExtra("content", tvMaxInterest.getText());
                startActivityForResult(it, 1);
                break;
            case R.id.v_financing_duration:
                currentEditing = FINANCING_DURATION;
                it.setClass(this, OneLineEditActivity.class);
                it.putExtra("title", getResources().getString(R.string.financing_duration));
                it.putExtra("hint", getResources().getString(R.string.financing_duration));
                it.putExtra("content", tvFinancingDuration.getText());
                startActivityForResult(it, 1);
                break;
            case R.id.v_provide_risk_control:
                // The first option means yes and the second means no. Each one updates the label,
                // the flag and the guarantee group together so the three stay in step.
                DialogUtil.createBottomAlternativeDialog(this, getResources().getString(R.string.provide_risk_control),
                        getResources().getString(R.string.yes), getResources().getString(R.string.no),
                        new DialogUtil.OnOptionClickListener() {
                            @Override
                            public void firstOptionClicked() {
                                tvProvideRiskControl.setText(R.string.yes);
                                isProvideControl = "1";
                                group.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void secondOptionClicked() {
                                tvProvideRiskControl.setText(R.string.no);
                                isProvideControl = "0";
                                group.setVisibility(View.GONE);
                            }
                        });
                break;
            case R.id.v_belonged_industry:
                openIndustryDialog();
                break;
            // The region picker is started without a result. Its answer is taken from the "region"
            // extra in onNewIntent, and the current region is passed as "choseRegion".
            case R.id.v_belonged_region:
                it.setClass(this, ChooseProvinceActivity.class);
                it.putExtra("choseRegion", tvBelongedRegion.getText().toString());
                it.putExtra("fromWhere", 4);
                startActivity(it);
                break;
            case R.id.v_source_of_repayment:
                currentEditing = SOURCE_OF_REPAYMENT;
                it.setClass(this, OneLineEditActivity.class);
                it.putExtra("title", getResources().getString(R.string.source_of_repayment));
                it.putExtra("hint", getResources().getString(R.string.source_of_repayment));
                it.putExtra("content", tvSourceOfRepayment.getText());
                startActivityForResult(it, 1);
                break;
            case R.id.v_guarantee_type:
                currentEditing = GUARANTEE_TYPE;
                it.setClass(this, OneLineEditActivity.class);
                it.putExtra("title", getResources().getString(R.string.guarantee_type));
                it.putExtra("hint", getResources().getString(R.string.guarantee_type));
                it.putExtra("content", tvGuaranteeType.getText());
                startActivityForResult(it, 1);
                break;
            case R.id.v_value_of_guarantee:
                currentEditing = VALUE_OF_GUARANTEE;
                it.setClass(this, OneLineEditActivity.class);
                it.putExtra("title", getResources().getString(R.string.value_of_guarantee));
                it.putExtra("hint", getResources().getString(R.string.value_of_guarantee));
                it.putExtra("content", tvValueOfGuarantee.getText());
                startActivityForResult(it, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty reply leaves every field as it was, but setSaveState below still
        // runs.
        if (resultCode == RESULT_OK && null != data) {
            switch (currentEditing) {
                case EXPECTED_FUND:
                    tvExpectedFund.setText(String.valueOf(data.getStringExtra("content")));
                    break;
                case MAX_INTEREST:
                    tvMaxInterest.setText(String.valueOf(data.getStringExtra("content")));
                    break;
                case FINANCING_DURATION:
                    tvFinancingDuration.setText(String.valueOf(data.getStringExtra("content")));
                    break;
                case SOURCE_OF_REPAYMENT:
                    tvSourceOfRepayment.setText(String.valueOf(data.getStringExtra("content")));
                    break;
                case GUARANTEE_TYPE:
                    tvGuaranteeType.setText(String.valueOf(data.getStringExtra("content")));
                    break;
                case VALUE_OF_GUARANTEE:
                    tvValueOfGuarantee.setText(String.valueOf(data.getStringExtra("content")));
                    break;
            }
        }
        // The save state is checked after every edit result, whichever field was edited.
        setSaveState();
    }

    /**
     * The five views checked here are fund, interest, duration, industry and region. Repayment
     * source and the guarantee fields do not affect whether save is enabled.
     */
    private void setSaveState() {
        List<TextView> views = new ArrayList<>();
        views.add(tvExpectedFund);
        views.add(tvMaxInterest);
        views.add(tvFinancingDuration);
        views.add(tvBelongedIndustry);
        views.add(tvBelongedRegion);
        // The save button follows TextViewNotEmptyUtil.allNotEmpty over the five views. For
        // example, with the region still empty, save stays disabled.
        if (TextViewNotEmptyUtil.allNotEmpty(views)) {
            tvSave.setEnabled(true);
        } else {
            tvSave.setEnabled(false);
        }
    }

    private void openIndustryDialog() {
        // The dialog is shown before DialogUtil.setBottomDialogConfig applies the bottom-tag
        // layout to its window. The lookups below read from that layout.
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.BottomDialog).create();
        dialog.show();
        DialogUtil.setBottomDialogConfig(dialog, R.layout.dialog_bottom_tag_choose);
        // If the window is null, the dialog stays on screen with no listeners or adapter attached.
        if (dialog.getWindow() != null) {
            TextView tvCancel = dialog.getWindow().findViewById(R.id.tv_cancel);
            tvCancel.setOnClickListener(v -> dialog.dismiss());

            TextView tvComplete = dialog.getWindow().findViewById(R.id.tv_complete);
            tvComplete.setOnClickListener(v -> {
                dialog.dismiss();
                // The names are joined with a full-width comma in tap order. For example, with
                // selectedIndustries [2, 0] and tags A, B, C, the text becomes "C，A".
                String industryString = "";
                for (int i = 0; i < selectedIndustries.size(); i++) {
                    if (i != 0) {
                        industryString += "，";
                    }
                    industryString = industryString.concat(industryTags.get(selectedIndustries.get(i)).getText());
                }
                tvBelongedIndustry.setText(industryString);
            });

            TextView tvTitle = dialog.getWindow().findViewById(R.id.tv_title);
            tvTitle.setText(getResources().getString(R.string.choose_belonged_industry));

            GridView gridView = dialog.getWindow().findViewById(R.id.grid_view);
            // A new adapter is made on each open and stored in the field, so later view-model
            // updates notify the grid that is actually visible.
            industryAdapter = new ChooseTagAdapter(this, industryTags);
            gridView.setAdapter(industryAdapter);
            gridView.setOnItemClickListener((parent, view, position, id) -> {
                // An enabled cell is read as already selected and is deselected. The cast to
                // Integer makes remove() drop the value equal to position, not the element at that
                // index.
                if (view.isEnabled()) {
                    selectedIndustries.remove((Integer)position);
                    industryTags.get(position).setSelected(false);
                } else {
                    // Selection stops at three. With three tags already chosen, tapping a fourth
                    // unselected tag does nothing.
                    if (selectedIndustries.size() < 3) {
                        industryTags.get(position).setSelected(true);
                        selectedIndustries.add(position);
                    }
                }
                // Every tap triggers a full redraw so each cell's look matches the selected flags
                // in industryTags.
                industryAdapter.notifyDataSetChanged();
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The region is taken from the "region" extra. If the extra is absent, getStringExtra
        // returns null and the region text is cleared, then the save state is checked again.
        tvBelongedRegion.setText(intent.getStringExtra("region"));
        setSaveState();
    }
}
