/*
 * Runs an in-app WeChat payment in three chained asynchronous steps. getOutTradeNumber fetches an
 * order number from the server, getPrepayId posts a signed XML order built by prepareParams and
 * paramsToXml, and toPay turns the prepay id parsed by decodeXml into a signed PayReq and hands it
 * to the WeChat API. Each step starts the next one from inside the previous OkHttp callback, so
 * all of them run off the main thread and user-facing toasts go through runOnUiThread. The class
 * keeps no state of its own, and both signatures come from generateSign with the merchant key in
 * ConstantUtil.
 */
package pelvaro.feirui.com.pelvaro.utils;

import android.app.Activity;
import android.util.Log;
import android.util.Xml;

import androidx.annotation.NonNull;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.umeng.socialize.sina.helper.MD5;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.xmlpull.v1.XmlPullParser;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.entity.WeChatParams;
import pelvaro.feirui.com.pelvaro.wxapi.WXPayEntryActivity;

public class WxPayUtil {

    /**
     * totalFee is multiplied by 100 before it is passed on, so a caller passing 5 sends a
     * total_fee of 500, matching the fen unit noted in prepareParams.
     */
    public static void getOutTradeNumber(Activity activity, int totalFee) {
        OkHttpUtil.doGet(UrlUtil.GET_OUT_TRADE_NUMBER, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // OkHttp calls back on a worker thread, so the toast has to be posted to the UI
                // thread.
                activity.runOnUiThread(() -> ToastUtil.showNonRedundantLongToast(activity, "生成订单失败"));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.body() != null) {
                    // The whole response body is taken as the order number, and the recharge
                    // string resource becomes the order body; when the body is null nothing
                    // happens and the user sees no message.
                    getPrepayId(activity, activity.getString(R.string.trm_recharge),
                            response.body().string(), totalFee * 100);
                }
            }
        });
    }

    /**
     * Posts the order XML and, on a parsable reply, continues to toPay on the same worker thread.
     */
    private static void getPrepayId(Activity activity, String body, String outTradeNumber, int totalFee) {
        OkHttpUtil.postString(UrlUtil.GET_PREPAY_ORDER,
                paramsToXml(prepareParams(body, outTradeNumber, totalFee)), new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {

            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.body() != null) {
                    // decodeXml returns null only when parsing throws; a reply that parses but
                    // lacks prepay_id is handled in toPay instead.
                    Map<String, String> map = decodeXml(response.body().string());
                    if (map != null) {
                        toPay(activity, map);
                    } else {
                        activity.runOnUiThread(() -> ToastUtil.showNonRedundantLongToast(activity, "生成订单失败"));
                    }
                }
            }
        });
    }

    private static void toPay(Activity activity, Map<String, String> map) {
        try {
            // A reply without prepay_id ends the flow with a short toast and no payment request.
            if (!map.keySet().contains("prepay_id")) {
                activity.runOnUiThread(() -> ToastUtil.showNonRedundantShortToast(activity, "功能暂停开放"));
                return;
            }
            Log.d("cui", map.get("prepay_id"));
            final PayReq req = new PayReq();
            req.appId = ConstantUtil.WE_CHAT_APP_ID;
            req.partnerId = ConstantUtil.WE_CHAT_MCH_ID;
            req.prepayId = map.get("prepay_id");
            req.packageValue = "Sign=WXPay";
            // The remainder limits the nonce to at most 13 digits.
            req.nonceStr = String.valueOf(new Random().nextLong() % 10000000000000L);
            // Seconds since the epoch, not milliseconds.
            req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
            // These keys are the lowercase names that are signed, not the PayReq field names, and
            // they are added in ascending ASCII order because generateSign keeps list order.
            List<WeChatParams> params = new ArrayList<>();
            params.add(new WeChatParams("appid", req.appId));
            params.add(new WeChatParams("noncestr", req.nonceStr));
            params.add(new WeChatParams("package", req.packageValue));
            params.add(new WeChatParams("partnerid", req.partnerId));
            params.add(new WeChatParams("prepayid", req.prepayId));
            params.add(new WeChatParams("timestamp", req.timeStamp));
            req.sign = generateSign(params);
            // Any exception from building or sending the request is only printed by the catch
            // below.
            WXPayEntryActivity.getIwxapi(activity).sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the unified-order fields, added in ascending key order from appid to trade_type,
     * since generateSign signs them in list order.
     */
    private static List<WeChatParams> prepareParams(String body, String outTradeNumber, int totalFee) {
        List<WeChatParams> parameters = new ArrayList<>();
        parameters.add(new WeChatParams("appid", ConstantUtil.WE_CHAT_APP_ID)); // 应用 id
        parameters.add(new WeChatParams("body", body)); // 商品描述
        parameters.add(new WeChatParams("mch_id", ConstantUtil.WE_CHAT_MCH_ID)); // 商户号
        parameters.add(new WeChatParams("nonce_str", String.valueOf(new Random().nextLong() % 10000000000000L))); // 随机字符串
        parameters.add(new WeChatParams("notify_url", UrlUtil.NOTIFY_URL)); // 回调地址
        parameters.add(new WeChatParams("out_trade_no", outTradeNumber)); // 订单编号
        parameters.add(new WeChatParams("spbill_create_ip", "127.0.0.1")); // 终端 ip
        parameters.add(new WeChatParams("total_fee", String.valueOf(totalFee))); // 总金额，单位为分
        parameters.add(new WeChatParams("trade_type", "APP")); // 交易类型
        // The argument is evaluated before add runs, so the signature covers exactly the nine
        // fields above and never itself.
        parameters.add(new WeChatParams("sign", generateSign(parameters))); // 签名
        return parameters;
    }

    /**
     * Joins entries as key=value& in list order, appends key= and the merchant secret, then
     * returns the upper-case hex MD5; for [("a","1"),("b","2")] the signed text is "a=1&b=2&key="
     * followed by the secret.
     */
    private static String generateSign(List<WeChatParams> params) {
        StringBuilder signPlain = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            signPlain.append(params.get(i).getKey())
                    .append("=")
                    .append(params.get(i).getValue())
                    .append("&");
        }
        signPlain.append("key=").append(ConstantUtil.WE_CHAT_MCH_SECRET_KEY);
        return MD5.hexdigest(signPlain.toString()).toUpperCase();
    }

    /**
     * Writes each entry as a child element of a single xml root, in list order, with values
     * inserted as given; [("appid","x")] yields "<xml><appid>x</appid></xml>".
     */
    private static String paramsToXml(List<WeChatParams> params) {
        StringBuilder xml = new StringBuilder();
        xml.append("<xml>");
        for (int i = 0; i < params.size(); i++) {
            xml.append("<")
                    .append(params.get(i).getKey())
                    .append(">")
                    .append(params.get(i).getValue())
                    .append("</")
                    .append(params.get(i).getKey())
                    .append(">");
        }
        xml.append("</xml>");
        return xml.toString();
    }

    /**
     * Flattens a one-level XML reply into a map from element name to text, skipping the xml root
     * element; a repeated element keeps its last value.
     */
    private static Map<String, String> decodeXml(String content) {
        try {
            Map<String, String> xml = new HashMap<>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                String nodeName = parser.getName();
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (!"xml".equals(nodeName)) {
                            // nextText moves the parser to the element's end tag, so the next()
                            // below continues after it; it throws when the element has child
                            // elements, which ends in the catch and a null result.
                            xml.put(nodeName, parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = parser.next();
            }
            return xml;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, which getPrepayId reports as an order failure.
        return null;
    }
}
