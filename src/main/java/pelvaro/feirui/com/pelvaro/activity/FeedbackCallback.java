package pelvaro.feirui.com.pelvaro.activity;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import pelvaro.feirui.com.pelvaro.entity.BaseResponse;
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
                ToastUtil.showNonRedundantShortToast(activity, "反馈成功"));

        activity.finish();
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        if (response.isSuccessful() && response.body() != null) {
            BaseResponse baseResponse = new Gson().fromJson(response.body().string(), BaseResponse.class);
            activity.runOnUiThread(() -> ToastUtil.showNonRedundantShortToast(activity,
                    baseResponse.getMsg()));
            activity.finish();
        }
    }
}
