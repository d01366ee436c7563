/*
 * Handles the reply to the delete request that delete() sends after the user confirms the warm
 * prompt. A network failure toasts a fixed failure message on the UI thread. Any reply with a body
 * is parsed through GsonUtil and its message toasted. Code 200 then notifies EventBus subscribers
 * and closes the detail screen.
 */
package pelvaro.feirui.com.pelvaro.activity;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import pelvaro.feirui.com.pelvaro.entity.BaseResponse;
import pelvaro.feirui.com.pelvaro.utils.ConstantUtil;
import pelvaro.feirui.com.pelvaro.utils.GsonUtil;
import pelvaro.feirui.com.pelvaro.utils.ToastUtil;

/**
 * Every reply is toasted; only code 200 posts EVENT_PROJECT_DELETED and finishes the activity. The
 * toast is posted to the UI thread, but finish runs on the OkHttp thread.
 */
class DeleteProjectCallback implements Callback {
    final ProjectDetailActivity activity;

    DeleteProjectCallback(ProjectDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        activity.runOnUiThread(() -> ToastUtil.showNonRedundantShortToast(activity, "删除失败"));
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response)
            throws IOException {
        if (response.body() != null) {
            BaseResponse baseResponse = GsonUtil.baseResponse(response);
            activity.runOnUiThread(() -> ToastUtil.showNonRedundantShortToast(activity, baseResponse.getMsg()));
            if (baseResponse.getCode() == 200) {
                // The event is posted before finish so that subscribers learn of the deletion even
                // though this screen is going away.
                EventBus.getDefault().post(ConstantUtil.EVENT_PROJECT_DELETED);
                activity.finish();
            }
        }
    }
}
