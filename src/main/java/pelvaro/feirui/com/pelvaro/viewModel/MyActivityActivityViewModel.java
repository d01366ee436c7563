/*
 * Loads the list of activities the user has signed up for and exposes it as LiveData.
 * getMyActivities creates the holder once and triggers the first GET. loadMyActivities reposts a
 * fresh list on each call. Parsing and posting happen on the OkHttp callback thread, which is why
 * postValue is used.
 */
package pelvaro.feirui.com.pelvaro.viewModel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;

import java.io.IOException;

import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import pelvaro.feirui.com.pelvaro.bean.ActivityBean;
import pelvaro.feirui.com.pelvaro.utils.OkHttpUtil;
import pelvaro.feirui.com.pelvaro.utils.UrlUtil;

/**
 * 我报名的活动
 */
public class MyActivityActivityViewModel extends ViewModel {

    private MutableLiveData<List<ActivityBean.InforBean.DataBean>> myActivities;

    public LiveData<List<ActivityBean.InforBean.DataBean>> getMyActivities() {
        if (myActivities == null) {
            myActivities = new MutableLiveData<>();
            loadMyActivities();
        }
        return myActivities;
    }

    public void loadMyActivities() {
        OkHttpUtil.doGet(UrlUtil.MY_ACTIVITIES, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {

            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.body() != null) {
                    // Unlike the other view models here, this one does not check the response
                    // code. The list is posted whenever infor and its data field are both present,
                    // and any other case posts nothing.
                    ActivityBean bean = new Gson().fromJson(response.body().string(), ActivityBean.class);
                    // 观察者直接 addAll，所以只发出非空的列表
                    if (bean.getInfor() != null && bean.getInfor().getData() != null) {
                        myActivities.postValue(bean.getInfor().getData());
                    }
                }
            }
        });
    }
}
