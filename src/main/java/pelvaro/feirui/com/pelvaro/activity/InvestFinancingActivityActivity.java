/*
 * Shows a paged, pull-to-refresh list of activities that the user can sign up for. The list is
 * driven by the ViewModel's LiveData. Each emission appends its rows, advances the page counter
 * and settles the load-more footer. The refresh and load-more listeners only start loads. Sign-up
 * posts the activity id and, when the reply code is 200, marks the remembered row as joined.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.adapter.InvestFinancingActivityAdapter;
import pelvaro.feirui.com.pelvaro.bean.ActivityBean;
import pelvaro.feirui.com.pelvaro.bean.SuccessCaseBean;
import pelvaro.feirui.com.pelvaro.utils.ConstantUtil;
import pelvaro.feirui.com.pelvaro.utils.OkHttpUtil;
import pelvaro.feirui.com.pelvaro.utils.ToastUtil;
import pelvaro.feirui.com.pelvaro.utils.UrlUtil;
import pelvaro.feirui.com.pelvaro.view.CustomDecoration;
import pelvaro.feirui.com.pelvaro.viewModel.InvestFinancingActivityViewModel;

public class InvestFinancingActivityActivity extends BaseActivity {

    InvestFinancingActivityAdapter adapter;
    /**
     * The adapter holds this same list instance, so rows are changed here in place and then the
     * adapter is notified, rather than the list being replaced.
     */
    List<ActivityBean.InforBean.DataBean> activities = new ArrayList<>();
    private View vBack;
    private SmartRefreshLayout srl;
    private InvestFinancingActivityViewModel mViewModel;
    /**
     * Next page to request on load-more; it starts at 1 and is overwritten by the observer with
     * current_page + 1.
     */
    private int page = 1;
    /**
     * Row index of the last sign-up click; it is read later, when the sign-up response arrives, to
     * decide which row to mark as joined.
     */
    int signUpActivityPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invest_financing_activity);
        // initViews must run before setListeners, which uses vBack, srl and adapter; mViewModel is
        // only read inside the listener lambdas, so assigning it afterwards in initData works.
        initViews();
        setListeners();
        initData();
    }

    private void initViews() {
        vBack = findViewById(R.id.v_back);
        srl = findViewById(R.id.srl);
        RecyclerView rv = findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        CustomDecoration decoration = new CustomDecoration(this, DividerItemDecoration.VERTICAL,
                R.drawable.divider_recycler_view, 45);
        rv.addItemDecoration(decoration);
        rv.setLayoutManager(layoutManager);
        adapter = new InvestFinancingActivityAdapter(this, activities);
        rv.setAdapter(adapter);
    }

    private void setListeners() {
        vBack.setOnClickListener(view -> finish());
        srl.setOnRefreshListener(refreshLayout -> {
            // The list is emptied before page 1 is requested, so the observer's append rebuilds it
            // from scratch instead of duplicating rows.
            activities.clear();
            adapter.notifyDataSetChanged();
            mViewModel.loadActivity(1);
            // The timed finish closes the refresh indicator even if no emission ever arrives.
            srl.finishRefresh(ConstantUtil.MILLISECOND_OF_REFRESH);
        });
        srl.setOnLoadMoreListener(refreshLayout -> {
            mViewModel.loadActivity(page);
            srl.finishLoadMore(ConstantUtil.MILLISECOND_OF_REFRESH);
        });
        adapter.setOnSignUpClickListener((position, actId) -> {
            signUpActivity(actId);
            this.signUpActivityPosition = position;
        });
    }

    private void initData() {
        mViewModel = ViewModelProviders.of(this).get(InvestFinancingActivityViewModel.class);
        mViewModel.getActivities().observe(this, activityBean -> {
            // For example, a response with current_page 3 makes the next load-more request page 4.
            page = activityBean.getCurrent_page() + 1;
            if (activityBean.getData() != null) {
                activities.addAll(activityBean.getData());
            }
            adapter.notifyDataSetChanged();
            srl.finishRefresh(true);
            // When has_more is false, the footer switches to its no-more-data state instead of
            // just closing.
            if (activityBean.isHas_more()) {
                srl.finishLoadMore();
            } else {
                srl.finishLoadMoreWithNoMoreData();
            }
        });
    }

    private void signUpActivity(int actId) {
        FormBody formBody = new FormBody.Builder()
                .add("act_id", String.valueOf(actId))
                .build();
        OkHttpUtil.doPost(UrlUtil.SIGN_UP_ACTIVITY, formBody, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                runOnUiThread(() -> ToastUtil.showNonRedundantShortToast(InvestFinancingActivityActivity.this, "报名失败"));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.body() != null) {
                    // The body is read and parsed on the OkHttp callback thread; only the list
                    // change and the toast are posted to the UI thread.
                    String str = response.body().string();
                    SuccessCaseBean signUpActivityBean = new Gson().fromJson(str, SuccessCaseBean.class);
                    runOnUiThread(() -> {
                        if (signUpActivityBean.getCode() == 200) {
                            // Only a code of 200 sets is_join to 1 on the remembered row; the
                            // server message is toasted in every case where a body is present.
                            activities.get(signUpActivityPosition).setIs_join(1);
                            adapter.notifyDataSetChanged();
                        }
                        ToastUtil.showNonRedundantShortToast(InvestFinancingActivityActivity.this,
                                signUpActivityBean.getMsg());
                    });
                }
            }
        });

    }
}
