/*
 * Shows the detail page of one project and lets the viewer follow its owner, collect it, comment
 * on it, share it, chat with the owner or delete it. onCreate binds views first, because initViews
 * also reads the type and project_id extras that initData passes to
 * ProjectDetailActivityViewModel. The LiveData observer fills text views and refills in place the
 * lists the RecyclerView adapters already hold. It also seeds haveConcerned and haveCollected.
 * Clicks either open dialogs or POST through OkHttpUtil, and the callback classes in this package
 * then read and write this activity's package-private fields on the UI thread.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hymane.expandtextview.ExpandTextView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.adapter.CommentAdapter;
import pelvaro.feirui.com.pelvaro.adapter.FinancingHistoryDisplayAdapter;
import pelvaro.feirui.com.pelvaro.adapter.OperationStateDisplayAdapter;
import pelvaro.feirui.com.pelvaro.adapter.TeamMemberDisplayAdapter;
import pelvaro.feirui.com.pelvaro.bean.ProjectInfoBean;
import pelvaro.feirui.com.pelvaro.utils.ConstantUtil;
import pelvaro.feirui.com.pelvaro.utils.OkHttpUtil;
import pelvaro.feirui.com.pelvaro.utils.SharedPreferencesHelper;
import pelvaro.feirui.com.pelvaro.utils.ToastUtil;
import pelvaro.feirui.com.pelvaro.utils.UrlUtil;
import pelvaro.feirui.com.pelvaro.view.ChooseSharePlatformDialog;
import pelvaro.feirui.com.pelvaro.view.KeyMapDialog;
import pelvaro.feirui.com.pelvaro.view.WarmPromptDialog;
import pelvaro.feirui.com.pelvaro.viewModel.ProjectDetailActivityViewModel;

public class ProjectDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * shareUrl, shareTitle and shareDescription stay null until the first non-null project info
     * with base_info arrives, and toWeChat uses whatever they hold then.
     */
    private String shareUrl;
    /**
     * Package-private so MakeCommentCallback can ask it to reload after a comment is posted.
     */
    ProjectDetailActivityViewModel mViewModel;
    private View vBack;
    private View dividerAboveAdvantage;
    private TextView tvBelongedRegion, tvBelongedIndustry, tvMaxInterest, tvFinancingDuration, tvSourceOfRepayment, tvFinancingFund, tvProvideRiskControl, tvGuaranteeType,
            tvValueOfGuarantee, tvAdvantageResource, tvCompetitor, tvProfitMode, tvTargetUser, tvValueOfAssessment, tvExpectedFund, tvFinancingStage,
            tvName, tvIntroduction, tvTransferShare, tvTitle, tvState, tvType, tvEditOperationState, tvEditFinancingHistory, tvEditTeamMember, tvEditBaseInfo,
            tvEditMarketAnalyze, tvEditProjectAdvantage, tvEditProjectSummarize, tvEditCompanyInfo, tvCollectNum, tvScanNum, tvCompanyName, tvCorporateRepresentative,
            tvRegisterFund, tvRegisterTime, tvDelete, tvMakeComments, tvChat, labelFinancing, labelSummarize, labelAdvantage,
            labelSourceOfPayment, labelTypeOfGuarantee, labelValueOfGuarantee, labelValueOfAssessment, labelShareTransfer;
    /**
     * Package-private because CollectOrCancelCallback and ConcernOrCancelCallback relabel these
     * views after a toggle succeeds.
     */
    TextView tvAddToCollection, tvConcern;
    private ExpandTextView etvProjectSummarize, etvProjectAdvantage;
    RecyclerView rvTeamMember, rvFinancingHistory, rvOperationState;
    private TeamMemberDisplayAdapter teamMemberDisplayAdapter;
    private FinancingHistoryDisplayAdapter financingHistoryDisplayAdapter;
    private OperationStateDisplayAdapter operationStateDisplayAdapter;
    private CommentAdapter commentAdapter;
    /**
     * Each list is handed to its adapter in initViews, so data is updated with clear and addAll on
     * these same instances. Assigning a new list would leave the adapter showing the old one.
     */
    private List<ProjectInfoBean.InforBean.FinancHistoryBean> financingHistoryList = new ArrayList<>();
    private List<ProjectInfoBean.InforBean.ProjectProgressBean> operationStateList = new ArrayList<>();
    private List<ProjectInfoBean.InforBean.TeamMemberBean> teamMemberList = new ArrayList<>();
    private List<ProjectInfoBean.InforBean.CommentBean> commentList = new ArrayList<>();
    private Group groupTeamMember, groupHistory, groupState, groupMarket, groupCompany, groupCreditor, groupComments, groupStock;
    /**
     * Read from the type extra, which defaults to 0. Value 1 selects the stock section in initData
     * and value 2 the creditor section. The value is also sent with the delete request.
     */
    int type;
    /**
     * Read from the project_id extra, which defaults to 0. It is used for loading, collecting,
     * commenting and deleting.
     */
    int projectId;
    private ChooseSharePlatformDialog sharePlatformDialog;
    /**
     * Holds the latest observed value, possibly null. The chat flow and the chat callbacks read
     * its base_info for the owner's user id and mobile.
     */
    ProjectInfoBean.InforBean projectInfo;
    private ImageView ivTitle;
    private String shareTitle, shareDescription;
    /**
     * Created once in initViews. MakeCommentCallback dismisses it after a comment succeeds.
     */
    KeyMapDialog keyMapDialog;
    /**
     * Shared by the delete prompt and the chat-cost prompt in ClickCommunicationCallback. Each new
     * prompt overwrites this field, and each confirm lambda reads the field to dismiss it.
     */
    WarmPromptDialog warmPromptDialog;
    /**
     * Seeded from the attention and collect values in initData and flipped by the toggle callbacks
     * on code 200. haveConcerned is also half of the condition checked in toChat.
     */
    boolean haveConcerned, haveCollected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_detail);
        setStatusBarColor(R.color.colorAccent);
        // initViews must come before setListeners and initData, because both use the views it
        // looks up and initData needs type and projectId.
        initViews();
        setListeners();
        // The second argument is the default passed to the helper. A non-empty miShuID makes the
        // chat button open ChatRoomActivity with it directly.
        miShuID = (String) new SharedPreferencesHelper(this, ConstantUtil.LOGIN_CONFIG).getSharedPreference(ConstantUtil.XIAOMISHUID, "13800000000");
        initData();
    }

    private void initViews() {
        vBack = findViewById(R.id.v_back);
        tvTitle = findViewById(R.id.tv_title);
        ivTitle = findViewById(R.id.iv_title);
        tvName = findViewById(R.id.tv_name);
        tvType = findViewById(R.id.tv_type);
        tvIntroduction = findViewById(R.id.tv_introduction);
        tvCollectNum = findViewById(R.id.tv_collect_num);
        tvScanNum = findViewById(R.id.tv_scan_num);
        tvCompanyName = findViewById(R.id.tv_company_name);
        tvCorporateRepresentative = findViewById(R.id.tv_corporate_representative);
        tvRegisterFund = findViewById(R.id.tv_register_fund);
        tvRegisterTime = findViewById(R.id.tv_register_time);
        tvBelongedRegion = findViewById(R.id.tv_existing_region);
        tvBelongedIndustry = findViewById(R.id.tv_belonged_industry);
        tvFinancingStage = findViewById(R.id.tv_financing_stage);
        tvValueOfAssessment = findViewById(R.id.tv_value_of_assessment);
        tvExpectedFund = findViewById(R.id.tv_expected_fund);
        tvTransferShare = findViewById(R.id.tv_share_transfer);
        tvFinancingFund = findViewById(R.id.tv_financing_amount);
        tvMaxInterest = findViewById(R.id.tv_max_interest);
        tvFinancingDuration = findViewById(R.id.tv_financing_duration);
        tvSourceOfRepayment = findViewById(R.id.tv_source_of_repayment);
        tvProvideRiskControl = findViewById(R.id.tv_provide_risk_control);
        tvGuaranteeType = findViewById(R.id.tv_guarantee_type);
        tvValueOfGuarantee = findViewById(R.id.tv_value_of_guarantee);
        etvProjectSummarize = findViewById(R.id.etv_project_summarize);
        etvProjectAdvantage = findViewById(R.id.etv_project_advantage);
        rvTeamMember = findViewById(R.id.rv_team_member);
        rvFinancingHistory = findViewById(R.id.rv_financing_history);
        rvOperationState = findViewById(R.id.rv_operation_state);
        tvTargetUser = findViewById(R.id.tv_target_users);
        tvProfitMode = findViewById(R.id.tv_profit_mode);
        tvCompetitor = findViewById(R.id.tv_competitor);
        tvAdvantageResource = findViewById(R.id.tv_advantage_resource);
        Group groupEdit = findViewById(R.id.edit_group);
        tvEditBaseInfo = findViewById(R.id.tv_edit_base_info);
        tvEditProjectSummarize = findViewById(R.id.tv_edit_project_summarize);
        tvEditProjectAdvantage = findViewById(R.id.tv_edit_project_advantage);
        tvEditTeamMember = findViewById(R.id.tv_edit_team_member);
        tvEditFinancingHistory = findViewById(R.id.tv_edit_financing_history);
        tvEditOperationState = findViewById(R.id.tv_edit_operation_state);
        tvEditMarketAnalyze = findViewById(R.id.tv_edit_market_analyze);
        tvEditCompanyInfo = findViewById(R.id.tv_edit_company_info);
        tvDelete = findViewById(R.id.tv_delete);
        tvState = findViewById(R.id.tv_state);
        Group groupMyselfScanning = findViewById(R.id.group_myself_scanning);
        Group groupOthersScanning = findViewById(R.id.group_others_scanning);
        tvConcern = findViewById(R.id.tv_concern);
        tvChat = findViewById(R.id.tv_chat);
        tvAddToCollection = findViewById(R.id.tv_add_to_collection);
        tvMakeComments = findViewById(R.id.tv_make_comments);
        groupStock = findViewById(R.id.stock_info_group);
        groupCreditor = findViewById(R.id.creditor_info_group);
        // groupEdit is only held locally and hidden here, so the edit buttons stay out of view.
        // groupCreditor starts hidden until initData sees type 2.
        groupEdit.setVisibility(View.GONE);
        groupCreditor.setVisibility(View.GONE);
        groupComments = findViewById(R.id.group_comments);
        labelFinancing = findViewById(R.id.label_financing);
        labelSummarize = findViewById(R.id.label_project_summarize);
        labelAdvantage = findViewById(R.id.label_project_advantage);
        dividerAboveAdvantage = findViewById(R.id.divider_above_project_advantage);
        labelSourceOfPayment = findViewById(R.id.label_source_of_repayment);
        labelTypeOfGuarantee = findViewById(R.id.label_guarantee_type);
        labelValueOfGuarantee = findViewById(R.id.label_value_of_guarantee);
        labelValueOfAssessment = findViewById(R.id.label_value_of_assessment);
        labelShareTransfer = findViewById(R.id.label_share_transfer);
        LinearLayoutManager teamMemberManager = new LinearLayoutManager(this);
        teamMemberManager.setOrientation(RecyclerView.VERTICAL);
        rvTeamMember.setLayoutManager(teamMemberManager);
        teamMemberDisplayAdapter = new TeamMemberDisplayAdapter(this, teamMemberList);
        rvTeamMember.setAdapter(teamMemberDisplayAdapter);
        LinearLayoutManager financingHistoryManager = new LinearLayoutManager(this);
        financingHistoryManager.setOrientation(RecyclerView.VERTICAL);
        rvFinancingHistory.setLayoutManager(financingHistoryManager);
        financingHistoryDisplayAdapter = new FinancingHistoryDisplayAdapter(this, financingHistoryList);
        rvFinancingHistory.setAdapter(financingHistoryDisplayAdapter);
        LinearLayoutManager operationStateManager = new LinearLayoutManager(this);
        operationStateManager.setOrientation(RecyclerView.VERTICAL);
        rvOperationState.setLayoutManager(operationStateManager);
        operationStateDisplayAdapter = new OperationStateDisplayAdapter(this, operationStateList);
        rvOperationState.setAdapter(operationStateDisplayAdapter);
        RecyclerView rvComments = findViewById(R.id.rv_comments);
        LinearLayoutManager commentsManager = new LinearLayoutManager(this);
        commentsManager.setOrientation(RecyclerView.VERTICAL);
        rvComments.setLayoutManager(commentsManager);
        commentAdapter = new CommentAdapter(this, commentList);
        rvComments.setAdapter(commentAdapter);
        // makeComment receives the text the dialog submits, which starts the MakeCommentCallback
        // round trip.
        keyMapDialog = new KeyMapDialog(getResources().getString(R.string.give_your_option), this::makeComment);
        // The extra defaults to true, so a caller that omits it gets the visitor controls and the
        // comment list. The owner view hides comments here, but initData shows them again when
        // comments exist.
        if (getIntent().getBooleanExtra("is_others_scanning", true)) {
            groupOthersScanning.setVisibility(View.VISIBLE);
            groupMyselfScanning.setVisibility(View.GONE);
            groupComments.setVisibility(View.VISIBLE);
        } else {
            groupOthersScanning.setVisibility(View.GONE);
            groupMyselfScanning.setVisibility(View.VISIBLE);
            groupComments.setVisibility(View.GONE);
        }
        // Must be read before initData runs, because the ViewModel request and the type-specific
        // layout both use these values.
        type = getIntent().getIntExtra("type", 0);
        projectId = getIntent().getIntExtra("project_id", 0);
        groupTeamMember = findViewById(R.id.group_team_member);
        groupHistory = findViewById(R.id.group_history);
        groupState = findViewById(R.id.group_state);
        groupMarket = findViewById(R.id.group_market);
        groupCompany = findViewById(R.id.group_company);
    }

    private void setListeners() {
        vBack.setOnClickListener(this);
        tvEditBaseInfo.setOnClickListener(this);
        tvEditProjectSummarize.setOnClickListener(this);
        tvEditProjectAdvantage.setOnClickListener(this);
        tvEditTeamMember.setOnClickListener(this);
        tvEditFinancingHistory.setOnClickListener(this);
        tvEditOperationState.setOnClickListener(this);
        tvEditMarketAnalyze.setOnClickListener(this);
        tvEditCompanyInfo.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvState.setOnClickListener(this);
        tvConcern.setOnClickListener(this);
        tvChat.setOnClickListener(this);
        tvAddToCollection.setOnClickListener(this);
        tvMakeComments.setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
    }

    private void initData() {
        // ViewModelProviders.of(this) scopes the ViewModel to this activity, so the same instance
        // is returned across configuration changes.
        mViewModel = ViewModelProviders.of(this).get(ProjectDetailActivityViewModel.class);
        // The observer runs for each value the LiveData emits while the activity is at least
        // started. A null value is stored but changes no views.
        mViewModel.getProjectInfo(type, projectId, 1).observe(this, projectInfo -> {
            this.projectInfo = projectInfo;
            if (this.projectInfo != null) {
                if (this.projectInfo.getBase_info() != null) {
                    // These are the share fields that toWeChat sends. The logo loaded below into
                    // ivTitle becomes the share thumbnail once Glide has set it.
                    shareUrl = this.projectInfo.getBase_info().getShare_link();
                    shareTitle = this.projectInfo.getBase_info().getPname();
                    shareDescription = this.projectInfo.getBase_info().getOne_word();
                    Glide.with(this).load(this.projectInfo.getBase_info().getLogo()).into(ivTitle);
                    tvTitle.setText(this.projectInfo.getBase_info().getPname());
                    tvName.setText(this.projectInfo.getBase_info().getPname());
                    //名称过长时缩小字号
                    if (tvName.getText().length() > 13) {
                        // getTextSize returns pixels but setTextSize(float) takes sp, so the
                        // result in pixels is the old size divided by 4 and multiplied by the
                        // scaled density. For example, 48 px at scaled density 3 becomes 12 sp,
                        // which is 36 px.
                        tvName.setTextSize(tvName.getTextSize() / 4);
                    }
                    tvIntroduction.setText(this.projectInfo.getBase_info().getOne_word());
                    // An introduction over 15 characters gets the same conversion divided by 3.
                    // For example, 45 px at scaled density 3 becomes 15 sp, which is 45 px.
                    if (tvIntroduction.getText().length() > 15) {
                        tvIntroduction.setTextSize(tvIntroduction.getTextSize() / 3);
                    }
                    tvCollectNum.setText(String.valueOf(this.projectInfo.getBase_info().getCollect_num()));
                    tvScanNum.setText(String.valueOf(this.projectInfo.getBase_info().getBroese_num()));
                    etvProjectSummarize.setContent(this.projectInfo.getBase_info().getOverview());
                    etvProjectAdvantage.setContent(this.projectInfo.getBase_info().getAdvantage());
                    // A missing or empty overview hides both the text and its label. An advantage
                    // hides the same way, but also hides the divider above it.
                    if (this.projectInfo.getBase_info().getOverview() == null || TextUtils.isEmpty(this.projectInfo.getBase_info().getOverview())) {
                        etvProjectSummarize.setVisibility(View.GONE);
                        labelSummarize.setVisibility(View.GONE);
                    }
                    if (this.projectInfo.getBase_info().getAdvantage() == null || TextUtils.isEmpty(this.projectInfo.getBase_info().getAdvantage())) {
                        labelAdvantage.setVisibility(View.GONE);
                        etvProjectAdvantage.setVisibility(View.GONE);
                        dividerAboveAdvantage.setVisibility(View.GONE);
                    }
                    // Approval 0 and 1 have their own labels, and any other value, including
                    // negative ones, shows the not-passed label.
                    if (this.projectInfo.getBase_info().getApprove() == 0) {
                        tvState.setText(getResources().getString(R.string.being_checked));
                    } else if (this.projectInfo.getBase_info().getApprove() == 1) {
                        tvState.setText(getResources().getString(R.string.checking_passed));
                    } else {
                        tvState.setText(getResources().getString(R.string.checking_not_passed));
                    }
                }
                // The section groups are only ever hidden by this observer, never shown again. A
                // later emission that brings data fills the list, but the group stays gone.
                if (this.projectInfo.getTeam_member() == null || this.projectInfo.getTeam_member().isEmpty()) {
                    groupTeamMember.setVisibility(View.GONE);
                } else {
                    teamMemberList.clear();
                    teamMemberList.addAll(projectInfo.getTeam_member());
                    teamMemberDisplayAdapter.notifyDataSetChanged();
                }
                if (this.projectInfo.getFinanc_history() == null || this.projectInfo.getFinanc_history().isEmpty()) {
                    groupHistory.setVisibility(View.GONE);
                } else {
                    financingHistoryList.clear();
                    financingHistoryList.addAll(projectInfo.getFinanc_history());
                    financingHistoryDisplayAdapter.notifyDataSetChanged();
                }
                if (this.projectInfo.getProject_progress() == null || this.projectInfo.getProject_progress().isEmpty()) {
                    groupState.setVisibility(View.GONE);
                } else {
                    operationStateList.clear();
                    operationStateList.addAll(projectInfo.getProject_progress());
                    operationStateDisplayAdapter.notifyDataSetChanged();
                }
                // Unlike the other sections, the comment group is shown or hidden on every
                // emission. This overrides the owner-view setting from initViews whenever comments
                // exist.
                if (this.projectInfo.getComment() != null) {
                    commentList.clear();
                    commentList.addAll(projectInfo.getComment());
                    commentAdapter.notifyDataSetChanged();

                    if (projectInfo.getComment().isEmpty()) {
                        groupComments.setVisibility(View.GONE);
                    } else {
                        groupComments.setVisibility(View.VISIBLE);
                    }
                } else {
                    groupComments.setVisibility(View.GONE);
                }
                if (this.projectInfo.getOthor_info() != null) {
                    tvTargetUser.setText(this.projectInfo.getOthor_info().getUser_group());
                    tvProfitMode.setText(this.projectInfo.getOthor_info().getProfit_model());
                    tvCompetitor.setText(this.projectInfo.getOthor_info().getRival());
                    tvAdvantageResource.setText(this.projectInfo.getOthor_info().getResources());
                } else {
                    groupMarket.setVisibility(View.GONE);
                }
                if (this.projectInfo.getCompany_info() != null) {
                    tvCompanyName.setText(this.projectInfo.getCompany_info().getCompany_name());
                    tvCorporateRepresentative.setText(this.projectInfo.getCompany_info().getLaw_person());
                    tvRegisterFund.setText(this.projectInfo.getCompany_info().getReg_fund());
                    tvRegisterTime.setText(this.projectInfo.getCompany_info().getReg_time());
                } else {
                    groupCompany.setVisibility(View.GONE);
                }
                // Only types 1 and 2 have branches. Any other type leaves groupStock as the layout
                // set it and groupCreditor hidden by initViews.
                if (type == 1) {
                    groupStock.setVisibility(View.VISIBLE);
                    groupCreditor.setVisibility(View.GONE);
                    if (this.projectInfo.getStock_demand() != null) {
                        tvBelongedRegion.setText(this.projectInfo.getStock_demand().getRegion());
                        tvBelongedIndustry.setText(this.projectInfo.getStock_demand().getIndustry());
                        tvFinancingStage.setText(this.projectInfo.getStock_demand().getStage());
                        tvValueOfAssessment.setText(this.projectInfo.getStock_demand().getValuation());
                        tvExpectedFund.setText(this.projectInfo.getStock_demand().getExpect());
                        tvTransferShare.setText(this.projectInfo.getStock_demand().getAlien_shares());
                        tvType.setText(this.projectInfo.getStock_demand().getIndustry());
                        // Both null and empty strings hide the valuation and share-transfer rows
                        // here. The creditor branch below hides rows only on null.
                        if (this.projectInfo.getStock_demand().getValuation() == null || TextUtils.isEmpty(this.projectInfo.getStock_demand().getValuation())) {
                            tvValueOfAssessment.setVisibility(View.GONE);
                            labelValueOfAssessment.setVisibility(View.GONE);
                        }
                        if (this.projectInfo.getStock_demand().getAlien_shares() == null || TextUtils.isEmpty(this.projectInfo.getStock_demand().getAlien_shares())) {
                            tvTransferShare.setVisibility(View.GONE);
                            labelShareTransfer.setVisibility(View.GONE);
                        }
                    }
                }
                if (type == 2) {
                    labelFinancing.setText(getResources().getString(R.string.creditor_rights_financing));
                    groupStock.setVisibility(View.GONE);
                    groupCreditor.setVisibility(View.VISIBLE);
                    if (this.projectInfo.getClaims_demand() != null) {
                        tvBelongedRegion.setText(this.projectInfo.getClaims_demand().getRegion());
                        tvBelongedIndustry.setText(this.projectInfo.getClaims_demand().getIndustry());
                        tvFinancingFund.setText(this.projectInfo.getClaims_demand().getMoney());
                        tvMaxInterest.setText(this.projectInfo.getClaims_demand().getRate());
                        tvFinancingDuration.setText(this.projectInfo.getClaims_demand().getService_time());
                        tvSourceOfRepayment.setText(this.projectInfo.getClaims_demand().getPayment());
                        if (this.projectInfo.getClaims_demand().getRisk_control() != null) {
                            // Only the exact string "1" shows yes, and any other non-null value
                            // shows no. A null value leaves the view's previous text in place.
                            tvProvideRiskControl.setText(this.projectInfo.getClaims_demand().getRisk_control().equals("1") ? getResources().getString(R.string.yes) : getResources().getString(R.string.no));
                        }
                        tvGuaranteeType.setText(this.projectInfo.getClaims_demand().getMortgage_type());
                        tvValueOfGuarantee.setText(this.projectInfo.getClaims_demand().getCollateral_value());
                        tvType.setText(this.projectInfo.getClaims_demand().getIndustry());
                        // An empty payment, guarantee type or collateral value still shows its
                        // label with a blank value, because only null hides these rows.
                        if (this.projectInfo.getClaims_demand().getPayment() == null) {
                            tvSourceOfRepayment.setVisibility(View.GONE);
                            labelSourceOfPayment.setVisibility(View.GONE);
                        }
                        if (this.projectInfo.getClaims_demand().getMortgage_type() == null) {
                            tvGuaranteeType.setVisibility(View.GONE);
                            labelTypeOfGuarantee.setVisibility(View.GONE);
                        }
                        if (this.projectInfo.getClaims_demand().getCollateral_value() == null) {
                            tvValueOfGuarantee.setVisibility(View.GONE);
                            labelValueOfGuarantee.setVisibility(View.GONE);
                        }
                    }
                    // The valuation and share-transfer views are filled only in the type 1 branch.
                    // Since type cannot change, here their visibility depends only on whatever
                    // text they already hold.
                    if (TextUtils.isEmpty(tvValueOfAssessment.getText().toString())) {
                        tvValueOfAssessment.setVisibility(View.GONE);
                        labelValueOfAssessment.setVisibility(View.GONE);
                    } else {
                        tvValueOfAssessment.setVisibility(View.VISIBLE);
                        labelValueOfAssessment.setVisibility(View.VISIBLE);
                    }
                    if (TextUtils.isEmpty(tvTransferShare.getText().toString())) {
                        tvTransferShare.setVisibility(View.GONE);
                        labelShareTransfer.setVisibility(View.GONE);
                    } else {
                        tvTransferShare.setVisibility(View.VISIBLE);
                        labelShareTransfer.setVisibility(View.VISIBLE);
                    }
                }
                // Each flag is true only for the value 1, so any other value shows the
                // not-followed or not-collected state. Only the follow button also swaps its
                // drawable.
                haveConcerned = projectInfo.getAttention() == 1;
                tvConcern.setText(haveConcerned ? getResources().getString(R.string.have_concerned) : getResources().getString(R.string.concern));
                tvConcern.setCompoundDrawablesRelativeWithIntrinsicBounds(null, haveConcerned ? getResources().getDrawable(R.drawable.ic_concern) : getResources().getDrawable(R.drawable.ic_cancel_concern), null, null);
                haveCollected = projectInfo.getCollect() == 1;
                tvAddToCollection.setText(haveCollected ? getResources().getString(R.string.collected) : getResources().getString(R.string.add_to_collection));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_back:
                finish();
                break;
            case R.id.tv_make_comments:
                // The dialog is a fragment shown through the support FragmentManager. Its submit
                // callback is makeComment.
                keyMapDialog.show(getSupportFragmentManager(), "tag");
                break;
            case R.id.iv_share:
                // Code 1 shares to WeChat chat, 2 shares to WeChat Moments, and any other
                // code does nothing.
                sharePlatformDialog = new ChooseSharePlatformDialog(this, false, R.style.BottomDialog, platform -> {
                    switch (platform) {
                        case 1:
                            toWeChat(true);
                            break;
                        case 2:
                            toWeChat(false);
                            break;
                        default:
                            break;
                    }
                });
                sharePlatformDialog.show();
                break;
            case R.id.tv_delete:
                // Confirming starts the asynchronous delete request and then dismisses the prompt.
                // The result arrives later in DeleteProjectCallback.
                warmPromptDialog = new WarmPromptDialog(this, R.style.BottomDialog, getString(R.string.warm_prompt), "确定要删除该项目吗？", () -> {
                    delete();
                    warmPromptDialog.dismiss();
                });
                warmPromptDialog.show();
                break;
            case R.id.tv_concern:
                concernOrCancel();
                break;
            case R.id.tv_add_to_collection:
                collectOrCancel();
                break;
            case R.id.tv_chat:
                try {
                    // A non-empty miShuID bypasses the follow check and the cost prompt. Only an
                    // empty value goes through toChat. Any exception thrown by either path, such
                    // as reading project data not loaded yet, is caught and printed here.
                    if (!TextUtils.isEmpty(miShuID))
                        startActivity(new Intent(this, ChatRoomActivity.class).putExtra("userId", miShuID));
                    else
                        toChat();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * This dismisses sharePlatformDialog, so it must only be called from that dialog's listener.
     * The thumbnail is the bitmap currently shown in ivTitle; while the logo is missing or not a
     * BitmapDrawable the link is shared without one.
     */
    private void toWeChat(boolean isWXChat) {
        sharePlatformDialog.dismiss();
        // If the link is shared before data arrives, shareUrl, shareTitle and shareDescription are
        // still null.
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(shareTitle);//标题
        web.setDescription(shareDescription);//描述
        if (ivTitle.getDrawable() instanceof BitmapDrawable) {
            UMImage image = new UMImage(this, ((BitmapDrawable) ivTitle.getDrawable()).getBitmap());//本地图片
            web.setThumb(image);  //缩略图
        }
        // true means the WeChat chat target (WEIXIN), and false means Moments (WEIXIN_CIRCLE).
        // This follows the platform codes 1 and 2 chosen in onClick.
        if (isWXChat) {
            new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).share();
        } else {
            new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).share();
        }
    }

    private void concernOrCancel() {
        // Clicks before project info has loaded send nothing. attention_id is the project owner's
        // user id, the same value the chat requests send.
        if (projectInfo != null) {
            FormBody formBody = new FormBody.Builder()
                    .add("attention_id", String.valueOf(projectInfo.getBase_info().getUser_id())).build();
            OkHttpUtil.doPost(UrlUtil.CONCERN_OR_CANCEL, formBody, new ConcernOrCancelCallback(this));
        }
    }

    private void collectOrCancel() {
        // No loaded data is needed, because only projectId from the intent is sent. The type field
        // is always the string "1", while delete sends the activity's own type.
        FormBody formBody = new FormBody.Builder()
                .add("collect_id", String.valueOf(projectId))
                .add("type", "1").build();
        OkHttpUtil.doPost(UrlUtil.COLLECT_OR_CANCEL, formBody, new CollectOrCancelCallback(this));
    }

    private void makeComment(String content) {
        // content is the raw text from KeyMapDialog, sent as is together with projectId.
        FormBody formBody = new FormBody.Builder()
                .add("content", content)
                .add("project_id", String.valueOf(projectId))
                .build();
        OkHttpUtil.doPost(UrlUtil.MAKE_COMMENT, formBody, new MakeCommentCallback(this));
    }

    private void delete() {
        // Both fields come from the intent, so a missing extra sends 0.
        FormBody formBody = new FormBody.Builder()
                .add("project_id", String.valueOf(projectId))
                .add("type", String.valueOf(type)).build();
        OkHttpUtil.doPost(UrlUtil.DELETE_PROJECT, formBody, new DeleteProjectCallback(this));
    }

    private void toChat() {
        // Both the viewer's follow (haveConcerned) and the owner's follow back (getAttentioned
        // equal to 1) are needed. Otherwise a toast says mutual following is required. projectInfo
        // must already be loaded.
        if (haveConcerned && projectInfo.getAttentioned() == 1) {
            FormBody formBody = new FormBody.Builder()
                    .add("attention_id", String.valueOf(projectInfo.getBase_info().getUser_id())).build();
            OkHttpUtil.doPost(UrlUtil.CLICK_COMMUNICATION, formBody, new ClickCommunicationCallback(this));
        } else {
            ToastUtil.showNonRedundantShortToast(this, "互相关注后才可以聊天哦");
        }
    }

    /**
     * Assigned once in onCreate from shared preferences. It decides in onClick whether the chat
     * button skips toChat.
     */
    private String miShuID;

    /**
     * Runs when the cost prompt from ClickCommunicationCallback is confirmed. It repeats the
     * owner's user id as attention_id, and on success ConfirmCommunicationCallback opens the chat.
     */
    final void confirmToCommunicate() {
        FormBody formBody = new FormBody.Builder()
                .add("attention_id", String.valueOf(projectInfo.getBase_info().getUser_id())).build();
        OkHttpUtil.doPost(UrlUtil.CONFIRM_COMMUNICATION, formBody, new ConfirmCommunicationCallback(this));
    }
}
