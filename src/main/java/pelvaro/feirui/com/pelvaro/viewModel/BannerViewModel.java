/*
 * Fetches banner lists from the BANNER endpoint and exposes them as LiveData: one stream for plain
 * banners and one for banners chosen by position. Each getter creates its LiveData and starts the
 * request only on its first call. Later calls return the cached stream without fetching again. The
 * callback parses the JSON with Gson and posts the bean's infor list. getBanners(position) and
 * getVipBanners share the vipBanners field, so whichever runs first fixes the position, and the
 * other returns that same stream.
 */
package pelvaro.feirui.com.pelvaro.viewModel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import pelvaro.feirui.com.pelvaro.bean.BannerBean;
import pelvaro.feirui.com.pelvaro.utils.OkHttpUtil;
import pelvaro.feirui.com.pelvaro.utils.ParamUtil;
import pelvaro.feirui.com.pelvaro.utils.UrlUtil;

//获取轮播图
public class BannerViewModel extends ViewModel {

    /**
     * Filled by loadBanner with the result of the GET request, which sends no position.
     */
    private MutableLiveData<List<BannerBean.InforBean>> banners;
    /**
     * Filled by loadVipBanner and shared by both position-based getters.
     */
    private MutableLiveData<List<BannerBean.InforBean>> vipBanners;

    public LiveData<List<BannerBean.InforBean>> getBanners() {
        if(banners == null) {
            banners = new MutableLiveData<>();
            loadBanner();
        }
        return banners;
    }

    public LiveData<List<BannerBean.InforBean>> getBanners(String position) {
        if(vipBanners == null) {
            vipBanners = new MutableLiveData<>();
            loadVipBanner(position);
        }
        return vipBanners;
    }

    public LiveData<List<BannerBean.InforBean>> getVipBanners() {
        if(vipBanners == null) {
            vipBanners = new MutableLiveData<>();
            // Uses the fixed position "3" when the caller gives none.
            loadVipBanner("3");
        }
        return vipBanners;
    }

    /**
     * Posts into vipBanners, so it relies on one of the getters having created that field first.
     * Calling it again with another position replaces the current list.
     */
    public void loadVipBanner(String position) {
        FormBody formBody = new FormBody.Builder()
                .add(ParamUtil.POSITION,position)
                .build();
        // A failed request posts nothing, so observers keep their previous value.
        OkHttpUtil.doPost(UrlUtil.BANNER, formBody, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {

            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.body() != null) {
                    String str = response.body().string();
                    Gson gson = new Gson();
                    // Gson returns null for an empty body, and the null check below skips that
                    // case.
                    BannerBean bean = gson.fromJson(str, BannerBean.class);
                    if (bean != null) {
                        // postValue works from any thread, so this does not depend on which thread
                        // the callback runs on.
                        vipBanners.postValue(bean.getInfor());
                    }
                }
            }
        });
    }

    public void loadBanner() {
        OkHttpUtil.doGet(UrlUtil.BANNER, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.body() != null) {
                    Gson gson = new Gson();
                    BannerBean bean = gson.fromJson(response.body().string(), BannerBean.class);
                    if (bean != null) {
                        banners.postValue(bean.getInfor());
                    }
                }
            }
        });
    }
}
