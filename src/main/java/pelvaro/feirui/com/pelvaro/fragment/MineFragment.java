/*
 * Shows the signed-in user's profile page: it inflates the layout, binds click handlers, observes
 * user data from MineFragmentViewModel and fills in the name, counts, identity label, verification
 * badge and membership badge. It also caches the share link and member-service URL for later
 * clicks. Reloads come from pulling the scroll view down, from a started activity returning result
 * code 1, and from an EventBus base-info event; the EventBus registration covers the whole
 * fragment lifetime, not only the time a view exists. Invite clicks open a platform dialog that
 * shares through WeChat, WeChat Moments or the contacts screen, and a later share-success event
 * sends one GET whose reply ShareSuccessCallback shows. A second GET made at view creation lets
 * ShowTransactionCallback show or hide the deal entry.
 */
package pelvaro.feirui.com.pelvaro.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.activity.ApplyForAuthenticationActivity;
import pelvaro.feirui.com.pelvaro.activity.ConcernMeActivity;
import pelvaro.feirui.com.pelvaro.activity.DealActivity;
import pelvaro.feirui.com.pelvaro.activity.EditOwnInformationActivity;
import pelvaro.feirui.com.pelvaro.activity.InvestorDetailActivity;
import pelvaro.feirui.com.pelvaro.activity.InviteContactsActivity;
import pelvaro.feirui.com.pelvaro.activity.MainActivity;
import pelvaro.feirui.com.pelvaro.activity.MyActivityActivity;
import pelvaro.feirui.com.pelvaro.activity.MyCollectionActivity;
import pelvaro.feirui.com.pelvaro.activity.MyConcernActivity;
import pelvaro.feirui.com.pelvaro.activity.MyProjectActivity;
import pelvaro.feirui.com.pelvaro.activity.MyWalletActivity;
import pelvaro.feirui.com.pelvaro.activity.NewInvestorActivity;
import pelvaro.feirui.com.pelvaro.activity.ReceivedBPActivity;
import pelvaro.feirui.com.pelvaro.activity.SettingsActivity;
import pelvaro.feirui.com.pelvaro.activity.SystemMessageActivity;
import pelvaro.feirui.com.pelvaro.activity.WebViewDetailActivity;
import pelvaro.feirui.com.pelvaro.bean.UserInformationBean;
import pelvaro.feirui.com.pelvaro.utils.BitmapUtil;
import pelvaro.feirui.com.pelvaro.utils.ConstantUtil;
import pelvaro.feirui.com.pelvaro.utils.OkHttpUtil;
import pelvaro.feirui.com.pelvaro.utils.ToastUtil;
import pelvaro.feirui.com.pelvaro.utils.UrlUtil;
import pelvaro.feirui.com.pelvaro.view.ChooseSharePlatformDialog;
import pelvaro.feirui.com.pelvaro.viewModel.MineFragmentViewModel;

/**
 * 我的界面
 *
 * @包名: pelvaro.feirui.com.pelvaro.fragment
 */
public class MineFragment extends Fragment implements View.OnClickListener {

