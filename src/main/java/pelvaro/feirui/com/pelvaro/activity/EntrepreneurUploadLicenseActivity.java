/*
 * Lets the user photograph or pick a licence or business-card image, crop it, preview it and
 * submit it as Base64 text along with identity details from the launching intent's extras. Tapping
 * the image opens a two-option dialog that requests camera or album permission. The permission
 * result opens the camera or album, and onActivityResult then sends the picked image to cropping.
 * The crop result is previewed and encoded on a background thread into pictureCode, which enables
 * the complete button. Tapping complete shows a loading dialog and posts the form; the response
 * dismisses the dialog, navigates on code 200, and toasts the server message.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yalantis.ucrop.UCrop;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.entity.BaseResponse;
import pelvaro.feirui.com.pelvaro.utils.BitmapUtil;
import pelvaro.feirui.com.pelvaro.utils.ConstantUtil;
import pelvaro.feirui.com.pelvaro.utils.DialogUtil;
import pelvaro.feirui.com.pelvaro.utils.OkHttpUtil;
import pelvaro.feirui.com.pelvaro.utils.ParamUtil;
import pelvaro.feirui.com.pelvaro.utils.ToastUtil;
import pelvaro.feirui.com.pelvaro.utils.UCropUtil;
import pelvaro.feirui.com.pelvaro.utils.UrlUtil;
import pelvaro.feirui.com.pelvaro.view.LoadingDialog;

/**
 *  创业者认证界面
 *  图片裁剪采用uCrop库实现
 */
public class EntrepreneurUploadLicenseActivity extends BaseActivity implements View.OnClickListener {

    private View vBack;
    private ImageView ivLicense;
    private TextView tvComplete;

