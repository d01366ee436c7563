/*
 * Fetches a page of success cases and exposes its infor part as LiveData. The getter creates the
 * LiveData and requests page 1 once. loadCases posts a form with the page number, and on a 200
 * reply it posts the parsed InforBean from OkHttp's callback thread.
 */
package pelvaro.feirui.com.pelvaro.viewModel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import pelvaro.feirui.com.pelvaro.bean.SuccessCaseBean;
import pelvaro.feirui.com.pelvaro.utils.OkHttpUtil;
import pelvaro.feirui.com.pelvaro.utils.UrlUtil;

public class SuccessExamplesActivityViewModel extends ViewModel {
    private MutableLiveData<SuccessCaseBean.InforBean> cases;

    public LiveData<SuccessCaseBean.InforBean> getCases() {
        if (cases == null){
            cases = new MutableLiveData<>();
            loadCases(1);
        }
        return cases;
    }

    /**
     * page is sent as text, so loadCases(2) posts page=2. Each accepted reply replaces the
     * previous page rather than adding to it, and when calls overlap the last reply to arrive
     * wins. Failures and non-JSON replies leave the value unchanged.
     */
    public void loadCases(int page){
       //成功案例
       FormBody body =  new FormBody.Builder()
                .add("page",page+"")
                .build();
        OkHttpUtil.doPost(UrlUtil.SUCCESS_CASE_LIST, body,new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {

            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.body() != null) {
                    String result = response.body().string();
                    SuccessCaseBean caseBean;
                    try {
                        caseBean = new Gson().fromJson(result, SuccessCaseBean.class);
                    } catch (JsonSyntaxException e) {
                        return;
                    }
                    // An empty body parses to null and counts as a failed reply.
                    int code = caseBean != null ? caseBean.getCode() : 0;
                    if (code == 200) {
                        cases.postValue(caseBean.getInfor());
                    }
                }
            }
        });
    }

}
