/*
 * Collects an investor profile and submits it to the server as one form post. The portrait comes
 * from the camera or the album through a uCrop crop step. The introduction comes back as an extra
 * from an edit screen. Investment cases, work history and education live in three public static
 * lists that this activity creates in onCreate and nulls in onDestroy; onActivityResult only reads
 * their sizes. The region comes back through onNewIntent from a province chooser. Pressing save
 * copies the labels and lists into an Investor, posts them, and on success posts a
 * base-info-changed event and finishes.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.yalantis.ucrop.UCrop;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.entity.BaseResponse;
import pelvaro.feirui.com.pelvaro.entity.Investor.EducationExperience;
import pelvaro.feirui.com.pelvaro.entity.Investor.Investor;
import pelvaro.feirui.com.pelvaro.entity.Investor.WorkExperience;
import pelvaro.feirui.com.pelvaro.utils.BitmapUtil;
import pelvaro.feirui.com.pelvaro.utils.ConstantUtil;
import pelvaro.feirui.com.pelvaro.utils.DialogUtil;
import pelvaro.feirui.com.pelvaro.utils.OkHttpUtil;
import pelvaro.feirui.com.pelvaro.utils.ToastUtil;
import pelvaro.feirui.com.pelvaro.utils.UCropUtil;
import pelvaro.feirui.com.pelvaro.utils.UrlUtil;
import pelvaro.feirui.com.pelvaro.view.LoadingDialog;

/**
 * One click handler serves every tappable row; the editors it opens report back through
 * onActivityResult or onNewIntent.
 */
