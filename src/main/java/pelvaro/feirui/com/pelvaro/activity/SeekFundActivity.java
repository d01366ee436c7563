/*
 * Shows a paged list of investors that can be sorted by one of two checkboxes and filtered by an
 * industry and a round picked from two drop-down grids. Pull-down, sort changes and filter changes
 * go through refresh(), which empties the shared investors list and asks SeekFundActivityViewModel
 * for page 1. Pull-up goes through loadMore(), which asks for the stored next page. The LiveData
 * observer set up in initData appends each result and updates both page and the refresh footer.
 * The filter strings sent with each request are read back from the two filter checkboxes' own
 * labels.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.adapter.InvestorAdapter;
import pelvaro.feirui.com.pelvaro.adapter.ProjectTypeAdapter;
import pelvaro.feirui.com.pelvaro.adapter.ProjectTypeItem;
import pelvaro.feirui.com.pelvaro.bean.SeekFundBean;
import pelvaro.feirui.com.pelvaro.utils.ConstantUtil;
import pelvaro.feirui.com.pelvaro.view.CustomDecoration;
import pelvaro.feirui.com.pelvaro.viewModel.ProjectViewModel;
import pelvaro.feirui.com.pelvaro.viewModel.SeekFundActivityViewModel;

public class SeekFundActivity extends BaseActivity {

    private View vBack;
    private CheckBox cbHottest, cbNewest, cbIndustry, cbRounds;
    private SmartRefreshLayout srl;
    private GridView gridViewIndustry, gridViewRounds;

    /**
     * Next page to request on load-more. The seek-funds observer sets it to the server's current
     * page plus one, so it only advances when a response arrives.
     */
    private int page = 1;
    /**
     * Sort value sent with every load: checking cbNewest sets 1, checking cbHottest sets 2.
     */
    private int currentType = 1;
    /**
     * True while the first grid entry is chosen. refresh() and loadMore() then send an empty
     * industry filter instead of cbIndustry's label; isAllRound does the same for rounds.
     */
    private boolean isAllIndustry = true;
    private boolean isAllRound = true;
    private InvestorAdapter investorAdapter;
    /**
     * Backing list shared with investorAdapter: refresh() empties it and the observer appends to
     * it, and each change is followed by notifyDataSetChanged.
     */
    private List<SeekFundBean.InforBean.DataBean> investors = new ArrayList<>();
    private ProjectViewModel mViewModel;

    private List<ProjectTypeItem> industryItems = new ArrayList<>();
    private ProjectTypeAdapter industryAdapter;

    private List<ProjectTypeItem> roundItems = new ArrayList<>();
    private ProjectTypeAdapter roundAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek_fund);

        // The order matters: setListeners needs the views found by initViews, and refresh(),
        // loadMore() and the grid clicks need the view models that initData assigns.
        initViews();
        setListeners();
        initData();
    }

    private void initViews() {
        vBack = findViewById(R.id.v_back);

        cbHottest = findViewById(R.id.cb_hottest);
        cbNewest = findViewById(R.id.cb_newest);

        cbIndustry = findViewById(R.id.cb_choose_industry);
        cbRounds = findViewById(R.id.cb_choose_round);

        srl = findViewById(R.id.srl);
        RecyclerView rv = findViewById(R.id.rv);
        LinearLayoutManager layoutLinear = new LinearLayoutManager(this);
        layoutLinear.setOrientation(RecyclerView.VERTICAL);
        rv.addItemDecoration(new CustomDecoration(this, RecyclerView.VERTICAL, R.drawable.divider_recycler_view, 45));
        rv.setLayoutManager(layoutLinear);
        investorAdapter = new InvestorAdapter(this, investors);
        rv.setAdapter(investorAdapter);

        // The scroll listener is only set from API 23; any scroll of the list closes an open
        // filter grid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rv.setOnScrollChangeListener((View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY)->{
                hideTags();
            });
        }

        gridViewIndustry = findViewById(R.id.grid_view_industry);
        industryAdapter = new ProjectTypeAdapter(this, industryItems);
        gridViewIndustry.setAdapter(industryAdapter);
        gridViewIndustry.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id)->{
            mViewModel.loadIndustryItems(position);
            cbIndustry.setChecked(false);
            // The label doubles as the filter value. Tapping position 3 shows
            // industryItems.get(3).getTypeLabel() and clears isAllIndustry, and the following
            // refresh() sends that label. Position 0 restores the generic title and sends an empty
            // filter.
            cbIndustry.setText(position == 0? getResources().getString(R.string.industry) : industryItems.get(position).getTypeLabel());
            isAllIndustry = position == 0;
            refresh();
        });

        gridViewRounds = findViewById(R.id.grid_view_round);
        roundAdapter = new ProjectTypeAdapter(this, roundItems);
        gridViewRounds.setAdapter(roundAdapter);
        // Mirrors the industry grid for rounds: position 0 means no round filter, and any other
        // position puts that item's label on cbRounds for refresh() to send.
        gridViewRounds.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id)->{
            mViewModel.loadRoundItems(position);
            cbRounds.setChecked(false);
            cbRounds.setText(position == 0? getResources().getString(R.string.rounds) : roundItems.get(position).getTypeLabel());
            isAllRound = position == 0;
            refresh();
        });
    }

    private void setListeners() {
        vBack.setOnClickListener(v -> finish());

        // cbNewest and cbHottest act as a pair. Checking one unchecks the other, whose listener
        // then only runs hideTags(), so each switch causes a single refresh().
        cbNewest.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            if (isChecked) {
                cbHottest.setChecked(!isChecked);
                currentType = 1;
                refresh();
            }
            hideTags();
        });

        cbHottest.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            if (isChecked) {
                cbNewest.setChecked(!isChecked);
                currentType = 2;
                refresh();
            }
            hideTags();
        });

        // Checking a filter checkbox opens its grid and unchecks the other checkbox, so at most
        // one grid is visible at a time.
        cbIndustry.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            if (isChecked) {
                gridViewIndustry.setVisibility(View.VISIBLE);
                gridViewRounds.setVisibility(View.GONE);
                cbRounds.setChecked(!isChecked);
            } else {
                gridViewIndustry.setVisibility(View.GONE);
            }
        });

        cbRounds.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            if (isChecked) {
                gridViewRounds.setVisibility(View.VISIBLE);
                gridViewIndustry.setVisibility(View.GONE);
                cbIndustry.setChecked(!isChecked);
            } else {
                gridViewRounds.setVisibility(View.GONE);
            }
        });

        srl.setOnRefreshListener((RefreshLayout refreshLayout)-> refresh());
        srl.setOnLoadMoreListener((RefreshLayout refreshLayout)-> loadMore());
    }

    SeekFundActivityViewModel seekFundActivityViewModel;
    private void initData() {
        mViewModel = ViewModelProviders.of(this).get(ProjectViewModel.class);

        seekFundActivityViewModel = ViewModelProviders.of(this).get(SeekFundActivityViewModel.class);
        seekFundActivityViewModel.getSeekFunds().observe(this, seekFundBean -> {
            // A response with curpage 2 sets page to 3, so the next loadMore() requests page 3.
            page = seekFundBean.getInfor().getCurpage() + 1;
            // Results are appended, never replaced, which is why refresh() clears the list first.
            // A null data list leaves the current rows unchanged.
            if (seekFundBean.getInfor().getData() != null) {
                investors.addAll(seekFundBean.getInfor().getData());
            }
            investorAdapter.notifyDataSetChanged();
            srl.finishRefresh(true);
            // Without more data the footer is marked as finished, so further pull-up loads stop.
            if (seekFundBean.getInfor().isHas_more()) {
                srl.finishLoadMore();
            } else {
                srl.finishLoadMoreWithNoMoreData();
            }
        });

        // Both type lists are refilled in place, so the grid adapters keep pointing at the same
        // list objects.
        mViewModel.getIndustries().observe(this, projectTypeItems -> {
            industryItems.clear();
            industryItems.addAll(projectTypeItems);
            industryAdapter.notifyDataSetChanged();
        });

        mViewModel.getRoundItems().observe(this, projectTypeItems -> {
            roundItems.clear();
            roundItems.addAll(projectTypeItems);
            roundAdapter.notifyDataSetChanged();
        });
    }

    private void refresh() {
        investors.clear();
        investorAdapter.notifyDataSetChanged();
        // The filters come from the checkbox labels set by the grid click handlers; an "all"
        // choice sends an empty string.
        seekFundActivityViewModel.load(currentType, 1, isAllIndustry ? "" : cbIndustry.getText().toString(),
                isAllRound ? "" : cbRounds.getText().toString());
        // Ends the refresh animation after ConstantUtil.MILLISECOND_OF_REFRESH milliseconds even
        // if no response has arrived.
        srl.finishRefresh(ConstantUtil.MILLISECOND_OF_REFRESH);
    }

    private void loadMore() {
        // Uses the same sort and filters as refresh(), but with the stored page, and keeps the
        // current rows.
        seekFundActivityViewModel.load(currentType, page, isAllIndustry? "" : cbIndustry.getText().toString(),
                isAllRound ? "" : cbRounds.getText().toString());
        srl.finishLoadMore(ConstantUtil.MILLISECOND_OF_REFRESH);
    }

    /**
     * Closes both filter grids and unchecks their checkboxes. It runs on scroll, on sort changes
     * and from onStop.
     */
    private void hideTags() {
        gridViewRounds.setVisibility(View.GONE);
        cbRounds.setChecked(false);

        gridViewIndustry.setVisibility(View.GONE);
        cbIndustry.setChecked(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Makes sure no filter grid is still open when the user comes back to this screen.
        hideTags();
    }
}