    private CircleImageView ciPortrait;
    private TextView tvName;
    private ImageView ivIdentity;
    private ImageView ivMember;
    /**
     * 标签
     */
    private TextView tvPersonLabel;
    /**
     * 关注
     */
    private TextView tvConcernNum;
    /**
     * 被关注
     */
    private TextView tvConcernedNum;
    /**
     * 收藏
     */
    private TextView tvCollectNum;
    /**
     * 关注
     */
    private View vConcern;
    /**
     * 被关注
     */
    private View vConcerned;
    /**
     * 收藏
     */
    private View vCollect;
    /**
     * 会员服务
     */
    private TextView tvMemberService;
    private TextView tvApplyForAuthentication;
    private TextView tvMyWallet;
    /**
     * Package-private rather than private because ShowTransactionCallback sets its visibility
     * directly once the transaction-flag reply arrives.
     */
    TextView tvDeal;
    private TextView tvReceivedBP;
    private TextView tvMyProject;
    private TextView tvMyActivity;
    private TextView tvInviteFriends;
    private TextView tvSystemMessages;
    private TextView tvSettings;
    /**
     * 我的界面视图模型
     */
    private MineFragmentViewModel mViewModel;
    /**
     * Last profile payload seen by the observer. It stays null until the first non-null infor
     * arrives; onHiddenChanged uses that to decide whether to rebind, and the edit-profile screen
     * receives it as an extra.
     */
    private UserInformationBean.InforBean userInfo;
    /**
     * 投资者是否提交过经验介绍
     */
    private boolean hasSubmitExperience = false;
    /**
     * Set to true by the observer when a verified user has identity 2, and isFinancier when
     * identity is 1; together they choose the membership badge art and where the my-project entry
     * leads.
     */
    private boolean isInvestor = false;
    private boolean isFinancier = false;
    /**
     * Member-service page address from the last profile payload; it is null until the first load
     * and is passed as the url extra to WebViewDetailActivity.
     */
    private String memberServiceUrl;
    /**
     * 分享弹窗
     */
    private ChooseSharePlatformDialog sharePlatformDialog;
    /**
     * Share content cached from the profile payload (link, title, description, thumbnail address)
     * and read by toWeChat and toFriendCircle; all four are null before the first load.
     */
    private String shareLink;
    private String shareTitle;
    private String shareDescription;
    private String shareThumb;
    /**
     * Marks that a WeChat share was started from this fragment, so that only such a share leads to
     * the server notification in refresh; it is cleared there after one notification.
     */
    private boolean isSharingFromMe = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so refresh can be called at any point between
        // the two, including while no view exists.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //加载布局资源
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        //视图
        initViews(view);
        //监听器
        setListeners();
        //初始化数据
        initData();
        // Runs after the views exist because its callback writes to tvDeal; until the reply
        // arrives, the entry keeps whatever visibility it already has.
        showTransactionOrNot();
        return view;
    }

    /**
     * 视图
     *
     * @param view
     */
    private void initViews(View view) {
        // setListeners and the observer use every view looked up here, so this lookup must run
        // first in onCreateView.
        ciPortrait = view.findViewById(R.id.ci_portrait);
        tvName = view.findViewById(R.id.tv_name);
        ivIdentity = view.findViewById(R.id.iv_identity);
        ivMember = view.findViewById(R.id.iv_member);
        tvPersonLabel = view.findViewById(R.id.tv_my_label);
        tvConcernNum = view.findViewById(R.id.tv_concern_num);
        tvConcernedNum = view.findViewById(R.id.tv_concerned_num);
        tvCollectNum = view.findViewById(R.id.tv_collect_num);
        vConcern = view.findViewById(R.id.v_concern);
        vConcerned = view.findViewById(R.id.v_concerned);
        vCollect = view.findViewById(R.id.v_collect);
        tvMemberService = view.findViewById(R.id.tv_member_service);
        tvApplyForAuthentication = view.findViewById(R.id.tv_apply_for_authentication);
        tvMyWallet = view.findViewById(R.id.tv_my_wallet);
        tvDeal = view.findViewById(R.id.tv_deal);
        tvReceivedBP = view.findViewById(R.id.tv_BP_I_received);
        tvMyProject = view.findViewById(R.id.tv_my_project);
        tvMyActivity = view.findViewById(R.id.tv_my_activity);
        tvInviteFriends = view.findViewById(R.id.tv_invite_friends);
        tvSystemMessages = view.findViewById(R.id.tv_system_messages);
        tvSettings = view.findViewById(R.id.tv_settings);
        // Adds bounce-style overscroll to the page's scroll view. The reload asks the view model
        // for fresh data, and the observer bound in initData redraws the page. mViewModel is
        // assigned by initData, which onCreateView runs right after this and before any gesture
        // can reach the listener.
        OverScrollDecoratorHelper.setUpOverScroll((ScrollView) view.findViewById(R.id.sv))
                .setOverScrollStateListener((decor, oldState, newState) -> {
                    //从顶部下拉后松手回弹
                    if (newState == 3 && oldState == 1) {
                        //重新加载数据
                        mViewModel.loadUserInfo();
                    }
                });
        // The invite entry is shown only once the device clock passes a fixed cutoff; before that
        // it is gone, even though setListeners still binds its click listener.
        if (System.currentTimeMillis() > transToTimeStamp("2021-12-23-22-28-00")) {
            tvInviteFriends.setVisibility(View.VISIBLE);
        } else {
            tvInviteFriends.setVisibility(View.GONE);
        }
    }

    /**
     * Parses a hyphen-separated year-month-day-hour-minute-second string in the device's default
     * time zone and returns epoch milliseconds, so the cutoff instant moves with the phone's zone
     * setting.
     */
    private long transToTimeStamp(String dateStr) {
        return new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").parse(dateStr, new ParsePosition(0)).getTime();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // If the fragment is shown again before any profile has arrived, initData rebinds the
        // observer; once userInfo is set, showing the page again does nothing here.
        if (!hidden) {
            if (userInfo == null) {
                initData();
            }
        }
    }

    /**
     * 监听器
     */
    private void setListeners() {
        ciPortrait.setOnClickListener(this);
        tvName.setOnClickListener(this);
        vConcern.setOnClickListener(this);
        vConcerned.setOnClickListener(this);
        vCollect.setOnClickListener(this);
        tvMemberService.setOnClickListener(this);
        tvApplyForAuthentication.setOnClickListener(this);
        tvMyWallet.setOnClickListener(this);
        tvDeal.setOnClickListener(this);
        tvReceivedBP.setOnClickListener(this);
        tvMyProject.setOnClickListener(this);
        tvMyActivity.setOnClickListener(this);
        tvInviteFriends.setOnClickListener(this);
        tvSystemMessages.setOnClickListener(this);
        tvSettings.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // ViewModelProviders.of(this) scopes the view model to this fragment, so repeated calls
        // return the same instance, and its cached data survives view recreation.
        mViewModel = ViewModelProviders.of(this).get(MineFragmentViewModel.class);
        //个人信息；先解除本视图上次绑定的观察者，再次显示时不重复绑定
        mViewModel.getUserInfo(getActivity()).removeObservers(getViewLifecycleOwner());
        // Redraws the header each time the view model publishes. Payloads whose infor is null are
        // ignored and leave the previous content on screen.
        mViewModel.getUserInfo(getActivity()).observe(getViewLifecycleOwner(), userInfoBean -> {
            if (userInfoBean.getInfor() != null) {
                userInfo = userInfoBean.getInfor();
                // An undergo value of 1 counts as submitted experience; the flag decides whether
                // an investor's my-project tap opens the detail screen or the entry form.
                hasSubmitExperience = userInfo.getUndergo() == 1;
                tvName.setText(userInfo.getNickname());
                tvConcernNum.setText(String.valueOf(userInfo.getConcernNum()));
                tvConcernedNum.setText(String.valueOf(userInfo.getConcernedNum()));
                tvCollectNum.setText(String.valueOf(userInfo.getCollectNum()));
                // Identity is read only for status 3. Status 0 and any status other than 1 or 3
                // show the apply entry, and status 1 hides it. Example: status 3 with identity 2
                // sets the investor label, shows the orange badge and the received-BP entry, and
                // renames my-project to qualifications.
                if (userInfo.getStatus() == 3) {
                    if (userInfo.getIdentity() == 0) {
                        tvPersonLabel.setText("未认证");
                    } else if (userInfo.getIdentity() == 1) {
                        ivIdentity.setVisibility(View.VISIBLE);
                        Glide.with(this).load(getResources().getDrawable(R.drawable.ic_blue_v)).into(ivIdentity);
                        tvPersonLabel.setText("融资者");
                        isFinancier = true;
                        tvApplyForAuthentication.setVisibility(View.GONE);
                    } else if (userInfo.getIdentity() == 2) {
                        isInvestor = true;
                        tvPersonLabel.setText("投资者");
                        ivIdentity.setVisibility(View.VISIBLE);
                        tvMyProject.setText(getResources().getString(R.string.my_qualifications));
                        tvReceivedBP.setVisibility(View.VISIBLE);
                        Glide.with(this).load(getResources().getDrawable(R.drawable.ic_orange_v)).into(ivIdentity);
                        tvApplyForAuthentication.setVisibility(View.GONE);
                    } else {
                        tvPersonLabel.setText("未知身份");
                    }
                } else if (userInfo.getStatus() == 0) {
                    tvPersonLabel.setText("身份未认证");
                    tvApplyForAuthentication.setVisibility(View.VISIBLE);
                } else if (userInfo.getStatus() == 1) {
                    tvPersonLabel.setText("身份认证中");
                    tvApplyForAuthentication.setVisibility(View.GONE);
                } else {
                    tvPersonLabel.setText("身份认证未通过");
                    tvApplyForAuthentication.setVisibility(View.VISIBLE);
                }
                Glide.with(this).load(userInfo.getPortrait()).into(ciPortrait);
                ivMember.setVisibility(userInfoBean.getInfor().getMember() > 0 ? View.VISIBLE : View.GONE);
                if (userInfoBean.getInfor().getMember() > 0) {
                    // Stays a plain white colour resource when the level is not 1 to 3 or the user
                    // is neither financier nor investor. Example: member 2 with isInvestor true
                    // selects ic_four_diamonds; member 2 with only isFinancier selects
                    // ic_four_stars.
                    int imgResId = R.color.white;
                    switch (userInfoBean.getInfor().getMember()) {
                        case 1:
                            if (isFinancier) {
                                imgResId = R.drawable.ic_three_stars;
                            }
                            // Checked after the financier case, so the diamond art wins if both
                            // flags are true.
                            if (isInvestor) {
                                imgResId = R.drawable.ic_three_diamonds;
                            }
                            break;
                        case 2:
                            if (isFinancier) {
                                imgResId = R.drawable.ic_four_stars;
                            }
                            if (isInvestor) {
                                imgResId = R.drawable.ic_four_diamonds;
                            }
                            break;
                        case 3:
                            if (isFinancier) {
                                imgResId = R.drawable.ic_five_stars;
                            }
                            if (isInvestor) {
                                imgResId = R.drawable.ic_five_diamonds;
                            }
                            break;
                    }
                    Glide.with(this).load(imgResId).into(ivMember);
                    ivMember.setVisibility(View.VISIBLE);
                } else {
                    ivMember.setVisibility(View.GONE);
                }
                // Refreshed on every non-null payload, so a later share uses the most recently
                // loaded link and text.
                shareLink = userInfoBean.getInfor().getWx_link();
                shareTitle = userInfoBean.getInfor().getTitle();
                shareDescription = userInfoBean.getInfor().getDescription();
                shareThumb = userInfoBean.getInfor().getLogo();
                memberServiceUrl = userInfoBean.getInfor().getMember_link();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ci_portrait:
            // The portrait and the name open the same editor. Request code 1 is passed, but
            // onActivityResult only checks the result code.
            case R.id.tv_name:
                //编辑个人资料
                startActivityForResult(new Intent(getActivity(), EditOwnInformationActivity.class).putExtra("userInfo", userInfo), 1);
                break;
            case R.id.v_concern:
                //我关注的
                startActivity(new Intent(getActivity(), MyConcernActivity.class));
                break;
            case R.id.v_concerned:
                //关注我的
                startActivity(new Intent(getActivity(), ConcernMeActivity.class));
                break;
            case R.id.v_collect:
                //我的收藏
                startActivity(new Intent(getActivity(), MyCollectionActivity.class));
                break;
            case R.id.tv_member_service:
                startActivity(new Intent(getActivity(), WebViewDetailActivity.class).putExtra("url", memberServiceUrl));
                break;
            case R.id.tv_apply_for_authentication:
                //申请认证
                startActivity(new Intent(getActivity(), ApplyForAuthenticationActivity.class));
                break;
            case R.id.tv_my_wallet:
                startActivity(new Intent(getActivity(), MyWalletActivity.class));
                break;
            case R.id.tv_deal:
                startActivity(new Intent(getActivity(), DealActivity.class));
                break;
            case R.id.tv_BP_I_received:
                startActivity(new Intent(getActivity(), ReceivedBPActivity.class));
                break;
            case R.id.tv_my_project:
                // Investors get the detail view or the entry form depending on
                // hasSubmitExperience; everyone else, including unverified users, opens the
                // project list with the financier flag.
                if (isInvestor) {
                    if (hasSubmitExperience) {
                        //查看我的投资者详情
                        startActivity(new Intent(getActivity(), InvestorDetailActivity.class).putExtra("isMyself", true));
                    } else {
                        //编辑个人投资履历
                        startActivity(new Intent(getActivity(), NewInvestorActivity.class));
                    }
                } else {
                    //我的项目
                    startActivity(new Intent(getActivity(), MyProjectActivity.class).putExtra("isFinancier", isFinancier));
                }
                break;
            case R.id.tv_my_activity:
                //我的活动
                startActivity(new Intent(getActivity(), MyActivityActivity.class));
                break;
            case R.id.tv_invite_friends:
                //邀请好友
                sharePlatformDialog = new ChooseSharePlatformDialog(getActivity(), true, R.style.BottomDialog, which -> {
                    switch (which) {
                        case 1:
                            toWeChat();
                            break;
                        case 2:
                            toFriendCircle();
                            break;
                        case 3:
                            toContacts();
                            break;
                    }
                });
                sharePlatformDialog.show();
                break;
            case R.id.tv_system_messages:
                //系统消息
                startActivity(new Intent(getActivity(), SystemMessageActivity.class));
                break;
            case R.id.tv_settings:
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
            default:
                break;
        }
    }

    private void toWeChat() {
        // Set before sharing so that refresh can match the success event later posted on EventBus
        // to this fragment.
        isSharingFromMe = true;
        sharePlatformDialog.dismiss();
        // The host is cast to MainActivity to set its isSharing flag, so this path requires the
        // fragment to sit inside MainActivity.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).isSharing = true;
            UMWeb web = new UMWeb(shareLink);
            web.setTitle(shareTitle);
            web.setDescription(shareDescription);
            // Here the thumbnail is passed as a URL string, whereas the Moments path downloads it
            // first and recolours the bitmap.
            web.setThumb(new UMImage(getActivity(), shareThumb));
            new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).share();
        }
    }

    private void toFriendCircle() {
        // The try only covers exceptions thrown while the load is being started; errors inside the
        // later Glide callback are not caught here.
        try {
            isSharingFromMe = true;
            sharePlatformDialog.dismiss();
            if (getActivity() != null) {
                ((MainActivity) getActivity()).isSharing = true;
                // The share is sent from Glide's onResourceReady, after the thumbnail bitmap has
                // loaded. If the load fails, no share starts, although the dialog has already been
                // dismissed and isSharingFromMe is already true.
                Glide.with(getActivity()).asBitmap().load(shareThumb).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        UMWeb web = new UMWeb(shareLink);
                        web.setTitle(shareTitle);
                        web.setDescription(shareDescription);
                        web.setThumb(new UMImage(getActivity(), BitmapUtil.changeColor(resource)));
                        new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).share();

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 联系人
     */
    @SuppressLint("CheckResult")
    private void toContacts() {
        // requestEachCombined reports one combined result for the listed permission. The dialog is
        // dismissed only on grant, so after a denial it stays open for another choice.
        new RxPermissions(this).requestEachCombined(Manifest.permission.READ_CONTACTS).subscribe(p -> {
            if (p.granted) {
                // 用户已经同意该权限
                startActivity(new Intent(getActivity(), InviteContactsActivity.class));
                sharePlatformDialog.dismiss();
            } else if (p.shouldShowRequestPermissionRationale) {
                // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                ToastUtil.showNonRedundantShortToast(getActivity(), getString(R.string.permission_denied));
            } else {
                // 用户拒绝了该权限，并且选中『不再询问』
                ToastUtil.showNonRedundantShortToast(getActivity(), getString(R.string.permission_denied_forever));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any started activity returning result code 1 triggers a reload, whatever the request
        // code; the observer then redraws the page.
        if (resultCode == 1) {
            mViewModel.loadUserInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(Object event) {
        // Every received event is unboxed as an Integer code and compared with ConstantUtil
        // constants; a base-info change reloads the profile.
        if ((Integer) event == ConstantUtil.EVENT_BASE_INFO_CHANGED) {
            mViewModel.loadUserInfo();
        } else if ((Integer) event == ConstantUtil.EVENT_WX_SHARE_SUCCESSFUL && isSharingFromMe) {
            // This branch runs only while isSharingFromMe is set, and clearing the flag afterwards
            // limits it to one server notification per share started here.
            shareSucceed();
            isSharingFromMe = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 分享成功后，服务器端通知
     */
    private void shareSucceed() {
        // The callback receives this fragment so it can show the reward dialog or a toast on the
        // host activity's UI thread.
        OkHttpUtil.doGet(UrlUtil.SHARE_SUCCESSFUL, new ShareSuccessCallback(this));
    }

    /**
     * 判断是否显示交易
     */
    private void showTransactionOrNot() {
        OkHttpUtil.doGet(UrlUtil.SHOW_TRANSACTION_OR_NOT, new ShowTransactionCallback(this));
    }
}
