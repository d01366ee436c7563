/*
 * Fetches the wallet balance list and exposes it as LiveData, posting null whenever the balance
 * cannot be read. The holder is created on the first getBalance call, which starts the first GET.
 * The response is parsed in two stages. First it is read as a generic JsonObject to check its
 * code. Then only its infor element is converted into a typed list.
 */
package pelvaro.feirui.com.pelvaro.viewModel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;

import java.io.IOException;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import pelvaro.feirui.com.pelvaro.bean.BalanceBean;
import pelvaro.feirui.com.pelvaro.utils.OkHttpUtil;
import pelvaro.feirui.com.pelvaro.utils.UrlUtil;

/**
 * 钱包余额；取不到时发出 null
 */
public class MyWalletActivityViewModel extends ViewModel {

    private MutableLiveData<List<BalanceBean>> balance;

    public LiveData<List<BalanceBean>> getBalance() {
        if (balance == null) {
            balance = new MutableLiveData<>();
            loadBalance();
        }
        return balance;
    }

    public void loadBalance() {
        OkHttpUtil.doGet(UrlUtil.WALLET_BALANCE, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                balance.postValue(null);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                Gson gson = new Gson();
                // A missing body becomes a null json, which falls into the else branch below and
                // posts null, just as a network failure does.
                JsonObject json = response.body() == null ? null : gson.fromJson(response.body().string(), JsonObject.class);
                if (json != null && json.get("code").getAsInt() == 200) {
                    // An anonymous TypeToken subclass keeps the generic List<BalanceBean> type at
                    // runtime, so Gson builds BalanceBean elements instead of plain maps.
                    balance.postValue(gson.fromJson(json.get("infor"), new TypeToken<List<BalanceBean>>() {
                    }.getType()));
                } else {
                    balance.postValue(null);
                }
            }
        });
    }
}
