/*
 * Receives WeChat payment results. When a payment succeeds it broadcasts a recharge-success event
 * over EventBus, and it finishes in every case. It also supplies the factory that WXEntryActivity
 * uses to get a registered API object.
 */
package pelvaro.feirui.com.pelvaro.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import pelvaro.feirui.com.pelvaro.utils.ConstantUtil;

/**
 * 微信支付结果回调页（微信要求位于 包名.wxapi.WXPayEntryActivity），支付成功时通知充值页和钱包页
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    /**
     * Creates a new API object on each call and registers the configured app id on it. Callers get
     * a fresh instance rather than a shared one.
     */
    public static IWXAPI getIwxapi(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, ConstantUtil.WE_CHAT_APP_ID);
        api.registerApp(ConstantUtil.WE_CHAT_APP_ID);
        return api;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = getIwxapi(this);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Both the response type and the error code are checked. A cancelled or failed payment, or
        // any other kind of response, only finishes the activity.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(ConstantUtil.EVENT_RECHARGE_SUCCESS);
        }
        finish();
    }
}
