/*
 * Lets an investor attach a cropped business-card photo, then submits the whole investor profile
 * in one form post. Tapping the image offers camera or album, and the permission result opens the
 * chosen source. The activity result hands the picture to UCrop, and the crop result is shown and
 * Base64-encoded on a worker thread into pictureCode, which also enables Complete. Complete shows
 * the shared loading dialog and posts pictureCode with the values carried in the intent extras.
 * The response callback closes the dialog, toasts the server message and, on code 200, returns to
 * MainActivity.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.entity.BaseResponse;
import pelvaro.feirui.com.pelvaro.utils.BitmapUtil;
import pelvaro.feirui.com.pelvaro.utils.DialogUtil;
import pelvaro.feirui.com.pelvaro.utils.OkHttpUtil;
import pelvaro.feirui.com.pelvaro.utils.ParamUtil;
import pelvaro.feirui.com.pelvaro.utils.ToastUtil;
import pelvaro.feirui.com.pelvaro.utils.UCropUtil;
import pelvaro.feirui.com.pelvaro.utils.UrlUtil;
import pelvaro.feirui.com.pelvaro.view.LoadingDialog;

public class InvestorUploadLicenseActivity extends BaseActivity implements View.OnClickListener {
    private View vBack;
    private ImageView ivLicense;
    private TextView tvComplete;
    /**
     * Base64 text of the decoded crop; it is written on a worker thread, read by postAllInfo, and
     * stays null until a crop has been decoded.
     */
    private String pictureCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investor_upload_license);
        initViews();
        setListeners();
    }

    private void initViews() {
        vBack = findViewById(R.id.v_back);
        ivLicense = findViewById(R.id.iv_license);
        tvComplete = findViewById(R.id.tv_complete);
    }

    private void setListeners() {
        vBack.setOnClickListener(this);
        ivLicense.setOnClickListener(this);
        tvComplete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_back:
                finish();
                break;
            // The first option asks for the camera permission and the second for the album
            // permission; what runs next is decided in onRequestPermissionsResult.
            case R.id.iv_license:
                DialogUtil.createBottomAlternativeDialog(this, getResources().getString(R.string.upload_business_card),
                        getResources().getString(R.string.shoot_photo), getResources().getString(R.string.choose_from_album), new DialogUtil.OnOptionClickListener() {
                            @Override
                            public void firstOptionClicked() {
                                UCropUtil.requestCameraPermission(InvestorUploadLicenseActivity.this);
                            }

                            @Override
                            public void secondOptionClicked() {
                                UCropUtil.requestAlbumPermission(InvestorUploadLicenseActivity.this);
                            }
                        });
                break;
            case R.id.tv_complete:
                // The dialog is shown before the request is built, and both callbacks of the post
                // close it again through the same getInstance call.
                LoadingDialog.getInstance(this).show();
                postAllInfo();
                break;
            default:
                break;
        }
    }

    /**
     * 申请权限的结果回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked: a grant for request 201 opens the album and one
        // for 202 starts the camera, while an empty or denied result shows a short toast instead.
        switch (requestCode) {
            case 201:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    UCropUtil.openAlbum(this);
                } else {
                    Toast.makeText(this, "您拒绝了该权限", Toast.LENGTH_SHORT).show();
                }
                break;
            case 202:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    UCropUtil.shootPhotography(this);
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
        // Cancelled or failed results are ignored for every request code, so backing out of the
        // picker or cropper leaves the previous image and pictureCode unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request 102 supplies the picked image as data.getData() and is skipped when data
                // is null; request 101 starts the crop without a source Uri from data. Both pass
                // the same ratio value and false flag to UCropUtil.doCrop.
                case 102:
                    if (data != null) {
                        UCropUtil.doCrop(1.7820513F, this, data.getData(), false);
                    }
                    break;
                case 101:
                    UCropUtil.doCrop(1.7820513F, this, false);
                    break;
                case UCrop.REQUEST_CROP:
                    if (data == null)
                        return;
                    final Uri resultUri = UCrop.getOutput(data);
                    // Both Glide caches are turned off so each crop result is read from the Uri
                    // afresh instead of from a cached bitmap.
                    RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).centerCrop();
                    Glide.with(this).load(resultUri).apply(options).into(ivLicense);
                    if (resultUri != null) {
                        // Decoding and Base64 encoding run off the main thread, and only the
                        // button update is posted back, so Complete becomes usable only after
                        // pictureCode has been set. If the stream cannot be opened, the exception
                        // is printed and Complete is left as it was.
                        new Thread(() -> {
                            try (InputStream in = getContentResolver().openInputStream(resultUri)) {
                                Bitmap bitmap = BitmapFactory.decodeStream(in);
                                pictureCode = BitmapUtil.bitmapToBase64(bitmap);
                                runOnUiThread(() -> tvComplete.setEnabled(true));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }).start();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the form from extras set by earlier screens (InvestorInfoActivity supplies AGENT_NAME
     * and POSITION, sent here as "pcn" and "position"), with identity fixed to "2" and the image
     * sent as "card_business".
     */
    private void postAllInfo() {
        Bundle bundle = getIntent().getExtras();
        FormBody body = new FormBody.Builder()
                .add("identity", "2")
                .add("real_name", bundle.getString(ParamUtil.REAL_NAME))
                .add("wx_number", bundle.getString(ParamUtil.WX_NUMBER))
                .add("email", bundle.getString(ParamUtil.EMAIL))
                .add("position", bundle.getString(ParamUtil.POSITION))
                .add("pcn", bundle.getString(ParamUtil.AGENT_NAME))
                .add("card_business", pictureCode)
                .add("invest_tmt", bundle.getString(ParamUtil.INDUSTRY))
                .add("invest_round", bundle.getString(ParamUtil.ROUNDS)).build();
        OkHttpUtil.doPost(UrlUtil.INVESTOR_OR_ISSUER_AUTHENTICATION, body, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // A network failure only closes the dialog; no message is shown.
                runOnUiThread(() -> LoadingDialog.getInstance(InvestorUploadLicenseActivity.this).dismiss());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // The dialog is closed before the body is parsed, whatever the outcome. A body that
                // is empty or not JSON is then ignored without a message.
                runOnUiThread(() -> LoadingDialog.getInstance(InvestorUploadLicenseActivity.this).dismiss());
                if (response.body() != null) {
                    BaseResponse baseResponse;
                    try {
                        baseResponse = new Gson().fromJson(response.body().string(), BaseResponse.class);
                    } catch (JsonSyntaxException e) {
                        return;
                    }
                    if (baseResponse == null) return;
                    // The server message is toasted for every parsed response, whatever the code.
                    // Only code 200 also opens MainActivity, where CLEAR_TOP with SINGLE_TOP
                    // removes activities above an existing MainActivity and delivers the intent
                    // carrying the message to it.
                    if (baseResponse.getCode() == 200) {
                        Intent intent = new Intent(InvestorUploadLicenseActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("message", baseResponse.getMsg());
                        startActivity(intent);
                    }
                    runOnUiThread(() -> ToastUtil.showNonRedundantShortToast(InvestorUploadLicenseActivity.this, baseResponse.getMsg()));
                }
            }
        });
    }
}
