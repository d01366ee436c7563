/*
 * Handles the reply to the follow-toggle request sent by concernOrCancel. A 2xx body is parsed
 * into BaseResponse, and its message is toasted on the UI thread. Code 200 flips haveConcerned,
 * updates tvConcern's label and top drawable to match, and posts EVENT_BASE_INFO_CHANGED. Failures
 * are ignored, and non-2xx replies are closed unread.
 */
package pelvaro.feirui.com.pelvaro.activity;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.entity.BaseResponse;
import pelvaro.feirui.com.pelvaro.utils.ConstantUtil;
import pelvaro.feirui.com.pelvaro.utils.ToastUtil;

class ConcernOrCancelCallback implements Callback {
    final ProjectDetailActivity activity;

    ConcernOrCancelCallback(ProjectDetailActivity projectDetailActivity) {
        activity = projectDetailActivity;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {

    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        if (response.body() != null && response.isSuccessful()) {
            try {
                // Reading the body with string() consumes and closes it. Exceptions raised inside
                // the runnable below occur on the UI thread and are not caught by this try.
                BaseResponse baseResponse = new Gson().fromJson(response.body().string(), BaseResponse.class);
                activity.runOnUiThread(() -> {
                    ToastUtil.showNonRedundantShortToast(activity, baseResponse.getMsg());
                    if (baseResponse.getCode() == 200) {
                        // haveConcerned also gates ProjectDetailActivity.toChat, so this flip
                        // changes whether the chat button sends its request.
                        activity.haveConcerned = !activity.haveConcerned;
                        activity.tvConcern.setText(activity.haveConcerned ? activity.getResources().getString(R.string.have_concerned) : activity.getResources().getString(R.string.concern));
                        // The label and drawable must follow the same flag as initData uses:
                        // ic_concern when followed, ic_cancel_concern when not.
                        activity.tvConcern.setCompoundDrawablesRelativeWithIntrinsicBounds(null, activity.haveConcerned ? activity.getResources().getDrawable(R.drawable.ic_concern) : activity.getResources().getDrawable(R.drawable.ic_cancel_concern), null, null);
                        EventBus.getDefault().post(ConstantUtil.EVENT_BASE_INFO_CHANGED);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            response.close();
        }

    }
}
