/*
 * Shows the user's own projects in a refreshable list and offers a button to start a new project.
 * The list reloads from MyProjectActivityViewModel on pull-to-refresh, on a new Intent, and on an
 * EventBus project-deleted event; each of these empties the backing list first, because the
 * live-data observer appends what it receives instead of replacing. Starting a new project is
 * allowed only when the launching Intent marks the user as a financier; otherwise a toast asks for
 * verification.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.adapter.ProjectAdapter;
import pelvaro.feirui.com.pelvaro.bean.ProjectListBean;
import pelvaro.feirui.com.pelvaro.utils.ConstantUtil;
import pelvaro.feirui.com.pelvaro.utils.ToastUtil;
import pelvaro.feirui.com.pelvaro.view.CustomDecoration;
import pelvaro.feirui.com.pelvaro.viewModel.MyProjectActivityViewModel;

/**
 * 我的项目
 */
public class MyProjectActivity extends BaseActivity {
    private View vBack;
    private SmartRefreshLayout srl;
    private MyProjectActivityViewModel mViewModel;
    private List<ProjectListBean.InforBean.DataBean> myProjects = new ArrayList<>();
    private ProjectAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_project);
        // Paired with the unregister in onDestroy; it lets refresh() receive events posted
        // elsewhere, such as a project being deleted.
        EventBus.getDefault().register(this);
        initViews();
        setListeners();
        initData();
    }

    private TextView tvNewAProject;
    private void initViews() {
        vBack = findViewById(R.id.v_back);
        srl = findViewById(R.id.srl);
        tvNewAProject = findViewById(R.id.tv_new_a_projects);
        RecyclerView rvMyProject = findViewById(R.id.rv);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        rvMyProject.addItemDecoration(new CustomDecoration(this, RecyclerView.VERTICAL, R.drawable.divider_recycler_view, 45));
        rvMyProject.setLayoutManager(manager);
        adapter = new ProjectAdapter(this, myProjects, false);
        rvMyProject.setAdapter(adapter);
    }

    private void setListeners() {
        vBack.setOnClickListener(v -> finish());
        tvNewAProject.setOnClickListener(v -> {
            //添加项目时判断是否是融资者，若是，跳转新建项目界面，若不是，提示先进行认证。
            if (getIntent().getBooleanExtra("isFinancier", false)) {
                // A static field keeps whatever value an earlier screen left in it, so it is reset
                // to false on every launch from here.
                NewStockRightsProjectActivity.isFromDeliverBP = false;
                startActivity(new Intent(this, NewProjectActivity.class));
            } else {
                ToastUtil.showNonRedundantShortToast(this, "请先进行认证");
            }
        });
        srl.setOnRefreshListener(refreshLayout -> {
            // The observer appends rather than replaces, so the list must be emptied before each
            // reload or rows would appear twice.
            myProjects.clear();
            mViewModel.loadMyProjects();
            srl.finishRefresh(ConstantUtil.MILLISECOND_OF_REFRESH);
        });
    }

    private void initData() {
        mViewModel = ViewModelProviders.of(this).get(MyProjectActivityViewModel.class);
        // The lambda parameter shadows the field, which is why the backing list is reached through
        // this.myProjects.
        mViewModel.getMyProjects().observe(this, myProjects -> {
            if (myProjects != null) {
                this.myProjects.addAll(myProjects);
            }
            adapter.notifyDataSetChanged();
            // Passing true reports the refresh as successful, unlike the delayed close in the
            // refresh listener.
            srl.finishRefresh(true);
            srl.finishLoadMoreWithNoMoreData();
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        myProjects.clear();
        mViewModel.loadMyProjects();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(Object o) {
        // Subscribing to Object means every posted event reaches this method; it casts the event
        // to int and reloads only for the project-deleted code.
        int value = (int) o;
        if (value == ConstantUtil.EVENT_PROJECT_DELETED) {
            myProjects.clear();
            mViewModel.loadMyProjects();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
