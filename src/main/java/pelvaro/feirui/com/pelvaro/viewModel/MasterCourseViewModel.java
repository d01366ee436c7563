/*
 * Holds one page of master-class courses as observable data fetched over HTTP. getCourses creates
 * the LiveData on its first call and immediately requests page 1. Later calls return the same
 * holder. loadCourses can be called again with another page number to replace its value. Results
 * arrive on an OkHttp callback thread, so they are delivered with postValue rather than setValue.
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

import pelvaro.feirui.com.pelvaro.bean.MasterCourseBean;
import pelvaro.feirui.com.pelvaro.utils.OkHttpUtil;
import pelvaro.feirui.com.pelvaro.utils.ParamUtil;
import pelvaro.feirui.com.pelvaro.utils.UrlUtil;

/**
 * 大师课，按页加载
 */
public class MasterCourseViewModel extends ViewModel {

    /**
     * Null until getCourses is first called. The callback in loadCourses posts into it, so
     * getCourses must have created the holder before loadCourses runs.
     */
    private MutableLiveData<MasterCourseBean.InforBean> courses;

    public LiveData<MasterCourseBean.InforBean> getCourses() {
        if (courses == null) {
            courses = new MutableLiveData<>();
            loadCourses(1);
        }
        return courses;
    }

    public void loadCourses(int page) {
        FormBody body = new FormBody.Builder()
                .add(ParamUtil.PAGE, String.valueOf(page))
                .build();
        OkHttpUtil.doPost(UrlUtil.MASTER_COURSES, body, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {

            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.body() != null) {
                    MasterCourseBean bean = new Gson().fromJson(response.body().string(), MasterCourseBean.class);
                    // Only a response whose code is 200 updates the value. Any other code, and any
                    // network failure, leaves the last posted page in place.
                    if (bean.getCode() == 200) {
                        courses.postValue(bean.getInfor());
                    }
                }
            }
        });
    }
}
