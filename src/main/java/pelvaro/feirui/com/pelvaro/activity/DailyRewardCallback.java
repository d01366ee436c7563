package pelvaro.feirui.com.pelvaro.activity;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.bean.DailyRewardBean;
import pelvaro.feirui.com.pelvaro.view.DailyRewardDialog;

/**
 * Handles the daily reward response on OkHttp's background thread. Network failures, HTTP 500 and
 * bodies that are not the expected JSON are dropped without notice. The dialog must be shown on
 * the UI thread.
 */
class DailyRewardCallback implements Callback {
    final MainActivity activity;
    DailyRewardCallback(MainActivity activity) {this.activity = activity;}

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {

    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        if (response.body() != null && response.code() != 500) {
            DailyRewardBean dailyRewardBean;
            try {
                dailyRewardBean = new Gson().
                        fromJson(response.body().string(), DailyRewardBean.class);
            } catch (JsonSyntaxException e) {
                return;
            }
            // Shows the dialog with the reward amount only when the body's code is 200 and the
            // server reports this as the first login, and only while the activity is still open.
            if (dailyRewardBean != null && 200 == dailyRewardBean.getCode()
                    && dailyRewardBean.getInfor() != null
                    && dailyRewardBean.getInfor().isFirst_login())
                activity.runOnUiThread(() -> {
                    if (!activity.isFinishing() && !activity.isDestroyed())
                        new DailyRewardDialog(activity,
                                R.style.BottomDialog,
                                dailyRewardBean.getInfor().getAmount()).show();
                });
        } else {
            response.close();
        }
    }
}
