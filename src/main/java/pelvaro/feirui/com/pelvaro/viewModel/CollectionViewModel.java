/*
 * Loads the user's collected projects and collected investors from the same MY_COLLECTION
 * endpoint, telling them apart by the form field type: "1" for projects, "2" for investors. Each
 * getter creates its LiveData and fires the request only on first access, then returns the cached
 * stream. Responses are parsed with Gson into a project or investor bean, and the data list inside
 * infor is posted only when the code is 200. The getters return MutableLiveData, so callers can
 * also write to these streams.
 */
package pelvaro.feirui.com.pelvaro.viewModel;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import pelvaro.feirui.com.pelvaro.bean.ProjectListBean;
import pelvaro.feirui.com.pelvaro.bean.SeekFundBean;
import pelvaro.feirui.com.pelvaro.utils.OkHttpUtil;
import pelvaro.feirui.com.pelvaro.utils.UrlUtil;

public class CollectionViewModel extends ViewModel {

    /**
     * Project entries of the collection, filled by loadProjectCollections.
     */
    private MutableLiveData<List<ProjectListBean.InforBean.DataBean>> collectedProjects;
    /**
     * Investor entries of the collection, filled by loadInvestorCollections.
     */
    private MutableLiveData<List<SeekFundBean.InforBean.DataBean>> collectedInvestors;

    public MutableLiveData<List<ProjectListBean.InforBean.DataBean>> getCollectedProjects() {
        if (collectedProjects == null) {
            collectedProjects= new MutableLiveData<>();
            loadProjectCollections();
        }
        return collectedProjects;
    }

    public MutableLiveData<List<SeekFundBean.InforBean.DataBean>> getCollectedInvestors() {
        if (collectedInvestors == null) {
            collectedInvestors= new MutableLiveData<>();
            loadInvestorCollections();
        }
        return collectedInvestors;
    }

    /**
     * Calling it again sends a new request and replaces the posted list. It relies on
     * getCollectedProjects having created the field.
     */
    public void loadProjectCollections() {
        FormBody body = new FormBody.Builder()
                .add("type", "1")
                .build();
        // A failed request posts nothing.
        OkHttpUtil.doPost(UrlUtil.MY_COLLECTION, body, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {

            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.body() != null) {
                    String str = response.body().string();
                    Gson gson = new Gson();
                    ProjectListBean bean = gson.fromJson(str, ProjectListBean.class);
                    // Any code other than 200 leaves the current value untouched.
                    if (bean.getCode() == 200) {
                        collectedProjects.postValue(bean.getInfor().getData());
                    }
                }
            }
        });
    }

    /**
     * Same flow as loadProjectCollections, with type "2" and the response parsed as investor data.
     */
    public void loadInvestorCollections() {
        FormBody body = new FormBody.Builder()
                .add("type", "2")
                .build();
        OkHttpUtil.doPost(UrlUtil.MY_COLLECTION, body, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {

            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.body() != null) {
                    String str = response.body().string();
                    Gson gson = new Gson();
                    SeekFundBean bean = gson.fromJson(str, SeekFundBean.class);
                    if (bean.getCode() == 200) {
                        collectedInvestors.postValue(bean.getInfor().getData());
                    }
                }
            }
        });
    }

}
