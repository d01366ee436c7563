/*
 * Builds a new project of one of three kinds, chosen by NewProjectActivity.currentCreating: stock
 * rights, creditor rights or second-hand assets. Each row opens its own editor activity for a
 * result, and each result is stored into one Project object and marks its row as filled. Team
 * members, financing history and asset pictures are not passed back in the result; they are read
 * from public static lists, and onDestroy clears those lists. Every result ends in setSaveState,
 * which enables saving once the required rows are shown as set. Saving turns the Project into form
 * fields (JSON strings and Base64 images), posts them with OkHttp and, when the server returns
 * code 200, moves on to the next screen.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.yalantis.ucrop.UCrop;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.entity.BaseResponse;
import pelvaro.feirui.com.pelvaro.entity.Project.AssetsTransfer;
import pelvaro.feirui.com.pelvaro.entity.Project.CompanyInfo;
import pelvaro.feirui.com.pelvaro.entity.Project.FinancingDemand;
import pelvaro.feirui.com.pelvaro.entity.Project.FinancingDemandOfCreditRights;
import pelvaro.feirui.com.pelvaro.entity.Project.FinancingHistory;
import pelvaro.feirui.com.pelvaro.entity.Project.MarketAnalyze;
import pelvaro.feirui.com.pelvaro.entity.Project.OperationStage;
import pelvaro.feirui.com.pelvaro.entity.Project.Project;
import pelvaro.feirui.com.pelvaro.entity.Project.ProjectIntroduction;
import pelvaro.feirui.com.pelvaro.entity.Project.TeamMember;
import pelvaro.feirui.com.pelvaro.utils.BitmapUtil;
import pelvaro.feirui.com.pelvaro.utils.DialogUtil;
import pelvaro.feirui.com.pelvaro.utils.OkHttpUtil;
import pelvaro.feirui.com.pelvaro.utils.ToastUtil;
import pelvaro.feirui.com.pelvaro.utils.UCropUtil;
import pelvaro.feirui.com.pelvaro.utils.UrlUtil;
import pelvaro.feirui.com.pelvaro.view.LoadingDialog;

/**
 * 新建项目页面中是否已填完项目的总入口
 */


