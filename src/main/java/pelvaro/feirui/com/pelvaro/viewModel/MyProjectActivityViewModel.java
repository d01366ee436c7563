/*
 * Fetches the projects the user has published and exposes them as LiveData. The first
 * getMyProjects call creates the holder and starts a GET. Later calls reuse that holder, and
 * loadMyProjects refreshes the list. Only responses whose code is 200 are posted, from the OkHttp
 * callback thread.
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

import pelvaro.feirui.com.pelvaro.bean.ProjectListBean;
import pelvaro.feirui.com.pelvaro.utils.OkHttpUtil;
import pelvaro.feirui.com.pelvaro.utils.UrlUtil;

/**
 * 我发布的项目
 */
public class MyProjectActivityViewModel extends ViewModel {

    private MutableLiveData<List<ProjectListBean.InforBean.DataBean>> myProjects;

    public LiveData<List<ProjectListBean.InforBean.DataBean>> getMyProjects() {
        if (myProjects == null) {
            myProjects = new MutableLiveData<>();
            loadMyProjects();
        }
        return myProjects;
    }

    public void loadMyProjects() {
        OkHttpUtil.doGet(UrlUtil.MY_PROJECTS, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {

            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.body() != null) {
                    ProjectListBean bean = new Gson().fromJson(response.body().string(), ProjectListBean.class);
                    // A non-200 code or a network failure posts nothing. Observers keep whatever
                    // list they last received, or nothing at all on the first load.
                    if (bean.getCode() == 200) {
                        myProjects.postValue(bean.getInfor().getData());
                    }
                }
            }
        });
    }
}
