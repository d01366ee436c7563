/*
 * Handles the reply to the comment request sent by makeComment from the KeyMapDialog. On the UI
 * thread it toasts the server message and reloads the comment data through the activity's
 * ViewModel. Code 200 also closes the input dialog, so on any other code the dialog stays open
 * with the typed text.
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

class MakeCommentCallback implements Callback {
    final ProjectDetailActivity activity;

    MakeCommentCallback(ProjectDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        if (response.body() != null) {
            try {
                BaseResponse baseResponse = GsonUtil.baseResponse(response);
                activity.runOnUiThread(() -> {
                    ToastUtil.showNonRedundantShortToast(activity, baseResponse.getMsg());
                    // The reload runs for every parsed reply, not only code 200. It uses the same
                    // type and projectId the activity read from its intent, with the same third
                    // argument as in initData.
                    activity.mViewModel.loadCases(activity.type, activity.projectId, 1);
                    if (baseResponse.getCode() == 200) {
                        activity.keyMapDialog.dismiss();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
