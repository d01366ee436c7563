/*
 * Supplies two fixed lists of selectable tags, one of industries and one of financing rounds, as
 * LiveData with no network call. Each getter builds its list on first use and caches the LiveData,
 * so later calls return the same list objects. The lists are filled with setValue inside the
 * getter. The value is therefore already set when the getter returns, and the getters must run on
 * the main thread, where setValue is allowed.
 */
package pelvaro.feirui.com.pelvaro.viewModel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import pelvaro.feirui.com.pelvaro.adapter.ChooseTagItem;

public class ChooseTagViewModel extends ViewModel {
    /**
     * Industry tags, created on first use by getIndustryTags.
     */
    private MutableLiveData<List<ChooseTagItem>> industryTags;
    /**
     * Financing-round tags, created on first use by getRoundTags.
     */
    private MutableLiveData<List<ChooseTagItem>> roundTags;

    public LiveData<List<ChooseTagItem>> getIndustryTags() {
        if (industryTags == null) {
            industryTags = new MutableLiveData<>();
            loadIndustries();
        }
        return industryTags;
    }

    public LiveData<List<ChooseTagItem>> getRoundTags() {
        if (roundTags == null) {
            roundTags = new MutableLiveData<>();
            loadRounds();
        }
        return roundTags;
    }

    /**
     * Builds the industry list in the order the lines appear, with the catch-all label last. Every
     * tag gets false as its second argument. Adding, removing or reordering lines here changes
     * exactly what observers receive.
     */
    private void loadIndustries() {
        List<ChooseTagItem> tagItemList = new ArrayList<>();
        tagItemList.clear();
        tagItemList.add(new ChooseTagItem("金融", false));
        tagItemList.add(new ChooseTagItem("体育", false));
        tagItemList.add(new ChooseTagItem("技术", false));
        tagItemList.add(new ChooseTagItem("消费", false));
        tagItemList.add(new ChooseTagItem("企业服务", false));
        tagItemList.add(new ChooseTagItem("娱乐文化", false));
        tagItemList.add(new ChooseTagItem("汽车交通", false));
        tagItemList.add(new ChooseTagItem("房产家居", false));
        tagItemList.add(new ChooseTagItem("教育", false));
        tagItemList.add(new ChooseTagItem("硬件", false));
        tagItemList.add(new ChooseTagItem("旅游", false));
        tagItemList.add(new ChooseTagItem("农业", false));
        tagItemList.add(new ChooseTagItem("医疗健康", false));
        tagItemList.add(new ChooseTagItem("社交网络", false));
        tagItemList.add(new ChooseTagItem("媒体营销", false));
        tagItemList.add(new ChooseTagItem("工具软件", false));
        tagItemList.add(new ChooseTagItem("新能源", false));
        tagItemList.add(new ChooseTagItem("制造业", false));
        tagItemList.add(new ChooseTagItem("材料", false));
        tagItemList.add(new ChooseTagItem("电子商务", false));
        tagItemList.add(new ChooseTagItem("快递物流", false));
        tagItemList.add(new ChooseTagItem("游戏", false));
        tagItemList.add(new ChooseTagItem("生物产业", false));
        tagItemList.add(new ChooseTagItem("其他", false));
        // setValue, not postValue, so the fresh LiveData holds the list before the getter returns;
        // this is why the call must be on the main thread.
        industryTags.setValue(tagItemList);
    }

    /**
     * Same pattern as loadIndustries, for financing-round labels, kept in the order added with the
     * catch-all label last.
     */
    private void loadRounds() {
        List<ChooseTagItem> tagItemList = new ArrayList<>();
        tagItemList.clear();
        tagItemList.add(new ChooseTagItem("新三板", false));
        tagItemList.add(new ChooseTagItem("种子轮", false));
        tagItemList.add(new ChooseTagItem("天使轮", false));
        tagItemList.add(new ChooseTagItem("Pre-A轮", false));
        tagItemList.add(new ChooseTagItem("A轮", false));
        tagItemList.add(new ChooseTagItem("A+轮", false));
        tagItemList.add(new ChooseTagItem("B轮", false));
        tagItemList.add(new ChooseTagItem("B+轮", false));
        tagItemList.add(new ChooseTagItem("C轮", false));
        tagItemList.add(new ChooseTagItem("C+轮", false));
        tagItemList.add(new ChooseTagItem("D轮", false));
        tagItemList.add(new ChooseTagItem("D+轮", false));
        tagItemList.add(new ChooseTagItem("E轮", false));
        tagItemList.add(new ChooseTagItem("F轮-上市前", false));
        tagItemList.add(new ChooseTagItem("IPO上市", false));
        tagItemList.add(new ChooseTagItem("IPO上市后", false));
        tagItemList.add(new ChooseTagItem("战略投资", false));
        tagItemList.add(new ChooseTagItem("其他", false));
        // Set only once, because the getter never reloads. The same item objects are handed to
        // every observer for the ViewModel's lifetime.
        roundTags.setValue(tagItemList);
    }

}
