package pelvaro.feirui.com.pelvaro.activity;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import pelvaro.feirui.com.pelvaro.entity.BaseResponse;
import pelvaro.feirui.com.pelvaro.utils.ToastUtil;

/**
 * Handles the last step of the confirmed chat flow.
 */
class ConfirmCommunicationCallback implements Callback {
    final ProjectDetailActivity activity;

    ConfirmCommunicationCallback(ProjectDetailActivity projectDetailActivity) {
        activity = projectDetailActivity;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response)
            throws IOException {
        if (response.body() != null) {
            BaseResponse baseResponse = new Gson().fromJson(response.body().string(), BaseResponse.class);
            // On 200 the chat screen opens with the owner's mobile as userId, started from the
            // OkHttp thread. Any other code only toasts the server message on the UI thread.
            if (baseResponse.getCode() == 200) {
                activity.startActivity(new Intent(activity, ChatRoomActivity.class).putExtra("userId", activity.projectInfo.getBase_info().getMobile()));
            } else {
                activity.runOnUiThread(() -> ToastUtil.showNonRedundantShortToast(activity, baseResponse.getMsg()));
            }
        }
    }
}
