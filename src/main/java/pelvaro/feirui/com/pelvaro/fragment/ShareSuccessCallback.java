/*
 * Handles the reply to MineFragment's share-success request. A code of 200 opens a
 * ShareSuccessDialog with the returned amount; any other code shows a plain share-succeeded toast.
 * Both are posted with runOnUiThread on the fragment's activity and skipped when the fragment has
 * no activity.
 */
package pelvaro.feirui.com.pelvaro.fragment;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.bean.MountOfTRDBean;
import pelvaro.feirui.com.pelvaro.utils.ToastUtil;
import pelvaro.feirui.com.pelvaro.view.ShareSuccessDialog;

class ShareSuccessCallback implements Callback {
    final MineFragment fragment;

    ShareSuccessCallback(MineFragment mineFragment) {
        fragment = mineFragment;
    }

    /**
     * Network failures are ignored, so the user sees neither dialog nor toast.
     */
    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {

    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        if (response.body() != null) {
            try {
                // The body is read once and parsed whole; a malformed body throws inside the try
                // and is only printed.
                MountOfTRDBean mountOfTRDBean = new Gson().fromJson(response.body().string(), MountOfTRDBean.class);
                if (mountOfTRDBean.getCode() == 200) {
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().runOnUiThread(() -> {
                            new ShareSuccessDialog(fragment.getActivity(), R.style.BottomDialog, mountOfTRDBean.getInfor().getAmount()).show();
                        });
                    }
                } else {
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().runOnUiThread(() -> {
                            ToastUtil.showNonRedundantShortToast(fragment.getActivity(), "分享成功！");
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
