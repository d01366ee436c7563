/*
 * Shows one investor's profile and lets the viewer act on it. onCreate binds the views, wires
 * clicks and then observes a view model that delivers the profile bean. The observer fills text,
 * tags and two experience lists, and stores the user id and the follow and collect flags in fields
 * that the click handlers read later. The "isMyself" intent extra chooses between the owner's
 * group of edit and delete controls and the visitor's group of follow, chat, collect and
 * deliver-BP actions. Each action sends a request through OkHttpUtil, and most callbacks move
 * their toasts and view updates onto the UI thread with runOnUiThread.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hymane.expandtextview.ExpandTextView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.adapter.ExperienceAdapter;
import pelvaro.feirui.com.pelvaro.bean.DeliverBPBean;
import pelvaro.feirui.com.pelvaro.bean.InvestorInfoBean;
import pelvaro.feirui.com.pelvaro.bean.MountOfTRDBean;
import pelvaro.feirui.com.pelvaro.entity.BaseResponse;
import pelvaro.feirui.com.pelvaro.utils.ConstantUtil;
import pelvaro.feirui.com.pelvaro.utils.GsonUtil;
import pelvaro.feirui.com.pelvaro.utils.OkHttpUtil;
import pelvaro.feirui.com.pelvaro.utils.ToastUtil;
import pelvaro.feirui.com.pelvaro.utils.UrlUtil;
import pelvaro.feirui.com.pelvaro.view.ChooseProjectToDeliverDialog;
import pelvaro.feirui.com.pelvaro.view.WarmPromptDialog;
import pelvaro.feirui.com.pelvaro.viewModel.InvestorDetailActivityViewModel;

/**
 * One click listener, the activity itself, serves every tappable view; onClick dispatches on the
 * view id.
 */
public class InvestorDetailActivity extends BaseActivity implements View.OnClickListener {

    /*
     * 融投详情界面
     */

    private boolean isMyselfScanning = false;
    private View vBack;
    /**
     * Latest profile delivered by the observer; it is null until the first delivery, so the follow
     * and collect clicks do nothing before then.
     */
    InvestorInfoBean.InforBean investorInfo;
    /**
     * Shared slot for whichever confirmation dialog was built last; each confirm lambda reads this
     * field when tapped in order to dismiss its own dialog, so a dialog must be stored here before
     * it is shown.
     */
    WarmPromptDialog warmPromptDialog;
    /**
     * Held in a field so the selection lambda passed to its constructor can dismiss it once a
     * valid project is picked.
     */
    ChooseProjectToDeliverDialog chooseProjectToDeliverDialog;
    /**
     * User id of the viewed investor, copied from the approval record; it stays -1 until such a
     * record arrives, and while it is negative a project picked for delivery is not sent.
     */
    int id = -1;

