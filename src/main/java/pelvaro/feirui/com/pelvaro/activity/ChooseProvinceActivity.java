/*
 * Lists the top-level regions and either finishes the choice at once or moves on to a city list.
 * initData shows the caller's current "choseRegion" and posts id "0" to PROVINCE_CITY to fill the
 * adapter's list. Tapping a region whose id is one of three listed ids sends its bare name back to
 * the caller chosen by fromWhere, using CLEAR_TOP and SINGLE_TOP so the caller gets "region" in
 * onNewIntent. Any other tap opens ChooseCityActivity with the region's id, name and the same
 * fromWhere. For four listed ids, the id sent is first raised by one.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.adapter.ChooseRegionAdapter;
import pelvaro.feirui.com.pelvaro.bean.ProvinceCityBean;
import pelvaro.feirui.com.pelvaro.utils.OkHttpUtil;
import pelvaro.feirui.com.pelvaro.utils.UrlUtil;
import pelvaro.feirui.com.pelvaro.view.CustomDecoration;

/**
 * description： 省市列表
 */
public class ChooseProvinceActivity extends BaseActivity {

    /**
     * This shows the region already chosen on the calling screen, as passed in "choseRegion".
     */
    private TextView tvChosen;
    ChooseRegionAdapter adapter;

    /**
     * This list is handed to the adapter, and the network callback appends to it before calling
     * notifyDataSetChanged.
     */
    List<ProvinceCityBean.InforBean> regions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_province);
        findViewById(R.id.v_back).setOnClickListener(view -> finish());
        initViews();
        setListeners();
        initData();
    }

    private void initViews() {
        tvChosen = findViewById(R.id.tv_chose_region);
        RecyclerView recyclerView = findViewById(R.id.rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.addItemDecoration(new CustomDecoration(this, DividerItemDecoration.VERTICAL, R.drawable.divider_recycler_view, 45));
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ChooseRegionAdapter(this, regions);
        recyclerView.setAdapter(adapter);
    }

    private void setListeners() {
        adapter.setOnRegionItemClickListener(province -> {
            // 这些地区不再选择城市，直接返回所选地区
            if (province.getId() == 47493 || province.getId() == 47494 || province.getId() == 47495) {
                Intent intent = new Intent();
                // This mapping must stay the same as the one in ChooseCityActivity, because both
                // screens return to the caller named by fromWhere.
                switch (getIntent().getIntExtra("fromWhere", 0)) {
                    case 1:
                        intent.setClass(ChooseProvinceActivity.this, EditOwnInformationActivity.class);
                        break;
                    case 2:
                        intent.setClass(ChooseProvinceActivity.this, AssetsTransferActivity.class);
                        break;
                    case 3:
                        intent.setClass(ChooseProvinceActivity.this, FinancingDemandActivity.class);
                        break;
                    case 4:
                        intent.setClass(ChooseProvinceActivity.this, FinancingDemandOfCreditorActivity.class);
                        break;
                    case 5:
                        intent.setClass(ChooseProvinceActivity.this, NewInvestorActivity.class);
                        break;
                }
                intent.putExtra("region", province.getName());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } else {
                Intent intent = new Intent(ChooseProvinceActivity.this, ChooseCityActivity.class);
                // As an example, a tap on id 338 sends 339 to ChooseCityActivity, which posts that
                // value to the server.
                if (province.getId() == 1 || province.getId() == 338 || province.getId() == 10543 || province.getId() == 31929) {  // 这些地区用 id + 1 查询城市列表
                    intent.putExtra("id", province.getId() + 1);
                } else {
                    intent.putExtra("id", province.getId());
                }
                intent.putExtra("name", province.getName());
                // fromWhere is forwarded so that the city screen returns to the same caller as
                // this one would.
                intent.putExtra("fromWhere", getIntent().getIntExtra("fromWhere", 0));
                startActivity(intent);
            }
        });
    }

    private void initData() {
        // When the caller passed no "choseRegion", setText receives null and the label shows
        // empty.
        tvChosen.setText(getIntent().getStringExtra("choseRegion"));
        // Id "0" asks the server for the top-level list, and the same endpoint serves the city
        // lists.
        FormBody body = new FormBody.Builder().add("id", "0").build();
        OkHttpUtil.doPost(UrlUtil.PROVINCE_CITY, body, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {

            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // Runs on the OkHttp thread. regions backs the adapter, so it is filled and the
                // adapter notified on the UI thread. A reply that is not the list adds nothing.
                if (response.body() != null) {
                    ProvinceCityBean provinceBean;
                    try {
                        provinceBean = new Gson().fromJson(response.body().string(), ProvinceCityBean.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        return;
                    }
                    List<ProvinceCityBean.InforBean> inforList = provinceBean == null ? null : provinceBean.getInfor();
                    // The entries are added and the adapter notified together on the UI thread,
                    // keeping the list and the display in step.
                    runOnUiThread(() -> {
                        if (inforList != null) {
                            regions.addAll(inforList);
                        }
                        adapter.notifyDataSetChanged();
                    });
                }
            }
        });

    }
}
