/*
 * Fetches the current user's profile with a GET request and exposes it as LiveData for the "mine"
 * screen. The holder is created lazily on the first getUserInfo call, which also triggers the
 * first load. loadUserInfo can be called again to refresh it, and each response replaces the
 * posted bean.
 */
package pelvaro.feirui.com.pelvaro.viewModel;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import pelvaro.feirui.com.pelvaro.bean.UserInformationBean;
import pelvaro.feirui.com.pelvaro.utils.OkHttpUtil;
import pelvaro.feirui.com.pelvaro.utils.UrlUtil;

/**
 * “我的”页面的用户资料；未登录时 infor 为空
 */
public class MineFragmentViewModel extends ViewModel {

    private MutableLiveData<UserInformationBean> userInfo;

    public LiveData<UserInformationBean> getUserInfo(Activity activity) {
        if (userInfo == null) {
            userInfo = new MutableLiveData<>();
            loadUserInfo();
        }
        return userInfo;
    }

    public void loadUserInfo() {
        OkHttpUtil.doGet(UrlUtil.USER_INFO, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {

            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.body() != null) {
                    // The whole parsed response is posted without checking its code. Observers
                    // therefore receive a bean even when no user is logged in, and must handle its
                    // empty infor themselves.
                    userInfo.postValue(new Gson().fromJson(response.body().string(), UserInformationBean.class));
                }
            }
        });
    }
}
