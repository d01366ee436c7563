/*
 * Exposes the received-BP list as LiveData, fetched once from the server when first asked for. The
 * getter creates the LiveData and starts the request. The reply is parsed with Gson and posted
 * from OkHttp's thread, so observers see it some time after the getter returns.
 */
package pelvaro.feirui.com.pelvaro.viewModel;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import pelvaro.feirui.com.pelvaro.bean.ProjectListBean;
import pelvaro.feirui.com.pelvaro.bean.ReceivedBPBean;
import pelvaro.feirui.com.pelvaro.utils.OkHttpUtil;
import pelvaro.feirui.com.pelvaro.utils.UrlUtil;

public class ReceivedBPActivityViewModel extends ViewModel {
    private MutableLiveData<List<ProjectListBean.InforBean.DataBean>> receivedBPLiveData;

    /**
     * The returned LiveData holds no value until the reply arrives; calling loadReceivedBP again
     * refreshes it. The field must be created here before any reply is posted into it.
     */
    public MutableLiveData<List<ProjectListBean.InforBean.DataBean>> getReceivedBPLiveData() {
        if (receivedBPLiveData == null) {
            receivedBPLiveData = new MutableLiveData<>();
            loadReceivedBP();
        }
        return receivedBPLiveData;
    }

    /**
     * The GET runs asynchronously, and the callback runs on an OkHttp thread, hence postValue.
     * Only code 200 replaces the value. Failures, other codes and replies that are empty or not
     * JSON leave the previous list in place.
     */
    public void loadReceivedBP() {
        OkHttpUtil.doGet(UrlUtil.THE_BP_I_RECEIVED,new Callback(){
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {

            }
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.body() != null) {
                    // string() consumes the body, so it is read once into result and then parsed.
                    String result = response.body().string();
                    ReceivedBPBean bpBean;
                    try {
                        bpBean = new Gson().fromJson(result,ReceivedBPBean.class);
                    } catch (JsonSyntaxException e) {
                        return;
                    }
                    if (bpBean != null && bpBean.getCode() == 200){
                        receivedBPLiveData.postValue(bpBean.getInfor());
                    }
                }
            }
        });


    }


}
