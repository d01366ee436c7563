/*
 * Loads a project's detail, including its paged cases, by posting type, project id and page as
 * form fields, and exposes the result as LiveData. getProjectInfo creates the holder and loads
 * only once. Arguments passed to later calls are ignored because the holder already exists.
 * Reloading, for example after a new comment, therefore has to go through loadCases directly.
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

import pelvaro.feirui.com.pelvaro.bean.ProjectInfoBean;
import pelvaro.feirui.com.pelvaro.utils.OkHttpUtil;
import pelvaro.feirui.com.pelvaro.utils.UrlUtil;

/**
 * 项目详情；发表评论后用 loadCases 重新加载
 */
public class ProjectDetailActivityViewModel extends ViewModel {

    private MutableLiveData<ProjectInfoBean.InforBean> projectInfo;

    public LiveData<ProjectInfoBean.InforBean> getProjectInfo(int type, int projectId, int page) {
        if (projectInfo == null) {
            projectInfo = new MutableLiveData<>();
            loadCases(type, projectId, page);
        }
        return projectInfo;
    }

    /**
     * Each successful response replaces the whole posted InforBean. Nothing is merged with pages
     * loaded earlier, so an observer sees only the page from the latest response.
     */
    public void loadCases(int type, int projectId, int page) {
        FormBody body = new FormBody.Builder()
                .add("type", String.valueOf(type))
                .add("project_id", String.valueOf(projectId))
                .add("page", String.valueOf(page))
                .build();
        OkHttpUtil.doPost(UrlUtil.PROJECT_INFO, body, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {

            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.body() != null) {
                    ProjectInfoBean bean = new Gson().fromJson(response.body().string(), ProjectInfoBean.class);
                    // Non-200 codes and failed requests leave the previous value unchanged.
                    if (bean.getCode() == 200) {
                        projectInfo.postValue(bean.getInfor());
                    }
                }
            }
        });
    }
}
