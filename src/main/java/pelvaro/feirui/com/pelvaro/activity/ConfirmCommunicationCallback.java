package pelvaro.feirui.com.pelvaro.activity;

import android.content.Intent;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import pelvaro.feirui.com.pelvaro.entity.BaseResponse;
import pelvaro.feirui.com.pelvaro.utils.GsonUtil;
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
            BaseResponse baseResponse = GsonUtil.baseResponse(response);
            // On 200 the chat screen opens with the owner's mobile as userId, started from the
            // OkHttp thread. Any other code, or a reply that is empty or not JSON, only toasts the
            // message on the UI thread.
            if (baseResponse.getCode() == 200) {
                activity.startActivity(new Intent(activity, ChatRoomActivity.class).putExtra("userId", activity.projectInfo.getBase_info().getMobile()));
            } else {
                activity.runOnUiThread(() -> ToastUtil.showNonRedundantShortToast(activity, baseResponse.getMsg()));
            }
        }
    }
}
