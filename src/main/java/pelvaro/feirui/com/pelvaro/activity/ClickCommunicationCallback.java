/*
 * Handles the reply to the chat request sent by ProjectDetailActivity.toChat and decides how the
 * chat starts. A positive amount in the reply opens a confirmation dialog, and confirming it calls
 * confirmToCommunicate, which sends the second request handled by ConfirmCommunicationCallback. An
 * amount of zero or less opens ChatRoomActivity at once. All UI work is posted with runOnUiThread
 * because OkHttp calls onResponse on its own thread.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.bean.MountOfTRDBean;
import pelvaro.feirui.com.pelvaro.view.WarmPromptDialog;

/**
 * Decides whether starting a chat needs confirmation. Replies with a code other than 200, replies
 * that are empty or not JSON, and network failures end the flow silently.
 */
class ClickCommunicationCallback implements Callback {
    final ProjectDetailActivity activity;

    ClickCommunicationCallback(ProjectDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {

    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response)
            throws IOException {
        if (response.body() != null) {
            MountOfTRDBean trdBean;
            try {
                // Only JsonSyntaxException is caught here. Gson turns an empty body into null, and
                // the null check below drops that case. An IOException from reading the body
                // leaves onResponse, as its signature declares.
                trdBean = new Gson().fromJson(response.body().string(), MountOfTRDBean.class);
            } catch (JsonSyntaxException e) {
                return;
            }
            if (trdBean != null && trdBean.getCode() == 200) {
                activity.runOnUiThread(() -> {
                    // For example, an amount of 5 shows a prompt naming 5. An amount of 0 or less
                    // skips the prompt and goes straight to the chat screen with the owner's
                    // mobile as userId.
                    if (trdBean.getInfor().getAmount() > 0) {
                        // The dialog is stored in the activity's shared warmPromptDialog field,
                        // replacing any earlier dialog there such as the delete prompt. The
                        // confirm lambda reads that field when clicked, so it dismisses this
                        // dialog before starting the confirm request.
                        activity.warmPromptDialog = new WarmPromptDialog(activity, R.style.BottomDialog, activity.getString(R.string.warm_prompt), "首次发起聊天将消耗" + trdBean.getInfor().getAmount() + "个投融豆", () -> {
                            activity.warmPromptDialog.dismiss();
                            activity.confirmToCommunicate();
                        });
                        activity.warmPromptDialog.show();
                    } else {
                        activity.startActivity(new Intent(activity, ChatRoomActivity.class).putExtra("userId", activity.projectInfo.getBase_info().getMobile()));
                    }
                });
            }
        }
    }
}
