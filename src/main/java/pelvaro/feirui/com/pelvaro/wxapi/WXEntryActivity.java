/*
 * Receives the results WeChat returns for login and share requests and routes them. Each incoming
 * intent, whether delivered at creation or through onNewIntent, is handed to the SDK, which calls
 * back onResp. A successful auth response triggers a server login with the returned code.
 * Depending on the result, the activity then opens the mobile quick-login screen or the
 * mobile-binding screen, and finishes. A successful share posts an EventBus event, and every other
 * response simply finishes.
 */
package pelvaro.feirui.com.pelvaro.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import pelvaro.feirui.com.pelvaro.activity.MobileFastLoginActivity;
import pelvaro.feirui.com.pelvaro.activity.RegisterOrRetrievePasswordActivity;
import pelvaro.feirui.com.pelvaro.bean.WxLoginBean;
import pelvaro.feirui.com.pelvaro.utils.ConstantUtil;
import pelvaro.feirui.com.pelvaro.utils.OkHttpUtil;
import pelvaro.feirui.com.pelvaro.utils.ToastUtil;
import pelvaro.feirui.com.pelvaro.utils.UrlUtil;

/**
 * 微信登录和分享的结果回调页（微信要求位于 包名.wxapi.WXEntryActivity）。
 * 登录授权成功时用 code 向服务器登录，未绑定手机号的去绑定；分享成功时通知我的页面发分享奖励。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the factory in WXPayEntryActivity, which creates the API object and registers the
        // app id before handleIntent is called.
        api = WXPayEntryActivity.getIwxapi(this);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent, which the SDK then parses for
        // the next response.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // The login branch returns before finish. The activity has to stay alive until the
        // asynchronous server login completes, and its callback finishes it.
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK && baseResp instanceof SendAuth.Resp) {
            wxLogin(((SendAuth.Resp) baseResp).code);
            return;
        }
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK && baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            EventBus.getDefault().post(ConstantUtil.EVENT_WX_SHARE_SUCCESSFUL);
        }
        finish();
    }

    private void wxLogin(String code) {
        FormBody body = new FormBody.Builder().add("code", code).build();
        OkHttpUtil.doPost(UrlUtil.WX_LOGIN, body, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                e.printStackTrace();
                // finish is posted to the main thread because OkHttp calls this method on its own
                // callback thread.
                runOnUiThread(() -> finish());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                WxLoginBean bean = new Gson().fromJson(response.body().string(), WxLoginBean.class);
                runOnUiThread(() -> {
                    if (bean.getCode() != 200) {
                        ToastUtil.showNonRedundantShortToast(WXEntryActivity.this, bean.getMsg());
                    } else if (!TextUtils.isEmpty(bean.getInfor().getMobile())) {
                        MobileFastLoginActivity.enter(WXEntryActivity.this, bean.getInfor().getMobile());
                    } else {
                        //这个微信还没有绑定手机号
                        RegisterOrRetrievePasswordActivity.fromWhere = RegisterOrRetrievePasswordActivity.FROM_BIND_WX;
                        // The static fromWhere flag is set before the screen starts, so the screen
                        // opens in its bind variant. The server's infor travels along as the
                        // wxInfo extra.
                        startActivity(new Intent(WXEntryActivity.this, RegisterOrRetrievePasswordActivity.class)
                                .putExtra("wxInfo", bean.getInfor()));
                    }
                    // Every branch, an error code included, finishes this entry activity once the
                    // toast or the next screen has been triggered.
                    finish();
                });
            }
        });
    }
}
