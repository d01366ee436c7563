package pelvaro.feirui.com.pelvaro.viewModel;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import pelvaro.feirui.com.pelvaro.bean.SeekFundBean;
import pelvaro.feirui.com.pelvaro.utils.OkHttpUtil;
import pelvaro.feirui.com.pelvaro.utils.UrlUtil;

public class SeekFundActivityViewModel extends ViewModel {
    private MutableLiveData<SeekFundBean> seekFunds;

    /**
     * The first access requests page 1 of the newest list with empty industry and round filters.
     */
    public MutableLiveData<SeekFundBean> getSeekFunds() {
        if (seekFunds == null) {
            seekFunds = new MutableLiveData<>();
            load(1, 1, "", "");
        }
        return seekFunds;
    }


    /**
     * type 1 selects INVESTOR_NEWEST; any other value selects INVESTOR_HOTTEST. curPage is sent as
     * text (3 becomes "3"). round goes into the invest_round field. FormBody rejects null
     * values, so pass "" rather than null for no filter.
     */
    public void load(int type, int curPage, String industry, String round) {
        FormBody body = new FormBody.Builder()
                .add("curpage", "" + curPage)
                .add("industry", industry)
                .add("invest_round", round)
                .build();
        OkHttpUtil.doPost(type == 1 ? UrlUtil.INVESTOR_NEWEST : UrlUtil.INVESTOR_HOTTEST, body, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {

            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // Each 200 response replaces the whole bean; pages are not appended here. If
                // several loads overlap, the last one to arrive wins. A reply that is empty or not
                // JSON is dropped.
                if (response.body() != null) {
                    String result = response.body().string();
                    SeekFundBean bean;
                    try {
                        bean = new Gson().fromJson(result, SeekFundBean.class);
                    } catch (JsonSyntaxException e) {
                        return;
                    }
                    if (bean != null && bean.getCode() == 200) {
                        seekFunds.postValue(bean);
                    }
                }

            }
        });
    }
}
