/*
 * Holds member and album data for a list screen as two LiveData fields filled by server replies.
 * Unlike the other getters, the no-argument getters here only create the LiveData and start no
 * request. A caller first obtains the LiveData, then calls getMembers(page, cate, albumId) or
 * getAlbumList, which parses the reply and posts its infor part from OkHttp's thread.
 */
package pelvaro.feirui.com.pelvaro.viewModel;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import pelvaro.feirui.com.pelvaro.bean.AlbumBean;
import pelvaro.feirui.com.pelvaro.bean.MemberBean;
import pelvaro.feirui.com.pelvaro.utils.OkHttpUtil;
import pelvaro.feirui.com.pelvaro.utils.ParamUtil;
import pelvaro.feirui.com.pelvaro.utils.UrlUtil;

public class VipListActivityViewModel extends ViewModel {
    private MutableLiveData<MemberBean.InfoBean> members;

    private MutableLiveData<AlbumBean.InfoBean> albums;

    /**
     * Must run before a members reply arrives, because the callback posts into the field created
     * here.
     */
    public MutableLiveData<MemberBean.InfoBean> getMembers() {
        if (members == null) {
            members = new MutableLiveData<>();

        }
        return members;
    }

    /**
     * Same rule as getMembers(): call it before a getAlbumList reply arrives.
     */
    public MutableLiveData<AlbumBean.InfoBean> getAlbums() {
        if (albums == null) {
            albums = new MutableLiveData<>();

        }
        return albums;
    }


    /**
     * cate must be non-null. Only cate "4" adds album_id, so albumId must then be non-null. For
     * example, page 2, cate "4" and albumId "7" post PAGE=2, TYPE=4 and album_id=7.
     */
    public void getMembers(int page, String cate, String albumId) {
        FormBody requestBody;
        if (cate.equals("4")) {
            requestBody = new FormBody.Builder()
                    .add(ParamUtil.PAGE, page + "")
                    .add(ParamUtil.TYPE, cate)
                    .add("album_id", albumId)
                    .build();
        } else {
            requestBody = new FormBody.Builder()
                    .add(ParamUtil.PAGE, page + "")
                    .add(ParamUtil.TYPE, cate)
                    .build();
        }


        OkHttpUtil.doPost(UrlUtil.GET_MEMBER_INDEX, requestBody, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {

            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.body() != null) {
                    String resultJson = response.body().string();
                    MemberBean memberBean = new Gson().fromJson(resultJson, MemberBean.class);
                    // No status code is checked: any parsed non-null bean replaces the value.
                    if (memberBean != null){
                        members.postValue(memberBean.getInfor());
                    }
                }
            }
        });
    }

    public void getAlbumList(int userId) {
        OkHttpUtil.doGet(UrlUtil.GET_MEMBER_ALBUM_LIST, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {

            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.body() != null) {
                    String resultJson = response.body().string();
                    AlbumBean albumBean = new Gson().fromJson(resultJson, AlbumBean.class);
                    if (albumBean != null){
                        albums.postValue(albumBean.getInfor());
                    }
                }
            }
        });
    }
}
