/*
 * Loads pages of news as LiveData from one of two endpoints: NEWS_LIST for unfiltered news, or
 * HOME_NEWS_LIST filtered by category. Both getters share the news field and load page 1 only on
 * first access, so whichever getter runs first decides the endpoint and category. Further pages
 * come from calling a loadNews method directly. Each response replaces the posted value instead of
 * appending to it. Only a response code of 200 is posted.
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

import pelvaro.feirui.com.pelvaro.bean.NewsBean;
import pelvaro.feirui.com.pelvaro.utils.OkHttpUtil;
import pelvaro.feirui.com.pelvaro.utils.UrlUtil;

public class IndustryNewsActivityViewModel extends ViewModel {

    private MutableLiveData<NewsBean.InforBean> news;

    public LiveData<NewsBean.InforBean> getNews() {
        if (news == null) {
            news = new MutableLiveData<>();
            loadNews(1);
        }
        return news;
    }

    /**
     * If news already exists, the categoryId here is ignored and the existing stream is returned.
     */
    public LiveData<NewsBean.InforBean> getNews(String categoryId) {
        if (news == null) {
            news = new MutableLiveData<>();
            loadNews(categoryId, 1);
        }
        return news;
    }

    /**
     * Relies on a getter having created news. It sends only the page, e.g. page 2 as "2".
     */
    public void loadNews(int page) {
        FormBody formBody = new FormBody.Builder()
                .add("page", String.valueOf(page))
                .build();
        OkHttpUtil.doPost(UrlUtil.NEWS_LIST, formBody, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.body() != null) {
                    Gson gson = new Gson();
                    NewsBean bean = gson.fromJson(response.body().string(), NewsBean.class);
                    // A code other than 200 posts nothing, so observers keep the last page.
                    if (bean.getCode() == 200) {
                        news.postValue(bean.getInfor());
                    }
                }
            }
        });
    }

    /**
     * Adds category_id to the form and posts into the same news stream as loadNews(int), so
     * results from the two overwrite each other.
     */
    public void loadNews(String categoryId, int page) {
        FormBody formBody = new FormBody.Builder()
                .add("page", String.valueOf(page))
                .add("category_id", categoryId)
                .build();
        OkHttpUtil.doPost(UrlUtil.HOME_NEWS_LIST, formBody, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {

            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if(response.body() != null) {
                    Gson gson = new Gson();
                    NewsBean bean = gson.fromJson(response.body().string(), NewsBean.class);
                    if (bean.getCode() == 200) {
                        news.postValue(bean.getInfor());
                    }
                }
            }
        });
    }


}
