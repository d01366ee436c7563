/*
 * Applies the server's transaction flag to MineFragment's deal entry. When the reply has code 200
 * and an infor object, tvDeal becomes visible if isTransaction is true and gone otherwise. The
 * change is posted to the activity's UI thread; a failed request, a missing body or a fragment
 * without an activity leaves the entry untouched.
 */
package pelvaro.feirui.com.pelvaro.fragment;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import pelvaro.feirui.com.pelvaro.bean.ShowTransactionOrNotBean;

class ShowTransactionCallback implements Callback {
    final MineFragment fragment;

    ShowTransactionCallback(MineFragment mineFragment) {
        fragment = mineFragment;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {

    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        if (response.body() != null) {
            // The body can be read only once. Only code 200 with an infor object changes the
            // visibility; a body that is not that JSON leaves it as it is.
            ShowTransactionOrNotBean showTransactionOrNotBean;
            try {
                showTransactionOrNotBean = new Gson().fromJson(response.body().string(), ShowTransactionOrNotBean.class);
            } catch (JsonSyntaxException e) {
                return;
            }
            if (showTransactionOrNotBean != null && showTransactionOrNotBean.getCode() == 200
                    && showTransactionOrNotBean.getInfor() != null) {
                // The activity is checked when the reply arrives, so a detached fragment gets no
                // update.
                if (fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(() -> {
                        // The flag is read inside the UI-thread task, which reuses the bean parsed
                        // on the calling thread.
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
