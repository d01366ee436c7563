/*
 * Handles the reply to the collect-toggle request sent by collectOrCancel. A successful body is
 * parsed into BaseResponse, and then on the UI thread its message is toasted. Code 200 flips
 * haveCollected, relabels tvAddToCollection from the new value and posts EVENT_BASE_INFO_CHANGED
 * on EventBus so that subscribers elsewhere can refresh.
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

/**
 * Follows the same pattern as ConcernOrCancelCallback, but for collecting. Failures and
 * unsuccessful responses are dropped without any message; an unsuccessful one is closed unread.
 */
class CollectOrCancelCallback implements Callback {
    final ProjectDetailActivity activity;

    CollectOrCancelCallback(ProjectDetailActivity projectDetailActivity) {
        activity = projectDetailActivity;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {

    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        // Only HTTP 2xx replies with a body are read, and reading the body with string() also
        // closes it. The else branch closes any other reply explicitly.
        if (response.body() != null && response.isSuccessful()) {
            try {
                BaseResponse baseResponse = new Gson().fromJson(response.body().string(), BaseResponse.class);
                // The try block covers only parsing and posting the runnable. An exception thrown
                // inside the lambda happens later on the UI thread, outside this catch.
                activity.runOnUiThread(() -> {
                    ToastUtil.showNonRedundantShortToast(activity, baseResponse.getMsg());
                    if (baseResponse.getCode() == 200) {
                        // The state is flipped locally rather than read back from the server, so
                        // it only matches the server if the value seeded by
                        // ProjectDetailActivity.initData was correct.
                        activity.haveCollected = !activity.haveCollected;
                        activity.tvAddToCollection.setText(activity.haveCollected ? activity.getResources().getString(R.string.collected) : activity.getResources().getString(R.string.add_to_collection));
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
