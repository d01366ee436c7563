/*
 * Reports the outcome of the feedback POST started by UserFeedbackActivity. A network failure
 * shows a fixed failure toast. A response is parsed into a BaseResponse, whose message is toasted
 * and whose success flag decides whether the feedback screen closes.
 */
package pelvaro.feirui.com.pelvaro.activity;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import pelvaro.feirui.com.pelvaro.entity.BaseResponse;
import pelvaro.feirui.com.pelvaro.utils.GsonUtil;
import pelvaro.feirui.com.pelvaro.utils.ToastUtil;

class FeedbackCallback implements Callback {

    final UserFeedbackActivity activity;

    FeedbackCallback(UserFeedbackActivity userFeedbackActivity){
        activity = userFeedbackActivity;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        e.printStackTrace();
        activity.runOnUiThread(()->
                ToastUtil.showNonRedundantShortToast(activity, "反馈失败"));
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        BaseResponse baseResponse = GsonUtil.baseResponse(response);
        // The server message is shown on both success and failure, and the toast is posted to the
        // UI thread because this callback may run off it.
        activity.runOnUiThread(() -> ToastUtil.showNonRedundantShortToast(activity,
                baseResponse.getMsg()));
        if (baseResponse.isSuccess()) {
            activity.finish();
        }
    }
}
