/*
 * Member showcase. A banner observer fills a shared list that the click listener indexes. An album
 * observer replaces the adapter's list in place and refreshes it. The album load starts at the end
 * of onCreate.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.adapter.VipListAdapter;
import pelvaro.feirui.com.pelvaro.bean.BannerBean;
import pelvaro.feirui.com.pelvaro.utils.GlideImageLoader;
import pelvaro.feirui.com.pelvaro.viewModel.BannerViewModel;
import pelvaro.feirui.com.pelvaro.viewModel.VipListActivityViewModel;

/**
 * 会员风采：会员轮播图和会员专辑列表；点专辑进入该专辑的会员列表（MemberListActivity）。
 */
public class VipListActivity extends BaseActivity {

    /**
     * Same list instance the adapter holds, so it is refilled in place rather than replaced.
     */
    private final List<Object> albums = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_list);
        findViewById(R.id.v_back).setOnClickListener(v -> finish());

        Banner banner = findViewById(R.id.banner);
        banner.setImageLoader(new GlideImageLoader());
        // Captured by the click listener; the observer keeps filling this same instance, so a
        // click index matches the images shown.
        List<BannerBean.InforBean> banners = new ArrayList<>();
        banner.setOnBannerListener(i -> startActivity(new Intent(this, WebViewDetailActivity.class)
                .putExtra("url", banners.get(i).getLink())));
        ViewModelProviders.of(this).get(BannerViewModel.class).getVipBanners().observe(this, list -> {
            List<String> urls = new ArrayList<>();
            // A null emission keeps the previous banners, and the banner is rebuilt from them.
            if (list != null) {
                banners.clear();
                banners.addAll(list);
            }
            for (BannerBean.InforBean b : banners) {
                urls.add(b.getBanner());
            }
            banner.setImages(urls);
            banner.start();
        });

        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        VipListAdapter adapter = new VipListAdapter(this, albums);
        rv.setAdapter(adapter);
        VipListActivityViewModel viewModel = ViewModelProviders.of(this).get(VipListActivityViewModel.class);
        viewModel.getAlbums().observe(this, infoBean -> {
            albums.clear();
            // Null data clears the list, showing an empty album list.
            if (infoBean.getData() != null) {
                albums.addAll(infoBean.getData());
            }
            adapter.notifyDataSetChanged();
        });
        // Triggers the load with argument 1; results arrive through the observer registered above.
        viewModel.getAlbumList(1);
    }
}