    /**
     * Base64 text of the last cropped image, written by the background thread in onActivityResult
     * and sent as card_business by postAllInfo; it is null until a crop has been decoded.
     */
    private String pictureCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrepreneur_upload_license);

        initViews();
        setListeners();
    }

    private void initViews(){
        vBack = findViewById(R.id.v_back);
        ivLicense = findViewById(R.id.iv_license);
        tvComplete = findViewById(R.id.tv_complete);
    }

    private void setListeners(){
        vBack.setOnClickListener(this);
        ivLicense.setOnClickListener(this);
        tvComplete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.v_back:
                finish();
                break;
            case R.id.iv_license:
                // Neither option opens the camera or album directly; each only requests a
                // permission, and onRequestPermissionsResult opens the source once the permission
                // is granted.
                DialogUtil.createBottomAlternativeDialog(
                        EntrepreneurUploadLicenseActivity.this,
                        getResources().getString(R.string.upload_business_card_or_license),
                        getResources().getString(R.string.shoot_photo),
                        getResources().getString(R.string.choose_from_album),
                        new DialogUtil.OnOptionClickListener() {
                            @Override
                            public void firstOptionClicked() {
                                UCropUtil.requestCameraPermission(EntrepreneurUploadLicenseActivity.this);
                            }

                            @Override
                            public void secondOptionClicked() {
                                UCropUtil.requestAlbumPermission(EntrepreneurUploadLicenseActivity.this);
                            }
                        });
                break;
            case R.id.tv_complete:
                // The dialog is shown before posting, and postAllInfo's onFailure and onResponse
                // both dismiss it on the UI thread.
                LoadingDialog.getInstance(EntrepreneurUploadLicenseActivity.this).show();
                postAllInfo();
                break;
            default:break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request code 201 is answered by opening the album and 202 by the camera; an empty
            // grant array, as for an interrupted request, or a denial only shows a toast.
            case 201:
                //权限请求回调
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    UCropUtil.openAlbum(EntrepreneurUploadLicenseActivity.this);
                } else {
                    Toast.makeText(this, "您拒绝了该权限", Toast.LENGTH_SHORT).show();
                }
                break;
            case 202:
                //权限请求回调
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    UCropUtil.shootPhotography(EntrepreneurUploadLicenseActivity.this);
                } else {
                    Toast.makeText(this, "您拒绝了该权限", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // The ratio string is parsed to a float and passed as the first argument to both doCrop
        // calls, so album and camera images are cropped with the same value.
        final String LICENSE_CROP_RATE = "1.7820513";
        final int ALBUM_R_CODE = 102;
        final int CAMERA_R_CODE = 101;
        // Cancelled picks and crops are ignored, so the previous image
        // and pictureCode stay as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ALBUM_R_CODE:
                    // An album result carries the picked image's Uri in data; the camera case
                    // below passes no Uri and uses the doCrop overload without one.
                    if (data != null) {
                        //调用剪切功能
                        UCropUtil.doCrop(Float.parseFloat(LICENSE_CROP_RATE), EntrepreneurUploadLicenseActivity.this, data.getData(), false);
                    }
                    break;
                case CAMERA_R_CODE:
                    //调用剪切功能
                    UCropUtil.doCrop(Float.parseFloat(LICENSE_CROP_RATE), EntrepreneurUploadLicenseActivity.this, false);
                    break;
                case UCrop.REQUEST_CROP:
                    if (data != null) {
                        final Uri uri = UCrop.getOutput(data);

                        // Glide's disk and memory caches are both skipped, so each crop result is
                        // read fresh from its Uri instead of being served from a cached copy.
                        RequestOptions requestOptions = new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .centerCrop();
                        // The preview load runs even when uri is null, but encoding only runs for
                        // a non-null uri.
                        Glide.with(EntrepreneurUploadLicenseActivity.this).load(uri).apply(requestOptions).into(ivLicense);
                        if (uri != null) {
                            // Decoding and Base64 encoding run off the main thread, and the button
                            // is enabled back on the UI thread only after pictureCode is set. If
                            // opening the stream throws, the stack trace is printed and this crop
                            // does not enable the button. Try-with-resources closes the stream in
                            // both cases.
                            new Thread(() -> {
                                try (InputStream in = getContentResolver().openInputStream(uri)) {
                                    pictureCode = BitmapUtil.bitmapToBase64(BitmapFactory.decodeStream(in));
                                    runOnUiThread(() -> tvComplete.setEnabled(true));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }).start();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 提交认证信息
     */
    private void postAllInfo(){
        // The extras come from EntrepreneurshipInfoActivity, which adds AGENT_NAME and POSITION to
        // the bundle it received; the other strings are read from that same bundle. The AGENT_NAME
        // value is sent as pcn, and identity is always "1".
        Bundle bundle =getIntent().getExtras();
        FormBody body = new FormBody.Builder()
                .add("identity","1")
                .add("real_name",bundle.getString(ParamUtil.REAL_NAME))
                .add("wx_number",bundle.getString(ParamUtil.WX_NUMBER))
                .add("email",bundle.getString(ParamUtil.EMAIL))
                .add("position",bundle.getString(ParamUtil.POSITION))
                .add("pcn",bundle.getString(ParamUtil.AGENT_NAME))
                .add("card_business",pictureCode)
                .build();
        // The UI work in both callbacks is posted with runOnUiThread rather than done in the
        // callback directly.
        OkHttpUtil.doPost(UrlUtil.INVESTOR_OR_ISSUER_AUTHENTICATION, body, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                runOnUiThread(()-> LoadingDialog.getInstance(EntrepreneurUploadLicenseActivity.this).dismiss());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // The dialog is dismissed before the body is examined, so every exit from this
                // method leaves it closed.
                runOnUiThread(()-> LoadingDialog.getInstance(EntrepreneurUploadLicenseActivity.this).dismiss());
                // With no body, or one that is empty or not JSON, the dialog is already dismissed
                // and no toast is shown.
                if(response.body() == null) return;
                // The body is read into a string once and then parsed by Gson into BaseResponse.
                String res = response.body().string();
                BaseResponse baseResponse;
                try {
                    baseResponse = new Gson().fromJson(res,BaseResponse.class);
                } catch (JsonSyntaxException e) {
                    return;
                }
                if(baseResponse == null) return;
                // Only code 200 posts EVENT_BASE_INFO_CHANGED and navigates; the target is chosen
                // by the static flag EntrepreneurAuthenticateActivity.isFromDeliverBP.
                if(baseResponse.getCode() == 200){
                    EventBus.getDefault().post(ConstantUtil.EVENT_BASE_INFO_CHANGED);
                    Intent intent = new Intent();
                    if(EntrepreneurAuthenticateActivity.isFromDeliverBP){
                        intent.setClass(EntrepreneurUploadLicenseActivity.this,InvestorDetailActivity.class);
                    }else {
                        intent.setClass(EntrepreneurUploadLicenseActivity.this,MainActivity.class);
                    }
                    // With CLEAR_TOP and SINGLE_TOP, an existing instance of the target in the
                    // task has the activities above it closed and receives this intent through
                    // onNewIntent instead of being recreated.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("message",baseResponse.getMsg());
                    startActivity(intent);
                }
                // The server message is toasted for every parsed response, whether or not the code
                // was 200.
                runOnUiThread(()-> ToastUtil.showNonRedundantShortToast(EntrepreneurUploadLicenseActivity.this,baseResponse.getMsg()));
            }
        });
    }
}
