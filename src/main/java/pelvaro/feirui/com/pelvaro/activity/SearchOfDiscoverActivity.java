/*
 * Shows hot search tags and search history from SearchTagViewModel as two tag flow layouts;
 * tapping a tag copies its text into the search bar. Each observer appends the delivered tags to
 * its own backing list and installs a new adapter over that list, so adapter positions and click
 * positions index the same items. The empty-history message is shown or hidden from each history
 * emission, and Cancel simply finishes the activity.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.viewModel.SearchTagViewModel;

public class SearchOfDiscoverActivity extends BaseActivity {
    private EditText edtSearchBar;
    private TextView tvCancel;
    TagFlowLayout tflHotSearch;
    TagFlowLayout tflSearchHistory;
    private TextView tvNoSearchHistory;
    /**
     * The click listeners index these lists by position, so each must hold exactly the items its
     * adapter displays.
     */
    private List<String> hotSearchTags = new ArrayList<>();
    private List<String> searchHistories = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_of_discover);
        initViews();
        setListeners();
        initData();
    }

    private void initViews() {
        edtSearchBar = findViewById(R.id.edt_search_bar);
        tvCancel = findViewById(R.id.tv_cancel);
        tflHotSearch = findViewById(R.id.tfl_hot_search);
        tflSearchHistory = findViewById(R.id.tfl_search_history);
        tvNoSearchHistory = findViewById(R.id.tv_no_search_history);
    }

    private void setListeners() {
        tvCancel.setOnClickListener(v -> finish());
        tflHotSearch.setOnTagClickListener((view, position, parent) -> {
            // A tap only fills the search bar; no search is started from here.
            edtSearchBar.setText(hotSearchTags.get(position));
            return true;
        });
        tflSearchHistory.setOnTagClickListener((view, position, parent) -> {
            edtSearchBar.setText(searchHistories.get(position));
            return true;
        });
    }

    private void initData() {
        SearchTagViewModel viewModel = ViewModelProviders.of(this).get(SearchTagViewModel.class);
        viewModel.getHotSearchTags().observe(this, tags -> {
            // The tags are appended to the list that the click listener reads, and the adapter is
            // built over that same list, so position 0 in the layout is hotSearchTags.get(0).
            hotSearchTags.addAll(tags);
            tflHotSearch.setAdapter(new TagAdapter<String>(hotSearchTags) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    // Inflating with the flow layout as parent but without attaching gives the tag
                    // that parent's layout params, while the layout adds the view itself.
                    TextView tv = (TextView) LayoutInflater.from(SearchOfDiscoverActivity.this).inflate(
                            R.layout.tv_search_tag, tflHotSearch, false);
                    tv.setText(s);
                    return tv;
                }
            });
        });

        viewModel.getSearchHistoryTags().observe(this, tags -> {
            searchHistories.addAll(tags);
            tflSearchHistory.setAdapter(new TagAdapter<String>(searchHistories) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) LayoutInflater.from(SearchOfDiscoverActivity.this).inflate(
                            R.layout.tv_search_tag, tflSearchHistory, false);
                    tv.setText(s);
                    return tv;
                }
            });
            // The message depends on the tags in this emission, not on the accumulated
            // searchHistories list.
            if (tags.isEmpty()){
                tvNoSearchHistory.setVisibility(View.VISIBLE);
            }else {
                tvNoSearchHistory.setVisibility(View.GONE);
            }
        });
    }


}
