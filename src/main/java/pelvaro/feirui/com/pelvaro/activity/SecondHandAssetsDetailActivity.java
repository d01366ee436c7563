/*
 * Shows the detail page of one second-hand asset project and lets the viewer share, comment on,
 * follow, collect, delete or chat about it. onCreate finds the views and reads the launch extras,
 * wires one click handler, then observes the project supplied by ProjectDetailActivityViewModel.
 * Each delivered project is copied into text views, two RecyclerView lists and an image banner,
 * and sections with no data are hidden. The user actions post forms through OkHttpUtil and handle
 * the reply on the OkHttp callback thread, using runOnUiThread for most of their screen updates.
 * They share the loaded projectInfo, the project id and type, and the follow and collect flags, so
 * following, chatting and sharing rely on a project having been delivered first.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hymane.expandtextview.ExpandTextView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.adapter.CommentAdapter;
import pelvaro.feirui.com.pelvaro.adapter.TeamMemberDisplayAdapter;
import pelvaro.feirui.com.pelvaro.bean.MountOfTRDBean;
import pelvaro.feirui.com.pelvaro.bean.ProjectInfoBean;
import pelvaro.feirui.com.pelvaro.entity.BaseResponse;
import pelvaro.feirui.com.pelvaro.utils.ConstantUtil;
import pelvaro.feirui.com.pelvaro.utils.GlideImageLoader;
import pelvaro.feirui.com.pelvaro.utils.GsonUtil;
import pelvaro.feirui.com.pelvaro.utils.OkHttpUtil;
import pelvaro.feirui.com.pelvaro.utils.ToastUtil;
import pelvaro.feirui.com.pelvaro.utils.UrlUtil;
import pelvaro.feirui.com.pelvaro.view.ChooseSharePlatformDialog;
import pelvaro.feirui.com.pelvaro.view.KeyMapDialog;
import pelvaro.feirui.com.pelvaro.view.WarmPromptDialog;
import pelvaro.feirui.com.pelvaro.viewModel.ProjectDetailActivityViewModel;

/**
 * 二手资产详情页
 */
