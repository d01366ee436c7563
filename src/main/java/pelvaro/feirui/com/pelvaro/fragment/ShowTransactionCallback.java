package pelvaro.feirui.com.pelvaro.fragment;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import pelvaro.feirui.com.pelvaro.bean.ShowTransactionOrNotBean;

/**
 * Runs on a background thread and changes tvDeal only through runOnUiThread.
 */
class ShowTransactionCallback implements Callback {
    final MineFragment fragment;

    ShowTransactionCallback(MineFragment mineFragment) {
        fragment = mineFragment;
    }

    /**
     * On failure tvDeal keeps its current visibility.
     */
    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {

    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        if (response.body() != null) {
            // The body can be read only once. Only code 200 changes the visibility.
            ShowTransactionOrNotBean showTransactionOrNotBean = new Gson().fromJson(response.body().string(), ShowTransactionOrNotBean.class);
            if (showTransactionOrNotBean.getCode() == 200) {
                if (fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(() -> {
                        if (showTransactionOrNotBean.getInfor().isTransaction()) {
                            fragment.tvDeal.setVisibility(View.VISIBLE);
                        } else {
                            fragment.tvDeal.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }
    }
}