    private TextView tvName;
    /**
     * Wraps the investment-case tags; hidden when there are no cases or no investor record.
     */
    private Group groupCases;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView looks up views, and initView must run before
        // initData because it reads the isMyself extra that initData passes to the view model.
        setContentView(R.layout.activity_investor_detail);
        setFullScreen();
        initView();
        setListeners();
        initData();
    }

    /**
     * Looks up every view, gives the two RecyclerViews vertical linear managers and
     * ExperienceAdapters over the workExperiences and educationExperiences lists, and then shows
     * one action group and hides the other based on who is viewing.
     */
    private void initView() {
        vBack = findViewById(R.id.v_back);

        /* 自己查看自己的和别人查看自己的 */
        vShare = findViewById(R.id.v_share);
        tvName = findViewById(R.id.tv_name);
        tvTitle = findViewById(R.id.tv_title);
        ivPicture = findViewById(R.id.iv_picture);
        tvPosition = findViewById(R.id.tv_position);
        tvRegion = findViewById(R.id.tv_region);
        tvConcernIndustry = findViewById(R.id.tv_my_concern_industry);
        tvConcernRound = findViewById(R.id.tv_my_concern_rounds);
        tvMyConcernNum = findViewById(R.id.tv_concern_num);
        tvConcernedNum = findViewById(R.id.tv_concerned_num);
        tvReceivedBPNum = findViewById(R.id.tv_received_bp_num);
        etvInvestorIntroduction = findViewById(R.id.etv_investor_introduction);

        tflCase = findViewById(R.id.tfl);

        // Local only: its visibility is decided once below and never changed again.
        Group groupMyself = findViewById(R.id.group_myself_scanning);
        tvDelete = findViewById(R.id.tv_delete);
        tvState = findViewById(R.id.tv_state);

        /* 编辑按钮 */
        tvEditPersonInfo = findViewById(R.id.tv_edit_base_info);
        tvEditIntroduction = findViewById(R.id.tv_edit_investor_introduction);
        tvEditCases = findViewById(R.id.tv_edit_investment_case);
        tvEditWorkExperience = findViewById(R.id.tv_edit_work_experience);
        tvEditEducationExperience = findViewById(R.id.tv_edit_education_experience);

        /* 别人查看别人的 */
        Group groupOthers = findViewById(R.id.group_others_scanning);
        tvConcern = findViewById(R.id.tv_concern);
        tvChat = findViewById(R.id.tv_chat);
        tvAddToCollection = findViewById(R.id.tv_add_to_collection);
        tvDeliverBP = findViewById(R.id.tv_deliver_BP);

        groupCases = findViewById(R.id.group_cases);
        groupWorkExperience = findViewById(R.id.group_work_experience);
        groupEducationExperience = findViewById(R.id.group_education_experience);

        RecyclerView rvWorkExperience = findViewById(R.id.rv_work_experience);
        LinearLayoutManager workExperienceLayoutManager = new LinearLayoutManager(this);
        workExperienceLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvWorkExperience.setLayoutManager(workExperienceLayoutManager);
        // The list fields are initialised at declaration, which runs before onCreate, so the
        // adapter receives a non-null list; the observer later refills that same list in place and
        // calls notifyDataSetChanged.
        workExperienceAdapter = new ExperienceAdapter(this, workExperiences);
        rvWorkExperience.setAdapter(workExperienceAdapter);

        RecyclerView rvEducationExperience = findViewById(R.id.rv_education_experience);
        LinearLayoutManager educationExperienceLayoutManager = new LinearLayoutManager(this);
        educationExperienceLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvEducationExperience.setLayoutManager(educationExperienceLayoutManager);
        educationExperienceAdapter = new ExperienceAdapter(this, educationExperiences);
        rvEducationExperience.setAdapter(educationExperienceAdapter);

        // A missing extra defaults to false, so the screen opens in visitor mode unless the caller
        // sets isMyself to true.
        isMyselfScanning = getIntent().getBooleanExtra("isMyself", false);
        if (isMyselfScanning) {
            groupMyself.setVisibility(View.VISIBLE);
            groupOthers.setVisibility(View.GONE);
        } else {
            groupMyself.setVisibility(View.GONE);
            groupOthers.setVisibility(View.VISIBLE);
        }

        ScrollView scrollView = findViewById(R.id.sv);
        // Adds an elastic overscroll effect to the outer ScrollView.
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
    }

    /**
     * Registers this activity for every button in both groups; the hidden group's buttons still
     * have listeners but cannot be tapped while GONE.
     */
    private void setListeners() {
        vBack.setOnClickListener(this);
        vShare.setOnClickListener(this);
        tvEditPersonInfo.setOnClickListener(this);
        tvEditIntroduction.setOnClickListener(this);
        tvEditCases.setOnClickListener(this);
        tvEditWorkExperience.setOnClickListener(this);
        tvEditEducationExperience.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvState.setOnClickListener(this);

        tvConcern.setOnClickListener(this);
        tvChat.setOnClickListener(this);
        tvAddToCollection.setOnClickListener(this);
        tvDeliverBP.setOnClickListener(this);
    }

    /**
     * Fetches the profile through the activity-scoped view model, using the id extra (0 when
     * absent) and the isMyself flag. The observer runs again on every emission, so each list is
     * cleared before it is refilled.
     */
    private void initData() {
        ViewModelProviders.of(this).get(InvestorDetailActivityViewModel.class)
                .getInvestorInfo(isMyselfScanning, getIntent().getIntExtra("id", 0))
                .observe(this, new Observer<InvestorInfoBean.InforBean>() {
                    @Override
                    public void onChanged(InvestorInfoBean.InforBean investorInfo) {
                        // Saved for the click handlers, which need the approval user id, the
                        // mutual-follow flag and the mobile number.
                        InvestorDetailActivity.this.investorInfo = investorInfo;

                        // The approval record supplies the target user id and the "company ·
                        // position" line; the review-state label is set only when an investor
                        // record is also present.
                        if (investorInfo.getApproval() != null) {//基本信息
                            id = investorInfo.getApproval().getUser_id();
                            tvPosition.setText(investorInfo.getApproval().getPcn()
                                    .concat("·")
                                    .concat(investorInfo.getApproval().getPosition()));
                            if (investorInfo.getInvestor() != null) {
                                // approve 1 shows the being-checked text, 2 the passed text, and
                                // any other value, including 0, the not-passed text.
                                if (investorInfo.getInvestor().getApprove() == 1) {
                                    tvState.setText(getResources().getString(R.string.being_checked));
                                } else if (investorInfo.getInvestor().getApprove() == 2) {
                                    tvState.setText(getResources().getString(R.string.checking_passed));
                                } else {
                                    tvState.setText(getResources().getString(R.string.checking_not_passed));
                                }
                            }
                        }
                        if (investorInfo.getUser_info() != null) {//基本信息
                            // The same real name fills both the title bar and the name field.
                            tvTitle.setText(investorInfo.getUser_info().getReal_name());
                            tvName.setText(investorInfo.getUser_info().getReal_name());
                            // Counts are wrapped in String.valueOf because setText(int) would
                            // treat the number as a resource id.
                            tvMyConcernNum.setText(String.valueOf(investorInfo.getUser_info().getAttention_num()));
                            tvConcernedNum.setText(String.valueOf(investorInfo.getUser_info().getAttentioned_num()));
                        }

                        if (investorInfo.getInvestor() != null) {//基本信息
                            tvReceivedBPNum.setText(String.valueOf(investorInfo.getInvestor().getBp_num()));
                            etvInvestorIntroduction.setContent(investorInfo.getInvestor().getIntroduce());
                            // Glide loads the head picture URL into the image view and ties the
                            // request to this activity's lifecycle.
                            Glide.with(InvestorDetailActivity.this).load(investorInfo.getInvestor().getHead_pic()).into(ivPicture);
                            tvRegion.setText(investorInfo.getInvestor().getRegion());
                            // Both interest lines are written only when the industry and the round
                            // are both non-null; otherwise the layout's default text stays.
                            if (investorInfo.getInvestor() != null && investorInfo.getInvestor().getInvest_tmt() != null
                                    && investorInfo.getInvestor().getInvest_round() != null) {
                                tvConcernIndustry.setText("我关注的领域：".concat(investorInfo.getInvestor().getInvest_tmt()));
                                tvConcernRound.setText("我倾向的投资：".concat(investorInfo.getInvestor().getInvest_round()));
                            }

                            // Each case string becomes a tag inflated with tflCase as the layout
                            // parent but attach set to false, because the flow layout adds the
                            // returned view itself.
                            tflCase.setAdapter(new TagAdapter<String>(investorInfo.getInvestor().getCaseX()) {
                                @Override
                                public View getView(FlowLayout parent, int position, String s) {
                                    TextView tv = (TextView) LayoutInflater.from(InvestorDetailActivity.this)
                                            .inflate(R.layout.tv_investment_case_show_tag, tflCase, false);
                                    tv.setText(s);
                                    return tv;
                                }
                            });

                            // Hides the group for a null or empty case list; an empty adapter
                            // alone would leave the section title on screen.
                            if (investorInfo.getInvestor().getCaseX() == null || investorInfo.getInvestor().getCaseX().isEmpty()) {
                                groupCases.setVisibility(View.GONE);
                            }
                        } else {
                            groupCases.setVisibility(View.GONE);
                        }

                        /* 工作经历 */
                        workExperiences.clear();
                        // Copies the work entries into the shared list; a null or empty list hides
                        // the whole work section instead.
                        if (investorInfo.getWork() != null && !investorInfo.getWork().isEmpty()) {
                            workExperiences.addAll(investorInfo.getWork());
                        } else {
                            groupWorkExperience.setVisibility(View.GONE);
                        }

                        /* 教育经历 */
                        workExperienceAdapter.notifyDataSetChanged();
                        // Education entries are converted into WorkBean so the same
                        // ExperienceAdapter can draw them: school goes into company, specialty
                        // into position, and the id and dates are copied unchanged.
                        List<InvestorInfoBean.InforBean.WorkBean> workBeans = new ArrayList<>();
                        // getEducation() is read on every pass and must be non-null here, unlike
                        // the work list, which is null-checked.
                        for (int i = 0; i < investorInfo.getEducation().size(); i++) {
                            InvestorInfoBean.InforBean.WorkBean educationBean = new InvestorInfoBean.InforBean.WorkBean();
                            educationBean.setId(investorInfo.getEducation().get(i).getId());
                            educationBean.setCompany(investorInfo.getEducation().get(i).getSchool());
                            educationBean.setPosition(investorInfo.getEducation().get(i).getSpecialty());
                            educationBean.setStart_time(investorInfo.getEducation().get(i).getStart_time());
                            educationBean.setEnd_time(investorInfo.getEducation().get(i).getEnd_time());
                            workBeans.add(educationBean);
                        }
                        // The temporary list is built first so the shared list is cleared and
                        // refilled in one step just before the adapter is notified.
                        educationExperiences.clear();
                        educationExperiences.addAll(workBeans);
                        educationExperienceAdapter.notifyDataSetChanged();

                        // With no education entries the whole section is hidden, not just left as
                        // an empty list.
                        if (workBeans.isEmpty()) {
                            groupEducationExperience.setVisibility(View.GONE);
                        }

                        /* 是否关注了 */
                        haveConcerned = investorInfo.getAttention() == 1;
                        // attention == 1 means the viewer already follows this investor. The label
                        // and the top compound drawable are chosen from that flag: followed gives
                        // ic_concern, not followed gives ic_cancel_concern.
                        tvConcern.setText(haveConcerned ? getResources().getString(R.string.have_concerned)
                                : getResources().getString(R.string.concern));
                        tvConcern.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                                haveConcerned ? getResources().getDrawable(R.drawable.ic_concern)
                                        : getResources().getDrawable(R.drawable.ic_cancel_concern),
                                null, null);

                        /* 是否已收藏 */
                        haveCollected = investorInfo.getCollect() == 1;
                        // collect == 1 marks the profile as already collected and selects the
                        // collected label.
                        tvAddToCollection.setText(haveCollected ? getResources().getString(R.string.collected)
                                : getResources().getString(R.string.add_to_collection));
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The edit, share and state buttons also call this method but have no case here, so the
        // default branch ignores them.
        switch (v.getId()) {
            case R.id.v_back:
                finish();
                break;
            case R.id.tv_delete:
                // Asks before deleting; on confirm the request is sent first and the dialog is
                // then dismissed.
                warmPromptDialog = new WarmPromptDialog(this, R.style.BottomDialog,
                        getString(R.string.warm_prompt),
                        "确定要删除资历吗？",
                        () -> {
                            delete();
                            warmPromptDialog.dismiss();
                        });
                warmPromptDialog.show();
                break;
            case R.id.tv_concern:
                // Skipped until the profile has loaded, because the request needs the approval
                // user id.
                if (investorInfo != null) {
                    concernOrCancel();
                }
                break;
            case R.id.tv_chat:
                toChat();
                break;
            case R.id.tv_add_to_collection:
                // Skipped until the profile has loaded, for the same reason as the follow toggle.
                if (investorInfo != null) {
                    collectOrCancel();
                }
                break;
            case R.id.tv_deliver_BP:
                deliverBP();
                break;
            default:
                break;
        }
    }

    /**
     * Local copies of the server's follow and collect flags. The observer seeds them, and a
     * success code 200 flips them with no re-fetch, so the screen works out the new state by
     * negation.
     */
    boolean haveConcerned;
    boolean haveCollected;
    /**
     * A single endpoint toggles the follow: the target's user id is sent as attention_id, the
     * server message is shown whatever the code, and only code 200 flips the flag, redraws the
     * button and posts EVENT_BASE_INFO_CHANGED so other subscribers can refresh.
     */
    private void concernOrCancel() {
        FormBody formBody = new FormBody.Builder()
                .add("attention_id", String.valueOf(investorInfo.getApproval().getUser_id()))
                .build();
        OkHttpUtil.doPost(UrlUtil.CONCERN_OR_CANCEL, formBody, new okhttp3.Callback() {
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.body() != null && response.isSuccessful()) {
                    // The body is read as a string on the callback thread and can be consumed only
                    // once; a malformed body would throw here.
                    BaseResponse baseResponse = new Gson().fromJson(response.body().string(), BaseResponse.class);
                    runOnUiThread(() -> {
                        ToastUtil.showNonRedundantShortToast(InvestorDetailActivity.this, baseResponse.getMsg());
                        if (baseResponse.getCode() == 200) {
                            haveConcerned = !haveConcerned;
                            tvConcern.setText(haveConcerned
                                    ? getResources().getString(R.string.have_concerned) : getResources().getString(R.string.concern));
                            tvConcern.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                                    haveConcerned ? getResources().getDrawable(R.drawable.ic_concern)
                                            : getResources().getDrawable(R.drawable.ic_cancel_concern),
                                    null, null);

                            EventBus.getDefault().post(ConstantUtil.EVENT_BASE_INFO_CHANGED);
                        }
                    });

                }
                // Closes the response on both paths, including when it was unsuccessful or had no
                // body.
                response.close();
            }

            // Network failures are ignored: no toast is shown and the flag and button stay as they
            // were.
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
            }
        });
    }

    /**
     * Toggles the collect state of this investor, sending the user id as collect_id together with
     * a fixed type value; like the follow toggle, only code 200 flips haveCollected and posts the
     * change event.
     */
    private void collectOrCancel() {
        FormBody formBody = new FormBody.Builder()
                .add("collect_id", String.valueOf(investorInfo.getApproval().getUser_id()))
                .add("type", "2")
                .build();
        OkHttpUtil.doPost(UrlUtil.COLLECT_OR_CANCEL, formBody, new okhttp3.Callback() {
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.body() != null && response.isSuccessful()) {
                    BaseResponse baseResponse = new Gson().fromJson(response.body().string(), BaseResponse.class);
                    runOnUiThread(() -> {
                        ToastUtil.showNonRedundantShortToast(InvestorDetailActivity.this, baseResponse.getMsg());
                        if (baseResponse.getCode() == 200) {
                            haveCollected = !haveCollected;
                            tvAddToCollection.setText(haveCollected ? getResources().getString(R.string.collected) :
                                    getResources().getString(R.string.add_to_collection));

                            EventBus.getDefault().post(ConstantUtil.EVENT_BASE_INFO_CHANGED);
                        }
                    });
                }
                response.close();
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {

            }
        });
    }

    /**
     * Sends a request with no parameters. Whenever a body comes back, the server message is shown;
     * only a success code posts the change event and closes the screen.
     */
    private void delete() {
        // Sent as a GET with no parameters, so the server works out which record to delete from
        // the session.
        OkHttpUtil.doGet(UrlUtil.DELETE_QUALIFICATIONS, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {

            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.body() != null) {
                    // GsonUtil parses the body here; unlike the follow and collect toggles, this
                    // path does not check isSuccessful before parsing.
                    BaseResponse baseResponse = GsonUtil.baseResponse(response);
                    runOnUiThread(() -> ToastUtil.showNonRedundantShortToast(InvestorDetailActivity.this, baseResponse.getMsg()));
                    if (baseResponse.isSuccess()) {
                        // The change event is posted before the screen closes, so listeners can
                        // refresh the profile the user returns to.
                        EventBus.getDefault().post(ConstantUtil.EVENT_BASE_INFO_CHANGED);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Fetches the current user's delivery eligibility and branches on it. Status 0 offers
     * entrepreneur authentication. Status 3 with identity 1 offers the user's own projects, or
     * offers to create one if the list is empty. Status 3 with any other identity, and any other
     * status, only show a toast. The body is parsed only when the HTTP code is 200; any other code
     * does nothing.
     */
    private void deliverBP() {
        OkHttpUtil.doGet(UrlUtil.CLICK_DELIVER_BP, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {

            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.body() != null) {
                    // The body is read before the status check, so it is consumed even when the
                    // code is not 200.
                    String res = response.body().string();
                    if (response.code() == 200) {
                        DeliverBPBean deliverBPBean = new Gson().fromJson(res, DeliverBPBean.class);
                        runOnUiThread(() -> {
                            if (deliverBPBean.getInfor().getUser_info().getStatus() == 0) {
                                warmPromptDialog = new WarmPromptDialog(InvestorDetailActivity.this, R.style.BottomDialog,
                                        getString(R.string.warm_prompt),
                                        "认证为融资者后才可投递BP，是否现在前往认证？",
                                        () -> {
                                            warmPromptDialog.dismiss();
                                            // A static flag is set on the authentication screen
                                            // before it starts; it stays set on the class until
                                            // that screen resets it.
                                            EntrepreneurAuthenticateActivity.isFromDeliverBP = true;
                                            startActivity(new Intent(InvestorDetailActivity.this,
                                                    EntrepreneurAuthenticateActivity.class));
                                        });
                                warmPromptDialog.show();
                            } else if (deliverBPBean.getInfor().getUser_info().getStatus() == 3) {//认证成功
                                if (deliverBPBean.getInfor().getUser_info().getIdentity() == 1) {//融资者
                                    if (!deliverBPBean.getInfor().getData().isEmpty()) {
                                        chooseProjectToDeliverDialog = new ChooseProjectToDeliverDialog(
                                                InvestorDetailActivity.this, R.style.BottomDialog,
                                                deliverBPBean.getInfor().getData(),
                                                i -> {
                                                    // The dialog reports an index for the picked
                                                    // project; the value 10000 gets a "please choose a
                                                    // project" toast and no delivery.
                                                    if (i == 10000) {
                                                        ToastUtil.showNonRedundantShortToast(InvestorDetailActivity.this,
                                                                "请选择一个项目");
                                                    } else {
                                                        chooseProjectToDeliverDialog.dismiss();
                                                        if (id >= 0) {
                                                            // Members with member == 1 deliver straight away;
                                                            // anyone else first sees a cost prompt. For example,
                                                            // amount 5 turns the template's "x" into "5", and
                                                            // confirming sends the same project.
                                                            if (deliverBPBean.getInfor().getUser_info().getMember() == 1) {
                                                                // The project id comes from the same data list the
                                                                // dialog was built from, taken at the reported
                                                                // index.
                                                                sendBP(id, deliverBPBean.getInfor().getData().get(i).getId());
                                                            } else {//非会员
                                                                warmPromptDialog = new WarmPromptDialog(InvestorDetailActivity.this,
                                                                        R.style.BottomDialog, getString(R.string.warm_prompt),
                                                                        "投递BP将消耗x个投融豆".replace("x", String.valueOf(deliverBPBean.getInfor().getAmount())),
                                                                        () -> {
                                                                            warmPromptDialog.dismiss();
                                                                            sendBP(id, deliverBPBean.getInfor().getData().get(i).getId());
                                                                        });
                                                                warmPromptDialog.show();
                                                            }
                                                        }
                                                    }
                                                });
                                        chooseProjectToDeliverDialog.show();
                                    } else {
                                        warmPromptDialog = new WarmPromptDialog(InvestorDetailActivity.this, R.style.BottomDialog,
                                                getString(R.string.warm_prompt),
                                                "您还没有自己的项目，是否现在前往创建？",
                                                () -> {
                                                    warmPromptDialog.dismiss();
                                                    // Marks the project-creation flow as started from BP
                                                    // delivery before the new-project screen opens.
                                                    NewStockRightsProjectActivity.isFromDeliverBP = true;
                                                    startActivity(new Intent(InvestorDetailActivity.this,
                                                            NewProjectActivity.class));
                                                });
                                        warmPromptDialog.show();
                                    }
                                } else {
                                    ToastUtil.showNonRedundantShortToast(InvestorDetailActivity.this,
                                            "只有融资者才可以投递BP");
                                }
                            } else {
                                ToastUtil.showNonRedundantShortToast(InvestorDetailActivity.this,
                                        "您还未通过身份认证");
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Posts the receiver and project ids and toasts the server's message; it changes no local
     * state, whatever the result.
     */
    final void sendBP(int receiverId, int projectId) {
        FormBody formBody = new FormBody.Builder()
                .add("receive_id", String.valueOf(receiverId))
                .add("project_id", String.valueOf(projectId))
                .build();
        OkHttpUtil.doPost(UrlUtil.SEND_BP, formBody, new okhttp3.Callback() {
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.body() != null) {
                    BaseResponse baseResponse = GsonUtil.baseResponse(response);
                    runOnUiThread(() -> ToastUtil.showNonRedundantShortToast(InvestorDetailActivity.this, baseResponse.getMsg()));
                }
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {

            }
        });
    }

    /**
     * Chat needs a mutual follow: the local haveConcerned flag and the server's attentioned == 1.
     * If both hold, the server is asked what the first chat costs; otherwise a toast explains the
     * rule.
     */
    private void toChat() {
        // Because haveConcerned is the local copy, a follow made on this screen counts at once,
        // with no reload.
        if (haveConcerned && investorInfo.getAttentioned() == 1) {
            FormBody formBody = new FormBody.Builder()
                    .add("attention_id", String.valueOf(investorInfo.getApproval().getUser_id()))
                    .build();
            OkHttpUtil.doPost(UrlUtil.CLICK_COMMUNICATION, formBody, new okhttp3.Callback() {
                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if (response.body() != null) {
                        MountOfTRDBean mountOfTRDBean;
                        try {
                            // Only a JSON syntax error is caught; it ends the callback silently
                            // with no toast.
                            mountOfTRDBean = new Gson().fromJson(response.body().string(), MountOfTRDBean.class);
                        } catch (JsonSyntaxException e) {
                            return;
                        }
                        if (mountOfTRDBean != null && mountOfTRDBean.getCode() == 200) {

                            runOnUiThread(() -> {
                                // A positive amount means the first chat costs beans, so the user
                                // must confirm. For example, amount 3 produces a prompt naming 3,
                                // and confirming calls confirmToCommunicate. A zero or negative
                                // amount opens the chat at once.
                                if (mountOfTRDBean.getInfor().getAmount() > 0) {
                                    warmPromptDialog = new WarmPromptDialog(InvestorDetailActivity.this, R.style.BottomDialog,
                                            getString(R.string.warm_prompt),
                                            "首次发起聊天将消耗您".concat(String.valueOf(mountOfTRDBean.getInfor().getAmount()).concat("个投融豆")),
                                            () -> {
                                                warmPromptDialog.dismiss();
                                                confirmToCommunicate();
                                            });
                                    warmPromptDialog.show();
                                } else {//启动聊天界面
                                    // The chat screen takes the investor's mobile number as its
                                    // userId extra.
                                    startActivity(new Intent(InvestorDetailActivity.this, ChatRoomActivity.class)
                                            .putExtra("userId", investorInfo.getUser_info().getMobile()));
                                }
                            });
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                }
            });
        } else {
            ToastUtil.showNonRedundantShortToast(InvestorDetailActivity.this,
                    "互相关注后才可以聊天哦");
        }
    }

    /**
     * Confirms the paid first chat for the same attention_id. Code 200 opens the chat room with
     * the mobile number; any other code shows the server's message.
     */
    final void confirmToCommunicate() {
        FormBody formBody = new FormBody.Builder()
                .add("attention_id", String.valueOf(investorInfo.getApproval().getUser_id()))
                .build();
        OkHttpUtil.doPost(UrlUtil.CONFIRM_COMMUNICATION, formBody, new okhttp3.Callback() {
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.body() != null) {
                    BaseResponse baseResponse = GsonUtil.baseResponse(response);

                    if (baseResponse.getCode() == 200) {
                        //启动聊天界面
                        startActivity(new Intent(InvestorDetailActivity.this, ChatRoomActivity.class)
                                .putExtra("userId", investorInfo.getUser_info().getMobile()));
                    } else {
                        runOnUiThread(() -> ToastUtil.showNonRedundantShortToast(InvestorDetailActivity.this,
                                baseResponse.getMsg()));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
            }
        });
    }

    /**
     * View references bound in initView; those without the private modifier are also read from the
     * anonymous callbacks above.
     */
    private TextView tvTitle;
    private ImageView ivPicture;
    private TextView tvPosition;
    private TextView tvRegion;
    private TextView tvConcernIndustry;
    private TextView tvConcernRound;
    private TextView tvMyConcernNum;
    private TextView tvConcernedNum;
    private TextView tvReceivedBPNum;
    private ExpandTextView etvInvestorIntroduction;
    /**
     * Also passed as the parent when the tag views are inflated, so their layout parameters match
     * the flow layout.
     */
    TagFlowLayout tflCase;
    private View vShare;
    private TextView tvDelete;
    private TextView tvEditPersonInfo;
    private TextView tvEditIntroduction;
    private TextView tvEditCases;
    private Group groupWorkExperience;
    private Group groupEducationExperience;
    private TextView tvEditWorkExperience;
    private TextView tvEditEducationExperience;
    TextView tvConcern;
    private TextView tvChat;
    TextView tvAddToCollection;
    private TextView tvDeliverBP;
    private ExperienceAdapter workExperienceAdapter;
    private ExperienceAdapter educationExperienceAdapter;
    /**
     * Both lists are owned by this activity and shared with their adapters; they are only cleared
     * and refilled, never replaced, so the adapters keep seeing the current data.
     */
    private List<InvestorInfoBean.InforBean.WorkBean> workExperiences = new ArrayList<>();
    private List<InvestorInfoBean.InforBean.WorkBean> educationExperiences = new ArrayList<>();
    private TextView tvState;
}
