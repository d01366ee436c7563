/*
 * Loads one investor's profile as LiveData, from MY_INFO when isMine is true and from
 * INVESTOR_INFO otherwise. The getter creates the stream and starts the request only on its first
 * call, so its arguments matter only then. The response is parsed with Gson, and the infor part is
 * posted when the code is 200.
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

import pelvaro.feirui.com.pelvaro.bean.InvestorInfoBean;
import pelvaro.feirui.com.pelvaro.utils.OkHttpUtil;
import pelvaro.feirui.com.pelvaro.utils.UrlUtil;

public class InvestorDetailActivityViewModel extends ViewModel {

    private MutableLiveData<InvestorInfoBean.InforBean> investorInfo;

    public LiveData<InvestorInfoBean.InforBean> getInvestorInfo(boolean isMine, int investorId) {
        if (investorInfo == null) {
            investorInfo = new MutableLiveData<>();
            loadInvestorInfo(isMine,investorId);
        }
        return investorInfo;
    }

    private void loadInvestorInfo(boolean isMine, int investorId) {
        // isMine picks the URL, and the id field is sent in both cases. Example: isMine false and
        // id 12 post id=12 to INVESTOR_INFO.
        OkHttpUtil.doPost(isMine? UrlUtil.MY_INFO : UrlUtil.INVESTOR_INFO,
                new FormBody.Builder().add("id", String.valueOf(investorId)).build(),
                new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {

                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) {
                        if (response.body() != null) {
                            try {
                                String responseStr = response.body().string();
                                Gson gson = new Gson();
                                InvestorInfoBean bean = gson.fromJson(responseStr, InvestorInfoBean.class);
                                // A code other than 200 posts nothing, so the stream stays without
                                // a value.
                                if (bean.getCode() == 200) {
                                    investorInfo.postValue(bean.getInfor());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}
