/*
 * Loads pages of interviews for a category from INTERVIEW_LIST and exposes the current page as
 * LiveData. The getter creates the stream and requests page 1 only on its first call. Later pages
 * come from calling loadInterviews, and each result replaces the posted value.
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

import pelvaro.feirui.com.pelvaro.bean.InterviewBean;
import pelvaro.feirui.com.pelvaro.utils.OkHttpUtil;
import pelvaro.feirui.com.pelvaro.utils.UrlUtil;

public class InterviewActivityViewModel extends ViewModel {

    private MutableLiveData<InterviewBean.InforBean> interviews;

    /**
     * Only the first categoryId takes effect. Later calls return the cached stream without a new
     * request.
     */
    public LiveData<InterviewBean.InforBean> getInterviews(String categoryId) {
        if (interviews == null) {
            interviews = new MutableLiveData<>();
            loadInterviews(1, categoryId);
        }
        return interviews;
    }

    public void loadInterviews(int page, String categoryId) {
        FormBody formBody = new FormBody.Builder()
                .add("page", String.valueOf(page))
                .add("category_id", String.valueOf(categoryId))
                .build();
        OkHttpUtil.doPost(UrlUtil.INTERVIEW_LIST, formBody, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {

            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.body() != null) {
                    Gson gson = new Gson();
                    InterviewBean bean = gson.fromJson(response.body().string(), InterviewBean.class);
                    // Posted whatever the response code. Gson's null for an empty body is skipped
                    // here.
                    if(bean != null) {
                        interviews.postValue(bean.getInfor());
                    }
                }
            }
        });
    }
}
