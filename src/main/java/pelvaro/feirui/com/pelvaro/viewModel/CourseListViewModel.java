/*
 * Requests pages of a course list from GET_COURSE_INDEX, filtered by album id, time and a
 * recommend value, and returns each page as its own LiveData. The getters here do not cache: every
 * call builds a new LiveData, stores it in a field and starts a request. The V1 and V2 methods
 * send identical requests to the same URL. They differ only in which field holds the result.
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

import pelvaro.feirui.com.pelvaro.bean.CourseListBean;
import pelvaro.feirui.com.pelvaro.utils.OkHttpUtil;
import pelvaro.feirui.com.pelvaro.utils.ParamUtil;
import pelvaro.feirui.com.pelvaro.utils.UrlUtil;

public class CourseListViewModel extends ViewModel {
    /**
     * LiveData from the latest getCourseList call, replaced on every call.
     */
    private MutableLiveData<CourseListBean.CourseListModel> courseList;
    /**
     * LiveData from the latest getCourseListV2 call, kept apart from courseList.
     */
    private MutableLiveData<CourseListBean.CourseListModel> courseListV2;

    /**
     * Every call sends its own request into a new LiveData, so an observer added by an earlier
     * call does not get this page again.
     */
    public LiveData<CourseListBean.CourseListModel> getCourseList(String albumId, String time, int page, String recommend) {
        courseList = new MutableLiveData<>();
        loadCourseList(albumId, time, page, recommend);
        return courseList;
    }

    /**
     * Same as getCourseList, but stored in courseListV2, so it does not replace the courseList
     * stream.
     */
    public LiveData<CourseListBean.CourseListModel> getCourseListV2(String albumId, String time, int page, String recommend) {
        courseListV2 = new MutableLiveData<>();
        loadCourseListV2(albumId, time, page, recommend);
        return courseListV2;
    }

    private void loadCourseList(String albumId, String time, int page, String recommend) {
        // Captures the LiveData made for this call, so the response goes there even if
        // getCourseList runs again first. Example: page 1 and then page 2 are requested quickly.
        // Page 1's data posts to the first LiveData and never to the second.
        final MutableLiveData<CourseListBean.CourseListModel> courseList = this.courseList;
        FormBody formBody = new FormBody.Builder()
                .add(ParamUtil.ALBUM_ID, albumId)
                .add(ParamUtil.TIME, time)
                .add(ParamUtil.PAGE, ((page) + ""))
                .add(ParamUtil.RECOMMEND, recommend)
                .build();
        OkHttpUtil.doPost(UrlUtil.GET_COURSE_INDEX, formBody, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {

            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.body() != null) {
                    final String str = response.body().string();
                    Gson gson = new Gson();
                    CourseListBean bean = gson.fromJson(str, CourseListBean.class);
                    if (bean != null) {
                        // Posts infor as parsed. If the JSON lacks infor, Gson leaves the field
                        // null and observers receive null.
                        courseList.postValue(bean.infor);
                    }
                }
            }
        });
    }

    private void loadCourseListV2(String albumId, String time, int page, String recommend) {
        // Same capture as in loadCourseList, for the V2 stream.
        final MutableLiveData<CourseListBean.CourseListModel> courseListV2 = this.courseListV2;
        FormBody formBody = new FormBody.Builder()
                .add(ParamUtil.ALBUM_ID, albumId)
                .add(ParamUtil.TIME, time)
                .add(ParamUtil.PAGE, ((page) + ""))
                .add(ParamUtil.RECOMMEND, recommend)
                .build();
        OkHttpUtil.doPost(UrlUtil.GET_COURSE_INDEX, formBody, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {

            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.body() != null) {
                    final String str = response.body().string();
                    Gson gson = new Gson();
                    CourseListBean bean = gson.fromJson(str, CourseListBean.class);
                    if (bean != null) {
                        courseListV2.postValue(bean.infor);
                    }
                }
            }
        });
    }
}
