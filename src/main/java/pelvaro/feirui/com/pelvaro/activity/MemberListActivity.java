/*
 * Shows a paged, pull-to-refresh list of members for the id and under the title taken from the
 * intent. The first load, refresh and load-more all call getMembers(page, "4", id), and one
 * observer on the members LiveData appends each page, saves the next page from current_page and
 * settles refresh and load-more. As MainAdapter.Listener, onClick(int) resets paging, clears the
 * rows, sets type from the clicked position and reloads through loadData.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.adapter.MainAdapter;
import pelvaro.feirui.com.pelvaro.adapter.VipListAdapter;
import pelvaro.feirui.com.pelvaro.utils.ConstantUtil;
import pelvaro.feirui.com.pelvaro.viewModel.VipListActivityViewModel;

public class MemberListActivity extends BaseActivity implements View.OnClickListener ,MainAdapter.Listener{


    private View vBack;

    private TextView titleTv;
    private String title;
    private String id;

    private RecyclerView listRecyclerView;


    private int page = 1;

    /**
     * Starts at 1 and is changed only by onClick(int); refresh and load-more do not read it.
     */
    private int type = 1;
    private VipListAdapter vipAdapter;
    /**
     * Shared with vipAdapter, which was given this same list, so rows change by mutating it in
     * place and notifying.
     */
    private List<Object> members = new ArrayList<>();

    private VipListActivityViewModel vipListActivityViewModel;
    private SmartRefreshLayout srl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_list);
        title = getIntent().getStringExtra("title");
        id = getIntent().getStringExtra("id");
        initView();
    }
    private void initView(){
        vBack = findViewById(R.id.v_back);
        srl = findViewById(R.id.srl);
        titleTv = findViewById(R.id.title);
        titleTv.setText(title);
        listRecyclerView = findViewById(R.id.list_recyclerView);
        // Created before initListener, because the listeners and initData it calls use the view
        // model.
        vipListActivityViewModel = ViewModelProviders.of(this).get(VipListActivityViewModel.class);
        initListener();
    }

    private void initListener() {
        vBack.setOnClickListener(this);



        vipAdapter = new VipListAdapter(this,members);
        listRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        listRecyclerView.setAdapter(vipAdapter);


        srl.setEnableLoadMore(true);
        srl.setEnableRefresh(true);
        srl.setOnLoadMoreListener(refreshLayout -> {
            // Continues the album from the page set by the last result.
            vipListActivityViewModel.getMembers(page, "4", id);
        });

        srl.setOnRefreshListener(refreshLayout -> {
            // After this page-1 request the observer sets page to 2 from the result.
            page = 1;
            members.clear();
            vipAdapter.notifyDataSetChanged();
            vipListActivityViewModel.getMembers(page, "4", id);
            // Closes the spinner after a fixed delay; the observer also closes it when data
            // arrives.
            srl.finishRefresh(ConstantUtil.MILLISECOND_OF_REFRESH);
        });

        initData();
    }

    private void initData() {
        vipListActivityViewModel.getMembers().observe(this, inforBean -> {
            // The next page comes from the server; for example current_page 1 makes it 2.
            page = inforBean.getCurrent_page()+1;
            if (inforBean.getData()!=null){
                members.addAll(inforBean.getData());}
            vipAdapter.notifyDataSetChanged();
            srl.finishRefresh();
            if (inforBean.isHas_more()){
                srl.finishLoadMore();
            }else {
                srl.finishLoadMoreWithNoMoreData();
            }
        });
        // Refresh and load-more ask for the same album; loadData serves the tab clicks.
        vipListActivityViewModel.getMembers(page,"4",id);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_back:
                finish();
                break;
        }

    }

    @Override
    public void onClick(int position) {
        // A new type starts again at the first page with an empty list.
        page = 1;
        // Position 0 gives type 1 and position 3 gives type 4, which loadData sends to
        // getAlbumList instead.
        type = position+1;
        members.clear();
        vipAdapter.notifyDataSetChanged();
        loadData();
    }

    private void loadData(){
        if (type == 4){
            vipListActivityViewModel.getAlbumList(page);
        }else {
            // Other types ask for members of that type with an empty id instead of the id from the
            // intent.
            vipListActivityViewModel.getMembers(page,""+type,"");
        }
    }
}
