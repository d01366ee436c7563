/*
 * Supplies two tag lists, hot searches and search history, as LiveData of strings built in code.
 * Each getter creates its LiveData on the first call and fills it synchronously with setValue, so
 * that first call must be on the main thread. Later calls return the same instance.
 */
package pelvaro.feirui.com.pelvaro.viewModel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

public class SearchTagViewModel extends ViewModel {
    private MutableLiveData<List<String>> hotSearchTags;//热搜标签
    private MutableLiveData<List<String>> searchHistoryTags;//搜索记录标签

    public MutableLiveData<List<String>> getHotSearchTags() {
        if (hotSearchTags == null) {
            hotSearchTags = new MutableLiveData<>();
            loadHotSearchTags();
        }
        return hotSearchTags;
    }

    public MutableLiveData<List<String>> getSearchHistoryTags() {
        if (searchHistoryTags == null) {
            searchHistoryTags = new MutableLiveData<>();
            loadSearchHistoryTags();
        }
        return searchHistoryTags;
    }

    /**
     * Thirteen tags in insertion order. Repeats are kept as separate entries, so the observer
     * receives every duplicate.
     */
    private void loadHotSearchTags() {
        List<String> tags = new ArrayList<>();
        tags.add("汽车");
        tags.add("交通运输");
        tags.add("德玛西亚");
        tags.add("EZ");
        tags.add("诺克萨斯");
        tags.add("头疼");
        tags.add("EZ");
        tags.add("诺克萨斯手");
        tags.add("头疼");
        tags.add("汽车");
        tags.add("交通运输");
        tags.add("德玛亚");
        tags.add("EZ");
        hotSearchTags.setValue(tags);

    }

    /**
     * Eighteen tags, kept in order with their repeats. The list is set once and is not changed
     * afterwards by this class.
     */
    private void loadSearchHistoryTags() {
        List<String> tags = new ArrayList<>();
        tags.add("汽车");
        tags.add("交通运输");
        tags.add("德玛西亚");
        tags.add("EZ");
        tags.add("诺克萨斯");
        tags.add("汽车");
        tags.add("交通运输");
        tags.add("德玛西亚");
        tags.add("头疼");
        tags.add("EZ");
        tags.add("诺克萨斯");
        tags.add("头疼");
        tags.add("汽车");
        tags.add("交通运输");
        tags.add("德玛西亚");
        tags.add("头疼");
        tags.add("EZ");
        tags.add("诺克萨斯");
        searchHistoryTags.setValue(tags);

    }

}
