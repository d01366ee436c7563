/*
 * Shows a paged, pull-to-refresh list of courses and lets the user buy one. Rows arrive only
 * through the view model's courses LiveData: refresh clears the list and asks for page 1,
 * load-more asks for the page saved from the last result, and the observer appends rows and saves
 * the next page. A purchase starts from the adapter's callback and asks for confirmation in a
 * dialog before it posts the course id. On code 200 the row is marked purchased, an EventBus event
 * is posted and the video page opens with the course's URL. mViewModel is set in initData, after
 * setListeners, so the listener lambdas read it only when they later run.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.adapter.MasterCoursesAdapter;
import pelvaro.feirui.com.pelvaro.bean.MasterCourseBean;
import pelvaro.feirui.com.pelvaro.entity.BaseResponse;
import pelvaro.feirui.com.pelvaro.utils.ConstantUtil;
import pelvaro.feirui.com.pelvaro.utils.OkHttpUtil;
import pelvaro.feirui.com.pelvaro.utils.ToastUtil;
import pelvaro.feirui.com.pelvaro.utils.UrlUtil;
import pelvaro.feirui.com.pelvaro.view.CustomDecoration;
import pelvaro.feirui.com.pelvaro.view.WarmPromptDialog;
import pelvaro.feirui.com.pelvaro.viewModel.MasterCourseViewModel;

public class MasterCourseActivity extends BaseActivity {

    private View vBack;

    private SmartRefreshLayout srl;

    private MasterCourseViewModel mViewModel;

    /**
     * Shared with the adapter, which was given this same list, so rows change by mutating it in
     * place and calling notifyDataSetChanged.
     */
    List<MasterCourseBean.InforBean.DataBean> courses = new ArrayList<>();
    MasterCoursesAdapter adapter;

    private WarmPromptDialog dialog;

    /**
     * Next page for load-more, set only by the observer from the server's current_page; for
     * example a result with current_page 3 makes it 4.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_course);

        initViews();
        setListeners();
        initData();
    }

    private void initViews() {
        vBack = findViewById(R.id.v_back);
        srl = findViewById(R.id.srl);

        RecyclerView rv = findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(MasterCourseActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.addItemDecoration(
                new CustomDecoration(MasterCourseActivity.this, LinearLayoutManager.VERTICAL, R.drawable.divider_recycler_view, 45));
        rv.setLayoutManager(layoutManager);
        adapter = new MasterCoursesAdapter(MasterCourseActivity.this, courses);
        rv.setAdapter(adapter);
    }

    private void setListeners() {
        vBack.setOnClickListener((View v) -> finish());

        srl.setOnRefreshListener(refreshLayout -> {
            // Rows are cleared before the request so the page-1 result, which the observer
            // appends, does not land after the old rows.
            courses.clear();
            adapter.notifyDataSetChanged();
            mViewModel.loadCourses(1);
            // Closes the spinner after a fixed delay whether or not data has come; the observer
            // also closes it when the result arrives.
            srl.finishRefresh(ConstantUtil.MILLISECOND_OF_REFRESH);
        });
        srl.setOnLoadMoreListener(refreshLayout -> {
            // Continues from the page saved by the last observed result rather than counting local
            // loads.
            mViewModel.loadCourses(page);
            srl.finishLoadMore(ConstantUtil.MILLISECOND_OF_REFRESH);
        });

        // position is the adapter row index and is later used to mark that row purchased.
        adapter.setToPayForTheVideoListener((courseId, price, videoUrl, position) -> {
            // The dialog is kept in a field so the confirm callback can dismiss it; String.replace
            // puts the price in place of every "x" in the prompt.
            dialog = new WarmPromptDialog(
                    MasterCourseActivity.this,
                    R.style.BottomDialog,
                    getString(R.string.warm_prompt),
                    getString(R.string.confirm_to_consume_trd).replace("x", price),
                    () -> {
                        // The dialog is dismissed before the request starts, so it does not stay
                        // open while the reply is pending.
                        dialog.dismiss();
                        toPay(courseId, videoUrl, position);
                    });
            dialog.show();
        });
    }

    private void initData() {
        mViewModel = ViewModelProviders.of(this).get(MasterCourseViewModel.class);
        mViewModel.getCourses().observe(this, inforBean -> {
            page = inforBean.getCurrent_page() + 1;
            // A null data list still notifies the adapter and settles the refresh and footer state
            // below.
            if (inforBean.getData() != null)
                courses.addAll(inforBean.getData());
            adapter.notifyDataSetChanged();

            srl.finishRefresh(true);
            // has_more decides whether load-more stays available; without it the footer shows no
            // more data and further load-more is stopped.
            if (inforBean.isHas_more())
                srl.finishLoadMore();
            else srl.finishLoadMoreWithNoMoreData();
        });
    }

    /**
     * Sends course_id as a form field to the buy endpoint; view changes made in the callback are
     * posted with runOnUiThread.
     */
    private void toPay(int courseId, String videoUrl, int position) {
        FormBody requestBody = new FormBody.Builder()
                .add("course_id", String.valueOf(courseId))
                .build();
        OkHttpUtil.doPost(UrlUtil.BUY_COURSE, requestBody, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // A missing body or an HTTP error status skips parsing and shows the HTTP reason
                // phrase instead.
                if (response.body() != null && response.isSuccessful()) {
                    Gson gson = new Gson();
                    // The response body can be read only once, so the parsed result is kept in
                    // baseResponse. A body that is empty or not JSON is ignored.
                    BaseResponse baseResponse;
                    try {
                        baseResponse = gson.fromJson(response.body().string(), BaseResponse.class);
                    } catch (JsonSyntaxException e) {
                        return;
                    }
                    if (baseResponse == null) {
                        return;
                    }
                    // The server's message is shown for every parsed reply, whether it reports
                    // success or not.
                    runOnUiThread(() -> ToastUtil.showNonRedundantShortToast(MasterCourseActivity.this, baseResponse.getMsg()));
                    // Only code 200 counts as a purchase; any other code just shows the message.
                    if (baseResponse.getCode() == 200) {
                        runOnUiThread(() -> {
                            // position is the index captured when the dialog opened, so this
                            // relies on courses not having been cleared or reordered since.
                            courses.get(position).setPurchased(1);
                            adapter.notifyDataSetChanged();
                        });
                        // Tells EventBus subscribers elsewhere that a course was bought so they
                        // can update.
                        EventBus.getDefault().post(ConstantUtil.EVENT_COURSE_PURCHASED);
                        startActivity(new Intent(MasterCourseActivity.this, WebViewForVideoActivity.class)
                                .putExtra("url", videoUrl));
                    }
                } else {
                    // Closing releases the connection; message() is the status line's reason
                    // phrase held on the Response, so it stays readable after close.
                    response.close();
                    runOnUiThread(() -> ToastUtil.showNonRedundantShortToast(MasterCourseActivity.this, response.message()));
                }
            }
        });
    }


}
