/*
 * Lists the cities of one province and returns the chosen place to the screen that began the
 * region choice. ChooseProvinceActivity supplies "id", "name" and "fromWhere". initData posts the
 * id to PROVINCE_CITY and appends the parsed entries to the list shown by the adapter. A tap
 * builds "region" as the province name, a middle dot and the city name, then starts the target
 * chosen by fromWhere with CLEAR_TOP and SINGLE_TOP. When the target is already in the task, the
 * screens above it are finished and it receives the value in onNewIntent.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.content.Intent;
import android.os.Bundle;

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
 * description： 省市列表内的城市
 */
public class ChooseCityActivity extends BaseActivity {

    ChooseRegionAdapter adapter;
    /**
     * The same list object is given to the adapter in initViews, and initData adds the server
     * entries to it before notifying.
     */
    List<ProvinceCityBean.InforBean> regions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city);
        findViewById(R.id.v_back).setOnClickListener((view) -> finish());
        // The adapter must exist before setListeners registers the tap handler on it. initData
        // runs last so its callback can notify that adapter.
        initViews();
        setListeners();
        initData();
    }

    private void initViews() {
        RecyclerView recyclerView = findViewById(R.id.rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.addItemDecoration(new CustomDecoration(this, DividerItemDecoration.VERTICAL, R.drawable.divider_recycler_view, 45));
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ChooseRegionAdapter(this, regions);
        recyclerView.setAdapter(adapter);
    }

    private void setListeners() {
        adapter.setOnRegionItemClickListener(city -> {
            Intent intent = new Intent();
            // The fromWhere values 1 to 5 select the caller to return to. ChooseProvinceActivity
            // uses the same mapping.
            switch (getIntent().getIntExtra("fromWhere", 0)) {
                case 1:
                    intent.setClass(ChooseCityActivity.this, EditOwnInformationActivity.class);
                    break;
                case 2:
                    intent.setClass(ChooseCityActivity.this, AssetsTransferActivity.class);
                    break;
                case 3:
                    intent.setClass(ChooseCityActivity.this, FinancingDemandActivity.class);
                    break;
                case 4:
                    intent.setClass(ChooseCityActivity.this, FinancingDemandOfCreditorActivity.class);
                    break;
                case 5:
                    intent.setClass(ChooseCityActivity.this, NewInvestorActivity.class);
                    break;
            }
            // For example, with "name" A and a tapped city B, the caller receives "A·B".
            intent.putExtra("region", getIntent().getStringExtra("name")
                    .concat("·").concat(city.getName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        });
    }

    private void initData() {
        // The province id from the previous screen goes in the form field "id". The server answers
        // with that province's cities.
        FormBody body = new FormBody.Builder()
                .add("id", String.valueOf(getIntent().getIntExtra("id", 5000)))
                .build();
        // On a network failure nothing is added, and the list stays empty.
        OkHttpUtil.doPost(UrlUtil.PROVINCE_CITY, body, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {

            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // Parsing runs on the OkHttp thread; appending to the adapter's list and the
                // notification are posted to the UI thread. A reply that is not the list adds
                // nothing.
                if (response.body() != null) {
                    ProvinceCityBean cityBean;
                    try {
                        cityBean = new Gson().fromJson(response.body().string(), ProvinceCityBean.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        return;
                    }
                    // A null parse result or a missing entry list is treated as no cities. The
                    // adapter is still notified.
                    List<ProvinceCityBean.InforBean> inforList = cityBean == null ? null : cityBean.getInfor();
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
