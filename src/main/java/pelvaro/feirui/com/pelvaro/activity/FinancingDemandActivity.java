/*
 * Edits a project's financing demand (stage, expected fund, industry, region, valuation and share
 * transfer) and hands it back to the caller as a result. onCreate binds the views, attaches click
 * and text listeners, then fills the rows from a FinancingDemand passed under FINANCING_DEMAND and
 * starts observing tag lists from ChooseTagViewModel. Stage and industry are picked in bottom tag
 * dialogs whose choices are kept as index lists on the activity. The three numeric rows go out to
 * OneLineEditActivity and come back through onActivityResult, keyed by currentEditing, and the
 * region comes back through onNewIntent. setSaveState enables saving only when the four required
 * rows hold text, and saving packs all six rows into a fresh FinancingDemand before finishing with
 * RESULT_OK.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import java.util.ArrayList;
import java.util.List;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.adapter.ChooseTagAdapter;
import pelvaro.feirui.com.pelvaro.adapter.ChooseTagItem;
import pelvaro.feirui.com.pelvaro.entity.Project.FinancingDemand;
import pelvaro.feirui.com.pelvaro.utils.DialogUtil;
import pelvaro.feirui.com.pelvaro.viewModel.ChooseTagViewModel;

public class FinancingDemandActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key used both to receive the demand being edited and to return the saved one in the
     * result intent.
     */
    public static final String FINANCING_DEMAND = "financing_demand";

    /**
     * Holds the incoming demand, if any, only while the rows are filled. Save replaces it with a
     * newly built instance that carries just the six row values.
     */
    private FinancingDemand financingDemand;

    private View vBack, vFinancingStage, vExpectedFund, vBelongedIndustry, vBelongedRegion, vValueOfAssessment, vShareTransfer;
    private TextView tvSave, tvFinancingStage, tvExpectedFund, tvBelongedIndustry, tvBelongedRegion, tvValueOfAssessment, tvShareTransfer;
    /**
     * Both adapters are recreated each time their dialog opens, and the field is reassigned then.
     * The ViewModel observers notify whichever adapter the field currently holds, which is the one
     * on the open grid.
     */
    private ChooseTagAdapter industryAdapter, roundAdapter;
    /**
     * The tag items wrap the ViewModel data. The selected lists hold positions into those items,
     * in tap order. Item flags and positions live on the activity, so a reopened dialog shows the
     * earlier choice.
     */
    private List<ChooseTagItem> industryTags = new ArrayList<>();
    List<Integer> selectedIndustries = new ArrayList<>();
    private List<ChooseTagItem> roundTags = new ArrayList<>();
    List<Integer> selectedRounds = new ArrayList<>();

    /**
     * All three one-line edits use request code 1, so onActivityResult tells them apart by
     * currentEditing, not requestCode.
     */
    private final int EXPECTED_FUND = 1;
    private final int VALUE_OF_ASSESSMENT = 2;
    private final int SHARE_TRANSFER = 3;
    /**
     * Set just before each OneLineEditActivity launch. It stays 0 until the first launch, so a
     * result arriving earlier falls into the default branch.
     */
    private int currentEditing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financing_demand);

        // Order matters: setListeners uses views found in initViews, and initData fills the rows
        // after the watchers exist. Filling stage, industry and region therefore already runs
        // setSaveState on the initial values.
        initViews();
        setListeners();
        initData();
    }

    private void initViews() {
        vBack = findViewById(R.id.v_back);
        tvSave = findViewById(R.id.tv_save);
        vFinancingStage = findViewById(R.id.v_financing_stage);
        vExpectedFund = findViewById(R.id.v_expected_fund);
        vBelongedIndustry = findViewById(R.id.v_belonged_industry);
        vBelongedRegion = findViewById(R.id.v_belonged_region);
        vValueOfAssessment = findViewById(R.id.v_value_of_assessment);
        vShareTransfer = findViewById(R.id.v_share_transfer);

        tvFinancingStage = findViewById(R.id.tv_financing_stage);
        tvExpectedFund = findViewById(R.id.tv_expected_fund);
        tvBelongedIndustry = findViewById(R.id.tv_belonged_industry);
        tvBelongedRegion = findViewById(R.id.tv_belonged_region);
        tvValueOfAssessment = findViewById(R.id.tv_value_of_assessment);
        tvShareTransfer = findViewById(R.id.tv_share_transfer);
    }

    private void setListeners() {
        vBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        vFinancingStage.setOnClickListener(this);
        vExpectedFund.setOnClickListener(this);
        vBelongedIndustry.setOnClickListener(this);
        vBelongedRegion.setOnClickListener(this);
        vValueOfAssessment.setOnClickListener(this);
        vShareTransfer.setOnClickListener(this);

        // Only stage, region and industry are watched. The numeric rows call setSaveState
        // themselves from onActivityResult.
        tvFinancingStage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setSaveState();
            }
        });
        tvBelongedRegion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setSaveState();
            }
        });
        tvBelongedIndustry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setSaveState();
            }
        });
    }

    private void initData() {
        // Null when the screen is opened without an existing demand; the rows then keep their
        // layout text.
        financingDemand = (FinancingDemand) getIntent().getSerializableExtra(FINANCING_DEMAND);
        if (financingDemand != null) {
            tvFinancingStage.setText(financingDemand.getFinancingStage());
            tvExpectedFund.setText(String.valueOf(financingDemand.getExpectedFund()));
            tvBelongedIndustry.setText(financingDemand.getIndustry());
            tvBelongedRegion.setText(financingDemand.getRegion());
            tvValueOfAssessment.setText(String.valueOf(financingDemand.getValueOfAssessment()));
            tvShareTransfer.setText(String.valueOf(financingDemand.getAlienShares()));
        }

        // Initial adapters over the shared tag lists. The dialogs wrap the same list objects in
        // new adapters, so data loaded here is what they show.
        industryAdapter = new ChooseTagAdapter(this, industryTags);
        roundAdapter = new ChooseTagAdapter(FinancingDemandActivity.this, roundTags);

        ChooseTagViewModel chooseTagViewModel = ViewModelProviders.of(this).get(ChooseTagViewModel.class);
        // Each emission refills the list in place instead of reassigning it, because every adapter
        // keeps a reference to this exact list.
        chooseTagViewModel.getIndustryTags().observe(this, tagItems -> {
            industryTags.clear();
            industryTags.addAll(tagItems);
            industryAdapter.notifyDataSetChanged();
        });
        chooseTagViewModel.getRoundTags().observe(this, tagItems -> {
            roundTags.clear();
            roundTags.addAll(tagItems);
            roundAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onClick(View view) {
        // One Intent serves every branch: it becomes the result for save, or the launch intent for
        // the edit and region screens.
        Intent intent = new Intent();

        switch (view.getId()) {
            case R.id.v_back:
                // 返回
                finish();
                break;
            case R.id.tv_save:
                // 保存
                financingDemand = new FinancingDemand();
                financingDemand.setFinancingStage(tvFinancingStage.getText().toString());
                financingDemand.setExpectedFund(tvExpectedFund.getText().toString());
                financingDemand.setIndustry(tvBelongedIndustry.getText().toString());
                financingDemand.setRegion(tvBelongedRegion.getText().toString());
                financingDemand.setAlienShares(tvShareTransfer.getText().toString());
                financingDemand.setValueOfAssessment(tvValueOfAssessment.getText().toString());
                intent.putExtra(FINANCING_DEMAND, financingDemand);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.v_financing_stage:
                // 融资阶段
                AlertDialog roundDialog = new AlertDialog.Builder(this, R.style.BottomDialog).create();
                // The dialog is shown first and then given its layout by DialogUtil. Only after
                // that are its views looked up through the window, hence the null check on
                // getWindow().
                roundDialog.show();
                DialogUtil.setBottomDialogConfig(roundDialog, R.layout.dialog_bottom_tag_choose);
                if (roundDialog.getWindow() != null) {
                    TextView tvCancel = roundDialog.getWindow().findViewById(R.id.tv_cancel);
                    tvCancel.setOnClickListener(v -> roundDialog.dismiss());
                    TextView tvComplete = roundDialog.getWindow().findViewById(R.id.tv_complete);
                    // Complete joins the chosen tag texts in selection order with a full-width
                    // comma. With selectedRounds [4] the row gets just tag 4's text. An empty
                    // selection writes an empty string, which the watcher turns into a disabled
                    // save.
                    tvComplete.setOnClickListener(v -> {
                        roundDialog.dismiss();
                        String roundString = "";
                        for (int i = 0; i < selectedRounds.size(); i++) {
                            if (i != 0) {
                                roundString = roundString.concat("，");
                            }
                            roundString = roundString.concat(roundTags.get(selectedRounds.get(i)).getText());
                        }
                        tvFinancingStage.setText(roundString);
                    });
                    TextView textView = roundDialog.getWindow().findViewById(R.id.tv_title);
                    textView.setText(getResources().getString(R.string.choose_investment_rounds));
                    GridView roundGrid = roundDialog.getWindow().findViewById(R.id.grid_view);
                    roundAdapter = new ChooseTagAdapter(FinancingDemandActivity.this, roundTags);
                    roundGrid.setAdapter(roundAdapter);
                    // The tapped cell's isEnabled() picks the branch. When true, the position is
                    // deselected. Otherwise it is selected only while no round is chosen, so a
                    // second round needs the first removed. The (Integer) cast makes remove drop
                    // the value i rather than the element at index i: with selectedRounds [4],
                    // remove(4) by index would throw, while remove((Integer) 4) empties the list.
                    roundGrid.setOnItemClickListener((adapterView, view1, i, l) -> {
                        if (view1.isEnabled()) {
                            selectedRounds.remove((Integer) i);
                            roundTags.get(i).setSelected(false);
                        } else {
                            if (selectedRounds.size() < 1) {
                                roundTags.get(i).setSelected(true);
                                selectedRounds.add(i);
                            }
                        }
                        roundAdapter.notifyDataSetChanged();
                    });
                }
                break;
            case R.id.v_expected_fund:
                // 期望融资金额
                currentEditing = EXPECTED_FUND;
                intent.setClass(this, OneLineEditActivity.class);
                intent.putExtra("title", getResources().getString(R.string.expected_fund));
                intent.putExtra("hint", getResources().getString(R.string.expected_fund));
                intent.putExtra("content", tvExpectedFund.getText());
                startActivityForResult(intent, 1);
                break;
            case R.id.v_belonged_industry:
                // 所属行业
                AlertDialog industryDialog = new AlertDialog.Builder(this, R.style.BottomDialog).create();
                industryDialog.show();
                DialogUtil.setBottomDialogConfig(industryDialog, R.layout.dialog_bottom_tag_choose);
                if (industryDialog.getWindow() != null) {
                    TextView tvCancel = industryDialog.getWindow().findViewById(R.id.tv_cancel);
                    tvCancel.setOnClickListener(v -> industryDialog.dismiss());
                    TextView tvComplete = industryDialog.getWindow().findViewById(R.id.tv_complete);
                    // Same join as for rounds: selectedIndustries [2, 0] gives tag 2's text, a
                    // full-width comma, then tag 0's text, because order follows taps, not
                    // positions.
                    tvComplete.setOnClickListener(v -> {
                        industryDialog.dismiss();
                        String industryString = "";
                        for (int i = 0; i < selectedIndustries.size(); i++) {
                            if (i != 0) {
                                industryString = industryString.concat("，");
                            }
                            industryString = industryString.concat(industryTags.get(selectedIndustries.get(i)).getText());
                        }
                        tvBelongedIndustry.setText(industryString);
                    });
                    TextView textView = industryDialog.getWindow().findViewById(R.id.tv_title);
                    textView.setText(getResources().getString(R.string.choose_belonged_industry));
                    GridView industryGrid = industryDialog.getWindow().findViewById(R.id.grid_view);
                    industryAdapter = new ChooseTagAdapter(FinancingDemandActivity.this, industryTags);
                    industryGrid.setAdapter(industryAdapter);
                    // Same toggle as the round grid, but up to three industries may be selected. A
                    // fourth tap on an unselected cell changes nothing except a redraw.
                    industryGrid.setOnItemClickListener((adapterView, view1, i, l) -> {
                        if (view1.isEnabled()) {
                            selectedIndustries.remove((Integer) i);
                            industryTags.get(i).setSelected(false);
                        } else {
                            if (selectedIndustries.size() < 3) {
                                industryTags.get(i).setSelected(true);
                                selectedIndustries.add(i);
                            }
                        }
                        industryAdapter.notifyDataSetChanged();
                    });
                }
                break;
            case R.id.v_belonged_region:
                // 所属地区
                intent.setClass(this, ChooseProvinceActivity.class);
                intent.putExtra("choseRegion", tvBelongedRegion.getText().toString());
                intent.putExtra("fromWhere", 3);
                startActivity(intent);
                break;
            case R.id.v_value_of_assessment:
                // 估值
                currentEditing = VALUE_OF_ASSESSMENT;
                intent.setClass(this, OneLineEditActivity.class);
                intent.putExtra("title", getResources().getString(R.string.value_of_assessment));
                intent.putExtra("hint", getResources().getString(R.string.value_of_assessment));
                intent.putExtra("content", tvValueOfAssessment.getText());
                startActivityForResult(intent, 1);
                break;
            case R.id.v_share_transfer:
                // 转让股份
                currentEditing = SHARE_TRANSFER;
                intent.setClass(this, OneLineEditActivity.class);
                intent.putExtra("title", getResources().getString(R.string.share_transfer));
                intent.putExtra("hint", getResources().getString(R.string.share_transfer));
                intent.putExtra("content", tvShareTransfer.getText());
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or data-less results leave every row unchanged. getStringExtra is passed
        // through String.valueOf(Object), so a missing "content" extra shows as the text "null".
        if (resultCode == RESULT_OK && data != null) {
            switch (currentEditing) {
                case EXPECTED_FUND:
                    tvExpectedFund.setText(String.valueOf(data.getStringExtra("content")));
                    setSaveState();
                    break;
                case VALUE_OF_ASSESSMENT:
                    tvValueOfAssessment.setText(String.valueOf(data.getStringExtra("content")));
                    setSaveState();
                    break;
                case SHARE_TRANSFER:
                    tvShareTransfer.setText(String.valueOf(data.getStringExtra("content")));
                    setSaveState();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only stage, expected fund, industry and region are required; valuation and share transfer
     * never affect the button. Example: stage "A", fund "100", industry "X", region "" leaves save
     * disabled.
     */
    private void setSaveState() {
        if (TextUtils.isEmpty(tvFinancingStage.getText())
                || TextUtils.isEmpty(tvExpectedFund.getText())
                || TextUtils.isEmpty(tvBelongedIndustry.getText())
                || TextUtils.isEmpty(tvBelongedRegion.getText())) {
            tvSave.setEnabled(false);
        } else {
            tvSave.setEnabled(true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Replaces the region row with the new intent's "region" extra. The region watcher then
        // re-runs setSaveState, so a cleared region disables save.
        tvBelongedRegion.setText(intent.getStringExtra("region"));
    }
}