public class NewInvestorActivity extends BaseActivity implements
        View.OnClickListener {
    // 选中的时候的标记
    private final int OWN_INTRODUCTION = 1;
    private final int INVESTMENT_CASE = 2;
    private final int WORK_EXPERIENCE = 3;
    private final int EDUCATION_EXPERIENCE = 4;
    /**
     * Holds which row opened the editor. All four editors use request code 1, so this field is the
     * only way onActivityResult can tell which label to refresh.
     */
    private int currentEditing;
    private View vBack;
    private CircleImageView ciPortrait;
    private View vPortrait;
    private TextView tvOwnIntroduction;
    private View vOwnIntroduction;
    private TextView tvInvestmentCase;
    private View vInvestmentCase;
    private TextView tvWorkExperience;
    private View vWorkExperience;
    private TextView tvEducationExperience;
    private View vEducationExperience;
    private TextView tvExistingRegion;
    private View vExistingRegion;
    private TextView tvSave;

    // 投资案例数据
    public static List<String> investmentCaseList;
    // 工作经历数据
    public static List<WorkExperience> workExperiences;
    // 个人学历数据
    public static List<EducationExperience> educationExperiences;

    /**
     * Only the portrait is stored here as soon as it is chosen, after a crop. Every other field is
     * copied in from the labels and static lists when save is pressed.
     */
    private Investor investor = new Investor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_investor);
        // 初始化集合，三个Activity会在此处添加数据
        investmentCaseList = new ArrayList<>();
        workExperiences = new ArrayList<>();
        educationExperiences = new ArrayList<>();

        // The static lists are created before the rows get their listeners, so they exist before
        // any list screen can open. A fresh set is made on each creation of this screen.
        initViews();
        setListeners();
    }

    // 初始化控件
    private void initViews() {
        vBack = findViewById(R.id.v_back);
        tvSave = findViewById(R.id.tv_save);
        vPortrait = findViewById(R.id.v_portrait);
        ciPortrait = findViewById(R.id.ci_portrait);
        vOwnIntroduction = findViewById(R.id.v_own_introduction);
        tvOwnIntroduction = findViewById(R.id.tv_own_introduction);

        vInvestmentCase = findViewById(R.id.v_investment_case);
        tvInvestmentCase = findViewById(R.id.tv_investment_case);
        vWorkExperience = findViewById(R.id.v_work_experience);
        tvWorkExperience = findViewById(R.id.tv_work_experience);
        vEducationExperience = findViewById(R.id.v_education_experience);
        tvEducationExperience = findViewById(R.id.tv_education_experience);
        vExistingRegion = findViewById(R.id.v_existing_region);
        tvExistingRegion = findViewById(R.id.tv_existing_region);
    }

    // 设置监听
    private void setListeners() {
        vBack.setOnClickListener(this);
        vPortrait.setOnClickListener(this);
        vOwnIntroduction.setOnClickListener(this);
        vInvestmentCase.setOnClickListener(this);
        vWorkExperience.setOnClickListener(this);
        vEducationExperience.setOnClickListener(this);
        vExistingRegion.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A single Intent serves the whole click. Only the branches that start another screen use
        // it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.v_back: // 点击返回
                finish();
                break;
            case R.id.v_portrait: // 点击上传肖像
                // Shows a two-option bottom dialog. The first option asks for the camera
                // permission and the second for the album permission. The outcome of each request
                // is handled in onRequestPermissionsResult.
                DialogUtil.createBottomAlternativeDialog(this, getResources()
                                .getString(R.string.update_portrait),
                        getResources().getString(R.string.shoot_photo),
                        getResources().getString(R.string.choose_from_album),
                        new DialogUtil.OnOptionClickListener() {
                            @Override
                            public void firstOptionClicked() {
                                UCropUtil.requestCameraPermission(NewInvestorActivity.this);
                            }

                            @Override
                            public void secondOptionClicked() {
                                UCropUtil.requestAlbumPermission(NewInvestorActivity.this);
                            }
                        });
                break;
            case R.id.v_own_introduction: // 个人介绍
                // Must be set before launching, because the result arrives on the shared request
                // code 1.
                currentEditing = OWN_INTRODUCTION;
                intent.setClass(this, FiveHundredWordEditActivityActivity.class);
                intent.putExtra("title", getResources().getString(R.string.own_introduce));
                intent.putExtra("hint", getResources().getString(
                        R.string.please_input_own_introduction));
                // The prefill comes from investor, which takes the label text only at save time.
                // Before the first save, this passes whatever Investor holds initially rather than
                // the label.
                intent.putExtra("content", investor.getOwnIntroduction());
                startActivityForResult(intent, 1);
                break;
            case R.id.v_investment_case: // 投资案例
                currentEditing = INVESTMENT_CASE;
                intent.setClass(this, InvestmentCaseActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.v_work_experience: // 工作经历
                currentEditing = WORK_EXPERIENCE;
                intent.setClass(this, WorkExperienceListActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.v_education_experience: // 教育经历
                currentEditing = EDUCATION_EXPERIENCE;
                intent.setClass(this, EducationExperienceListActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.v_existing_region: // 现有区域
                // Started without a result. The chosen region returns later as the "region" extra
                // in onNewIntent. The current label text is passed so the chooser can show the
                // existing choice.
                intent.setClass(this, ChooseProvinceActivity.class);
                intent.putExtra("choseRegion", tvExistingRegion.getText().toString());
                intent.putExtra("fromWhere", 5);
                startActivity(intent);
                break;

            case R.id.tv_save:// 点击保存按钮
                // The loading dialog is shown here and dismissed in both network callbacks.
                LoadingDialog.getInstance(NewInvestorActivity.this).show();
                investor.setOwnIntroduction(tvOwnIntroduction.getText().toString());
                // The static lists are stored by reference. The same list objects that the child
                // screens fill are what saveAllInfo serializes.
                investor.setInvestmentCase(investmentCaseList);
                investor.setEducationExperiences(educationExperiences);
                investor.setWorkExperiences(workExperiences);
                investor.setExistingRegion(tvExistingRegion.getText().toString());
                saveAllInfo();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, so cancelling an editor leaves its label
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:// 拍照
                    // The camera result uses the doCrop overload without a source Uri, while the
                    // album branch passes the picked image's Uri from data.
                    UCropUtil.doCrop(1.0F, this, true);
                    break;
                case 102:// 相册
                    if (data != null) {
                        UCropUtil.doCrop(1.0F, this, data.getData(), true);
                    }
                    break;
                case UCrop.REQUEST_CROP: // 裁剪
                    if (data != null) {
                        final Uri resultUri = UCrop.getOutput(data);
                        // Disk caching and memory caching are both turned off. A new crop is then
                        // loaded fresh even if uCrop writes it to the same Uri as before.
                        RequestOptions options = new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true).centerCrop();
                        Glide.with(this).load(resultUri).apply(options).into(ciPortrait);
                        // Save is enabled only here, after a portrait has been cropped.
                        tvSave.setEnabled(true);
                        if (resultUri != null) {
                            // Decodes the cropped image and stores it in investor as Base64. An
                            // IOException is only printed, which leaves any earlier portrait in
                            // place.
                            try (InputStream in = getContentResolver().openInputStream(resultUri)) {
                                investor.setPortrait(BitmapUtil.bitmapToBase64(BitmapFactory
                                        .decodeStream(in)));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                // This is the shared code for all four editors; currentEditing picks which label
                // to update.
                case 1:
                    switch (currentEditing) {
                        case OWN_INTRODUCTION:
                            if (data != null) {
                                // String.valueOf turns a missing "content" extra into the text
                                // "null" rather than an empty label.
                                tvOwnIntroduction.setText(String.valueOf(data.getStringExtra("content")));
                            }
                            break;
                        case INVESTMENT_CASE: // 回调后，根据集合中是否有数据而判断显示内容
                            // The label shows the list count followed by 条, so 3 cases become
                            // "3条". An empty list clears the label.
                            if (investmentCaseList.size() > 0) {
                                tvInvestmentCase.setText(String.valueOf(investmentCaseList
                                        .size()).concat("条"));
                            } else {
                                tvInvestmentCase.setText(null);
                            }
                            break;
                        case WORK_EXPERIENCE:
                            // Unlike the investment case branch, an empty list leaves the previous
                            // count text in place. Education below behaves the same way.
                            if (workExperiences.size() > 0) {
                                tvWorkExperience.setText(String.valueOf(workExperiences
                                        .size()).concat("条"));
                            }
                            break;
                        case EDUCATION_EXPERIENCE:
                            if (educationExperiences.size() > 0) {
                                tvEducationExperience
                                        .setText(String.valueOf(
                                                educationExperiences.size())
                                                .concat("条"));
                            }
                            break;

                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared lists. They are rebuilt only by the next onCreate of this screen.
        investmentCaseList = null;
        workExperiences = null;
        educationExperiences = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 201 opens the album and 202 opens the camera. Either needs a non-empty result
        // whose first entry is granted; otherwise a refusal toast is shown.
        switch (requestCode) {
            case 201:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 访问相册
                    UCropUtil.openAlbum(this);
                } else {
                    Toast.makeText(this, "您拒绝了该权限", Toast.LENGTH_SHORT).show();
                }
                break;
            case 202:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 拍照
                    UCropUtil.shootPhotography(this);
                } else {
                    Toast.makeText(this, "您拒绝了该权限", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 再次跳转到本Activity
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the region label with the "region" extra. A missing extra gives null, which
        // empties the label.
        tvExistingRegion.setText(intent.getStringExtra("region"));
    }

    /*****************
     * 网络请求
     **********************************/
    // 提交数据到服务器
    private void saveAllInfo() {
        // Joins the investment cases with commas, so ["A", "B"] becomes "A,B". A null list or an
        // empty list gives "".
        String investmentArray = "";
        if (investor.getInvestmentCase() != null) {
            for (int i = 0; i < investor.getInvestmentCase().size(); i++) {
                if (i != 0) {
                    investmentArray = investmentArray.concat(",");
                }
                investmentArray = investmentArray.concat(investor
                        .getInvestmentCase().get(i));
            }
        }

        // 准备post请求的内容
        FormBody body = new FormBody.Builder()
                .add("head_pic", investor.getPortrait())
                .add("introduce", investor.getOwnIntroduction())
                .add("region", investor.getExistingRegion())
                .add("case", investmentArray)
                .add("education", new Gson().toJson(investor.getEducationExperiences()))
                .add("work", new Gson().toJson(investor.getWorkExperiences()))
                .build();
        // The form carries the Base64 portrait, the introduction, the region and the joined cases.
        // Education and work are sent as Gson JSON arrays of their list entries.
        OkHttpUtil.doPost(UrlUtil.ADD_QUALIFICATIONS, body, new Callback() {
            @Override
            public void onFailure(@NonNull Call call,
                                  @NonNull IOException e) {
                // A failed request only closes the dialog; no message is shown and the screen
                // stays open.
                runOnUiThread(() -> LoadingDialog.getInstance(NewInvestorActivity.this).dismiss());
            }

            @Override
            public void onResponse(@NonNull Call call,
                                   @NonNull Response response) throws IOException {
                // The dialog is closed before the status is checked. A non-successful response
                // therefore leaves the screen open with no message.
                runOnUiThread(() -> LoadingDialog.getInstance(NewInvestorActivity.this).dismiss());
                if (response.isSuccessful() && response.body() != null) {
                    // 提交成功
                    BaseResponse baseResponse = new Gson().fromJson(
                            response.body().string(), BaseResponse.class);
                    // On success, the server's msg is toasted, the base-info-changed event is
                    // posted and the screen finishes.
                    runOnUiThread(() -> ToastUtil.showNonRedundantShortToast(NewInvestorActivity.this,
                            baseResponse.getMsg()));
                    // 发送基本信息已更改的事件
                    EventBus.getDefault().post(ConstantUtil.EVENT_BASE_INFO_CHANGED);
                    finish();
                }
            }
        });
    }
}
