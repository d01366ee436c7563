/*
 * Loads pages of activities from ACTIVITY_LIST and exposes the latest page as LiveData.
 * getActivities creates the stream and requests page 1 once. loadActivity can be called again for
 * other pages, and each result replaces the previous value.
 */
package pelvaro.feirui.com.pelvaro.viewModel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import pelvaro.feirui.com.pelvaro.bean.ActivityBean;
import pelvaro.feirui.com.pelvaro.utils.OkHttpUtil;
import pelvaro.feirui.com.pelvaro.utils.UrlUtil;

public class InvestFinancingActivityViewModel extends ViewModel {

    private MutableLiveData<ActivityBean.InforBean> activities;

    public LiveData<ActivityBean.InforBean> getActivities() {
        if (activities == null) {
            activities = new MutableLiveData<>();
            loadActivity(1);
        }
        return activities;
    }

    /**
     * Needs activities to exist already, which getActivities arranges. The page is sent as text,
     * e.g. 4 as "4".
     */
    public void loadActivity(int page) {
        FormBody formBody = new FormBody.Builder()
                .add("page", String.valueOf(page))
                .build();
        // A network failure is ignored here, so observers get no update.
        OkHttpUtil.doPost(UrlUtil.ACTIVITY_LIST, formBody, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {

            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.body() != null) {
                    Gson gson = new Gson();
                    ActivityBean bean = gson.fromJson(response.body().string(), ActivityBean.class);
                    // Posted whatever the response code. Failures and an empty body post nothing.
                    if (bean != null) {
                        activities.postValue(bean.getInfor());
                    }
                }
            }
        });
    }
}