public class NewStockRightsProjectActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for the editor screens, matched in onActivityResult. They share that switch
     * with 101, 102 and UCrop.REQUEST_CROP, so each must stay distinct from those values.
     */
    private final int TO_PROJECT_NAME = 1;            //项目名称页面
    private final int TO_PROJECT_INTRODUCTION = 2;    //项目介绍
    private final int TO_TEAM_MEMBER = 3;             //团队成员
    private final int TO_FINANCING_DEMAND = 4;        //股权融资需求
    private final int TO_FINANCING_HISTORY = 5;       //融资历史列表
    private final int TO_OPERATION_STAGE = 6;         //运营阶段
    private final int TO_MARKET_ANALYZE = 7;          //市场分析
    private final int TO_COMPANY_INFO = 8;            //公司信息
    private final int TO_FINANCING_DEMAND_OF_CREDITOR = 9;    //债权融资需求
    private final int TO_ASSETS_TRANSFER = 10;        //转让信息
    private final int TO_ASSETS_STATE = 11;           //资产现状
    private final int TO_ASSETS_PICTURE = 12;         //资产图片
    /**
     * Becomes true only when a crop result arrives and is never reset. It is the one
     * required-field check in setSaveState that does not read a TextView.
     */
    private boolean isLogoSet = false; //项目logo是否已设置
    private View vBack;
    private TextView tvSave;
    private View vProjectLogo, vProjectName, vProjectIntroduction, vTeamMember, vFinancingDemand, vFinancingHistory,
            vOperationState, vMarketAnalyze, vCompanyInfo;
    private TextView tvProjectName, tvProjectIntroduction, tvTeamMember, tvFinancingDemand, tvFinancingHistory,
            tvOperateState, tvMarketAnalyze, tvCompanyInfo;
    private CircleImageView ciLogo;

    private View vAssetsTransfer, vAssetsState, vAssetsPicture;
    private TextView tvAssetsTransfer, tvAssetsState, tvAssetsPicture;

    /**
     * Created fresh in onCreate, so it must exist before any row is clicked. Each section result
     * replaces the matching field as a whole, and the current value is sent back to the editor so
     * the editor can pre-fill it.
     */
    private Project project; // 在新建项目页面收集齐所有项目信息后生成一个 project

    /**
     * Static and shared with other screens, so its contents outlive any single request. This class
     * never adds to it; it reads the size after the list screen returns, copies it into the
     * project on save, and empties it in onDestroy.
     */
    public static List<TeamMember> teamMemberList = new ArrayList<>();//团队成员列表

    /**
     * Same rules as teamMemberList: this class reads its size after the history screen returns,
     * copies it in on save, and clears it on destroy.
     */
    public static List<FinancingHistory> financingHistoryList = new ArrayList<>(); //融资历史列表

    /**
     * Picture entries whose compressed paths are Base64-encoded in saveAllInfo for the second-hand
     * upload; only their count is shown on the row.
     */
    public static List<LocalMedia> assetsList = new ArrayList<>();//资产图片列表

    /**
     * Not set in this class. finishCreateProject reads it to choose which screen the user lands on
     * after a successful save.
     */
    public static boolean isFromDeliverBP = false; //是否从外部投递BP的流程进入

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_stock_rights_project);
        project = new Project();
        initViews();
        setListeners();
    }

    private void initViews() {
        vBack = findViewById(R.id.v_back);
        tvSave = findViewById(R.id.tv_save);
        vProjectLogo = findViewById(R.id.v_project_logo);
        ciLogo = findViewById(R.id.ci_project_logo);
        vProjectName = findViewById(R.id.v_project_name);
        vProjectIntroduction = findViewById(R.id.v_project_introduction);
        vTeamMember = findViewById(R.id.v_project_team_member);
        vFinancingDemand = findViewById(R.id.v_financing_demand);
        vFinancingHistory = findViewById(R.id.v_financing_history);
        vOperationState = findViewById(R.id.v_operation_state);
        vMarketAnalyze = findViewById(R.id.v_market_analyze);
        vCompanyInfo = findViewById(R.id.v_company_info);
        tvProjectName = findViewById(R.id.tv_project_name);
        tvProjectIntroduction = findViewById(R.id.tv_project_introduction);
        tvTeamMember = findViewById(R.id.tv_project_team_member);
        tvFinancingDemand = findViewById(R.id.tv_financing_demand);
        tvFinancingHistory = findViewById(R.id.tv_financing_history);
        tvOperateState = findViewById(R.id.tv_operation_state);
        tvMarketAnalyze = findViewById(R.id.tv_market_analyze);
        tvCompanyInfo = findViewById(R.id.tv_company_info);
        TextView tvTitle = findViewById(R.id.tv_title);
        // The title comes from the layout by default and is replaced only for creditor rights;
        // second-hand assets replaces it again below.
        if (NewProjectActivity.currentCreating == NewProjectActivity.CREDITOR_RIGHTS) {
            tvTitle.setText(getResources().getString(R.string.new_creditor_rights_project));
        }
        TextView tvLabelProjectLogo = findViewById(R.id.label_project_logo);
        TextView tvLabelProjectName = findViewById(R.id.label_project_name);
        TextView tvLabelProjectIntroduction = findViewById(R.id.label_project_introduction);
        TextView tvLabelTeamMember = findViewById(R.id.label_project_team_member);

        Group gpSecondHand = findViewById(R.id.group_second_hand);
        Group gpStockRights = findViewById(R.id.group_rights);
        // For second-hand assets, the asset-only group is shown and the rights group hidden. The
        // four shared rows (logo, name, introduction, members) are relabelled so the same views
        // and request codes serve the asset fields.
        if (NewProjectActivity.currentCreating == NewProjectActivity.SECOND_HAND_ASSETS) {
            gpSecondHand.setVisibility(View.VISIBLE);
            gpStockRights.setVisibility(View.GONE);
            tvTitle.setText(getResources().getString(R.string.new_a_second_hand_assets_project));
            tvLabelProjectLogo.setText(getResources().getString(R.string.assets_logo));
            tvLabelProjectName.setText(getResources().getString(R.string.assets_name));
            tvLabelProjectIntroduction.setText(getResources().getString(R.string.assets_introduction));
            tvLabelTeamMember.setText(getResources().getString(R.string.assets_member));
        }
        vAssetsTransfer = findViewById(R.id.v_assets_transfer);
        tvAssetsTransfer = findViewById(R.id.tv_assets_transfer);
        vAssetsState = findViewById(R.id.v_assets_state);
        tvAssetsState = findViewById(R.id.tv_assets_state);
        vAssetsPicture = findViewById(R.id.v_assets_pictures);
        tvAssetsPicture = findViewById(R.id.tv_assets_pictures);

        // Adds an over-scroll bounce effect to the page's ScrollView.
        OverScrollDecoratorHelper.setUpOverScroll((ScrollView) findViewById(R.id.sv));
    }

    /**
     * Every row gets this activity as its listener, including rows inside whichever Group is
     * hidden. Views that are GONE receive no clicks, so only the visible set is reachable.
     */
    private void setListeners() {
        vBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        vProjectLogo.setOnClickListener(this);
        vProjectName.setOnClickListener(this);
        vProjectIntroduction.setOnClickListener(this);
        vTeamMember.setOnClickListener(this);
        vFinancingDemand.setOnClickListener(this);
        vFinancingHistory.setOnClickListener(this);
        vOperationState.setOnClickListener(this);
        vMarketAnalyze.setOnClickListener(this);
        vCompanyInfo.setOnClickListener(this);
        vAssetsTransfer.setOnClickListener(this);
        vAssetsState.setOnClickListener(this);
        vAssetsPicture.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // One Intent is shared by every branch. Branches that do not launch an activity (back,
        // save, logo, or a financing click for second-hand assets) just discard it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.v_back:
                finish();
                break;
            // The loading dialog is shown before the upload starts, and both network callbacks
            // dismiss it. The lists are copied in only when non-empty, so an empty list leaves
            // those Project fields as they were. The name is taken from the on-screen text, not
            // from the project field.
            case R.id.tv_save:
                LoadingDialog.getInstance(NewStockRightsProjectActivity.this).show();
                if (!teamMemberList.isEmpty()) {
                    project.setTeamMembers(teamMemberList);
                }
                if (!financingHistoryList.isEmpty()) {
                    project.setFinancingHistories(financingHistoryList);
                }
                project.setProjectName(tvProjectName.getText().toString());
                saveAllInfo();
                break;
            // The first option asks for camera permission and the second for album permission. The
            // logo then flows through onRequestPermissionsResult, then the camera or album result,
            // then the crop result, which sets the logo.
            case R.id.v_project_logo:
                DialogUtil.createBottomAlternativeDialog(NewStockRightsProjectActivity.this, getResources().getString(R.string.upload_logo),
                        getResources().getString(R.string.shoot_photo), getResources().getString(R.string.choose_from_album),
                        new DialogUtil.OnOptionClickListener() {
                            @Override
                            public void firstOptionClicked() {
                                UCropUtil.requestCameraPermission(NewStockRightsProjectActivity.this);
                            }

                            @Override
                            public void secondOptionClicked() {
                                UCropUtil.requestAlbumPermission(NewStockRightsProjectActivity.this);
                            }
                        });
                break;
            // The current name goes in as "content" so the single-line editor opens pre-filled.
            // The same "content" key carries the edited text back. Title and hint depend on
            // whether an asset or a project is being created.
            case R.id.v_project_name:
                intent.setClass(this, OneLineEditActivity.class);
                if (NewProjectActivity.currentCreating == NewProjectActivity.SECOND_HAND_ASSETS) {
                    intent.putExtra("title", getResources().getString(R.string.assets_name));
                    intent.putExtra("hint", getResources().getString(R.string.input_your_assets_name));
                } else {
                    intent.putExtra("title", getResources().getString(R.string.project_name));
                    intent.putExtra("hint", getResources().getString(R.string.input_your_project_name));
                }
                intent.putExtra("content", project.getProjectName());
                startActivityForResult(intent, TO_PROJECT_NAME);
                break;
            case R.id.v_project_introduction:
                intent.setClass(this, ProjectIntroductionActivity.class);
                intent.putExtra("project_introduction", project.getProjectIntroduction());
                startActivityForResult(intent, TO_PROJECT_INTRODUCTION);
                break;
            // No extras are sent here; the member screen's output is picked up from teamMemberList
            // when the result comes back.
            case R.id.v_project_team_member:
                intent.setClass(this, TeamMemberListActivity.class);
                startActivityForResult(intent, TO_TEAM_MEMBER);
                break;
            // These are two independent ifs and at most one matches. For second-hand assets
            // neither matches, so this row launches nothing.
            case R.id.v_financing_demand:
                //股权融资需求
                if (NewProjectActivity.currentCreating == NewProjectActivity.STOCK_RIGHTS) {
                    intent.setClass(this, FinancingDemandActivity.class);
                    intent.putExtra("financing_demand", project.getFinancingDemand());
                    startActivityForResult(intent, TO_FINANCING_DEMAND);
                }
                //债权融资需求
                if (NewProjectActivity.currentCreating == NewProjectActivity.CREDITOR_RIGHTS) {
                    intent.setClass(this, FinancingDemandOfCreditorActivity.class);
                    // This extra key must match the one read under TO_FINANCING_DEMAND_OF_CREDITOR
                    // in onActivityResult, including its letter case.
                    intent.putExtra("financing_demand_of_CREDITOR", project.getFinancingDemandOfCreditRights());
                    startActivityForResult(intent, TO_FINANCING_DEMAND_OF_CREDITOR);
                }
                break;
            case R.id.v_financing_history:
                // Like the member row, the history screen gets no extras and its result is read
                // from financingHistoryList.
                intent.setClass(this, FinancingHistoryListActivity.class);
                startActivityForResult(intent, TO_FINANCING_HISTORY);
                break;
            case R.id.v_operation_state:
                intent.setClass(this, OperationStageActivity.class);
                intent.putExtra("operation_stage", project.getOperationStage());
                startActivityForResult(intent, TO_OPERATION_STAGE);
                break;
            case R.id.v_market_analyze:
                intent.setClass(this, MarketAnalyzeActivity.class);
                intent.putExtra("market_analyze", project.getMarketAnalyze());
                startActivityForResult(intent, TO_MARKET_ANALYZE);
                break;
            case R.id.v_company_info:
                intent.setClass(this, CompanyInfoActivity.class);
                intent.putExtra("company_info", project.getCompanyInfo());
                startActivityForResult(intent, TO_COMPANY_INFO);
                break;
            case R.id.v_assets_transfer:
                intent.setClass(this, AssetsTransferActivity.class);
                intent.putExtra("assets_transfer", project.getAssetsTransfer());
                startActivityForResult(intent, TO_ASSETS_TRANSFER);
                break;
            // Uses the generic long-text editor with the same title/hint/content contract as the
            // name editor. The text comes back under "content".
            case R.id.v_assets_state:
                intent.setClass(this, FiveHundredWordEditActivityActivity.class);
                intent.putExtra("title", getResources().getString(R.string.assets_state));
                intent.putExtra("hint", getResources().getString(R.string.input_assets_state));
                intent.putExtra("content", project.getAssetsState());
                startActivityForResult(intent, TO_ASSETS_STATE);
                break;
            case R.id.v_assets_pictures:
                intent.setClass(this, AssetsPicturesActivity.class);
                startActivityForResult(intent, TO_ASSETS_PICTURE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results update anything. A cancelled editor skips the switch, but
        // setSaveState still runs at the end.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TO_PROJECT_NAME:
                    if (data != null) {
                        // The name row shows the returned text itself, so an empty return empties
                        // the row and makes setSaveState disable saving.
                        tvProjectName.setText(data.getStringExtra("content"));
                        project.setProjectName(data.getStringExtra("content"));
                    }
                    break;
                case TO_PROJECT_INTRODUCTION:
                    if (data != null) {
                        // The row is marked filled only when one chosen key field is non-empty,
                        // here the one-word introduction. The whole returned object is stored
                        // either way. Example: an introduction with only other fields set is saved
                        // into project, but the row text does not change. Once set, the "filled"
                        // text is never cleared by a later result.
                        if (!TextUtils.isEmpty(((ProjectIntroduction) data.getSerializableExtra("project_introduction"))
                                .getOneWordIntroduction())) {
                            tvProjectIntroduction.setText(getResources().getString(R.string.filled));
                        }
                        project.setProjectIntroduction((ProjectIntroduction) data.getSerializableExtra("project_introduction"));
                    }
                    break;
                case TO_TEAM_MEMBER:
                    // Shows the member count with a unit suffix, for example 3 members gives "3人".
                    // If the list comes back empty, the row keeps whatever text it had before.
                    if (teamMemberList.size() > 0) {
                        tvTeamMember.setText(String.valueOf(teamMemberList.size()).concat("人"));
                    }
                    break;
                case TO_FINANCING_DEMAND:
                    if (data != null) {
                        // Financing stage is the field that decides whether the stock-rights
                        // demand row reads as filled.
                        if (!TextUtils.isEmpty(((FinancingDemand) data.getSerializableExtra("financing_demand")).getFinancingStage())) {
                            tvFinancingDemand.setText(getResources().getString(R.string.filled));
                        }
                        project.setFinancingDemand((FinancingDemand) data.getSerializableExtra("financing_demand"));
                    }
                    break;
                case TO_FINANCING_HISTORY:
                    //融资历史列表
                    if (financingHistoryList.size() > 0) {
                        tvFinancingHistory.setText(String.valueOf(financingHistoryList.size()).concat("条"));
                    }
                    break;
                case TO_OPERATION_STAGE:
                    if (data != null) {
                        // Here the extra is null-checked before the cast, so an absent operation
                        // stage is stored as null without marking the row.
                        if (data.getSerializableExtra("operation_stage") != null &&
                                !TextUtils.isEmpty(((OperationStage) data.getSerializableExtra("operation_stage")).getOperationBrightSpots())) {
                            tvOperateState.setText(getResources().getString(R.string.filled));
                        }
                        project.setOperationStage((OperationStage) data.getSerializableExtra("operation_stage"));
                    }
                    break;
                case TO_MARKET_ANALYZE:
                    if (data != null) {
                        // Target users is the field that decides whether the market-analysis row
                        // shows as filled.
                        if (!TextUtils.isEmpty(((MarketAnalyze) data.getSerializableExtra("market_analyze")).getTargetUsers())) {
                            tvMarketAnalyze.setText(getResources().getString(R.string.filled));
                        }
                        project.setMarketAnalyze((MarketAnalyze) data.getSerializableExtra("market_analyze"));
                    }
                    break;
                case TO_COMPANY_INFO:
                    if (data != null) {
                        // Company name is the field that decides whether the company-info row
                        // shows as filled.
                        if (!TextUtils.isEmpty(((CompanyInfo) data.getSerializableExtra("company_info")).getCompanyName())) {
                            tvCompanyInfo.setText(getResources().getString(R.string.filled));
                        }
                        project.setCompanyInfo((CompanyInfo) data.getSerializableExtra("company_info"));
                    }
                    break;
                case TO_FINANCING_DEMAND_OF_CREDITOR:
                    if (data != null) {
                        if (!TextUtils.isEmpty(((FinancingDemandOfCreditRights) data.getSerializableExtra("financing_demand_of_CREDITOR"))
                                .getExpectedFinancingFund())) {
                            // The creditor demand writes to the same row as the stock demand.
                            // Because of that, the non-asset branch of setSaveState checks one
                            // TextView for whichever demand type is in use.
                            tvFinancingDemand.setText(getResources().getString(R.string.filled));
                        }
                        project.setFinancingDemandOfCreditRights((FinancingDemandOfCreditRights) data
                                .getSerializableExtra("financing_demand_of_CREDITOR"));
                    }
                    break;
                case TO_ASSETS_TRANSFER:
                    if (data != null) {
                        // Existing region is the field that decides whether the transfer row shows
                        // as filled; setSaveState requires that row for second-hand assets.
                        if (!TextUtils.isEmpty(((AssetsTransfer) data.getSerializableExtra("assets_transfer")).getExistingRegion())) {
                            tvAssetsTransfer.setText(getResources().getString(R.string.filled));
                        }
                        project.setAssetsTransfer((AssetsTransfer) data.getSerializableExtra("assets_transfer"));
                    }
                    break;
                case TO_ASSETS_STATE:
                    if (data != null) {
                        // Unlike the structured sections, the asset state row shows the returned
                        // text itself rather than a "filled" marker.
                        tvAssetsState.setText(data.getStringExtra("content"));
                        project.setAssetsState(data.getStringExtra("content"));
                    }
                    break;
                case TO_ASSETS_PICTURE:
                    // Shows the picture count with a unit suffix, for example 4 pictures gives
                    // "4张". An empty list leaves the old text.
                    if (assetsList.size() > 0) {
                        tvAssetsPicture.setText(String.valueOf(assetsList.size()).concat("张"));
                    }
                    break;
                case 101: //拍照返回
                    // Starts cropping the camera photo through UCropUtil. The album path below
                    // passes the same arguments plus the picked image's URI.
                    UCropUtil.doCrop(1.0F, NewStockRightsProjectActivity.this, true);
                    break;
                case 102: //相册返回
                    if (data != null) {
                        // The album result's data URI is the image to crop; with no data intent,
                        // no crop starts.
                        UCropUtil.doCrop(1.0F, NewStockRightsProjectActivity.this, data.getData(), true);
                    }
                    break;
                case UCrop.REQUEST_CROP:
                    if (data != null) {
                        // The disk cache is turned off and the memory cache skipped, so a new crop
                        // written to the same URI is shown fresh, not a cached earlier image.
                        Uri resultUri = UCrop.getOutput(data);
                        RequestOptions options = new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .centerCrop();
                        Glide.with(this).load(resultUri).apply(options).into(ciLogo);
                        // The flag is set as soon as a crop intent arrives, before the URI is
                        // checked and before the Base64 conversion below.
                        isLogoSet = true;
                        if (resultUri != null) {
                            try {
                                // The cropped image is decoded to a Bitmap and stored as Base64 in
                                // the project; that string is what saveAllInfo sends as logo_pic.
                                // On an IOException it is only logged, and the project keeps its
                                // previous logo value.
                                InputStream in = getContentResolver().openInputStream(resultUri);
                                Bitmap bitmap = BitmapFactory.decodeStream(in);
                                in.close();
                                String base64Logo = BitmapUtil.bitmapToBase64(bitmap);
                                project.setProjectLogo(base64Logo);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
            }
        }
        // Runs after every result, including cancelled ones and the intermediate camera and album
        // steps, so the save button always reflects the latest row texts.
        setSaveState();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 202: //相机权限
                // An empty grantResults array is treated as denied, the same as a refusal. Only
                // the first permission's result is checked.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // With camera permission granted, the photo capture starts; its result comes
                    // back under request code 101.
                    UCropUtil.shootPhotography(NewStockRightsProjectActivity.this);
                } else {
                    Toast.makeText(NewStockRightsProjectActivity.this, "您拒绝了该权限", Toast.LENGTH_SHORT).show();
                }
                break;
            case 201: //相册权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // With album permission granted, the album opens; its pick comes back under
                    // request code 102.
                    UCropUtil.openAlbum(NewStockRightsProjectActivity.this);
                } else {
                    Toast.makeText(NewStockRightsProjectActivity.this, "您拒绝了该权限", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Enables saving only when the logo flag is set and the name, introduction and one
     * type-specific row all show non-empty text. Second-hand assets need the transfer row; the
     * other types need the financing demand row. Example: second-hand with logo, name and
     * introduction set but no transfer info keeps the button disabled. The checks read the
     * TextViews, not the Project fields.
     */
    private void setSaveState() {
        if (NewProjectActivity.currentCreating == NewProjectActivity.SECOND_HAND_ASSETS) {
            if (isLogoSet && !TextUtils.isEmpty(tvProjectName.getText().toString()) &&
                    !TextUtils.isEmpty(tvProjectIntroduction.getText().toString()) && !TextUtils.isEmpty(tvAssetsTransfer.getText().toString())) {
                tvSave.setEnabled(true);
            } else {
                tvSave.setEnabled(false);
            }
        } else {
            if (isLogoSet && !TextUtils.isEmpty(tvProjectName.getText().toString()) &&
                    !TextUtils.isEmpty(tvProjectIntroduction.getText().toString()) && !TextUtils.isEmpty(tvFinancingDemand.getText().toString())) {
                tvSave.setEnabled(true);
            } else {
                tvSave.setEnabled(false);
            }
        }
    }

    /**
     * Maps the creation type to a numeric type (1 stock, 2 creditor, 3 second-hand) and an
     * endpoint. If none of the three matches, the type stays 0 and the URL stays empty.
     */
    private void saveAllInfo() {
        String url = "";
        int project_type = 0;
        if (NewProjectActivity.currentCreating == NewProjectActivity.STOCK_RIGHTS) {
            project_type = 1;
            url = UrlUtil.ADD_STOCK_OR_CREDIT_PROJECT;
        }
        if (NewProjectActivity.currentCreating == NewProjectActivity.CREDITOR_RIGHTS) {
            project_type = 2;
            url = UrlUtil.ADD_STOCK_OR_CREDIT_PROJECT;
        }
        if (NewProjectActivity.currentCreating == NewProjectActivity.SECOND_HAND_ASSETS) {
            project_type = 3;
            url = UrlUtil.ADD_SECOND_HAND_ASSETS;
        }
        project.setType(project_type);
        Gson gson = new Gson();

        //在转json之前把成员头像字节先置空
        if (teamMemberList != null) {
            // This changes the entries of the shared static list itself, so the portrait bytes are
            // gone even if the upload then fails.
            for (int i = 0; i < teamMemberList.size(); i++) {
                teamMemberList.get(i).setPortraitByte(null);
            }
        }
        FormBody formBody;
        // Both stock_demand and claims_demand are always sent. Gson turns a section that was never
        // filled, and so is null, into the JSON text null. Team members are taken from the static
        // list, while histories come from the project, which holds them only if the list was
        // non-empty at save time.
        if (project_type != 3) { //股权、债权，注意project_type的类型要转化为String
            formBody = new FormBody.Builder()
                    .add("type", String.valueOf(project.getType()))
                    .add("logo_pic", project.getProjectLogo() != null ? project.getProjectLogo() : "")
                    .add("pname", tvProjectName.getText().toString())
                    .add("introduce", gson.toJson(project.getProjectIntroduction()))
                    .add("stock_demand", gson.toJson(project.getFinancingDemand()))
                    .add("team_member", gson.toJson(teamMemberList))
                    .add("financ_history", gson.toJson(project.getFinancingHistories()))
                    .add("operation", gson.toJson(project.getOperationStage()))
                    .add("market", gson.toJson(project.getMarketAnalyze()))
                    .add("company_info", gson.toJson(project.getCompanyInfo()))
                    .add("claims_demand", gson.toJson(project.getFinancingDemandOfCreditRights()))
                    .build();
        } else {//项目类型为转让时，多一个资产现状和一个图片数组，没有股权债权的运营阶段、市场分析、融资历史
            //将资产图片按照接口标准写
            String formDataImage = "";
            // Each picture's compressed path is turned into a content URI, decoded, Base64-encoded
            // and joined with commas. Example: pictures A, B, C give "a,b,c". The comma is added
            // before the URI is checked, so a picture whose URI is null, or whose read throws,
            // leaves an empty slot, for example "a,,c".
            if (assetsList != null) {
                for (int i = 0; i < assetsList.size(); i++) {
                    try {
                        Uri resultUri = BitmapUtil.getImageContentUri(NewStockRightsProjectActivity.this,
                                new File(assetsList.get(i).getCompressPath()));
                        if (i != 0) formDataImage = formDataImage.concat(",");//第一张图片前没有逗号，以后都有
                        if (resultUri != null) {
                            InputStream in = getContentResolver().openInputStream(resultUri);
                            Bitmap bitmap = BitmapFactory.decodeStream(in);
                            in.close();
                            String base64Image = BitmapUtil.bitmapToBase64(bitmap);
                            formDataImage = formDataImage.concat(base64Image);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The second-hand body drops the rights-only sections and adds make_over,
            // assets_status and asset_pic. assets_status is sent as plain text, not as JSON.
            formBody = new FormBody.Builder()
                    .add("type", String.valueOf(project.getType()))
                    .add("logo_pic", project.getProjectLogo() != null ? project.getProjectLogo() : "")
                    .add("pname", tvProjectName.getText().toString())
                    .add("introduce", gson.toJson(project.getProjectIntroduction()))
                    .add("make_over", gson.toJson(project.getAssetsTransfer()))
                    .add("team_member", gson.toJson(teamMemberList))
                    .add("assets_status", project.getAssetsState() != null ? project.getAssetsState() : "")
                    .add("company_info", gson.toJson(project.getCompanyInfo()))
                    .add("asset_pic", formDataImage)
                    .build();
        }
        // OkHttp calls these callbacks off the main thread, so every dialog and toast change is
        // posted with runOnUiThread. A failed request only closes the dialog and shows no message.
        OkHttpUtil.doPost(url, formBody, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                NewStockRightsProjectActivity.this.runOnUiThread(() ->
                        LoadingDialog.getInstance(NewStockRightsProjectActivity.this).dismiss());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                NewStockRightsProjectActivity.this.runOnUiThread(() ->
                        LoadingDialog.getInstance(NewStockRightsProjectActivity.this).dismiss());
                if (response.isSuccessful() && response.body() != null) {
                    // The body is read once into a String. The server's message is shown whatever
                    // the code is, and only code 200 counts as success.
                    BaseResponse baseResponse = new Gson().fromJson(response.body().string(), BaseResponse.class);
                    NewStockRightsProjectActivity.this.runOnUiThread(() ->
                            ToastUtil.showNonRedundantShortToast(NewStockRightsProjectActivity.this, baseResponse.getMsg()));
                    if (baseResponse.getCode() == 200) {//项目创建成功
                        // After success, the picture selector's cache files are deleted before
                        // navigating away; the static lists themselves are cleared later, in
                        // onDestroy.
                        PictureFileUtils.deleteCacheDirFile(NewStockRightsProjectActivity.this);
                        finishCreateProject();
                    }
                }
            }
        });
    }

    /**
     * 项目创建完成跳转
     */

    final void finishCreateProject() {
        // The target depends on isFromDeliverBP. CLEAR_TOP with SINGLE_TOP reuses an existing
        // instance of the target and finishes the activities above it, which is what closes this
        // screen, since it never calls finish on this path.
        Intent intent = new Intent();
        if (isFromDeliverBP) {
            intent.setClass(NewStockRightsProjectActivity.this, InvestorDetailActivity.class);
        } else {
            intent.setClass(NewStockRightsProjectActivity.this, MyProjectActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static lists are emptied when this instance is destroyed, so the next project starts
        // with no members, histories or pictures carried over.
        teamMemberList.clear();
        financingHistoryList.clear();
        assetsList.clear();
    }
}
