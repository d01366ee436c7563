/*
 * Handles the server reply to a share-success report on OkHttp's background thread. A body parsed
 * as MountOfTRDBean with code 200 makes the activity show a ShareSuccessDialog with the reward
 * amount on the UI thread, while network failures are dropped.
 */
package pelvaro.feirui.com.pelvaro.activity;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.bean.MountOfTRDBean;
import pelvaro.feirui.com.pelvaro.view.ShareSuccessDialog;

class ShareSuccessCallback implements Callback {
    final MainActivity activity;
    ShareSuccessCallback(MainActivity activity) {this.activity = activity;}

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {

    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        if (response.body() != null) {
            // string() reads the whole body once and closes it, so the body cannot be read again
            // here.
            MountOfTRDBean mountOfTRDBean = new Gson().
                    fromJson(response.body().string(), MountOfTRDBean.class);
            // The dialog is built inside runOnUiThread because this callback runs off the UI
            // thread.
            if (mountOfTRDBean.getCode() == 200)
                activity.runOnUiThread(() ->
                        new ShareSuccessDialog(activity,
                                R.style.BottomDialog,
                                mountOfTRDBean.getInfor().getAmount()).show());
        }
    }
}
