/*
 * Parses an OkHttp reply body into a BaseResponse and never returns null.
 */
package pelvaro.feirui.com.pelvaro.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.Response;
import pelvaro.feirui.com.pelvaro.entity.BaseResponse;

public final class GsonUtil {

    /**
     * 把回复解析成 BaseResponse；读不到或不是 JSON 时给出一个带失败信息的 BaseResponse。
     */
    public static BaseResponse baseResponse(Response response) {
        try {
            // string() consumes the body, so the response cannot be read again afterward.
            String body = response.body() == null ? "" : response.body().string();
            BaseResponse baseResponse = new Gson().fromJson(body, BaseResponse.class);
            // Gson returns null for an empty body, which also falls through to the fallback.
            if (baseResponse != null) {
                return baseResponse;
            }
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
        }
        // The fallback carries code -1 and the HTTP status message.
        return new BaseResponse(-1, response.message());
    }
}