public class SecondHandAssetsDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each of the four dividers belongs to one text section and is hidden together with that
     * section's label and expandable text when the section has no content.
     */
    private View vBack, dividerAboveSummarize, dividerAboveAdvantage, dividerAboveRemarks, dividerAboveState;
    /**
     * All filled from the delivered project in initData; tvState shows the review status, while
     * tvConcern and tvAddToCollection also act as the follow and collect toggle buttons.
     */
    private TextView tvTitle, tvName, tvType, tvIntroduction, tvCollectNum, tvScanNum, tvExistingRegion, tvAssetsType, tvAssetsClass, tvChat,
            tvAssetsMainBody, tvTransferRange, tvTransferPrice, tvAssetsFullyAssessment, tvCompanyName, tvCorporateRepresentative, tvRegisterFund,
            tvRegisterTime, tvEditBaseInfo, tvEditAssetsTransfer, tvEditAssetsSummarize, tvEditAssetsAdvantage, tvEditOtherRemarks, tvAddToCollection,
            tvEditAssetsState, tvEditAssetsPictures, tvEditAssetsMember, tvEditCompanyInfo, tvDelete, tvState, tvConcern, tvMakeComments,
            labelSummarize, labelAdvantage, labelRemarks, labelState;
    private ImageView ivTitle;
    /**
     * Expandable texts for overview, advantage, remark and asset status; each is hidden with its
     * label and divider when its text is null or empty.
     */
    private ExpandTextView etvAssetsSummarize, etvAssetsAdvantage, etvOtherRemarks, etvAssetsState;
    private TeamMemberDisplayAdapter teamMemberDisplayAdapter;
    /**
     * The same list object is handed to teamMemberDisplayAdapter in initViews, and initData
     * refills it in place rather than replacing it, then notifies the adapter; commentList below
     * is handled the same way with commentAdapter.
     */
    private List<ProjectInfoBean.InforBean.TeamMemberBean> teamMemberList = new ArrayList<>();
    private CommentAdapter commentAdapter;
    private List<ProjectInfoBean.InforBean.CommentBean> commentList = new ArrayList<>();
    private Banner banner;
    /**
     * Supplies the observable project data watched in initData; makeComment asks it to load again
     * after a comment reply arrives.
     */
    ProjectDetailActivityViewModel mViewModel;

    /**
     * Both come from the launch intent and default to 0 when missing; they are the keys for the
     * detail request, delete sends both, while makeComment and collectOrCancel send only
     * projectId.
     */
    int projectId, type;
    /**
     * Start from the loaded project's attention and collect values (1 means set) and are flipped
     * locally after each reply with code 200 instead of reloading the project; toChat also reads
     * haveConcerned.
     */
    boolean haveConcerned, haveCollected;

    /**
     * Kept as a field so toWeChat can dismiss the dialog whose callback started it.
     */
    private ChooseSharePlatformDialog sharePlatformDialog;
    private Group groupPicture, groupMember, groupCompany, groupComments;
    /**
     * Set from the base info when a project arrives and null before that; toWeChat reads them when
     * a platform is picked.
     */
    private String shareUrl, shareTitle, shareDescription;
    /**
     * Last non-null project delivered to the observer, null until then; concernOrCancel, toChat
     * and confirmToCommunicate read its base info, so they need a project with base info to have
     * arrived.
     */
    ProjectInfoBean.InforBean projectInfo;

    /**
     * Shared by the delete prompt and the first-chat prompt; each confirm callback dismisses the
     * dialog through this field, so it has to point at the dialog that was just shown.
     */
    WarmPromptDialog warmPromptDialog;
    /**
     * Built once in initViews and shown again for every comment; its callback passes the typed
     * text to makeComment.
     */
    KeyMapDialog keyMapDialog;

    /**
     * The layout must be set before initViews looks up views; initViews must run before
     * setListeners, which uses the views it stores, and before initData, which requests the
     * project with the type and projectId that initViews reads from the intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_hand_assets_detail);
        setStatusBarColor(R.color.colorAccent);
        initViews();
        setListeners();
        initData();
    }

    /**
     * Besides finding views and building the two lists, it decides from a launch extra which
     * action group is visible and reads type and projectId; this is the only place those two
     * fields are assigned.
     */
    private void initViews() {
        vBack = findViewById(R.id.v_back);
        tvTitle = findViewById(R.id.tv_title);
        ivTitle = findViewById(R.id.iv_title);
        tvName = findViewById(R.id.tv_name);
        tvType = findViewById(R.id.tv_type);
        tvIntroduction = findViewById(R.id.tv_introduction);
        tvCollectNum = findViewById(R.id.tv_collect_num);
        tvScanNum = findViewById(R.id.tv_scan_num);
        tvExistingRegion = findViewById(R.id.tv_existing_region);
        tvAssetsType = findViewById(R.id.tv_assets_type);
        tvAssetsClass = findViewById(R.id.tv_assets_class);
        tvAssetsMainBody = findViewById(R.id.tv_assets_main_body);
        tvTransferRange = findViewById(R.id.tv_assets_transfer_range);
        tvTransferPrice = findViewById(R.id.tv_assets_transfer_price);
        tvAssetsFullyAssessment = findViewById(R.id.tv_assets_fully_assessment);
        etvAssetsSummarize = findViewById(R.id.etv_assets_summarize);
        etvAssetsAdvantage = findViewById(R.id.etv_assets_advantage);
        etvOtherRemarks = findViewById(R.id.etv_other_remarks);
        etvAssetsState = findViewById(R.id.etv_assets_state);
        banner = findViewById(R.id.banner);
        tvCompanyName = findViewById(R.id.tv_company_name);
        tvCorporateRepresentative = findViewById(R.id.tv_corporate_representative);
        tvRegisterFund = findViewById(R.id.tv_register_fund);
        tvRegisterTime = findViewById(R.id.tv_register_time);
        labelSummarize = findViewById(R.id.label_assets_summarize);
        labelAdvantage = findViewById(R.id.label_assets_advantage);
        labelRemarks = findViewById(R.id.label_other_remarks);
        labelState = findViewById(R.id.label_assets_state);
        dividerAboveSummarize = findViewById(R.id.divider_above_assets_introduction);
        dividerAboveAdvantage = findViewById(R.id.divider_above_assets_advantage);
        dividerAboveRemarks = findViewById(R.id.divider_other_remarks);
        dividerAboveState = findViewById(R.id.divider_above_assets_state);

        Group groupEdit = findViewById(R.id.group_edit);
        groupEdit.setVisibility(View.GONE);//隐藏整个编辑框模块

        tvEditBaseInfo = findViewById(R.id.tv_edit_base_info);
        tvEditAssetsTransfer = findViewById(R.id.tv_edit_assets_transfer);
        tvEditAssetsSummarize = findViewById(R.id.tv_edit_assets_summarize);
        tvEditAssetsAdvantage = findViewById(R.id.tv_edit_assets_advantage);
        tvEditOtherRemarks = findViewById(R.id.tv_edit_other_remarks);
        tvEditAssetsState = findViewById(R.id.tv_edit_assets_state);
        tvEditAssetsPictures = findViewById(R.id.tv_edit_assets_picture);
        tvEditAssetsMember = findViewById(R.id.tv_edit_assets_member);
        tvEditCompanyInfo = findViewById(R.id.tv_edit_company_info);
        Group groupSelfScanning = findViewById(R.id.group_myself_scanning);
        tvDelete = findViewById(R.id.tv_delete);
        tvState = findViewById(R.id.tv_state);
        Group groupOtherScanning = findViewById(R.id.group_others_scanning);
        tvConcern = findViewById(R.id.tv_concern);
        tvChat = findViewById(R.id.tv_chat);
        tvAddToCollection = findViewById(R.id.tv_add_to_collection);
        tvMakeComments = findViewById(R.id.tv_make_comments);
        groupComments = findViewById(R.id.group_comments);

        RecyclerView rvMember = findViewById(R.id.rv_assets_member);
        // Each RecyclerView gets its own vertical LinearLayoutManager, because one layout manager
        // cannot be attached to two RecyclerViews at once.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvMember.setLayoutManager(linearLayoutManager);
        teamMemberDisplayAdapter = new TeamMemberDisplayAdapter(this, teamMemberList);
        rvMember.setAdapter(teamMemberDisplayAdapter);

        RecyclerView rvComment = findViewById(R.id.rv_comments);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(RecyclerView.VERTICAL);
        rvComment.setLayoutManager(linearLayoutManager1);
        commentAdapter = new CommentAdapter(this, commentList);
        rvComment.setAdapter(commentAdapter);

        //设置评论框内提示文字
        final String commentHint = getResources().getString(R.string.give_your_option);

        // The hint is fixed once here; every submitted text goes to makeComment together with the
        // current projectId.
        keyMapDialog = new KeyMapDialog(commentHint, content -> makeComment(content));


        //设置显示自己发布和他人发布的项目
        boolean isOthersScanning = getIntent().getBooleanExtra("is_others_scanning", true);
        // A missing extra defaults to true, so the page then shows the group for other viewers and
        // hides the publisher's group. The comments visibility set here is replaced once a project
        // arrives: initData hides the group for a null or empty comment list and shows it for a
        // non-empty one.
        if (isOthersScanning) {
            groupOtherScanning.setVisibility(View.VISIBLE);
            groupSelfScanning.setVisibility(View.GONE);

            groupComments.setVisibility(View.VISIBLE);//评论在他人查看界面显示
        } else {
            groupOtherScanning.setVisibility(View.GONE);
            groupSelfScanning.setVisibility(View.VISIBLE);

            groupComments.setVisibility(View.GONE);
        }
        //type是获取对应projectInfo的依据
        type = getIntent().getIntExtra("type", 0);
        //通过intent传入此条信息的项目Id，以便获取详情数据
        projectId = getIntent().getIntExtra("project_id", 0);

        groupPicture = findViewById(R.id.group_picture);
        groupMember = findViewById(R.id.group_member);
        groupCompany = findViewById(R.id.group_company);
    }

    private void setListeners() {
        vBack.setOnClickListener(this);
        tvEditBaseInfo.setOnClickListener(this);
        tvEditAssetsTransfer.setOnClickListener(this);
        tvEditAssetsSummarize.setOnClickListener(this);
        tvEditAssetsAdvantage.setOnClickListener(this);
        tvEditOtherRemarks.setOnClickListener(this);
        tvEditAssetsState.setOnClickListener(this);
        tvEditAssetsPictures.setOnClickListener(this);
        tvEditAssetsMember.setOnClickListener(this);
        tvEditCompanyInfo.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvState.setOnClickListener(this);
        tvConcern.setOnClickListener(this);
        tvChat.setOnClickListener(this);
        tvAddToCollection.setOnClickListener(this);
        tvMakeComments.setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
    }

    /**
     * Clearing the two lists before refilling them means a repeated delivery replaces members and
     * comments instead of appending duplicates.
     */
    private void initData() {
        // ViewModelProviders.of(this) scopes the view model to this activity, so the same instance
        // is returned for it across configuration changes.
        mViewModel = ViewModelProviders.of(this).get(ProjectDetailActivityViewModel.class);

        //得到项目信息
        mViewModel.getProjectInfo(type, projectId, 1).observe(this, projectInfoBean -> {
            // A null delivery leaves every view as it was and keeps the previous projectInfo.
            if (projectInfoBean != null) {
                projectInfo = projectInfoBean;
                if (projectInfo.getBase_info() != null) {
                    //顶部logo
                    Glide.with(this).load(projectInfo.getBase_info().getLogo())
                            .into(ivTitle);
                    // These three values are only read later by toWeChat, so a share started
                    // before any project arrives works with null fields.
                    shareUrl = projectInfo.getBase_info().getShare_link();
                    shareTitle = projectInfo.getBase_info().getPname();
                    shareDescription=projectInfo.getBase_info().getOne_word();

                    tvTitle.setText(projectInfo.getBase_info().getPname());
                    //项目名称
                    tvName.setText(projectInfo.getBase_info().getPname());
                    // Long names get a smaller font: the current text size is divided by 4 and
                    // passed back to setTextSize. Example: a 14-character name at size 48 is set
                    // to 12, while a 13-character name keeps its size.
                    if (tvName.getText().length() > 13) {
                        tvName.setTextSize(tvName.getTextSize() / 4);
                    }
                    // 审核状态：0 审核中，1 已通过，其他未通过
                    if (projectInfo.getBase_info().getApprove() == 0) {
                        tvState.setText(getResources().getString(R.string.being_checked));
                    } else if (projectInfo.getBase_info().getApprove() == 1) {
                        tvState.setText(getResources().getString(R.string.checking_passed));
                    } else {
                        tvState.setText(getResources().getString(R.string.checking_not_passed));
                    }
                    tvIntroduction.setText(projectInfo.getBase_info().getOne_word());
                    // Same shrinking for the one-line intro, with a 15-character limit and a
                    // divisor of 3; a 16-character intro at size 42 is set to 14.
                    if (tvIntroduction.getText().length() > 15) {
                        tvIntroduction.setTextSize(tvIntroduction.getTextSize() / 3);
                    }
                    //收藏数量
                    tvCollectNum.setText(String.valueOf(projectInfo.getBase_info().getCollect_num()));
                    //浏览数量
                    tvScanNum.setText(String.valueOf(projectInfo.getBase_info().getBroese_num()));
                    //资产概述
                    etvAssetsSummarize.setContent(projectInfo.getBase_info().getOverview());
                    //资产优势
                    etvAssetsAdvantage.setContent(projectInfo.getBase_info().getAdvantage());
                    //其他备注
                    etvOtherRemarks.setContent(projectInfo.getBase_info().getRemark());

                    // TextUtils.isEmpty is also true for null, so a null or empty overview hides
                    // the text, its label and the divider above it; advantage and remark below
                    // follow the same pattern.
                    if (projectInfo.getBase_info().getOverview() == null || TextUtils.isEmpty(projectInfo.getBase_info().getOverview())) {
                        etvAssetsSummarize.setVisibility(View.GONE);
                        labelSummarize.setVisibility(View.GONE);
                        dividerAboveSummarize.setVisibility(View.GONE);
                    }
                    if (projectInfo.getBase_info().getAdvantage() == null || TextUtils.isEmpty(projectInfo.getBase_info().getAdvantage())) {
                        etvAssetsAdvantage.setVisibility(View.GONE);
                        labelAdvantage.setVisibility(View.GONE);
                        dividerAboveAdvantage.setVisibility(View.GONE);
                    }
                    if (projectInfo.getBase_info().getRemark() == null || TextUtils.isEmpty(projectInfo.getBase_info().getRemark())) {
                        etvOtherRemarks.setVisibility(View.GONE);
                        labelRemarks.setVisibility(View.GONE);
                        dividerAboveRemarks.setVisibility(View.GONE);
                    }
                }
                //资产状态
                if (projectInfo.getAssets_status() != null) {
                    // setContent runs before the emptiness check, so an empty status is set and
                    // then hidden; when the whole status object is missing, the else branch hides
                    // the same three views.
                    etvAssetsState.setContent(projectInfo.getAssets_status().getAssets_status());
                    if (projectInfo.getAssets_status().getAssets_status() == null || TextUtils.isEmpty(projectInfo.getAssets_status().getAssets_status())) {
                        etvAssetsState.setVisibility(View.GONE);
                        labelState.setVisibility(View.GONE);
                        dividerAboveState.setVisibility(View.GONE);
                    }
                } else {
                    etvAssetsState.setVisibility(View.GONE);
                    labelState.setVisibility(View.GONE);
                    dividerAboveState.setVisibility(View.GONE);
                }
                //资产信息
                if (projectInfo.getMake_over() != null) {
                    //所在地区
                    tvExistingRegion.setText(projectInfo.getMake_over().getRegion());
                    //资产类型
                    tvType.setText(projectInfo.getMake_over().getAsset_types());
                    // The asset type fills both tvType near the name and the asset type row, so
                    // the two always show the same value.
                    tvAssetsType.setText(projectInfo.getMake_over().getAsset_types());
                    //资产类别
                    tvAssetsClass.setText(projectInfo.getMake_over().getAsset_category());
                    tvAssetsMainBody.setText(projectInfo.getMake_over().getAssets_subject());
                    //转让范围
                    tvTransferRange.setText(projectInfo.getMake_over().getTransfer_rang());
                    //转让价格
                    tvTransferPrice.setText(projectInfo.getMake_over().getTransfer_price());
                    //资产全部评估价值
                    tvAssetsFullyAssessment.setText(projectInfo.getMake_over().getValuation());
                }
                //团队成员
                if (projectInfo.getTeam_member() != null && !projectInfo.getTeam_member().isEmpty()) {
                    // Members are copied from the delivered project, which is the same object as
                    // projectInfo at this point; a null or empty list hides the whole member group
                    // instead.
                    teamMemberList.clear();
                    teamMemberList.addAll(projectInfoBean.getTeam_member());
                    teamMemberDisplayAdapter.notifyDataSetChanged();
                } else {
                    groupMember.setVisibility(View.GONE);
                }
                //评论
                if (projectInfo.getComment() == null || projectInfo.getComment().isEmpty()) {
                    // In the else branch the list is already known to be non-empty, so the
                    // comments are copied and the group is shown, even when the page was opened by
                    // the publisher.
                    groupComments.setVisibility(View.GONE);
                } else {
                    commentList.clear();
                    if (projectInfoBean.getComment() != null) {
                        commentList.addAll(projectInfoBean.getComment());
                    }
                    commentAdapter.notifyDataSetChanged();
                    if (projectInfoBean.getComment().isEmpty()) {
                        groupComments.setVisibility(View.GONE);
                    } else {
                        groupComments.setVisibility(View.VISIBLE);
                    }
                }
                //企业信息
                if (projectInfo.getCompany_info() != null) {
                    tvCompanyName.setText(projectInfo.getCompany_info().getCompany_name());
                    tvCorporateRepresentative.setText(projectInfo.getCompany_info().getLaw_person());
                    tvRegisterFund.setText(projectInfo.getCompany_info().getReg_fund());
                    tvRegisterTime.setText(projectInfo.getCompany_info().getReg_time());
                } else {
                    // Without company info the whole company group is hidden and its four text
                    // views keep whatever they held.
                    groupCompany.setVisibility(View.GONE);
                }
                //关注情况
                haveConcerned = projectInfoBean.getAttention() == 1;
                // The text and top icon follow haveConcerned; concernOrCancel repeats these two
                // calls after each successful toggle, so both places must stay in step.
                tvConcern.setText(haveConcerned ? getResources().getString(R.string.have_concerned) : getResources().getString(R.string.concern));
                tvConcern.setCompoundDrawablesRelativeWithIntrinsicBounds(null, haveConcerned ? getResources().getDrawable(R.drawable.ic_concern) : getResources().getDrawable(R.drawable.ic_cancel_concern), null, null);
                //收藏情况
                haveCollected = projectInfoBean.getCollect() == 1;
                // Only the text reflects the collect state; collectOrCancel sets the same two
                // strings after a successful toggle.
                tvAddToCollection.setText(haveCollected ? getResources().getString(R.string.collected) : getResources().getString(R.string.add_to_collection));
                // Pictures go to the banner only when the list is non-empty; otherwise the picture
                // group is hidden and the banner is never started.
                if (projectInfo.getAsset_pic() != null && !projectInfo.getAsset_pic().isEmpty()) {
                    initBanner(projectInfo.getAsset_pic());
                } else {
                    groupPicture.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // One handler serves every view registered in setListeners, and the branch is chosen by
        // the clicked view's id.
        switch (view.getId()) {
            case R.id.v_back:
                finish();
                break;
            case R.id.tv_edit_base_info:

                break;
            case R.id.iv_share:
                // A new share dialog is built on every tap and stored so toWeChat can dismiss it;
                // position 1 shares to WEIXIN, position 2 to WEIXIN_CIRCLE, and any other position
                // does nothing.
                sharePlatformDialog = new ChooseSharePlatformDialog(this, false, R.style.BottomDialog, position -> {
                    switch (position) {
                        //弹窗位置从1开始记
                        case 1:
                            toWeChat(true);
                            break;
                        case 2:
                            toWeChat(false);
                            break;
                    }
                });
                sharePlatformDialog.show();
                break;
            case R.id.tv_make_comments:
                // The same keyMapDialog instance is shown each time; makeComment dismisses it only
                // after a reply with code 200.
                keyMapDialog.show(getSupportFragmentManager(), "TAG");
                break;
            case R.id.tv_edit_assets_transfer:

                break;
            case R.id.tv_edit_assets_summarize:

                break;
            case R.id.tv_edit_assets_advantage:

                break;
            case R.id.tv_edit_other_remarks:

                break;
            case R.id.tv_edit_assets_state:

                break;
            case R.id.tv_state:

                break;
            case R.id.tv_edit_assets_picture:

                break;
            case R.id.tv_edit_assets_member:

                break;
            case R.id.tv_edit_company_info:

                break;
            case R.id.tv_add_to_collection:
                collectOrCancel();
                break;
            case R.id.tv_delete:
                // The confirm callback starts delete and dismisses the prompt right away, before
                // the server has answered.
                warmPromptDialog = new WarmPromptDialog(this, R.style.BottomDialog, getString(R.string.warm_prompt),
                        "确定要删除该项目吗？",
                        () -> {
                            delete();
                            warmPromptDialog.dismiss();
                        });
                warmPromptDialog.show();
                break;
            case R.id.tv_concern:
                concernOrCancel();
                break;
            case R.id.tv_chat:
                toChat();
                break;

        }
    }

    /**
     * Copies each picture bean's URL into a list of strings in the same order, then configures the
     * banner with GlideImageLoader as loader, the DepthPage transition and manual paging before
     * starting it; setImages must come before start so the banner has pictures to show.
     */
    private void initBanner(List<ProjectInfoBean.InforBean.AssetPicBean> assetPicBeanList) {
        banner.setBannerStyle(1);
        banner.setIndicatorGravity(6);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < assetPicBeanList.size(); i++) {
            urls.add(assetPicBeanList.get(i).getAssetpic());
        }
        //设置轮播的动画效果,内含多种特效
        banner.setBannerAnimation(Transformer.DepthPage);
        //设置是否为自动轮播
        banner.isAutoPlay(false);
        banner.setImages(urls);
        banner.start();
    }

    //type为true时表示分享到微信好友
    private void toWeChat(boolean type) {
        // The platform dialog is closed first, whichever of the two share targets was chosen.
        sharePlatformDialog.dismiss();
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(shareTitle);
        web.setDescription(shareDescription);
        // The share thumbnail is taken from the logo currently in ivTitle. While that image is
        // missing or not a BitmapDrawable, the link is shared without a thumbnail.
        if (ivTitle.getDrawable() instanceof BitmapDrawable) {
            // Example: while Glide is still loading the logo, or after it failed, the drawable
            // check fails and the link goes out with title and description only.
            web.setThumb(new UMImage(this, ((BitmapDrawable) ivTitle.getDrawable()).getBitmap()));
        }
        // Both branches send the same UMWeb; the boolean only picks WEIXIN for true and
        // WEIXIN_CIRCLE for false.
        if (type) {
            new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                    .withMedia(web)
                    .share();
        } else {
            new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .withMedia(web)
                    .share();
        }
    }

    //发表评论
    private void makeComment(String content) {
        // Posts the typed text together with the current project id; the reply decides whether the
        // input dialog closes.
        FormBody formBody = new FormBody.Builder()
                .add("content", content)
                .add("project_id", String.valueOf(projectId))
                .build();
        OkHttpUtil.doPost(UrlUtil.MAKE_COMMENT, formBody, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {

            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // The body is parsed on the OkHttp callback thread, while the toast, the reload
                // request and the dismiss run on the UI thread.
                if (response.body() != null) {
                    final BaseResponse baseResponse = GsonUtil.baseResponse(response);
                    runOnUiThread(() -> {
                        ToastUtil.showNonRedundantShortToast(SecondHandAssetsDetailActivity.this, baseResponse.getMsg());
                        //刷新页面
                        mViewModel.loadCases(type, projectId, 1);
                        // The server message is shown and the reload is requested for every reply
                        // with a body, whatever its code; only code 200 closes the dialog, so for
                        // any other code it stays open.
                        if (baseResponse.getCode() == 200) {
                            keyMapDialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    //添加或者取消关注
    private void concernOrCancel() {
        // attention_id is the publisher's user id, so following targets the person rather than the
        // project; the same request both follows and unfollows, and the reply only decides whether
        // the local flag flips.
        FormBody formBody = new FormBody.Builder()
                .add("attention_id", String.valueOf(projectInfo.getBase_info().getUser_id()))
                .build();
        OkHttpUtil.doPost(UrlUtil.CONCERN_OR_CANCEL, formBody, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {

            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // Only a successful HTTP status with a body is parsed; any other response is
                // closed and nothing changes on screen.
                if (response.body() != null && response.isSuccessful()) {
                    final BaseResponse baseResponse = new Gson().fromJson(response.body().string(), BaseResponse.class);
                    runOnUiThread(() -> {
                        ToastUtil.showNonRedundantShortToast(SecondHandAssetsDetailActivity.this, baseResponse.getMsg());
                        if (baseResponse.getCode() == 200) {
                            //更新关注按钮
                            haveConcerned = !haveConcerned;
                            // Mirrors the initial setup in initData so the button matches the
                            // flipped flag without reloading the project.
                            tvConcern.setText(haveConcerned ? getResources().getString(R.string.have_concerned) : getResources().getString(R.string.concern));
                            tvConcern.setCompoundDrawablesRelativeWithIntrinsicBounds(null, haveConcerned ? getResources().getDrawable(R.drawable.ic_concern) : getResources().getDrawable(R.drawable.ic_cancel_concern), null, null);
                            // Posts EVENT_BASE_INFO_CHANGED on the default EventBus, so any
                            // registered subscriber learns that the follow state changed.
                            EventBus.getDefault().post(ConstantUtil.EVENT_BASE_INFO_CHANGED);
                        }
                    });
                } else {
                    response.close();
                }
            }
        });
    }

    //添加或者取消收藏
    private void collectOrCancel() {
        // collect_id is the project id and type is fixed to "1", independent of the type field
        // read from the intent.
        FormBody formBody = new FormBody.Builder()
                .add("collect_id", String.valueOf(projectId))
                .add("type", "1")
                .build();
        OkHttpUtil.doPost(UrlUtil.COLLECT_OR_CANCEL, formBody, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {

            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                if (response.body() != null && response.isSuccessful()) {
                    // Reading or parsing errors are caught and printed, so a malformed reply
                    // leaves the button and haveCollected unchanged.
                    try {
                        final BaseResponse baseResponse = new Gson().fromJson(response.body().string(), BaseResponse.class);
                        runOnUiThread(() -> {
                            ToastUtil.showNonRedundantShortToast(SecondHandAssetsDetailActivity.this, baseResponse.getMsg());
                            if (baseResponse.getCode() == 200) {
                                //更新收藏按钮
                                haveCollected = !haveCollected;
                                tvAddToCollection.setText(haveCollected ? getResources().getString(R.string.collected) : getResources().getString(R.string.add_to_collection));
                                // Posts the same EventBus event as concernOrCancel, so one
                                // subscriber can react to both follow and collect changes.
                                EventBus.getDefault().post(ConstantUtil.EVENT_BASE_INFO_CHANGED);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    response.close();
                }
            }
        });
    }

    //删除项目
    private void delete() {
        // Sends the same two keys that were used to load the page, so the server deletes the
        // record this screen shows.
        FormBody formBody = new FormBody.Builder()
                .add("project_id", String.valueOf(projectId))
                .add("type", String.valueOf(type))
                .build();
        OkHttpUtil.doPost(UrlUtil.DELETE_PROJECT, formBody, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Only a transport failure shows this fixed text; a reply the server sends back,
                // even a refusal, shows its own message instead.
                runOnUiThread(() -> ToastUtil.showNonRedundantShortToast(SecondHandAssetsDetailActivity.this, "删除失败"));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.body() != null) {
                    final BaseResponse baseResponse = GsonUtil.baseResponse(response);
                    runOnUiThread(() -> {
                        ToastUtil.showNonRedundantShortToast(SecondHandAssetsDetailActivity.this, baseResponse.getMsg());
                    });
                    // The screen closes only on code 200. The toast carries the server message.
                    if (baseResponse.getCode() == 200) {
                        // The event is posted before the screen closes, so subscribers hear of the
                        // deletion even though this page is finishing.
                        EventBus.getDefault().post(ConstantUtil.EVENT_PROJECT_DELETED);
                        finish();
                    }
                }

            }
        });
    }

    //聊天
    private void toChat() {
        // Chat needs two conditions: haveConcerned, which follows the state of the follow button,
        // and the loaded project's attentioned value equal to 1; otherwise a toast about mutual
        // following is shown and no request is sent.
        if (!haveConcerned || projectInfo.getAttentioned() != 1) {
            ToastUtil.showNonRedundantShortToast(this, "互相关注后才可以聊天哦");
            return;
        }
        FormBody formBody = new FormBody.Builder()
                .add("attention_id", String.valueOf(projectInfo.getBase_info().getUser_id()))
                .build();
        // CLICK_COMMUNICATION answers with an amount: above 0 the user must confirm, and
        // confirmation runs confirmToCommunicate; 0 or less opens the chat room directly. Example:
        // amount 3 shows a prompt containing 3, amount 0 opens ChatRoomActivity at once.
        OkHttpUtil.doPost(UrlUtil.CLICK_COMMUNICATION, formBody, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {

            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.body() != null) {
                    MountOfTRDBean mountOfTRDBean;
                    try {
                        // A body that is not valid JSON ends the call with no message; Gson
                        // returns null for an empty body, which the check below also covers.
                        mountOfTRDBean = new Gson().fromJson(response.body().string(), MountOfTRDBean.class);
                    } catch (JsonSyntaxException e) {
                        return;
                    }
                    if (mountOfTRDBean != null && mountOfTRDBean.getCode() == 200) {
                        runOnUiThread(() -> {
                            // The prompt text is built from the amount returned by the server, so
                            // it always matches the value the server reports.
                            if (mountOfTRDBean.getInfor().getAmount() > 0) {
                                warmPromptDialog = new WarmPromptDialog(SecondHandAssetsDetailActivity.this, R.style.BottomDialog, getString(R.string.warm_prompt),
                                        "首次发起聊天将消耗" + String.valueOf(mountOfTRDBean.getInfor().getAmount()) + "个投融豆",
                                        () -> {
                                            // The prompt is dismissed before the second request
                                            // starts, so a slow reply leaves no dialog on screen.
                                            warmPromptDialog.dismiss();
                                            confirmToCommunicate();
                                        });
                                warmPromptDialog.show();
                            } else {
                                // The chat room is keyed by the publisher's mobile passed as the
                                // userId extra, not by the numeric user id sent in the request.
                                startActivity(new Intent(SecondHandAssetsDetailActivity.this, ChatRoomActivity.class)
                                        .putExtra("userId", projectInfo.getBase_info().getMobile()));
                            }
                        });

                    }
                }
            }
        });
    }

    /**
     * Second step of a chat that costs an amount: it sends the same attention_id as toChat and, on
     * code 200, opens the chat room with the same userId extra as the free path in toChat.
     */
    final void confirmToCommunicate() {
        FormBody formBody = new FormBody.Builder()
                .add("attention_id", String.valueOf(projectInfo.getBase_info().getUser_id()))
                .build();
        OkHttpUtil.doPost(UrlUtil.CONFIRM_COMMUNICATION, formBody, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {

            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.body() != null) {
                    // Parsing happens on the OkHttp callback thread; only the error toast is moved
                    // to the UI thread with runOnUiThread.
                    BaseResponse baseResponse = GsonUtil.baseResponse(response);
                    // The chat room opens only on code 200. Any other code, or a reply that is
                    // empty or not JSON, shows the message.
                    if (baseResponse.getCode() == 200) {
                        startActivity(new Intent(SecondHandAssetsDetailActivity.this, ChatRoomActivity.class)
                                .putExtra("userId", projectInfo.getBase_info().getMobile()));
                    } else {
                        runOnUiThread(() -> {
                            ToastUtil.showNonRedundantShortToast(SecondHandAssetsDetailActivity.this, baseResponse.getMsg());
                        });
                    }
                }
            }
        });
    }
}
