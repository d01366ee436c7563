/*
 * Collects an investor's preferred industries and funding rounds through two bottom-dialog tag
 * pickers, then opens the license upload screen. The tag lists come from ChooseTagViewModel's
 * LiveData and are refilled in place, so the adapters that share them stay valid. Selections are
 * stored as positions into those lists, in click order. Confirming a picker writes the chosen tag
 * texts into its TextView. Text watchers on both TextViews enable the next button only while both
 * hold non-blank text. The next step adds the two strings to the extras this screen was started
 * with.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import java.util.ArrayList;
import java.util.List;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.adapter.ChooseTagAdapter;
import pelvaro.feirui.com.pelvaro.adapter.ChooseTagItem;
import pelvaro.feirui.com.pelvaro.utils.DialogUtil;
import pelvaro.feirui.com.pelvaro.utils.ParamUtil;
import pelvaro.feirui.com.pelvaro.viewModel.ChooseTagViewModel;

public class InvestPreferenceActivity extends BaseActivity implements View.OnClickListener {

    private View vBack;
    private TextView tvInvestmentIndustry;
    private TextView tvInvestmentRounds;
    private TextView tvNexStep;

    private List<ChooseTagItem> industryTags = new ArrayList<>();
    /**
     * Positions into industryTags in the order they were picked; the same position is never added
     * twice, because a second click on the same tag removes it.
     */
    List<Integer> selectedIndustries = new ArrayList<>();
    private ChooseTagAdapter industryAdapter;
    private ChooseTagAdapter roundAdapter;
    private List<ChooseTagItem> roundTags = new ArrayList<>();
    /**
     * Positions into roundTags, kept the same way as selectedIndustries.
     */
    List<Integer> selectedRounds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invest_preference);
        initViews();
        setListeners();
        initData();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        vBack = findViewById(R.id.v_back);
        tvInvestmentIndustry = findViewById(R.id.tv_choose_investment_industry);
        tvInvestmentRounds = findViewById(R.id.tv_choose_investment_rounds);
        tvNexStep = findViewById(R.id.tv_next_step);
    }

    /**
     * 设置点击监听器
     */
    private void setListeners() {
        vBack.setOnClickListener(this);
        tvInvestmentIndustry.setOnClickListener(this);
        tvInvestmentRounds.setOnClickListener(this);
        tvNexStep.setOnClickListener(this);
        // Both watchers repeat the same check, so a change to either TextView re-evaluates the
        // next button against both.
        tvInvestmentIndustry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, industries "A" with empty rounds leaves the button disabled; it is
                // enabled only once both contain non-whitespace text.
                if (tvInvestmentIndustry.getText().toString().trim().length() > 0
                        && tvInvestmentRounds.getText().toString().trim().length() > 0) {
                    tvNexStep.setEnabled(true);
                } else {
                    tvNexStep.setEnabled(false);
                }
            }
        });
        tvInvestmentRounds.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (tvInvestmentIndustry.getText().toString().trim().length() > 0
                        && tvInvestmentRounds.getText().toString().trim().length() > 0) {
                    tvNexStep.setEnabled(true);
                } else {
                    tvNexStep.setEnabled(false);
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // These adapter fields are reassigned each time a dialog opens. The observers below notify
        // whichever instance the field holds at that moment.
        industryAdapter = new ChooseTagAdapter(this, industryTags);
        roundAdapter = new ChooseTagAdapter(this, roundTags);
        ChooseTagViewModel chooseTagViewModel = ViewModelProviders.of(this).
                get(ChooseTagViewModel.class);
        chooseTagViewModel.getIndustryTags().observe(this, chooseTagItems -> {
            // Clearing and re-adding, instead of assigning a new list, keeps the list instance
            // that the adapters were built with.
            industryTags.clear();
            industryTags.addAll(chooseTagItems);
            industryAdapter.notifyDataSetChanged();
        });
        chooseTagViewModel.getRoundTags().observe(this, chooseTagItems -> {
            roundTags.clear();
            roundTags.addAll(chooseTagItems);
            roundAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_choose_investment_industry:
                // The dialog is shown first, and its views are looked up in the window only after
                // setBottomDialogConfig installs dialog_bottom_tag_choose.
                AlertDialog industryDialog = new AlertDialog.Builder(this, R.style.BottomDialog).create();
                industryDialog.show();
                DialogUtil.setBottomDialogConfig(industryDialog, R.layout.dialog_bottom_tag_choose);
                if (industryDialog.getWindow() != null) {
                    ((TextView) industryDialog.getWindow().findViewById(R.id.tv_cancel))
                            .setOnClickListener(v1 -> industryDialog.dismiss());
                    ((TextView) industryDialog.getWindow().findViewById(R.id.tv_complete))
                            .setOnClickListener(v12 -> {
                                industryDialog.dismiss();
                                // Tag texts are joined with a full-width comma in click order. For
                                // example, positions [2, 0] give the text of tag 2, then "，", then
                                // the text of tag 0. No selection yields an empty string, which
                                // disables the next button through the watcher.
                                String string = "";
                                for (int i = 0; i < selectedIndustries.size(); i++) {
                                    if (i != 0) {
                                        string = string.concat("，");
                                    }
                                    string = string.concat(industryTags.get(selectedIndustries.get(i)).
                                            getText());
                                }
                                tvInvestmentIndustry.setText(string);
                            });
                    ((TextView) industryDialog.getWindow().findViewById(R.id.tv_title)).
                            setText(getResources().getString(R.string.choose_investment_industry));
                    GridView gridView = industryDialog.getWindow().findViewById(R.id.grid_view);
                    // A fresh adapter is built over the same industryTags list, so selected flags
                    // set on the items, and selectedIndustries, carry over between openings of the
                    // dialog.
                    industryAdapter = new ChooseTagAdapter(this, industryTags);
                    gridView.setAdapter(industryAdapter);
                    gridView.setOnItemClickListener((parent, view, position, id) -> {
                        // The clicked cell's enabled state decides the toggle. If it is enabled,
                        // the position is removed and the tag is unselected; otherwise the tag is
                        // selected and the position is appended.
                        if (view.isEnabled()) {
                            // Integer.valueOf makes this remove(Object), which removes the
                            // position by value; a plain int would remove by index.
                            selectedIndustries.remove(Integer.valueOf(position));
                            industryTags.get(position).setSelected(false);
                        } else {
                            industryTags.get(position).setSelected(true);
                            selectedIndustries.add(position);
                        }
                        industryAdapter.notifyDataSetChanged();
                    });
                }
                break;
            case R.id.tv_choose_investment_rounds:
                // Same flow as the industry picker, working on roundTags and selectedRounds.
                AlertDialog roundsDialog = new AlertDialog.Builder(this, R.style.BottomDialog).create();
                roundsDialog.show();
                DialogUtil.setBottomDialogConfig(roundsDialog, R.layout.dialog_bottom_tag_choose);
                if (roundsDialog.getWindow() != null) {
                    ((TextView) roundsDialog.getWindow().findViewById(R.id.tv_cancel))
                            .setOnClickListener(v1 -> roundsDialog.dismiss());
                    ((TextView) roundsDialog.getWindow().findViewById(R.id.tv_complete))
                            .setOnClickListener(v12 -> {
                                roundsDialog.dismiss();
                                String string = "";
                                for (int i = 0; i < selectedRounds.size(); i++) {
                                    if (i != 0) {
                                        string = string.concat("，");
                                    }
                                    string = string.concat(roundTags.get(selectedRounds.get(i)).
                                            getText());
                                }
                                tvInvestmentRounds.setText(string);
                            });
                    ((TextView) roundsDialog.getWindow().findViewById(R.id.tv_title)).
                            setText(getResources().getString(R.string.choose_investment_rounds));
                    GridView gridView = roundsDialog.getWindow().findViewById(R.id.grid_view);
                    roundAdapter = new ChooseTagAdapter(this, roundTags);
                    gridView.setAdapter(roundAdapter);
                    gridView.setOnItemClickListener((parent, view, position, id) -> {
                        if (view.isEnabled()) {
                            selectedRounds.remove(Integer.valueOf(position));
                            roundTags.get(position).setSelected(false);
                        } else {
                            roundTags.get(position).setSelected(true);
                            selectedRounds.add(position);
                        }
                        roundAdapter.notifyDataSetChanged();
                    });
                }
                break;
            case R.id.v_back:
                finish();
                break;
            case R.id.tv_next_step:
                Intent intent = new Intent(this, InvestorUploadLicenseActivity.class);
                // The incoming extras are extended and passed on. If this screen was started
                // without extras, the next screen gets neither the industry nor the rounds
                // strings.
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    bundle.putString(ParamUtil.INDUSTRY, tvInvestmentIndustry.getText().toString());
                    bundle.putString(ParamUtil.ROUNDS, tvInvestmentRounds.getText().toString());
                    intent.putExtras(bundle);
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
